// Stand-in for the app's backend: the live rooms (seed "liveRooms", one per live project or live lesson
// of a course, named by its stream), their chat history (state "liveChats" by stream) and reports. The
// rooms' socket is LiveRelay; the teacher's commands change the rooms here (apply).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class LiveServices {
    private static final int PAGE = 20;

    private LiveServices() {
    }

    static void register() {
        // Whether the signed-in user may enter: the room exists, its course is bought (or free), not kicked.
        Services.register("Live.CheckLive", req -> {
            JSONObject me = req.requireUser(), room = room(req);
            JSONObject project = Services.findBy(req.state().getJSONArray("projects"), "id", room.getString("courseId"));
            if (project != null && !Services.bought(req, project)) throw new StubServer.ApiException(1002, "请先购买课程");
            if (kicked(req.state(), room.getString("stream"), me.getString("id"))) {
                throw new StubServer.ApiException(1003, "你已被移出该直播间");
            }
            return new JSONObject().fluentPut("status", 1);
        });
        // The room as the app's LiveBean reads it.
        Services.register("Live.EnterRoom", req -> {
            JSONObject me = req.requireUser(), room = room(req);
            String stream = room.getString("stream");
            JSONObject expand = new JSONObject(true)
                    .fluentPut("shutup_me", array(room, "shutupUids").contains(me.getString("id")) ? 1 : 0)
                    .fluentPut("shutup_room", room.getIntValue("shutupRoom"))
                    .fluentPut("sound_appid", room.getString("soundAppId"))
                    .fluentPut("pptindex", room.getIntValue("pptindex"));
            if (room.getJSONObject("expand") != null) expand.putAll(room.getJSONObject("expand"));
            JSONArray ppt = new JSONArray();
            for (Object thumb : array(room, "ppt")) ppt.add(new JSONObject().fluentPut("thumb", url(req, (String) thumb)));
            return new JSONObject(true).fluentPut("id", room.getString("courseId"))
                    .fluentPut("lessionId", room.getString("lessonId")).fluentPut("liveUid", room.getString("liveUid"))
                    .fluentPut("title", room.getString("title")).fluentPut("stream", stream)
                    .fluentPut("pull", req.server().baseUrl() + "live/" + stream + ".flv?duration=" + room.getIntValue("duration") * 1000L)
                    .fluentPut("liveType", room.getIntValue("liveType")).fluentPut("liveMode", room.getIntValue("liveMode"))
                    .fluentPut("liveState", room.getIntValue("liveState")).fluentPut("liveGuide", room.getString("liveGuide"))
                    .fluentPut("thumb", room.getString("thumb")).fluentPut("beginTime", room.getString("beginTime"))
                    .fluentPut("chatserver", req.server().relay().url(stream))
                    .fluentPut("nums", req.server().relay().members(stream))
                    .fluentPut("pptList", ppt).fluentPut("expandParm", expand.toJSONString());
        });
        Services.register("Live.GetNums", req ->
                new JSONObject().fluentPut("nums", req.server().relay().members(room(req).getString("stream"))));
        // A page of the chat, oldest first: type 0 all, 1 the lecturer's, 2 questions. lastid 0: the latest
        // page; a message's id: the page before it and everything after it.
        Services.register("Live.GetChatList", req -> {
            JSONObject room = room(req);
            int type = req.intParam("type", 0);
            JSONArray all = chats(req.state(), room.getString("stream")), list = new JSONArray();
            for (Object o : all) {
                JSONObject m = (JSONObject) o;
                boolean lecturer = room.getString("liveUid").equals(m.getString("uid"));
                int status = m.getIntValue("status");
                if (type == 0 || (type == 1 && lecturer) || (type == 2 && (status == 1 || status == 2))) list.add(m);
            }
            int end = list.size();
            String lastId = req.param("lastid", "0");
            for (int i = 0; i < list.size() && !"0".equals(lastId); i++) {
                if (lastId.equals(list.getJSONObject(i).getString("id"))) end = i;
            }
            int from = Math.max(0, end - PAGE);
            return new JSONArray(list.subList(from, "0".equals(lastId) ? end : list.size()));
        });
        // Keeps a message of the signed-in user; a voice clip's key (from the upload) becomes its address.
        Services.register("Live.SendChat", req -> {
            JSONObject me = req.requireUser(), room = room(req);
            String stream = room.getString("stream"), uid = me.getString("id");
            if (kicked(req.state(), stream, uid)) throw new StubServer.ApiException(1003, "你已被移出该直播间");
            if (!uid.equals(room.getString("liveUid"))) {
                if (room.getIntValue("shutupRoom") == 1) throw new StubServer.ApiException(1004, "全员禁言中");
                if (array(room, "shutupUids").contains(uid)) throw new StubServer.ApiException(1004, "你已被禁言");
            }
            int type = req.intParam("type", 0);
            String content = req.param("content", "").trim(), url = req.param("url", "");
            if (type == 1) {
                if (!req.server().files().containsKey(url)) throw new StubServer.ApiException(1005, "语音不存在");
                url = req.server().baseUrl() + "file/" + url;
            } else if (content.isEmpty()) {
                throw new StubServer.ApiException(1001, "内容不能为空");
            }
            JSONObject m = new JSONObject(true).fluentPut("uid", uid).fluentPut("user_nickname", me.getString("user_nicename"))
                    .fluentPut("avatar", me.getString("avatar")).fluentPut("type", type).fluentPut("content", content)
                    .fluentPut("url", url).fluentPut("voiceLength", req.intParam("voiceLength", 0))
                    .fluentPut("status", req.intParam("status", 0));
            return store(req.state(), room, m);
        });
        Services.register("Live.GetUserInfo", req -> {
            JSONObject user = Services.findBy(req.state().getJSONArray("users"), "id", req.param("touid"));
            if (user == null) throw new StubServer.ApiException(1001, "用户不存在");
            return Services.userPublic(user);
        });
        // A report from a live room's chat (CommonAPI.submitJubao): the category and a remark.
        Services.register("User.Report", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new StubServer.ApiException(1001, "请选择举报类型");
            JSONObject me = req.user();
            Services.array(req, "reports").add(new JSONObject(true).fluentPut("uid", me == null ? "" : me.getString("id"))
                    .fluentPut("content", content).fluentPut("remark", req.param("remark", ""))
                    .fluentPut("time", System.currentTimeMillis()));
            return null;
        });
    }

    /** The room of the request's liveid (course or live project) and lessonid (empty for a project). */
    static JSONObject room(StubServer.Request req) {
        String liveId = req.param("liveid", ""), lessonId = req.param("lessonid", ""), liveUid = req.param("liveuid", "");
        for (Object o : array(req.state(), "liveRooms")) {
            JSONObject room = (JSONObject) o;
            if (liveId.equals(room.getString("courseId")) && lessonId.equals(room.getString("lessonId"))
                    && (liveUid.isEmpty() || liveUid.equals(room.getString("liveUid")))) {
                return room;
            }
        }
        throw new StubServer.ApiException(1001, "直播不存在");
    }

    static JSONObject roomByStream(JSONObject state, String stream) {
        return Services.findBy(array(state, "liveRooms"), "stream", stream);
    }

    static boolean kicked(JSONObject state, String stream, String uid) {
        JSONObject room = roomByStream(state, stream);
        return room != null && array(room, "kicked").contains(uid);
    }

    /**
     * Keeps the effect of a teacher's command on its room: mute all / one, kick, slide shown, added or
     * removed, show mode, end of the live; the teacher's chat goes into the history (and gets its id).
     */
    static void apply(StubServer server, String stream, JSONObject f) {
        JSONObject room = roomByStream(server.state(), stream);
        if (room == null) return;
        Integer action = f.getInteger("action");
        int a = action == null ? -1 : action;
        String touid = f.getString("touid");
        switch (f.getString("_method_")) {
            case "roomShutup":
                room.put("shutupRoom", a == 1 ? 1 : 0);
                break;
            case "Shutup":
                array(room, "shutupUids").remove(touid);
                if (a == 1 && touid != null) array(room, "shutupUids").add(touid);
                break;
            case "Kick":
                if (touid != null && !array(room, "kicked").contains(touid)) array(room, "kicked").add(touid);
                break;
            case "setPPT":
                if (a == 0 || a == 1) {
                    String thumb = f.getString("thumb");
                    array(room, "ppt").remove(thumb);
                    if (a == 0 && thumb != null) array(room, "ppt").add(thumb);
                } else if (f.containsKey("index")) {
                    room.put("pptindex", f.getIntValue("index"));
                }
                break;
            case "changeMode":
                room.put("liveMode", a);
                break;
            case "ShareScreen":
                room.put("liveMode", 2);
                break;
            case "StartEndLive":
                room.put("liveState", 2);
                break;
            case "SendMsg":
                if (a == 1 && f.getString("id") == null && (f.getString("content") != null || f.getString("url") != null)) {
                    JSONObject m = new JSONObject(true);
                    for (String k : new String[]{"uid", "user_nickname", "avatar", "type", "content", "url", "voiceLength", "status"}) {
                        if (f.containsKey(k)) m.put(k, f.get(k));
                    }
                    f.put("id", store(server.state(), room, m).getString("id"));
                    f.put("liveUid", room.getString("liveUid"));
                }
                break;
            default:
        }
    }

    /** Adds a message to the room's history with a new id, the room's owner and the time. */
    private static JSONObject store(JSONObject state, JSONObject room, JSONObject m) {
        int seq = state.getIntValue("liveChatSeq") + 1;
        state.put("liveChatSeq", seq);
        m.put("id", String.valueOf(seq));
        m.put("liveUid", room.getString("liveUid"));
        m.put("time", System.currentTimeMillis() / 1000);
        chats(state, room.getString("stream")).add(m);
        return m;
    }

    private static JSONArray chats(JSONObject state, String stream) {
        JSONObject all = state.getJSONObject("liveChats");
        if (all == null) {
            all = new JSONObject(true);
            state.put("liveChats", all);
        }
        return array(all, stream);
    }

    private static JSONArray array(JSONObject o, String name) {
        JSONArray array = o.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            o.put(name, array);
        }
        return array;
    }

    private static String url(StubServer.Request req, String path) {
        return path == null || path.startsWith("http") ? path : req.server().baseUrl() + path;
    }
}
