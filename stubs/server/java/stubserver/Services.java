// Stand-in for the app's backend: the API services of the stub server, serving seed data for tests and the
// start command. Add one with register("Area.Method", req -> ...) in its area's block below.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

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
}
