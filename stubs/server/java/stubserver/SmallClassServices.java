// Stand-in for the app's backend: the small-class rooms (issues 6 and 7). Their content is seed "smallClass"
// (the same for every small-class room: courseware, whiteboard token, test papers, practice sheets, quizzes
// and rush answers, with their answer keys); what happens in a room is kept in state "smallClassRooms" by the
// room's stream. The app names a room by liveuid, liveid and lessonid (LiveServices.room), the teacher console
// by room=<stream>.
//
// Console services (the teacher's side; they push their frames into the room through LiveRelay.console):
//   Console.Practice room, practiceid, action 1 start (the sheet's questions without their keys) | 2 end | 0 close
//   Console.Quiz     room, quizid,     action 1 start (the question without its key, a new examid) | 0 close
//   Console.Rob      room, robid,      action 1 open (the question without its answer, a new examid) | 0 close
// The other commands (LinkMic, setWhite, setLiveModel, praise, know, roomChat, Shutup, Kick, roomShutup, ask)
// go straight through POST /console (see LiveRelay).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class SmallClassServices {
    private static final int PAGE = 20;

    private SmallClassServices() {
    }

    static void register() {
        // ---- the room ----
        Services.register("SmallClass.ApplyLink", req -> {
            JSONObject me = req.requireUser(), room = LiveServices.roomByStream(req.state(), req.param("stream"));
            if (room == null) throw new StubServer.ApiException(1001, "直播不存在");
            if (LiveServices.kicked(req.state(), room.getString("stream"), me.getString("id"))) {
                throw new StubServer.ApiException(1003, "你已被移出该直播间");
            }
            addOnce(array(roomState(req, room), "applies"), me.getString("id"));
            return null;
        });
        // Entering the room joins its whiteboard; the member counts as in the room from then on.
        Services.register("SmallClass.GetWhiteBoard", req -> {
            JSONObject me = req.requireUser(), room = LiveServices.room(req);
            addOnce(array(roomState(req, room), "entered"), me.getString("id"));
            String stream = room.getString("stream");
            return new JSONObject(true).fluentPut("uuid", "wb-" + stream)
                    .fluentPut("token", seed(req).getString("whiteboardToken") + "-" + stream);
        });
        // The students who may take the course, those in the room marked; info[0] {nums, list}.
        Services.register("SmallClass.GetUserList", req -> {
            req.requireUser();
            JSONObject room = LiveServices.room(req);
            JSONArray entered = array(roomState(req, room), "entered"), all = new JSONArray();
            JSONObject project = Services.findBy(req.state().getJSONArray("projects"), "id", room.getString("courseId"));
            for (Object o : req.state().getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                String uid = u.getString("id");
                if (u.getIntValue("isTeacher") == 1 || LiveServices.kicked(req.state(), room.getString("stream"), uid)
                        || !mayTake(req, project, uid)) continue;
                all.add(Services.userPublic(u).fluentPut("isOnline", entered.contains(uid) ? 1 : 0));
            }
            return new JSONObject(true).fluentPut("nums", all.size()).fluentPut("list", page(all, req.intParam("p", 1)));
        });
        // The courseware files, kept in the file store under the room's name and served at /file/<key>.
        Services.register("SmallClass.GetCourseware", req -> {
            req.requireUser();
            String stream = LiveServices.room(req).getString("stream");
            JSONArray list = new JSONArray(), files = seed(req).getJSONArray("courseware");
            for (int i = 0; i < files.size(); i++) {
                JSONObject f = files.getJSONObject(i);
                String name = f.getString("name"), key = "sc-" + stream + "-" + (i + 1) + name.substring(Math.max(0, name.lastIndexOf('.')));
                if (!req.server().files().containsKey(key)) {
                    StringBuilder text = new StringBuilder();
                    for (int n = Math.max(1, f.getIntValue("repeat")); n > 0; n--) text.append(f.getString("text"));
                    req.server().files().put(key, text.toString().getBytes(StandardCharsets.UTF_8));
                }
                list.add(new JSONObject(true).fluentPut("name", name).fluentPut("url", req.server().baseUrl() + "file/" + key));
            }
            return list;
        });
        // The recording of an ended lesson, as long as the lesson was.
        Services.register("SmallClass.GetPlayback", req -> {
            req.requireUser();
            JSONObject room = LiveServices.room(req);
            if (room.getIntValue("liveState") != 2) throw new StubServer.ApiException(1002, "课程尚未结束，暂无回放");
            long ms = (room.getIntValue("duration") > 0 ? room.getIntValue("duration") : 2700) * 1000L;
            return new JSONObject().fluentPut("url", req.server().baseUrl() + "playback/" + room.getString("stream") + ".mp4?duration=" + ms);
        });

        // ---- rush answer ----
        Services.register("Console.Rob", req -> {
            JSONObject room = consoleRoom(req), st = roomState(req, room);
            if (req.intParam("action", 1) == 0) {
                st.remove("rob");
                return push(req, room, new JSONObject(true).fluentPut("_method_", "rob").fluentPut("action", 0));
            }
            JSONObject rob = pick(seed(req).getJSONArray("robs"), req.param("robid"));
            String examid = rob.getString("id") + "-" + nextSeq(req);
            st.put("rob", new JSONObject(true).fluentPut("examid", examid).fluentPut("id", rob.getString("id")));
            JSONObject question = without(rob.getJSONObject("question"), "rightAnswer").fluentPut("examid", examid);
            return push(req, room, new JSONObject(true).fluentPut("_method_", "rob").fluentPut("action", 1)
                    .fluentPut("examid", examid).fluentPut("question", question));
        });
        // The first member to grab wins it; the room is told who.
        Services.register("SmallClass.Rob", req -> {
            JSONObject me = req.requireUser(), room = LiveServices.room(req);
            JSONObject rob = roomState(req, room).getJSONObject("rob");
            if (rob == null) throw new StubServer.ApiException(1002, "抢答未开始");
            String winner = rob.getString("winner");
            if (winner != null && !winner.equals(me.getString("id"))) throw new StubServer.ApiException(1003, "已被其他同学抢到");
            if (winner == null) {
                rob.put("winner", me.getString("id"));
                push(req, room, new JSONObject(true).fluentPut("_method_", "rob").fluentPut("action", 2)
                        .fluentPut("touid", me.getString("id")).fluentPut("to_nickname", me.getString("user_nicename"))
                        .fluentPut("to_avatar", me.getString("avatar")));
            }
            return null;
        });
        Services.register("SmallClass.CommitRobAnswer", req -> {
            JSONObject me = req.requireUser(), room = LiveServices.room(req);
            JSONObject rob = roomState(req, room).getJSONObject("rob");
            if (rob == null || !rob.getString("examid").equals(req.param("examid"))) throw new StubServer.ApiException(1002, "抢答已结束");
            if (!me.getString("id").equals(rob.getString("winner"))) throw new StubServer.ApiException(1003, "你没有抢到这道题");
            if (rob.containsKey("answer")) throw new StubServer.ApiException(1004, "已作答");
            String right = pick(seed(req).getJSONArray("robs"), rob.getString("id")).getJSONObject("question").getString("rightAnswer");
            String answer = req.param("answer", "");
            rob.put("answer", answer);
            return new JSONObject(true).fluentPut("ans", right).fluentPut("isok", right.equals(answer) ? 1 : 0);
        });

        // ---- quiz: one question ----
        Services.register("Console.Quiz", req -> {
            JSONObject room = consoleRoom(req), st = roomState(req, room);
            if (req.intParam("action", 1) == 0) {
                if (st.getJSONObject("quiz") != null) st.getJSONObject("quiz").put("closed", true);
                return push(req, room, new JSONObject(true).fluentPut("_method_", "exam").fluentPut("action", 0));
            }
            JSONObject quiz = pick(seed(req).getJSONArray("quizzes"), req.param("quizid"));
            String examid = quiz.getString("id") + "-" + nextSeq(req);
            st.put("quiz", new JSONObject(true).fluentPut("examid", examid).fluentPut("id", quiz.getString("id"))
                    .fluentPut("answers", new JSONObject(true)));
            Services.object(req, "smallClassQuizzes").put(examid, room.getString("stream"));
            return push(req, room, new JSONObject(true).fluentPut("_method_", "exam").fluentPut("action", 1)
                    .fluentPut("examid", examid).fluentPut("question", without(quiz.getJSONObject("question"), "rs")));
        });
        Services.register("Test.AnswerQuiz", req -> {
            JSONObject me = req.requireUser();
            String examid = req.param("examid", ""), stream = Services.object(req, "smallClassQuizzes").getString(examid);
            JSONObject room = stream == null ? null : LiveServices.roomByStream(req.state(), stream);
            JSONObject quiz = room == null ? null : roomState(req, room).getJSONObject("quiz");
            if (quiz == null || !examid.equals(quiz.getString("examid"))) throw new StubServer.ApiException(1001, "测试不存在");
            if (quiz.getBooleanValue("closed")) throw new StubServer.ApiException(1002, "测试已结束");
            JSONObject answers = quiz.getJSONObject("answers");
            if (answers.containsKey(me.getString("id"))) throw new StubServer.ApiException(1003, "已作答");
            String answer = req.param("answer", "");
            JSONObject result = score(pick(seed(req).getJSONArray("quizzes"), quiz.getString("id")).getJSONObject("question"), answer);
            answers.put(me.getString("id"), new JSONObject(true).fluentPut("answer", answer).fluentPut("isok", result.get("isok")));
            return null;
        });

        // ---- practice: a sheet scored on commit, ranked ----
        Services.register("Console.Practice", req -> {
            JSONObject room = consoleRoom(req), st = roomState(req, room);
            int action = req.intParam("action", 1);
            JSONObject current = st.getJSONObject("practice");
            if (action != 1) {
                if (current != null) current.put(action == 2 ? "ended" : "closed", true);
                return push(req, room, new JSONObject(true).fluentPut("_method_", "practice").fluentPut("action", action));
            }
            JSONObject practice = pick(seed(req).getJSONArray("practices"), req.param("practiceid"));
            String practiceid = practice.getString("id") + "-" + nextSeq(req);
            st.put("practice", new JSONObject(true).fluentPut("practiceid", practiceid).fluentPut("id", practice.getString("id"))
                    .fluentPut("results", new JSONArray()));
            JSONArray list = new JSONArray();
            for (Object q : practice.getJSONArray("list")) list.add(without((JSONObject) q, "rs"));
            return push(req, room, new JSONObject(true).fluentPut("_method_", "practice").fluentPut("action", 1)
                    .fluentPut("practiceid", practiceid).fluentPut("type", practice.getIntValue("type"))
                    .fluentPut("title", practice.getString("title")).fluentPut("times", practice.getIntValue("times"))
                    .fluentPut("total", total(practice.getJSONArray("list"))).fluentPut("list", list));
        });
        // answers: a JSON array, one answer per question in order. Info[0]: score, total and each question's
        // key (rs), the user's answer with its verdict (rs_user) and the score it got.
        Services.register("Test.CommitPractice", req -> {
            JSONObject me = req.requireUser(), room = LiveServices.room(req);
            JSONObject current = roomState(req, room).getJSONObject("practice");
            if (current == null || !current.getString("practiceid").equals(req.param("practiceid"))) {
                throw new StubServer.ApiException(1001, "练习不存在");
            }
            if (current.getBooleanValue("closed")) throw new StubServer.ApiException(1002, "练习已关闭");
            JSONArray results = current.getJSONArray("results");
            if (Services.findBy(results, "uid", me.getString("id")) != null) throw new StubServer.ApiException(1003, "已提交");
            JSONArray questions = pick(seed(req).getJSONArray("practices"), current.getString("id")).getJSONArray("list");
            JSONArray answers = parseArray(req.param("answers"));
            JSONArray list = new JSONArray();
            int got = 0;
            for (int i = 0; i < questions.size(); i++) {
                JSONObject q = questions.getJSONObject(i), r = score(q, i < answers.size() ? answers.getString(i) : "");
                got += r.getIntValue("score");
                list.add(new JSONObject(true).fluentPut("rs", q.getString("rs")).fluentPut("score", r.getIntValue("score"))
                        .fluentPut("rs_user", r));
            }
            results.add(new JSONObject(true).fluentPut("uid", me.getString("id")).fluentPut("score", got)
                    .fluentPut("duration", Math.max(0, req.intParam("duration", 0))).fluentPut("time", System.currentTimeMillis()));
            return new JSONObject(true).fluentPut("score", String.valueOf(got)).fluentPut("total", String.valueOf(total(questions)))
                    .fluentPut("list", list);
        });
        // The user's place in the room's practice: rank, and out (the percent of the others ranked below).
        Services.register("Test.GetCurrentRank", req -> {
            JSONObject me = req.requireUser();
            List<JSONObject> ranked = ranked(req);
            for (int i = 0; i < ranked.size(); i++) {
                if (me.getString("id").equals(ranked.get(i).getString("uid"))) {
                    int n = ranked.size(), out = n <= 1 ? 100 : (n - 1 - i) * 100 / (n - 1);
                    return new JSONObject(true).fluentPut("rank", String.valueOf(i + 1)).fluentPut("out", String.valueOf(out));
                }
            }
            return null;
        });
        Services.register("Test.GetRankList", req -> {
            req.requireUser();
            JSONArray rows = new JSONArray();
            List<JSONObject> ranked = ranked(req);
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject r = ranked.get(i), u = Services.findBy(req.state().getJSONArray("users"), "id", r.getString("uid"));
                rows.add(Services.userPublic(u).fluentPut("uid", u.getString("id")).fluentPut("rank", i + 1)
                        .fluentPut("score", String.valueOf(r.getIntValue("score"))).fluentPut("duration", r.getIntValue("duration")));
            }
            return page(rows, req.intParam("p", 1));
        });

        // ---- test papers ----
        // status 0 open, 1 answered by the user, 2 over.
        Services.register("Test.GetExamList", req -> {
            JSONObject me = req.requireUser(), papers = paperState(req, LiveServices.room(req));
            JSONArray list = new JSONArray();
            for (Object o : seed(req).getJSONArray("papers")) {
                JSONObject p = (JSONObject) o;
                boolean answered = papers.getJSONObject(p.getString("id")) != null
                        && papers.getJSONObject(p.getString("id")).containsKey(me.getString("id"));
                list.add(new JSONObject(true).fluentPut("id", p.getString("id")).fluentPut("title", p.getString("title"))
                        .fluentPut("times", p.getIntValue("times"))
                        .fluentPut("status", answered ? 1 : p.getIntValue("open") == 1 ? 0 : 2));
            }
            return list;
        });
        // The paper's questions by section and its time; the user's answers once committed, the right
        // answers once committed or over.
        Services.register("Test.GetQuestionList", req -> {
            JSONObject me = req.requireUser(), paper = paper(req);
            JSONObject mine = paperState(req, LiveServices.room(req)).getJSONObject(paper.getString("id"));
            JSONObject answers = mine == null ? null : mine.getJSONObject(me.getString("id"));
            boolean reveal = answers != null || paper.getIntValue("open") != 1;
            // The answering time; none (0) once the paper can no longer be answered.
            JSONObject out = new JSONObject(true).fluentPut("times", reveal ? 0 : paper.getIntValue("times"));
            for (String section : new String[]{"choice", "judge", "write"}) {
                JSONArray list = new JSONArray();
                for (Object o : paper.getJSONArray(section)) {
                    JSONObject q = without((JSONObject) o, "rs").fluentPut("examid", paper.getString("id"));
                    if (answers != null) q.put("selfAnswer", answers.getString(q.getString("id")));
                    if (reveal) q.put("rightAnswer", ((JSONObject) o).getString("rs"));
                    list.add(q);
                }
                out.put(section, list);
            }
            return out;
        });
        // answer: a JSON object from question id to answer; a paper is committed once, while it is open.
        Services.register("Test.CommitAnswer", req -> {
            JSONObject me = req.requireUser(), paper = paper(req);
            if (paper.getIntValue("open") != 1) throw new StubServer.ApiException(1002, "测试已结束");
            JSONObject papers = paperState(req, LiveServices.room(req));
            JSONObject byUser = papers.getJSONObject(paper.getString("id"));
            if (byUser == null) papers.put(paper.getString("id"), byUser = new JSONObject(true));
            if (byUser.containsKey(me.getString("id"))) throw new StubServer.ApiException(1003, "已提交");
            JSONObject answers;
            try {
                answers = JSON.parseObject(req.param("answer", "{}"));
            } catch (Exception e) {
                throw new StubServer.ApiException(1001, "答案格式错误");
            }
            byUser.put(me.getString("id"), answers == null ? new JSONObject() : answers);
            return null;
        });
    }

    /**
     * The verdict on one answer, as the app's rs_user reads it: rs (the answer; for blanks a JSON array of
     * {rs, isok}), isok and score. Choices compare as index sets, blanks each against their accepted answers
     * (the score in proportion), written answers ignoring spaces and case.
     */
    static JSONObject score(JSONObject q, String answer) {
        String rs = q.getString("rs");
        int full = q.getIntValue("score"), type = q.getIntValue("type");
        answer = answer == null ? "" : answer.trim();
        JSONObject r = new JSONObject(true).fluentPut("rs", answer);
        boolean ok;
        if (type == 4) {
            JSONArray keys = parseArray(rs), given = parseArray(answer), blanks = new JSONArray();
            int right = 0;
            for (int i = 0; i < keys.size(); i++) {
                String a = i < given.size() ? given.getString(i).trim() : "";
                boolean isok = !a.isEmpty() && keys.getJSONArray(i).contains(a);
                right += isok ? 1 : 0;
                blanks.add(new JSONObject(true).fluentPut("rs", a).fluentPut("isok", isok ? 1 : 0));
            }
            r.put("rs", blanks.toJSONString());
            ok = !keys.isEmpty() && right == keys.size();
            full = keys.isEmpty() ? 0 : full * right / keys.size();
        } else if (type == 2 || type == 5) {
            ok = !answer.isEmpty() && indices(answer).equals(indices(rs));
        } else if (type == 3) {
            ok = answer.replace(" ", "").equalsIgnoreCase(rs == null ? "" : rs.replace(" ", ""));
        } else {
            ok = answer.equals(rs);
        }
        return r.fluentPut("isok", ok ? 1 : 0).fluentPut("score", String.valueOf(ok || type == 4 ? full : 0));
    }

    private static TreeSet<String> indices(String answer) {
        TreeSet<String> set = new TreeSet<>();
        for (String s : answer.split(",")) if (!s.trim().isEmpty()) set.add(s.trim());
        return set;
    }

    /** The room's practice results, best first: higher score, then less time, then earlier. */
    private static List<JSONObject> ranked(StubServer.Request req) {
        JSONObject current = roomState(req, LiveServices.room(req)).getJSONObject("practice");
        List<JSONObject> list = new ArrayList<>();
        if (current == null) return list;
        for (Object o : current.getJSONArray("results")) list.add((JSONObject) o);
        list.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score") ? b.getIntValue("score") - a.getIntValue("score")
                : a.getIntValue("duration") != b.getIntValue("duration") ? a.getIntValue("duration") - b.getIntValue("duration")
                : Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        return list;
    }

    private static int total(JSONArray questions) {
        int total = 0;
        for (Object q : questions) total += ((JSONObject) q).getIntValue("score");
        return total;
    }

    private static JSONObject paper(StubServer.Request req) {
        JSONObject paper = Services.findBy(seed(req).getJSONArray("papers"), "id", req.param("examid"));
        if (paper == null) throw new StubServer.ApiException(1001, "试卷不存在");
        return paper;
    }

    private static JSONObject paperState(StubServer.Request req, JSONObject room) {
        JSONObject st = roomState(req, room), papers = st.getJSONObject("papers");
        if (papers == null) st.put("papers", papers = new JSONObject(true));
        return papers;
    }

    /** Whether the user may take the course: free, or bought by them. */
    private static boolean mayTake(StubServer.Request req, JSONObject project, String uid) {
        if (project == null || project.getIntValue("paytype") == 0) return true;
        for (Object o : Services.array(req, "purchases")) {
            JSONObject p = (JSONObject) o;
            if (uid.equals(p.getString("uid")) && project.getString("id").equals(p.getString("projectId"))) return true;
        }
        return false;
    }

    private static JSONObject seed(StubServer.Request req) {
        return req.state().getJSONObject("smallClass");
    }

    private static JSONObject consoleRoom(StubServer.Request req) {
        JSONObject room = LiveServices.roomByStream(req.state(), req.param("room"));
        if (room == null) throw new StubServer.ApiException(1001, "直播不存在");
        return room;
    }

    /** What happens in the room, kept by its stream. */
    private static JSONObject roomState(StubServer.Request req, JSONObject room) {
        JSONObject all = Services.object(req, "smallClassRooms"), st = all.getJSONObject(room.getString("stream"));
        if (st == null) all.put(room.getString("stream"), st = new JSONObject(true));
        return st;
    }

    /** The entry with this id, or the first one when none is named. */
    private static JSONObject pick(JSONArray entries, String id) {
        JSONObject entry = id == null || id.isEmpty() ? entries.getJSONObject(0) : Services.findBy(entries, "id", id);
        if (entry == null) throw new StubServer.ApiException(1001, "不存在: " + id);
        return entry;
    }

    /** Sends the frame to the room as its teacher; answers how many members got it. */
    private static JSONObject push(StubServer.Request req, JSONObject room, JSONObject frame) {
        return new JSONObject().fluentPut("members", req.server().relay().console(room.getString("stream"), frame));
    }

    private static String nextSeq(StubServer.Request req) {
        int seq = req.state().getIntValue("smallClassSeq") + 1;
        req.state().put("smallClassSeq", seq);
        return String.valueOf(seq);
    }

    private static JSONObject without(JSONObject o, String... keys) {
        JSONObject copy = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!Arrays.asList(keys).contains(e.getKey())) copy.put(e.getKey(), e.getValue());
        }
        return copy;
    }

    private static JSONArray parseArray(String s) {
        try {
            JSONArray a = JSON.parseArray(s);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONArray page(JSONArray all, int p) {
        int from = Math.min(all.size(), Math.max(0, p - 1) * PAGE);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static JSONArray array(JSONObject o, String name) {
        JSONArray a = o.getJSONArray(name);
        if (a == null) o.put(name, a = new JSONArray());
        return a;
    }

    private static void addOnce(JSONArray a, String value) {
        if (!a.contains(value)) a.add(value);
    }
}
