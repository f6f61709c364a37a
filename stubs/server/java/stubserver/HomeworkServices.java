// Stand-in for the app's backend: the wrong-question book (seed "wrongQuestions"). Type 1 questions come from the
// question bank (content = the stem, answer = the standard and the user's answer); type 0 were added by the user
// from photos in the file store (content = the question photo's key, answers = the answer photos' keys, remark).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class HomeworkServices {
    private static final int PAGE_SIZE = 10;

    private HomeworkServices() {
    }

    static void register() {
        // type 0 all, 1 from the bank, 2 added by the user; newest first
        Services.register("WrongBook.GetList", req -> {
            String uid = req.requireUser().getString("id");
            int type = req.intParam("type", 0), p = Math.max(1, req.intParam("p", 1));
            JSONArray mine = new JSONArray();
            JSONArray all = Services.array(req, "wrongQuestions");
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject q = all.getJSONObject(i);
                if (uid.equals(q.getString("uid")) && (type == 0 || q.getIntValue("type") == (type == 1 ? 1 : 0))) {
                    mine.add(q);
                }
            }
            JSONArray page = new JSONArray();
            for (int i = (p - 1) * PAGE_SIZE; i < Math.min(mine.size(), p * PAGE_SIZE); i++) {
                page.add(view(req, mine.getJSONObject(i)));
            }
            return page;
        });
        Services.register("WrongBook.GetInfo", req -> {
            String uid = req.requireUser().getString("id");
            int total = 0, ok = 0;
            for (Object o : Services.array(req, "wrongQuestions")) {
                JSONObject q = (JSONObject) o;
                if (uid.equals(q.getString("uid"))) {
                    total++;
                    ok += q.getIntValue("status") == 1 ? 1 : 0;
                }
            }
            return new JSONObject(true).fluentPut("total", total).fluentPut("ok", ok);
        });
        Services.register("WrongBook.GetDetail", req -> {
            JSONObject q = mine(req);
            JSONObject out = view(req, q);
            if (q.getIntValue("type") == 1) {
                JSONObject answer = (JSONObject) q.getJSONObject("answer").clone();
                JSONObject user = answer.getJSONObject("rs_user");
                if (user != null) {
                    user = (JSONObject) user.clone();
                    user.put("img", fileUrl(req, user.getString("img")));
                    user.put("audio", fileUrl(req, user.getString("audio")));
                    answer.put("rs_user", user);
                }
                out.put("answer", answer);
            } else {
                JSONArray imgs = new JSONArray();
                for (Object key : q.getJSONArray("answers")) {
                    imgs.add(fileUrl(req, (String) key));
                }
                out.put("answer_imgs", imgs);
                out.put("remark", q.getString("remark"));
            }
            return out;
        });
        Services.register("WrongBook.Add", req -> {
            String uid = req.requireUser().getString("id");
            String content = req.param("content", "");
            if (!req.server().files().containsKey(content)) throw new StubServer.ApiException(1001, "请上传错题照片");
            JSONArray answers;
            try {
                answers = JSON.parseArray(req.param("answer", "[]"));
            } catch (RuntimeException e) {
                throw new StubServer.ApiException(1002, "答案格式错误");
            }
            if (answers == null || answers.isEmpty() || answers.size() > 3) throw new StubServer.ApiException(1002, "请上传1至3张答案照片");
            for (Object key : answers) {
                if (!req.server().files().containsKey(String.valueOf(key))) throw new StubServer.ApiException(1003, "答案照片不存在");
            }
            JSONArray all = Services.array(req, "wrongQuestions");
            int id = 0;
            for (Object o : all) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            all.add(new JSONObject(true).fluentPut("id", String.valueOf(id + 1)).fluentPut("uid", uid).fluentPut("type", 0)
                    .fluentPut("status", 0).fluentPut("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .fluentPut("content", content).fluentPut("answers", answers).fluentPut("remark", req.param("remark", "")));
            return null;
        });
        Services.register("WrongBook.SetGrasp", req -> {
            mine(req).put("status", 1);
            return null;
        });
        Services.register("WrongBook.Del", req -> {
            Services.array(req, "wrongQuestions").remove(mine(req));
            return null;
        });
    }

    /** The signed-in user's question of the id param; refused when there is none. */
    private static JSONObject mine(StubServer.Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject q = Services.findBy(Services.array(req, "wrongQuestions"), "id", req.param("id"));
        if (q == null || !uid.equals(q.getString("uid"))) throw new StubServer.ApiException(1004, "错题不存在");
        return q;
    }

    /** A question as the book's list reads it: a photo's address or the stem (its picture's address) as content. */
    private static JSONObject view(StubServer.Request req, JSONObject q) {
        JSONObject out = new JSONObject(true).fluentPut("id", q.getString("id")).fluentPut("type", q.getIntValue("type"))
                .fluentPut("status", q.getIntValue("status")).fluentPut("addtime", q.getString("addtime"));
        if (q.getIntValue("type") == 0) {
            out.put("content", fileUrl(req, q.getString("content")));
        } else {
            JSONObject stem = (JSONObject) q.getJSONObject("content").clone();
            stem.put("img", fileUrl(req, stem.getString("img")));
            out.put("content", stem);
        }
        return out;
    }

    /** The address the file store serves a key at ("" for none). */
    private static String fileUrl(StubServer.Request req, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key == null ? "" : key;
        return req.server().baseUrl() + "file/" + key;
    }
}
