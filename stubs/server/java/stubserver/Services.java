// Stand-in for the app's backend: the API services of the stub server, serving seed data for tests and the
// start command. Add one with register("Area.Method", req -> ...) in its area's block below.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Services {
    static final Map<String, StubServer.Service> ALL = new HashMap<>();

    private Services() {
    }

    static void register(String name, StubServer.Service service) {
        if (ALL.put(name, service) != null) throw new IllegalStateException("service registered twice: " + name);
    }

    // ---- Home: app configuration and study stages ----
    static {
        register("Home.GetConfig", req -> {
            JSONObject config = req.state().getJSONObject("config").clone();
            String url = config.getString("downloadApkUrl");
            if (url != null && !url.startsWith("http")) {
                config.put("downloadApkUrl", req.server().baseUrl() + (url.startsWith("/") ? url.substring(1) : url));
            }
            return config;
        });
        register("Home.GetGrade", req -> req.state().getJSONArray("grades"));
    }

    // ---- Upload: tokens for the file store (POST /upload), feedback with its image ----
    static {
        register("Upload.GetToken", req -> {
            String token = UUID.randomUUID().toString();
            array(req, "uploadTokens").add(token);
            return new JSONObject().fluentPut("token", token);
        });
        register("User.FeedBack", req -> {
            String content = req.param("content", "").trim(), thumb = req.param("thumb", "");
            if (content.isEmpty()) throw new StubServer.ApiException(1001, "请填写反馈内容");
            if (!thumb.isEmpty() && !req.server().files().containsKey(thumb)) {
                throw new StubServer.ApiException(1002, "图片不存在");
            }
            array(req, "feedback").add(new JSONObject(true).fluentPut("uid", req.param("uid"))
                    .fluentPut("content", content).fluentPut("thumb", thumb));
            return null;
        });
    }

    /** The state's array under this name, created when missing. */
    static JSONArray array(StubServer.Request req, String name) {
        JSONArray array = req.state().getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            req.state().put(name, array);
        }
        return array;
    }
}
