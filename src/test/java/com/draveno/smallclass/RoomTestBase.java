/*
 * Shared steps for the small-class tests, built on AppTest and its test server: signing users in,
 * entering a lesson through the course catalogue, a second socket acting as the teacher, HTTP
 * calls to the teacher console, and view lookups in activities and dialogs. room() chains these
 * steps. It enters the lesson, waits until the relay counts the student in stream live2107, then
 * joins as the teacher so every frame the room broadcasts lands in heard. Lesson activities
 * started through enter are recorded and torn down after each test. Most lookups return null or
 * false while the app is still loading and are meant to be polled with waitFor.
 */
package com.draveno.smallclass;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.course.view.activity.CourseInsDetailActivity;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.inside.bean.CourseBean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the small-class tests: sign in, enter from the course catalogue, the teacher's side. */
public abstract class RoomTestBase extends AppTest {
    /**
     * Written on the socket client's thread and read on the test thread; the copy-on-write list
     * lets find iterate while frames arrive.
     */
    protected final List<JSONObject> heard = new CopyOnWriteArrayList<>();
    /**
     * Controllers of the lesson activities built by enter, kept for leaveRooms.
     */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Gives the user a token on the server; with app, the app is signed in as them. */
    protected void signIn(String uid, boolean app) {
        // Matches users by id, so an unknown uid changes nothing. The token is "tk" followed by
        // the uid, the same token the teacher's join frame sends.
        for (Object o : server.state().getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (uid.equals(u.getString("id"))) {
                u.put("token", "tk" + uid);
                // The bean is parsed from a JSON copy of the server record, so the app sees the
                // user as stored there.
                if (app) CommonAppConfig.setLoginInfo(uid, "tk" + uid, JSON.parseObject(u.toJSONString(), UserBean.class));
            }
        }
    }

    /** Signs the student in, buys course 201, opens its catalogue and taps the lesson; the started screen. */
    protected Activity enter(String lesson) throws Exception {
        signIn("10001", true);
        // The purchase record makes the catalogue treat course 201 as bought.
        server.state().getJSONArray("purchases").add(new JSONObject().fluentPut("uid", "10001").fluentPut("projectId", "201"));
        CourseInsDetailActivity host = Robolectric.buildActivity(CourseInsDetailActivity.class, new Intent()
                .putExtra("data", JSON.parseObject("{\"id\":\"201\",\"projectType\":1,\"isBuy\":1}", CourseBean.class))).setup().get();
        // Granted before a lesson opens, since the room uses the camera and audio.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The catalogue is the first RecyclerView under the catalogue view proxy's content.
        final RecyclerView list = find(((BaseViewProxy) field(host, "mCatalogueViewProxy")).getContentView());
        waitFor(() -> row(list, lesson) != null);
        row(list, lesson).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Builds whatever activity the intent names, room or playback, so it runs a full lifecycle
        // under the test.
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        // Recorded before setup so leaveRooms can pause, stop and destroy it.
        opened.add(c);
        return c.setup().get();
    }

    /** The rooms leave their socket and RTC channel, as on a real exit. */
    @After
    public void leaveRooms() {
        // Pause, stop and destroy run in that order for each activity, in the order they were
        // opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    protected SmallClassLiveActivity room() throws Exception {
        Activity a = enter("第7讲 小班答疑");
        assertTrue(a instanceof SmallClassLiveActivity);
        // Exactly one member, the student, must be in the relay before the teacher's socket joins.
        waitFor(() -> server.relay().members("live2107") == 1);
        listen("live2107");
        return (SmallClassLiveActivity) a;
    }

    protected static boolean shows(View v, String text) {
        // A substring match on any TextView at or below v, hidden ones included.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Whether a dialog shown so far holds the text. */
    protected static boolean dialogShows(String text) {
        // Dialogs already dismissed still count, since the shown list keeps them.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> shows(d.getWindow().getDecorView(), text));
    }

    /** The view with this id in the newest showing dialog that has one outside hidden parts. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V inDialog(int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Newest first, and dialogs no longer showing are skipped.
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i).isShowing() ? visible(all.get(i).getWindow().getDecorView(), id) : null;
            if (v != null) return (V) v;
        }
        return null;
    }

    private static View visible(View v, int id) {
        // The id check comes before the visibility check, so a hidden view with the id is still
        // returned; only hidden parents stop the search.
        if (v.getId() == id) return v;
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        // Children are scanned last to first, so the view drawn on top wins.
        for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View found = visible(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    protected static RecyclerView find(View v) {
        // Depth first in child order; the first RecyclerView found is returned.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    protected static View row(RecyclerView list, String title) {
        // A 1080 by 20000 layout binds far more rows than a screen would, and only bound children
        // are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(com.draveno.detail.R.id.tv_title);
            // The title must equal tv_title exactly; callers pass "" just to force layout and
            // ignore the result.
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    public static Object field(Object o, String name) throws Exception {
        // Walks up the class chain, so private fields of superclasses are found; the nearest
        // declaring class wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** The teacher console: a frame into the room (path "console?room=..") or a Console service (api query). */
    protected JSONObject post(String path, String body) throws Exception {
        // The path is appended to the server's base URL as given, query included.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // "\\A" makes the whole response one token; an empty body makes next() throw.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    protected void console(String stream, String frame) throws Exception {
        // The frame is the raw POST body, and the console's reply is dropped.
        post("console?room=" + stream, frame);
    }

    /** The teacher joins the room's socket; what the room hears lands in {@link #heard}, and a close of it as a "closed" frame. */
    protected void listen(String stream) throws Exception {
        // The teacher gets a token only, so the app stays signed in as the student.
        signIn("20001", false);
        WebSocketClient ws = new WebSocketClient(new URI(server.relay().url(stream))) {
            public void onOpen(ServerHandshake h) {
                send("{\"_method_\":\"join\",\"uid\":\"20001\",\"token\":\"tk20001\"}");
            }

            public void onMessage(String m) {
                heard.add(JSON.parseObject(m));
            }

            // A close is turned into a "closed" frame so listen stops waiting.
            public void onClose(int code, String reason, boolean remote) {
                heard.add(new JSONObject().fluentPut("_method_", "closed").fluentPut("code", code).fluentPut("reason", reason));
            }

            public void onError(Exception e) {
            }
        };
        ws.connectBlocking();
        // Waits until a join frame is heard or the socket has closed.
        waitFor(() -> find("join", 0) != null || find("closed", 0) != null);
        // On failure the message lists every frame heard so far.
        assertTrue("the teacher's socket closed unanswered: " + heard, find("join", 0) != null);
    }

    protected JSONObject heard(String method, int action) throws Exception {
        // Waits for the first matching frame and returns it; later frames of the same kind are
        // never returned.
        waitFor(() -> find(method, action) != null);
        return find(method, action);
    }

    private JSONObject find(String method, int action) {
        for (JSONObject f : heard) {
            // getIntValue gives 0 when action is absent, so asking for action 0 also matches
            // frames that carry no action.
            if (method.equals(f.getString("_method_")) && f.getIntValue("action") == action) return f;
        }
        return null;
    }
}
