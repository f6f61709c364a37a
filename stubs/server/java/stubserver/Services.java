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

    // Areas kept in their own files register here, one line each.
    static {
        HomeworkServices.register();
        MainServices.register();
        DetailServices.register();
        LiveServices.register();
        SmallClassServices.register();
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

    // ---- Login: accounts, SMS codes held by the server, tokens ----
    static {
        register("Login.GetCode", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1[3-9]\\d{9}")) throw new StubServer.ApiException(1001, "手机号码错误");
            JSONObject codes = object(req, "smsCodes");
            JSONObject held = codes.getJSONObject(phone);
            long now = System.currentTimeMillis();
            if (held != null && now - held.getLongValue("time") < 60000) {
                throw new StubServer.ApiException(1002, "验证码已发送，请稍后再试");
            }
            String code = req.state().getJSONObject("sms").getString("testCode");
            codes.put(phone, new JSONObject().fluentPut("code", code).fluentPut("time", now));
            req.msg("验证码已发送，测试验证码为" + code);
            return null;
        });
        register("Login.UserLogin", req -> {
            JSONObject user = findBy(req.state().getJSONArray("users"), "mobile", req.param("phone", ""));
            if (user == null) throw new StubServer.ApiException(1001, "账号不存在");
            if (!req.param("pwd", "").equals(user.getString("password"))) throw new StubServer.ApiException(1002, "密码错误");
            return signIn(user);
        });
        register("Login.UserLoginByCode", req -> {
            String phone = req.param("phone", "");
            checkCode(req, phone);
            JSONArray users = req.state().getJSONArray("users");
            JSONObject user = findBy(users, "mobile", phone);
            if (user == null) {
                user = new JSONObject(true).fluentPut("id", String.valueOf(10001 + users.size() * 7))
                        .fluentPut("user_nicename", "用户" + phone.substring(7)).fluentPut("avatar", "")
                        .fluentPut("mobile", phone).fluentPut("password", "").fluentPut("token", "").fluentPut("isTeacher", 0);
                users.add(user);
            }
            return signIn(user);
        });
        register("Login.FindPwd", req -> {
            String phone = req.param("phone", ""), pwd = req.param("pwd", "");
            JSONObject user = findBy(req.state().getJSONArray("users"), "mobile", phone);
            if (user == null) throw new StubServer.ApiException(1001, "账号不存在");
            if (pwd.length() < 6) throw new StubServer.ApiException(1003, "密码至少6位");
            checkCode(req, phone);
            user.put("password", pwd);
            return null;
        });
    }

    /** Uses up the SMS code held for this phone; a wrong or missing code is refused. */
    static void checkCode(StubServer.Request req, String phone) {
        JSONObject held = object(req, "smsCodes").getJSONObject(phone);
        if (held == null || !held.getString("code").equals(req.param("code", ""))) {
            throw new StubServer.ApiException(1004, "验证码错误");
        }
        object(req, "smsCodes").remove(phone);
    }

    /** Gives the account a new token and answers its public fields with the token. */
    static JSONObject signIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return userPublic(user).fluentPut("token", user.getString("token")).fluentPut("isTeacher", user.getIntValue("isTeacher"));
    }

    static JSONObject userPublic(JSONObject user) {
        return new JSONObject(true).fluentPut("id", user.getString("id"))
                .fluentPut("user_nicename", user.getString("user_nicename")).fluentPut("avatar", user.getString("avatar"));
    }

    /** A teacher as the app's LecturerBean reads it, with whether the signed-in user follows them. */
    static JSONObject lecturer(StubServer.Request req, String uid) {
        JSONObject user = findBy(req.state().getJSONArray("users"), "id", uid);
        if (user == null) return null;
        JSONArray fans = user.getJSONArray("fans");
        JSONObject me = req.user();
        return userPublic(user).fluentPut("experience", user.getString("experience"))
                .fluentPut("identitys", user.getString("identitys"))
                .fluentPut("fansNum", fans == null ? 0 : fans.size())
                .fluentPut("isFollow", me != null && fans != null && fans.contains(me.getString("id")) ? 1 : 0)
                .fluentPut("resumeBean", user.getJSONObject("resume"));
    }

    /** Whether the signed-in user may use the project: free, or bought (or unlocked) by them. */
    static boolean bought(StubServer.Request req, JSONObject project) {
        if (project.getIntValue("paytype") == 0) return true;
        JSONObject me = req.user();
        if (me == null) return false;
        for (Object o : array(req, "purchases")) {
            JSONObject p = (JSONObject) o;
            if (me.getString("id").equals(p.getString("uid")) && project.getString("id").equals(p.getString("projectId"))) {
                return true;
            }
        }
        return false;
    }

    /** A project as the app's ProjectBean (and its subclasses) reads it, for the signed-in user. */
    static JSONObject project(StubServer.Request req, JSONObject p) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : p.entrySet()) {
            if (!HIDDEN.contains(e.getKey())) out.put(e.getKey(), e.getValue());
        }
        int paytype = p.getIntValue("paytype");
        out.put("handlePrice", paytype == 0 ? "免费" : paytype == 2 ? "密码课程" : String.format("¥%.2f", p.getDoubleValue("numberPrice")));
        out.put("isBuy", bought(req, p) ? 1 : 0);
        out.put("lecturerBean", lecturer(req, p.getString("lecturerUid")));
        JSONArray tutors = new JSONArray();
        for (Object uid : p.getJSONArray("tutorUids") == null ? new JSONArray() : p.getJSONArray("tutorUids")) {
            tutors.add(lecturer(req, (String) uid));
        }
        out.put("tutor", tutors);
        return out;
    }

    private static final java.util.Set<String> HIDDEN = new java.util.HashSet<>(java.util.Arrays.asList(
            "password", "grades", "tutorUids", "projectIds", "content"));

    /** The first entry of the array whose field has this value, or null. */
    static JSONObject findBy(JSONArray array, String field, String value) {
        for (int i = 0; array != null && i < array.size(); i++) {
            if (value != null && value.equals(array.getJSONObject(i).getString(field))) return array.getJSONObject(i);
        }
        return null;
    }

    /** The state's object under this name, created when missing. */
    static JSONObject object(StubServer.Request req, String name) {
        JSONObject object = req.state().getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            req.state().put(name, object);
        }
        return object;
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
