// Stand-in for the app's backend: the main module's services (home feed by grade, project lists, search,
// teachers and follows, students, resume, notices). Registered from Services.java.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class MainServices {
    /** Rows per page of the paged lists. */
    private static final int PAGE = 10;

    private MainServices() {
    }

    static void register() {
        Services.register("Home.GetIndex", req -> {
            String grade = req.param("grade", "");
            JSONArray banners = new JSONArray();
            for (Object o : req.state().getJSONArray("banners")) {
                JSONObject b = ((JSONObject) o).clone();
                JSONObject p = Services.findBy(projects(req), "id", b.getString("projectId"));
                if (p != null) b.put("project", Services.project(req, p));
                banners.add(b);
            }
            return new JSONObject(true).fluentPut("silide", banners)
                    .fluentPut("courseclass", req.state().getJSONArray("subjects"))
                    .fluentPut("teacher", teachers(req, t -> true))
                    .fluentPut("cartnums", cartNums(req))
                    .fluentPut("course", list(req, p -> inGrade(p, grade) && inSection(p, 1)))
                    .fluentPut("live", list(req, p -> inGrade(p, grade) && inSection(p, 2)))
                    .fluentPut("list", list(req, p -> inGrade(p, grade) && p.getIntValue("projectType") == 0))
                    .fluentPut("packs", list(req, p -> inGrade(p, grade) && p.getIntValue("projectType") == 4));
        });
        // A room code is the project's id (share text: 8【…】…口令`:/ <id>-8).
        Services.register("Home.GetHomeWord", req -> {
            JSONObject p = Services.findBy(projects(req), "id", req.param("word", "").trim());
            if (p == null) throw new StubServer.ApiException(1001, "房间号口令无效");
            return new JSONObject().fluentPut("course", list(req, q -> q == p));
        });
        Services.register("Home.Search", req -> {
            String key = keyword(req);
            return new JSONObject(true).fluentPut("teacher", teachers(req, t -> matches(t, key)))
                    .fluentPut("project", list(req, p -> p.getString("title").contains(key)
                            || matches(Services.findBy(req.state().getJSONArray("users"), "id", p.getString("lecturerUid")), key)));
        });
        Services.register("Project.GetList", req -> page(req, list(req, p -> true)));
        Services.register("Project.GetBySubject", req -> {
            String classId = req.param("classid", ""), grade = req.param("grade", "");
            return page(req, list(req, p -> classId.equals(p.getString("subjectId")) && inGrade(p, grade)));
        });
        Services.register("Project.GetBySection", req -> {
            int type = req.intParam("type", 1);
            String grade = req.param("grade", "");
            return page(req, list(req, p -> inGrade(p, grade) && inSection(p, type)));
        });

        Services.register("Teacher.GetList", req -> page(req, teachers(req, t -> true)));
        Services.register("Teacher.Search", req -> {
            String key = keyword(req);
            return page(req, teachers(req, t -> matches(t, key)));
        });
        Services.register("Teacher.GetHome", req -> Services.lecturer(req, teacher(req, req.param("touid")).getString("id")));
        Services.register("Teacher.GetProjects", req -> {
            String uid = teacher(req, req.param("touid")).getString("id");
            return page(req, list(req, p -> uid.equals(p.getString("lecturerUid"))
                    || (p.getJSONArray("tutorUids") != null && p.getJSONArray("tutorUids").contains(uid))));
        });
        Services.register("Teacher.GetStudents", req -> {
            JSONArray students = new JSONArray();
            JSONArray fans = teacher(req, req.param("touid")).getJSONArray("fans");
            for (Object uid : fans == null ? new JSONArray() : fans) {
                JSONObject u = Services.findBy(req.state().getJSONArray("users"), "id", (String) uid);
                if (u != null) students.add(Services.userPublic(u));
            }
            return page(req, students);
        });

        Services.register("User.SetAttention", req -> {
            String me = req.requireUser().getString("id");
            JSONObject t = teacher(req, req.param("touid"));
            if (me.equals(t.getString("id"))) throw new StubServer.ApiException(1002, "不能关注自己");
            JSONArray fans = t.getJSONArray("fans");
            if (fans == null) t.put("fans", fans = new JSONArray());
            boolean follow = !fans.remove(me);
            if (follow) fans.add(me);
            return new JSONObject().fluentPut("isattent", follow ? 1 : 0).fluentPut("fansNum", fans.size());
        });
        Services.register("User.UpdateResume", req -> {
            JSONObject me = req.requireUser();
            if (me.getIntValue("isTeacher") != 1) throw new StubServer.ApiException(1001, "只有老师可以编辑简历");
            JSONObject intro;
            try {
                intro = JSON.parseObject(req.param("intro", "{}"));
            } catch (RuntimeException e) {
                throw new StubServer.ApiException(1002, "简历格式错误");
            }
            JSONObject resume = new JSONObject(true);
            for (String key : new String[]{"school", "teachingExperience", "peculiarity"}) {
                String v = intro.getString(key) == null ? "" : intro.getString(key).trim();
                if (v.isEmpty()) throw new StubServer.ApiException(1003, "请填写完整的简历");
                resume.put(key, v);
            }
            me.put("resume", resume);
            return null;
        });
        Services.register("User.GetNotices", req -> {
            String me = req.requireUser().getString("id");
            List<Object> mine = new ArrayList<>();
            for (Object o : Services.array(req, "notices")) {
                if (me.equals(((JSONObject) o).getString("uid"))) mine.add(o);
            }
            mine.sort((a, b) -> ((JSONObject) b).getString("addtime").compareTo(((JSONObject) a).getString("addtime")));
            return new JSONArray(mine);
        });
    }

    private static JSONArray projects(StubServer.Request req) {
        return req.state().getJSONArray("projects");
    }

    /** The projects passing the test, as the signed-in user sees them. */
    private static JSONArray list(StubServer.Request req, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < projects(req).size(); i++) {
            JSONObject p = projects(req).getJSONObject(i);
            if (test.test(p)) out.add(Services.project(req, p));
        }
        return out;
    }

    /** Home sections: 1 recommended (content, courses, packages), 2 live (large and small class). */
    private static boolean inSection(JSONObject p, int section) {
        int type = p.getIntValue("projectType");
        return section == 2 ? type == 2 || type == 3 : type == 0 || type == 1 || type == 4;
    }

    /** Whether the project is for the grade; no grade (empty or "0") takes every project. */
    private static boolean inGrade(JSONObject p, String grade) {
        return grade.isEmpty() || "0".equals(grade) || (p.getJSONArray("grades") != null && p.getJSONArray("grades").contains(grade));
    }

    /** The teachers passing the test, as LecturerBeans. */
    private static JSONArray teachers(StubServer.Request req, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object o : req.state().getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getIntValue("isTeacher") == 1 && test.test(u)) out.add(Services.lecturer(req, u.getString("id")));
        }
        return out;
    }

    private static JSONObject teacher(StubServer.Request req, String uid) {
        JSONObject t = Services.findBy(req.state().getJSONArray("users"), "id", uid);
        if (t == null || t.getIntValue("isTeacher") != 1) throw new StubServer.ApiException(1001, "老师不存在");
        return t;
    }

    private static boolean matches(JSONObject teacher, String key) {
        return teacher != null && (teacher.getString("user_nicename").contains(key)
                || (teacher.getString("identitys") != null && teacher.getString("identitys").contains(key)));
    }

    private static String keyword(StubServer.Request req) {
        String key = req.param("keyword", "").trim();
        if (key.isEmpty()) throw new StubServer.ApiException(1001, "请输入搜索内容");
        return key;
    }

    /** Page p (1 first) of the rows. */
    private static JSONArray page(StubServer.Request req, JSONArray all) {
        int from = Math.max(0, req.intParam("p", 1) - 1) * PAGE;
        return new JSONArray(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
    }

    /** Items in the signed-in user's cart (0 signed out). */
    private static int cartNums(StubServer.Request req) {
        JSONObject me = req.user();
        int n = 0;
        for (Object o : me == null ? new JSONArray() : Services.array(req, "carts")) {
            if (me.getString("id").equals(((JSONObject) o).getString("uid"))) n++;
        }
        return n;
    }
}
