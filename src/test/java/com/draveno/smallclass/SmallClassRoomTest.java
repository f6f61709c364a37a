/*
 * Checks the small-class room and its neighbouring screens against the test server and relay. Most
 * tests start with room() and then play the teacher, either by posting raw frames with console()
 * or by calling Console services with post(). They read what the app sends back from heard. The
 * app's side is checked through views, toasts and dialogs, through private fields reached with
 * field() such as the whiteboard room or the RTC engine, and through the server state. RTC engines
 * created in a test act as further members of the channel, and some tests attach view proxies to
 * the whiteboard container to drive them on their own.
 */
package com.draveno.smallclass;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.R;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.live.view.proxy.LiveViewProxy;
import com.draveno.inside.bean.LiveBean;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.view.activity.PlaybackActivity;
import com.draveno.detail.widet.CustomPopupWindow;
import com.draveno.detail.widet.ThreeCheckImageView;
import com.draveno.detail.live.view.proxy.chat.TeachRoomChatViewProxy;
import com.draveno.common.bean.UserBean;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.smallclass.view.proxy.ExchangeViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.StudentElementViewProxy;
import com.draveno.detail.live.whitebroad.WhiteBroadViewProxy;
import com.herewhite.sdk.Room;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallClassRoomTest extends RoomTestBase {

    @Test
    public void catalogueEntersTheLiveLessonWithTeacherSeatWhiteboardAndSocket() throws Exception {
        SmallClassLiveActivity a = room();
        // The room title comes from the lesson tapped in the catalogue.
        assertEquals("第7讲 小班答疑", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The teacher's seat shows the teacher's name in the small-seat container.
        waitFor(() -> shows(a.findViewById(R.id.vp_small_container), "王老师"));
        // Entering is recorded on the server under the room's stream.
        assertTrue(server.state().getJSONObject("smallClassRooms").getJSONObject("live2107").getJSONArray("entered").contains("10001"));
    }

    @Test
    public void handUpAgreedPutsThisUserOnMicAndDownTakesThemOff() throws Exception {
        SmallClassLiveActivity a = room();
        // The hand's states as this test reads them: 1 down, 2 raised, 3 on mic.
        ThreeCheckImageView hand = a.findViewById(R.id.btn_teaching_hand);
        hand.performClick();
        waitFor(() -> hand.getCheck() == 2);
        // Raising sends LinkMic action 1 with this user's uid.
        assertEquals("10001", heard("LinkMic", 1).getString("uid"));
        // A second tap while raised cancels at once: a toast, state 1 and LinkMic action 9.
        hand.performClick();
        assertEquals(a.getString(R.string.ask_up_cancle), ShadowToast.getTextOfLatestToast());
        assertEquals(1, hand.getCheck());
        assertEquals("10001", heard("LinkMic", 9).getString("uid"));
        hand.performClick();
        waitFor(() -> hand.getCheck() == 2);
        // The teacher's action 2 for this user puts them on mic with a seat of their own.
        console("live2107", "{\"_method_\":\"LinkMic\",\"action\":2,\"touid\":\"10001\",\"to_nickname\":\"学员小明\"}");
        waitFor(() -> hand.getCheck() == 3 && shows(a.findViewById(R.id.vp_small_container), "学员小明"));
        // Action 5 takes them off and removes the seat.
        console("live2107", "{\"_method_\":\"LinkMic\",\"action\":5,\"touid\":\"10001\"}");
        waitFor(() -> hand.getCheck() == 1 && !shows(a.findViewById(R.id.vp_small_container), "学员小明"));
    }

    @Test
    public void whiteboardPermissionShowsToolsThatDrawAndRevokeHidesThem() throws Exception {
        SmallClassLiveActivity a = room();
        View tools = a.findViewById(R.id.vp_tools);
        // Action 1 grants this user the board.
        console("live2107", "{\"_method_\":\"setWhite\",\"action\":1,\"touid\":\"10001\"}");
        Object presenter = field(field(a, "mWhiteBroadViewProxy"), "mWhiteBoardPresenter");
        // Both the tools and the joined board room are awaited, since the room field is set only
        // after the join.
        waitFor(() -> tools.getVisibility() == View.VISIBLE && field(presenter, "mRoom") != null);
        Room board = (Room) field(presenter, "mRoom");
        a.findViewById(R.id.btn_tool_rect).performClick();
        // The rectangle tool needs the room writable and sets "rectangle" as the current
        // appliance.
        waitFor(() -> board.getWritable() && "rectangle".equals(board.getMemberState().getCurrentApplianceName()));
        // The settings button opens a popup whose red swatch is reached through the proxy's field.
        a.findViewById(R.id.btn_tool_setting).performClick();
        ((CustomPopupWindow) field(field(a, "mWhiteBroadViewProxy"), "mCustomPopupWindow")).getItemView(R.id.btn_select_red).performClick();
        // Red is sent as RGB 244, 81, 102.
        waitFor(() -> java.util.Arrays.equals(new int[]{244, 81, 102}, board.getMemberState().getStrokeColor()));
        // Action 5 revokes the grant: the tools hide and the room is no longer writable.
        console("live2107", "{\"_method_\":\"setWhite\",\"action\":5,\"touid\":\"10001\"}");
        waitFor(() -> tools.getVisibility() != View.VISIBLE && !board.getWritable());
    }

    @Test
    public void praiseShowsTheNameAndTheUnderstandVoteReachesTheRoom() throws Exception {
        SmallClassLiveActivity a = room();
        console("live2107", "{\"_method_\":\"praise\",\"touid\":\"10002\",\"to_nickname\":\"学员小红\"}");
        // Praise of another student shows a dialog with their nickname.
        waitFor(() -> dialogShows(a.getString(R.string.praise_tip, "学员小红")));
        console("live2107", "{\"_method_\":\"know\",\"action\":1}");
        // The vote dialog is awaited as the newest showing dialog that has a confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming sends know action 3 with isknow 1 for this user.
        assertEquals(1, heard("know", 3).getIntValue("isknow"));
        assertEquals("10001", heard("know", 3).getString("uid"));
    }

    @Test
    public void endedLessonOpensPlaybackOfItsRecording() throws Exception {
        Activity a = enter("第8讲 小班复习");
        // An ended lesson opens playback rather than the room.
        assertTrue(a instanceof PlaybackActivity);
        PLVideoView video = (PLVideoView) field(field(a, "mVideoPlayerViewProxy"), "mVideoView");
        // Each poll idles the main looper 100 ms so the player can prepare; 2700_000 ms is a
        // 45-minute recording.
        waitFor(() -> { shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return video.getDuration() == 2700_000L; });
    }

    /**
     * Like shows, but returns the first matching view so it can be clicked.
     */
    private static View textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = textView(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void coursewareListDownloadsAFile() throws Exception {
        SmallClassLiveActivity a = room();
        a.findViewById(R.id.btn_teaching_courseware).performClick();
        // Two courseware items are expected.
        waitFor(() -> inDialog(R.id.reclyView) != null && ((RecyclerView) inDialog(R.id.reclyView)).getAdapter().getItemCount() == 2);
        RecyclerView list = inDialog(R.id.reclyView);
        // Lays the list out so its first row exists before its download button is tapped.
        row(list, "");
        list.getChildAt(0).findViewById(R.id.btn_download).performClick();
        waitFor(() -> a.getString(R.string.courseware_download_succ_).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void studentListShowsWhoMayTakeTheCourseAndWhoIsIn() throws Exception {
        SmallClassLiveActivity a = room();
        a.findViewById(R.id.btn_student).performClick();
        // The list title is formatted with a count of 1 and includes this user's nickname.
        waitFor(() -> dialogShows(a.getString(R.string.student_list, 1)) && dialogShows("学员小明"));
    }

    @Test
    public void rushAnswerGrabbedThenAnsweredShowsTheRightAnswer() throws Exception {
        SmallClassLiveActivity a = room();
        // Action 1 starts a rush answer.
        post("api/?service=Console.Rob&room=live2107&action=1", "");
        waitFor(() -> inDialog(R.id.btn_commit) != null && dialogShows("合力是"));
        ((View) inDialog(R.id.btn_commit)).performClick();
        // Grabbing sends rob action 2 naming this user as touid.
        assertEquals("10001", heard("rob", 2).getString("touid"));
        // After grabbing, the grab group is gone and the options remain.
        waitFor(() -> ((View) inDialog(R.id.group_rob)).getVisibility() == View.GONE);
        RecyclerView list = inDialog(R.id.reclyView);
        waitFor(() -> { row(list, ""); return textView(list, "向前") != null; });
        // Tapping the option's text answers the question.
        textView(list, "向前").performClick();
        // The dialog then shows C as the right answer.
        waitFor(() -> dialogShows(a.getString(R.string.right_answer, "C")));
        // The server stores the chosen option as "0".
        assertEquals("0", server.state().getJSONObject("smallClassRooms").getJSONObject("live2107").getJSONObject("rob").getString("answer"));
    }

    /** Sends the text through the input dialog the button opens. */
    private void send(View button, String text) throws Exception {
        // Opens the input dialog and sends through the IME send action, not a button.
        button.performClick();
        waitFor(() -> inDialog(R.id.edit) != null);
        android.widget.EditText edit = inDialog(R.id.edit);
        edit.setText(text);
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // Done once the dialog closes and the relay has echoed the text from this user.
        waitFor(() -> inDialog(R.id.edit) == null && heard.stream().anyMatch(f -> text.equals(f.getString("content")) && "10001".equals(f.getString("uid"))));
    }

    @Test
    public void classQuestionsListAndSameQuestionReachesTheRoom() throws Exception {
        SmallClassLiveActivity a = room();
        // A class question from another student, with id q1.
        console("live2107", "{\"_method_\":\"ask\",\"action\":1,\"id\":\"q1\",\"content\":\"为什么合力为零?\",\"uid\":\"10002\",\"user_nickname\":\"学员小红\"}");
        // The question list sits under the panel's put-question proxy.
        RecyclerView list = find(((com.draveno.common.proxy.BaseViewProxy) field(field(a, "mPannelViewProxy"), "mPutQuestionViewProxy")).getContentView());
        waitFor(() -> { row(list, ""); return textView(list, "为什么合力为零?") != null; });
        // "Same question" on the first row sends ask action 2 with the question's id.
        list.getChildAt(0).findViewById(R.id.btn_same).performClick();
        assertEquals("q1", heard("ask", 2).getString("id"));
        // After that the button is disabled, so a question can be seconded only once.
        waitFor(() -> { row(list, ""); return !list.getChildAt(0).findViewById(R.id.btn_same).isEnabled(); });
        // This user's own question goes through the same proxy's input button.
        send(((com.draveno.common.proxy.BaseViewProxy) field(field(a, "mPannelViewProxy"), "mPutQuestionViewProxy")).getContentView().findViewById(R.id.btn_input), "受力图怎么画?");
        waitFor(() -> { row(list, ""); return textView(list, "受力图怎么画?") != null; });
    }

    @Test
    public void studentsTakeAndLeaveSeatsOverRtcAndTheTeacherMutesThisUser() throws Exception {
        SmallClassLiveActivity a = room();
        // A second engine joins as uid 10002 and broadcasts, so the room sees another member.
        RtcEngine other = RtcEngine.create(a, "stub-rtc-appid", new IRtcEngineEventHandler() {
        });
        other.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        other.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        other.enableVideo();
        other.joinChannel(null, "live2107", "", 10002);
        // The other student's seat appears with their nickname and goes when they leave.
        waitFor(() -> { shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return shows(a.findViewById(R.id.vp_small_container), "学员小红"); });
        other.leaveChannel();
        waitFor(() -> { shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return !shows(a.findViewById(R.id.vp_small_container), "学员小红"); });
        // The room's own engine, reached through the live proxy and its presenter.
        Object engine = field(field(field(a, "mLiveViewProxy"), "mAgoraLivePresenter"), "mRtcEngine");
        // setLiveModel actions 2 and 3 for this user together leave local audio and video muted.
        console("live2107", "{\"_method_\":\"setLiveModel\",\"action\":2,\"touid\":\"10001\",\"live_mode\":1}");
        console("live2107", "{\"_method_\":\"setLiveModel\",\"action\":3,\"touid\":\"10001\",\"live_mode\":1}");
        waitFor(() -> (boolean) field(engine, "mLocalAudioMuted") && (boolean) field(engine, "mLocalVideoMuted"));
    }

    @Test
    public void exchangeShowsOthersOnlyWhileOpenAndSendsOwnToTheRoom() throws Exception {
        SmallClassLiveActivity a = room();
        TeachRoomChatViewProxy chat = (TeachRoomChatViewProxy) field(field(a, "mPannelViewProxy"), "mTeachRoomChatViewProxy");
        // A chat message from another student; %s takes the text.
        String say = "{\"_method_\":\"SendMsg\",\"action\":1,\"type\":0,\"uid\":\"10002\",\"user_nickname\":\"学员小红\",\"content\":\"%s\"}";
        // The sequence is chat closed, message, chat opened, message, so only the second message
        // may show.
        console("live2107", "{\"_method_\":\"roomChat\",\"action\":0}");
        console("live2107", String.format(say, "关闭时"));
        console("live2107", "{\"_method_\":\"roomChat\",\"action\":1}");
        console("live2107", String.format(say, "开放时"));
        waitFor(() -> { RecyclerView list = find(chat.getContentView()); row(list, ""); return textView(list, "开放时") != null; });
        // The message sent while chat was closed never appears.
        assertTrue(textView(chat.getContentView(), "关闭时") == null);
        send(chat.getContentView().findViewById(R.id.btn_input), "老师好");
        RecyclerView list = find(chat.getContentView());
        row(list, "");
        // Tapping another student's message opens the report dialog.
        list.findContainingItemView(textView(list, "开放时")).performClick();
        android.app.AlertDialog report = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The third reason in the list is picked.
        shadowOf(report).clickOnItem(2);
        report.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The report is stored with the reporter's uid and that reason's text.
        waitFor(() -> String.valueOf(server.state().get("reports")).contains("\"uid\":\"10001\",\"content\":\"诈骗\""));
    }


    @Test
    public void liveDetailShowsStateAndIntroAndEntersTheSmallClass() throws Exception {
        signIn("10001", true);
        // Project 401 is bought so the detail page offers entry.
        server.state().getJSONArray("purchases").add(new JSONObject().fluentPut("uid", "10001").fluentPut("projectId", "401"));
        LiveInsDetailActivity a = Robolectric.buildActivity(LiveInsDetailActivity.class, new Intent()
                .putExtra("data", JSON.parseObject("{\"id\":\"401\",\"projectType\":3}", LiveBean.class))).setup().get();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = a.getWindow().getDecorView();
        // The state label, the time label and the commit button must all show.
        waitFor(() -> shows(root, a.getString(R.string.live_broadcast)) && shows(root, a.getString(R.string.live_broadcast_time, "2026-12-21 20:00"))
                && a.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);
        assertTrue(shows(root, a.getString(R.string.live_introduce)));
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Only the next intent is checked; the room itself is not built here.
        assertEquals(SmallClassLiveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hostedLiveViewJoinsAndListsMembersOnMic() throws Exception {
        // Uses enter() without room(), so no teacher socket joins.
        SmallClassLiveActivity a = (SmallClassLiveActivity) enter("第7讲 小班答疑");
        LiveViewProxy live = new LiveViewProxy();
        // The proxy is attached to the whiteboard container under the key "live".
        a.getViewProxyMannger().addViewProxy((ViewGroup) a.findViewById(R.id.vp_white_board), live, "live");
        live.initSdk("stub-rtc-appid");
        // Joining channel a8 is expected to end in a success toast.
        live.joinRoom("a8");
        waitFor(() -> "加入课堂成功".equals(ShadowToast.getTextOfLatestToast()));
        RtcEngine other = RtcEngine.create(a, "stub-rtc-appid", new IRtcEngineEventHandler() {
        });
        other.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        other.enableVideo();
        // Another broadcaster in a8 becomes one row in the members list, and leaving empties it.
        other.joinChannel(null, "a8", "", 10002);
        RecyclerView list = a.findViewById(R.id.reclyView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        other.leaveChannel();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void teacherSeatGoesFullAndBigScreenAndTheSharedScreenIsShown() throws Exception {
        SmallClassLiveActivity a = room();
        View panel = a.findViewById(R.id.vp_live_panner);
        ViewGroup big = a.findViewById(R.id.vp_big_container);
        // Full screen hides the side panel and moves the teacher's seat to the big container.
        a.findViewById(R.id.btn_all_full_screen).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE && shows(big, "王老师"));
        // The same button inside the big container restores both.
        big.findViewById(R.id.btn_all_full_screen).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE && !shows(big, "王老师"));
        // The screen button also puts the teacher in the big container.
        a.findViewById(R.id.btn_screen).performClick();
        waitFor(() -> shows(big, "王老师"));
        RtcEngine screen = RtcEngine.create(a, "stub-rtc-appid", new IRtcEngineEventHandler() {
        });
        screen.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        screen.enableVideo();
        // Uid 999999999 is taken as the shared screen, whose video goes into the live proxy's
        // container as a SurfaceView.
        screen.joinChannel(null, "live2107", "", 999999999);
        ViewGroup shared = ((com.draveno.common.proxy.BaseViewProxy) field(a, "mLiveViewProxy")).getContentView().findViewById(R.id.container);
        waitFor(() -> { shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return shared.getChildCount() > 0 && shared.getChildAt(0) instanceof android.view.SurfaceView; });
        screen.leaveChannel();
    }

    @Test
    public void toolTappedAfterTheRoomFinishesLeavesTheBoardAlone() throws Exception {
        SmallClassLiveActivity a = room();
        // Tapping a tool after finish() must not throw; the test asserts nothing beyond that.
        a.finish();
        a.findViewById(R.id.btn_tool_rect).performClick();
    }

    @Test
    public void exchangeTabInputSendsToTheRoom() throws Exception {
        SmallClassLiveActivity a = room();
        // A separate exchange proxy is attached so its input can be driven on its own.
        ExchangeViewProxy exchange = new ExchangeViewProxy();
        a.getViewProxyMannger().addViewProxy((ViewGroup) a.findViewById(R.id.vp_white_board), exchange, "exchange");
        send(exchange.getContentView().findViewById(R.id.btn_input), "大家好");
    }

    @Test
    public void whiteboardJoinFailureTakesDownTheProgressAndSaysSo() throws Exception {
        SmallClassLiveActivity a = room();
        WhiteBroadViewProxy board = new WhiteBroadViewProxy();
        a.getViewProxyMannger().addViewProxy((ViewGroup) a.findViewById(R.id.vp_white_board), board, "board");
        // With an empty second argument the test expects the join to fail: the progress bar hides
        // and the failure toast shows.
        board.joinRoom("wb-live2107", "");
        waitFor(() -> board.getContentView().findViewById(R.id.progressbar).getVisibility() == View.GONE
                && a.getString(R.string.white_board_join_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharedScreenEndsAMemberFullScreen() throws Exception {
        SmallClassLiveActivity a = room();
        View panel = a.findViewById(R.id.vp_live_panner);
        // A member full screen is started before the share begins.
        a.findViewById(R.id.btn_all_full_screen).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);
        RtcEngine screen = RtcEngine.create(a, "stub-rtc-appid", new IRtcEngineEventHandler() {
        });
        screen.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        screen.enableVideo();
        screen.joinChannel(null, "live2107", "", 999999999);
        ViewGroup shared = ((com.draveno.common.proxy.BaseViewProxy) field(a, "mLiveViewProxy")).getContentView().findViewById(R.id.container);
        waitFor(() -> { shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return shared.getChildCount() > 0; });
        screen.leaveChannel();
        // Once shared video has appeared, full screen has ended: the panel is back and the teacher
        // is out of the big container.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(!shows(a.findViewById(R.id.vp_big_container), "王老师"));
    }

    @Test
    public void tileOfAUserWithoutANumericIdCloses() throws Exception {
        SmallClassLiveActivity a = room();
        Object live = field(a, "mLiveViewProxy");
        // selectIsFullScreen is emptied so taps on the tile do nothing.
        StudentElementViewProxy tile = new StudentElementViewProxy() {
            public void selectIsFullScreen(boolean isChecked, String id) {
            }
        };
        UserBean guest = new UserBean();
        // A non-numeric id; the test passes if attaching and removing the tile throw nothing.
        guest.setId("guest");
        tile.setCurrentUser(guest);
        // The presenter and surface provider are borrowed from the room's live proxy.
        tile.setPresenter((AgoraLivePresenter) field(live, "mAgoraLivePresenter"), (SufaceViewProvider) field(live, "mSufaceViewProvider"));
        a.getViewProxyMannger().addViewProxy((ViewGroup) a.findViewById(R.id.vp_white_board), tile, "guest");
        a.getViewProxyMannger().removeViewProxy(tile);
    }
}
