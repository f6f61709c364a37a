// Stand-in for the app's backend: the live rooms' socket, a WebSocket relay per room, run beside the
// HTTP server (StubServer starts and stops it, on its own free port). A room is the path
// /room/<stream>; its address is the "chatserver" of Live.EnterRoom.
//
// Every frame is one JSON object named by "_method_"; a frame's sender is "uid", "user_nickname",
// "avatar", the user a teacher's command is about "touid", "to_nickname", "to_avatar".
// Member -> server:
//   {"_method_":"join","uid","token","liveuid","stream","courseId","lessonId","liveType"}  first frame; a
//       bad uid/token, or a user kicked out of the room, is closed (4001 / 4003).
//   any other frame once joined: sent to every member of the room (the sender too) with the sender's
//       uid, user_nickname and avatar stamped on; teacher commands (TEACHER below) only from the room's
//       owner. E.g. chat {"_method_":"SendMsg","action":1,"id","type":0|1,"content","url","voiceLength",
//       "status":0|1,"liveUid",...}, raise hand {"_method_":"LinkMic","action":1|9|4}.
// Server -> members:
//   {"_method_":"join","action":0,"nums":n}                  to the joiner: joined, n members now
//   {"_method_":"SendMsg","action":0,"uid",...,"ct":{"uid","user_nickname","avatar"}}   someone entered
//   {"_method_":"disconnect","uid"}                          someone left
//   members' frames as above, and the teacher's commands (from the room's owner or the console), e.g.
//   {"_method_":"setPPT","index":n} show slide n | {"_method_":"setPPT","action":0|1,"thumb":url} add | remove
//   {"_method_":"changeMode","action":mode}  {"_method_":"ShareScreen","action":1}
//   {"_method_":"roomShutup","action":1|0}   {"_method_":"Shutup","action":1|0,"touid"}   {"_method_":"Kick","touid"}
//   {"_method_":"StartEndLive","action":0}   the live ended       {"_method_":"SystemNot","ct":"text"}
//   {"_method_":"SendMsg","action":1,"uid":<owner>,"content":...}  the teacher's chat (kept in the history)
//   small class: LinkMic (action 2 agree, 3 refuse, 5 down, 6 invite; touid), setWhite (action 1|5, touid),
//   setLiveModel, exam, practice, praise, know, roomChat, rob, ask.
// Teacher console: POST /console?room=<stream> with one such frame as the body; the server keeps its
// effect on the room (mute, kick, slide, mode, end; the chat in the history), sends it to the room and
// answers {"code":0,"msg":"","info":[{"members":n}]}; a kicked member's socket is closed after it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LiveRelay extends WebSocketServer {
    static final Set<String> TEACHER = new HashSet<>(Arrays.asList("setPPT", "changeMode", "ShareScreen",
            "roomShutup", "Shutup", "Kick", "StartEndLive", "SystemNot", "setWhite", "setLiveModel", "exam",
            "practice", "praise", "roomChat", "disconnect", "enter", "join"));

    /** A socket's member: its room, and its user once joined. */
    private static final class Member {
        final String room;
        JSONObject user;

        Member(String room) {
            this.room = room;
        }
    }

    private final StubServer server;
    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Timer flusher = new Timer(true);
    private volatile int port;

    private LiveRelay(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    static LiveRelay start(StubServer server) {
        LiveRelay relay = new LiveRelay(server);
        relay.start();
        try {
            if (!relay.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("relay did not start");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return relay;
    }

    void shutdown() {
        flusher.cancel();
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The WebSocket address of a room. */
    public String url(String room) {
        return "ws://127.0.0.1:" + port + "/room/" + room;
    }

    /** How many members have joined the room. */
    public int members(String room) {
        Set<WebSocket> set = rooms.get(room);
        return set == null ? 0 : set.size();
    }

    /** The teacher console: keeps the command's effect on the room and sends it to the room's members. */
    public int console(String room, JSONObject frame) {
        if (room == null || frame == null || frame.getString("_method_") == null) {
            throw new StubServer.ApiException(1, "need ?room=<stream> and a JSON frame with _method_");
        }
        synchronized (server.state()) {
            LiveServices.apply(server, room, frame);
        }
        send(room, frame.toJSONString());
        if ("Kick".equals(frame.getString("_method_"))) {
            for (WebSocket ws : sockets(room)) {
                Member m = ws.getAttachment();
                if (m.user != null && m.user.getString("id").equals(frame.getString("touid"))) ws.close(4003, "kicked");
            }
        }
        return members(room);
    }

    @Override
    public void onStart() {
        port = getPort();
        // Java-WebSocket's selector writes to a socket on each pass while its key is still marked
        // writable from an earlier select, also right after it read a frame from it; a write that finds
        // the queue empty sets the socket back to read-only, and a frame that another thread queued just
        // then (a join's reply, a broadcast, a console command) would wait for the socket's next send.
        // So the relay asks again for the write of every socket that still has frames queued.
        flusher.schedule(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket ws : getConnections()) {
                    if (!((WebSocketImpl) ws).outQueue.isEmpty()) onWriteDemand(ws);
                }
            }
        }, 50, 50);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        if (!path.startsWith("/room/") || path.length() == 6) {
            conn.close(4004, "no such room");
            return;
        }
        conn.setAttachment(new Member(path.substring(6)));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Member member = conn.getAttachment();
        JSONObject frame;
        try {
            frame = JSON.parseObject(message);
        } catch (Exception e) {
            return;
        }
        if (member == null || frame == null) return;
        String method = frame.getString("_method_");
        if (member.user == null) {
            if ("join".equals(method)) join(conn, member, frame);
            return;
        }
        boolean owner;
        synchronized (server.state()) {
            JSONObject room = LiveServices.roomByStream(server.state(), member.room);
            owner = room != null && member.user.getString("id").equals(room.getString("liveUid"));
            if (TEACHER.contains(method) && !owner) return;
            frame.put("uid", member.user.getString("id"));
            frame.put("user_nickname", member.user.getString("user_nicename"));
            frame.put("avatar", member.user.getString("avatar"));
            if (owner) LiveServices.apply(server, member.room, frame);
        }
        send(member.room, frame.toJSONString());
    }

    private void join(WebSocket conn, Member member, JSONObject frame) {
        JSONObject user;
        synchronized (server.state()) {
            user = Services.findBy(server.state().getJSONArray("users"), "id", frame.getString("uid"));
            String token = frame.getString("token");
            if (user == null || token == null || token.isEmpty() || !token.equals(user.getString("token"))) {
                conn.close(4001, "join refused");
                return;
            }
            if (LiveServices.kicked(server.state(), member.room, user.getString("id"))) {
                conn.close(4003, "kicked");
                return;
            }
        }
        member.user = user;
        rooms.computeIfAbsent(member.room, k -> new CopyOnWriteArraySet<>()).add(conn);
        conn.send(new JSONObject(true).fluentPut("_method_", "join").fluentPut("action", 0)
                .fluentPut("nums", members(member.room)).toJSONString());
        JSONObject who = new JSONObject(true).fluentPut("uid", user.getString("id"))
                .fluentPut("user_nickname", user.getString("user_nicename")).fluentPut("avatar", user.getString("avatar"));
        send(member.room, new JSONObject(true).fluentPut("_method_", "SendMsg").fluentPut("action", 0)
                .fluentPutAll(who).fluentPut("ct", who).toJSONString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member member = conn.getAttachment();
        if (member == null || member.user == null) return;
        Set<WebSocket> set = rooms.get(member.room);
        if (set != null && set.remove(conn)) {
            send(member.room, new JSONObject(true).fluentPut("_method_", "disconnect")
                    .fluentPut("uid", member.user.getString("id")).toJSONString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("live relay: " + ex);
    }

    private List<WebSocket> sockets(String room) {
        Set<WebSocket> set = rooms.get(room);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    private void send(String room, String text) {
        for (WebSocket ws : sockets(room)) {
            if (ws.isOpen()) ws.send(text);
        }
    }
}
