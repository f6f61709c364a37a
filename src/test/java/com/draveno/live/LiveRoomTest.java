/*
 * Robolectric tests that drive the live room screen against the test server and its websocket
 * relay, then check what the screen shows. open builds the activity and waits until the relay
 * counts one member and the viewer count has arrived. After that, each test pushes frames into the
 * room through console, joins extra members through member or an RTC engine, and reads the result
 * from views or, by reflection through field, from private proxies. login keeps the server's token
 * and the app's login info in step. close runs after every test and may also be called mid-test to
 * swap rooms, so it tolerates an activity that is already destroyed.
 */
package com.draveno.live;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.detail.DetailTest;
import com.draveno.detail.R;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.detail.course.adapter.CourseLevelAdapter;
import com.draveno.detail.course.view.activity.CourseInsDetailActivity;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.ProjectBean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends DetailTest {
    /**
     * Set by open and read by close and the view helpers; a test that calls close and then open
     * again overwrites both with the new room's activity.
     */
    private ActivityController<LiveDetailActivity> ctl;
    private LiveDetailActivity a;

    @After
    public void close() {
        // Removes the TestScheduler or trampoline hooks a test installed, so scheduler overrides
        // never leak into the next test.
        RxJavaPlugins.reset();
        // Skipped when a test already called close itself, since a destroyed activity must not be
        // driven through the lifecycle a second time.
        if (ctl != null && !a.isDestroyed()) ctl.pause().stop().destroy();
    }

    /**
     * Gives the matching server user the token "t" + uid and stores the same pair as the app's
     * login, so the app's requests carry a token the server accepts; if no user has that id, only
     * the app side changes.
     */
    private void login(String uid) {
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("id").equals(uid)) users.getJSONObject(i).put("token", "t" + uid);
        }
        UserBean u = new UserBean();
        u.setId(uid);
        CommonAppConfig.setLoginInfo(uid, "t" + uid, u);
    }

    private void open(Intent intent, String stream) throws Exception {
        ctl = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        a = ctl.get();
        // The count label must start with "1" as well, so the test only goes on once the screen
        // has received its first member count and not merely joined.
        waitFor(() -> server.relay().members(stream) == 1 && text(R.id.tv_live_nums).startsWith("1"));
    }

    /**
     * Logs in as 10001, records a purchase of the course on the server, and fetches the room bean
     * through LiveAPI before opening the screen with it.
     */
    private void open(String liveUid, String courseId, String lessonId) throws Exception {
        login("10001");
        server.state().getJSONArray("purchases").add(new JSONObject().fluentPut("uid", "10001").fluentPut("projectId", courseId));
        // A one-slot array lets the subscriber lambda hand the bean out, because a lambda cannot
        // assign a local variable.
        LiveBean[] bean = new LiveBean[1];
        LiveAPI.enterRoom(liveUid, courseId, lessonId).subscribe(b -> bean[0] = b);
        waitFor(() -> bean[0] != null);
        open(new Intent().putExtra("data", bean[0]), bean[0].getStream());
    }

    /**
     * Posts a raw JSON frame to the server's console endpoint for one room, which then reaches the
     * room's members as if the teacher had sent it.
     */
    private void console(String room, String frame) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "console?room=" + room).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(frame.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request before the test goes on; HttpURLConnection
        // throws here on an error status, so a rejected frame fails the test.
        c.getInputStream().close();
    }

    /**
     * Joins a second websocket member as uid, sending the join frame with the token that login
     * just gave it on the server.
     */
    private WebSocketClient member(String room, String uid) throws Exception {
        login(uid);
        WebSocketClient ws = new WebSocketClient(new URI(server.relay().url(room))) {
            public void onOpen(ServerHandshake h) {
                send("{\"_method_\":\"join\",\"uid\":\"" + uid + "\",\"token\":\"t" + uid + "\"}");
            }

            public void onMessage(String m) {
            }

            public void onClose(int c, String r, boolean rem) {
            }

            public void onError(Exception e) {
            }
        };
        // connectBlocking only waits for the handshake, not for the join to be counted, so callers
        // wait on the viewer count afterwards.
        ws.connectBlocking();
        // Restores 10001 as the app's login, because login(uid) above replaced it.
        login("10001");
        return ws;
    }

    /**
     * Walks from the runtime class up through each superclass until one declares the field; the
     * NoSuchFieldException is rethrown only once the class without a superclass has been checked.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RecyclerView list(String tab) throws Exception {
        // Follows mLiveChatViewProxy, then the named tab proxy (for example "mDiscussViewProxy"),
        // then its refresh view, to reach that tab's list.
        return ((RxRefreshView) field(field(field(a, "mLiveChatViewProxy"), tab), "mRefreshView")).getRecyclerView();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Switches resource qualifiers first so layouts resolve for the new orientation, then sends a
     * copy of the current configuration with only the orientation changed.
     */
    private void rotate(String qualifier, int orientation) {
        RuntimeEnvironment.setQualifiers(qualifier);
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = orientation;
        ctl.configurationChange(c);
        // Runs the layout work posted by the configuration change before the caller asserts on
        // view sizes.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void a1EnteredFromTheLivePageFollowsStateViewersEndBackAndRotation() throws Exception {
        login("10001");
        // With computation work on a TestScheduler, the periodic count refresh only runs when the
        // test advances the clock, as each one-minute step below shows.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ProjectBean project = new ProjectBean();
        project.setId("301");
        project.setProjectType(ProjectBean.TYPE_LIVE);
        // A project of type live is forwarded to the live detail page; its intent is read back and
        // started by hand, since Robolectric does not start it.
        IntentInsHelper.forward(RuntimeEnvironment.getApplication(), new Intent(), project);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveInsDetailActivity ins = Robolectric.buildActivity(LiveInsDetailActivity.class, page).setup().get();
        View commit = ins.findViewById(R.id.btn_commit);
        // Waits for the detail to load, which is shown by the commit button appearing and the bean
        // having a lecturer uid.
        waitFor(() -> commit.getVisibility() == View.VISIBLE && ((LiveBean) field(ins, "mProjectBean")).getLecturerUid() != null);
        commit.performClick();
        waitFor(() -> shadowOf(ins).peekNextStartedActivity() != null);
        Intent room = shadowOf(ins).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), room.getComponent().getClassName());
        open(room, "live301");
        assertEquals(a.getString(R.string.live_ing), text(R.id.tv_live_message));
        WebSocketClient other = member("live301", "10002");
        waitFor(() -> text(R.id.tv_live_nums).startsWith("2"));
        other.closeBlocking();
        waitFor(() -> text(R.id.tv_live_nums).startsWith("1"));
        // The disconnect names a uid that never joined, yet the screen lowers its count from the
        // frame alone; the one-minute poll then restores the real count of 1.
        console("live301", "{\"_method_\":\"disconnect\",\"uid\":\"10003\"}");
        waitFor(() -> text(R.id.tv_live_nums).startsWith("0"));
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(() -> text(R.id.tv_live_nums).startsWith("1"));
        // A poll that fails (here the server knows no such room) is skipped; the next one counts again.
        console("live301", "{\"_method_\":\"disconnect\",\"uid\":\"10003\"}");
        waitFor(() -> text(R.id.tv_live_nums).startsWith("0"));
        JSONObject liveRoom = server.state().getJSONArray("liveRooms").getJSONObject(0);
        liveRoom.put("courseId", "gone");
        // Running io work inline makes the failing poll finish within this advance and idle,
        // before the room's course id is restored below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        shadowOf(a.getMainLooper()).idle();
        // A null handler puts back the default io scheduler, so the next poll reaches the server
        // normally.
        RxJavaPlugins.setIoSchedulerHandler(null);
        liveRoom.put("courseId", "301");
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(() -> text(R.id.tv_live_nums).startsWith("1"));

        ViewGroup top = a.findViewById(R.id.vp_container);
        // The portrait height is kept so that, after landscape forces match_parent, the rotation
        // back can be checked to restore it.
        int height = top.getLayoutParams().height;
        rotate("+land", Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, top.getLayoutParams().height);
        assertEquals(View.GONE, a.findViewById(R.id.fl_tab).getVisibility());
        rotate("+port", Configuration.ORIENTATION_PORTRAIT);
        assertEquals(height, top.getLayoutParams().height);

        // Action 0 ends the live; the back press then opens a confirm dialog instead of finishing,
        // and only the confirm button finishes and leaves the relay.
        console("live301", "{\"_method_\":\"StartEndLive\",\"action\":0}");
        waitFor(() -> text(R.id.tv_live_message).equals(a.getString(R.string.has_end)));
        a.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(a.isFinishing());
        waitFor(() -> server.relay().members("live301") == 0);
    }

    @Test
    public void a2PullStreamPlaysAsVideoOrAsSoundOnly() throws Exception {
        // Lesson 2105 plays as video: the cover goes away and the full screen button shows.
        open("20001", "201", "2105");
        View video = a.findViewById(R.id.videoView);
        // Advancing the clock two seconds lets delayed player start-up run before polling
        // isPlaying.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ((com.pili.pldroid.player.widget.PLVideoView) video).isPlaying()
                && a.findViewById(R.id.img_cover).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_screen).getVisibility());
        int videoHeight = ((ViewGroup) a.findViewById(R.id.vp_container)).getLayoutParams().height;
        // Tears down the first room so the next open builds a fresh activity for the sound-only
        // lesson.
        close();
        open("20001", "201", "2106");
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ((com.pili.pldroid.player.widget.PLVideoView) a.findViewById(R.id.videoView)).isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.btn_screen).getVisibility());
        // Without video, the top container gets a smaller height than the video lesson's.
        assertTrue(((ViewGroup) a.findViewById(R.id.vp_container)).getLayoutParams().height < videoHeight);
    }

    @Test
    public void a3SlidesFollowTheTeachersSetPPT() throws Exception {
        open("20002", "301", "");
        // The label is the current slide, counted from one, over the total: four slides, showing
        // the first.
        assertEquals("1/4", text(R.id.tv_index));
        console("live301", "{\"_method_\":\"setPPT\",\"index\":2}");
        // The frame's index counts from zero, so index 2 shows as "3/4".
        waitFor(() -> text(R.id.tv_index).equals("3/4"));
        console("live301", "{\"_method_\":\"setPPT\",\"index\":9}");
        // Index 9 is past the end and shows the last slide, "4/4".
        waitFor(() -> text(R.id.tv_index).equals("4/4"));
        String thumb = server.baseUrl() + "live/ppt/live301/9.png";
        console("live301", "{\"_method_\":\"setPPT\",\"action\":0,\"thumb\":\"" + thumb + "\"}");
        // Action 0 adds the slide named by thumb: the total rises to 5 while the current slide
        // stays at 4.
        waitFor(() -> text(R.id.tv_index).equals("4/5"));
        console("live301", "{\"_method_\":\"setPPT\",\"action\":1,\"thumb\":\"" + server.baseUrl() + "live/ppt/live301/1.png\"}");
        waitFor(() -> text(R.id.tv_index).equals("4/4"));
        // Removing a thumb that is not in the list changes nothing; the next step's "1/4" confirms
        // the total is still 4.
        console("live301", "{\"_method_\":\"setPPT\",\"action\":1,\"thumb\":\"" + server.baseUrl() + "nope.png\"}");
        console("live301", "{\"_method_\":\"setPPT\",\"index\":0}");
        waitFor(() -> text(R.id.tv_index).equals("1/4"));
    }

    @Test
    public void slidesAddedToARoomWithoutASlideListCanBeRemoved() throws Exception {
        login("10001");
        buy("201");
        buy("301");
        // A slides-only room and a room with the teacher's video beside the slides.
        for (String[] room : new String[][]{{"20002", "301", ""}, {"20001", "201", "2104"}}) {
            LiveBean[] bean = new LiveBean[1];
            LiveAPI.enterRoom(room[0], room[1], room[2]).subscribe(b -> bean[0] = b);
            waitFor(() -> bean[0] != null);
            // Clearing the slide list makes the room start with no slides, so the first added
            // slide makes the list from nothing.
            bean[0].setPptList(null);
            String stream = bean[0].getStream();
            open(new Intent().putExtra("data", bean[0]), stream);
            String thumb = "{\"_method_\":\"setPPT\",\"action\":%d,\"thumb\":\"" + server.baseUrl() + "live/ppt/" + stream + "/9.png\"}";
            console(stream, String.format(thumb, 0));
            waitFor(() -> text(R.id.tv_index).equals("1/1"));
            console(stream, String.format(thumb, 1));
            // Removing the only slide hides the index label instead of showing a zero count.
            waitFor(() -> a.findViewById(R.id.tv_index).getVisibility() == View.GONE);
            close();
        }
    }

    @Test
    public void a4TeacherVideoModesFullScreenAndSlideGallery() throws Exception {
        login("10001");
        buy("201");
        CourseInsDetailActivity course = start(forward("201", 1));
        RecyclerView lessons = list(course.getWindow().getDecorView(), CourseLevelAdapter.class);
        // The course page lists 10 lessons once loaded; row 5 opens lesson 2104's room.
        waitFor(() -> lessons.getAdapter().getItemCount() == 10);
        clickRow(lessons, 5);
        waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        open(shadowOf(course).getNextStartedActivity(), "live2104");
        // The room's liveMode 1: slides beside the small video box from the start.
        assertEquals(View.VISIBLE, a.findViewById(R.id.vp_mode_small).getVisibility());
        assertTrue(a.findViewById(R.id.vp_ppt_container).findViewById(R.id.reclyView) != null);
        ViewGroup small = a.findViewById(R.id.vp_live_view), big = a.findViewById(R.id.vp_mode_big);
        View hint = (View) a.findViewById(R.id.tv_live_tip).getParent();
        assertEquals(a.getString(R.string.teacher_leave_room), text(R.id.tv_live_tip));
        // Joins the room's channel as broadcaster uid 20001, the lecturer, so the room sees a
        // teacher video arrive.
        RtcEngine teacher = RtcEngine.create(a, "stub-rtc-appid", new IRtcEngineEventHandler() {
        });
        teacher.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        teacher.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        teacher.enableVideo();
        teacher.joinChannel(null, "live2104", "", 20001);
        // The teacher's video lands in the small box as a SurfaceView, and the "teacher left" hint
        // hides.
        waitFor(() -> small.getChildAt(0) instanceof SurfaceView && hint.getVisibility() != View.VISIBLE);
        // Screen sharing moves the video into the big box and hides the small one; changeMode
        // action 1 then brings it back to the small box.
        console("live2104", "{\"_method_\":\"ShareScreen\",\"action\":1}");
        waitFor(() -> big.getChildAt(0) instanceof SurfaceView && a.findViewById(R.id.vp_mode_small).getVisibility() != View.VISIBLE);
        console("live2104", "{\"_method_\":\"changeMode\",\"action\":1}");
        waitFor(() -> small.getChildAt(0) instanceof SurfaceView);

        RecyclerView slides = a.findViewById(R.id.vp_ppt_container).findViewById(R.id.reclyView);
        // The list is measured and laid out by hand, because its rows are only created by a layout
        // pass.
        slides.measure(0, 0);
        slides.layout(0, 0, 1000, 600);
        slides.getChildAt(0).performClick();
        shadowOf(a.getMainLooper()).idle();
        // Tapping a slide opens the gallery dialog fragment, which is dismissed again before full
        // screen is tested.
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GalleryDialogFragment));
        Dialog gallery = ShadowDialog.getLatestDialog();
        gallery.dismiss();

        a.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        rotate("+land", Configuration.ORIENTATION_LANDSCAPE);
        // In landscape the tab strip shows and the slides container hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.vp_tab).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.vp_ppt_container).getVisibility());
        console("live2104", "{\"_method_\":\"changeMode\",\"action\":0}");
        // The system notice is sent after the mode change, and the test waits for it in the
        // discussion list before checking the small box.
        console("live2104", "{\"_method_\":\"SystemNot\",\"ct\":\"切换\"}");
        waitFor(() -> count(list("mDiscussViewProxy")) == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.vp_mode_small).getVisibility());
        a.onBackPressed();
        // Back in full screen opens no dialog: the latest one is still the dismissed gallery, and
        // the screen asks for portrait instead.
        assertEquals(gallery, ShadowDialog.getLatestDialog());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        rotate("+port", Configuration.ORIENTATION_PORTRAIT);
        waitFor(() -> big.getVisibility() == View.VISIBLE && big.getChildAt(0) instanceof SurfaceView);

        // When the broadcaster leaves, the "teacher left" hint shows again.
        teacher.leaveChannel();
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.teacher_leave_room), text(R.id.tv_live_tip));
    }

    @Test
    public void a5ChatHistoryReceiveSendQuestionVoicePlayAndReport() throws Exception {
        open("20001", "201", "2104");
        RecyclerView lecturer = list("mTeacherViewProxy"), discuss = list("mDiscussViewProxy"), question = list("mQuestionViewProxy");
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Stored history fills three tabs: 3 lecturer messages, 3 discussion messages and 1
        // question; each tab is paged to before its count is checked.
        waitFor(() -> count(lecturer) == 3);
        pager.setCurrentItem(1);
        waitFor(() -> count(discuss) == 3);
        pager.setCurrentItem(2);
        waitFor(() -> count(question) == 1);
        pager.setCurrentItem(0);

        EditText edit = a.findViewById(R.id.edit);
        edit.setText("  ");
        // Text that is only spaces counts as empty and is refused with a toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(a.getString(com.draveno.im.R.string.content_empty), ShadowToast.getTextOfLatestToast());
        edit.setText("x+1=2 怎么解？");
        ((CheckBox) a.findViewById(R.id.cx_questioin)).setChecked(true);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A message marked as a question goes into both the discussion (3 to 4) and questions (1
        // to 2), and the pager moves to the discussion tab.
        waitFor(() -> count(discuss) == 4 && count(question) == 2 && pager.getCurrentItem() == 1);
        assertEquals("", edit.getText().toString());
        JSONArray history = server.state().getJSONObject("liveChats").getJSONArray("live2104");
        assertEquals(4, history.size());
        // The server stores four messages for the room; the new one has status 1, the question
        // mark.
        assertEquals(1, history.getJSONObject(3).getIntValue("status"));

        WebSocketClient other = member("live2104", "10002");
        other.send("{\"_method_\":\"SendMsg\",\"action\":1,\"id\":\"99\",\"type\":0,\"content\":\"同问\",\"status\":0}");
        console("live2104", "{\"_method_\":\"SendMsg\",\"action\":1,\"uid\":\"20001\",\"type\":0,\"content\":\"看第三题\",\"status\":0}");
        // The member's message and the lecturer's each add to the discussion (4 to 6); only the
        // one from uid 20001 also goes to the lecturer tab (3 to 4), and status 0 leaves the
        // questions at 2.
        waitFor(() -> count(discuss) == 6 && count(lecturer) == 4);
        assertEquals(2, count(question));
        other.closeBlocking();

        ((CheckBox) a.findViewById(R.id.cx_questioin)).setChecked(false);
        View hold = a.findViewById(R.id.btn_voice_record_edit);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding the button for three seconds gives the recording a length of 3.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recording file is filled by hand so the upload has bytes to send.
        Files.write(((File) field(field(field(a, "mLiveChatViewProxy"), "mChatInputBoxViewProxy"), "mRecordVoiceFile")).toPath(), new byte[]{1, 2});
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> count(discuss) == 7);
        JSONObject voice = history.getJSONObject(history.size() - 1);
        assertEquals(1, voice.getIntValue("type"));
        assertEquals(3, voice.getIntValue("voiceLength"));
        assertTrue(voice.getString("url").startsWith(server.baseUrl() + "file/"));
        // A press released at once is refused as too short, and nothing is sent.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(a.getString(com.draveno.im.R.string.im_record_audio_too_short), ShadowToast.getTextOfLatestToast());

        discuss.measure(0, 0);
        // A tall layout pass creates holders for every row, so the last one, the voice clip, can
        // be found by position.
        discuss.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder row = discuss.findViewHolderForAdapterPosition(count(discuss) - 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.cl_voice).getVisibility());
        row.itemView.performClick();
        // With no media info registered for the clip's url, the first tap starts nothing and the
        // list stays unsuppressed.
        assertFalse(discuss.isLayoutSuppressed());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getString("url")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.itemView.performClick();
        // Once the player knows a 3000 ms clip, a tap plays it and the list's layout is
        // suppressed; a second tap stops it.
        assertTrue(discuss.isLayoutSuppressed());
        row.itemView.performClick();
        assertFalse(discuss.isLayoutSuppressed());

        shadowOf(a.getMainLooper()).idle();
        discuss.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the third report reason in the list before confirming; the server stores that
        // reason's text.
        report.getListView().performItemClick(null, 2, 2);
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.state().getJSONArray("reports") != null && server.state().getJSONArray("reports").size() == 1);
        assertEquals("诈骗", server.state().getJSONArray("reports").getJSONObject(0).getString("content"));
        waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A report that fails (the server is gone) is not shown as done.
        int toasts = ShadowToast.shownToastCount();
        server.stop();
        // With the server stopped and io work inline, the failing report finishes within the
        // following idle, so the count of toasts can be checked straight after.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        discuss.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Leaving the room stops the voice animation that a tap on the playing clip leaves running.
        View clip = discuss.findViewHolderForAdapterPosition(count(discuss) - 1).itemView;
        clip.performClick();
        shadowOf(a.getMainLooper()).idle();
        clip.performClick();
        // Reaches the discussion tab's player animator by reflection, so the test can check that
        // closing the room stops it.
        ValueAnimator anim = (ValueAnimator) field(field(field(field(a, "mLiveChatViewProxy"), "mDiscussViewProxy"), "mMediaPlayerModel"), "mAnimator");
        close();
        assertFalse(anim.isStarted());
    }

    @Test
    public void a6MuteAllMuteMeAndKick() throws Exception {
        open("20002", "301", "");
        View cover = a.findViewById(R.id.placeholder);
        EditText edit = a.findViewById(R.id.edit);
        // A room-wide mute shows the cover over the input and sets the hint to the room-mute text.
        console("live301", "{\"_method_\":\"roomShutup\",\"action\":1}");
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.all_shut_up), edit.getHint().toString());
        console("live301", "{\"_method_\":\"Shutup\",\"action\":1,\"touid\":\"10001\"}");
        console("live301", "{\"_method_\":\"roomShutup\",\"action\":0}");
        // Once the room mute is lifted, the earlier personal mute of 10001 still applies, so the
        // hint switches to the self-mute text and the cover stays.
        waitFor(() -> edit.getHint().toString().equals(a.getString(R.string.shut_up_self)));
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Unmuting another uid has no effect; only unmuting 10001 removes the cover and restores
        // the normal hint.
        console("live301", "{\"_method_\":\"Shutup\",\"action\":0,\"touid\":\"10002\"}");
        console("live301", "{\"_method_\":\"Shutup\",\"action\":0,\"touid\":\"10001\"}");
        waitFor(() -> cover.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.im_send_msg), edit.getHint().toString());

        // Kicking another uid is ignored; kicking 10001 finishes the screen with a toast and takes
        // it out of the relay.
        console("live301", "{\"_method_\":\"Kick\",\"touid\":\"10002\"}");
        console("live301", "{\"_method_\":\"Kick\",\"touid\":\"10001\"}");
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.kick_u), ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.relay().members("live301") == 0);
    }

    @Test
    public void roomNotBegunAndEnteredMutedKeepsTheInputClosedAfterTheRoomMuteEnds() throws Exception {
        JSONObject room = server.state().getJSONArray("liveRooms").getJSONObject(0);
        // The room is made not yet begun and 10001 is put on its mute list before entry, so the
        // screen opens muted.
        room.put("liveState", 0);
        room.getJSONArray("shutupUids").add("10001");
        open("20002", "301", "");
        assertEquals(a.getString(R.string.not_begin), text(R.id.tv_live_message));
        View cover = a.findViewById(R.id.placeholder);
        EditText edit = a.findViewById(R.id.edit);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(a.getString(R.string.shut_up_self), edit.getHint().toString());
        console("live301", "{\"_method_\":\"roomShutup\",\"action\":1}");
        waitFor(() -> edit.getHint().toString().equals(a.getString(R.string.all_shut_up)));
        console("live301", "{\"_method_\":\"roomShutup\",\"action\":0}");
        // Ending the room mute returns to the self-mute hint, because the personal mute from entry
        // is kept.
        waitFor(() -> edit.getHint().toString().equals(a.getString(R.string.shut_up_self)));
        assertEquals(View.VISIBLE, cover.getVisibility());
    }
}
