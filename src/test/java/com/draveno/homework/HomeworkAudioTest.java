/*
 * Drives HomeworkAudioViewProxy voice-answer parts through Robolectric's MediaRecorder and
 * MediaPlayer shadows and the paused main-looper clock, covering recording, upload to the server
 * that AppTest provides, playback and deletion. The Host activity builds one proxy per question
 * from the static sQuestions array, which build() fills before the activity is created. Results
 * are read from the question beans, the parts' views, values posted on LiveEventBus keys, and the
 * activity-scoped AudioModel's MediaPlayer, which all parts share.
 */
package com.draveno.homework;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.draveno.AppTest;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.busniess.AudioModel;
import com.draveno.homework.util.AudioRecorderEx;
import com.draveno.homework.view.viewproxy.audio.HomeworkAudioViewProxy;
import com.draveno.homework.widet.CircularProgressView;
import com.draveno.homework.widet.LockRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkAudioTest extends AppTest {
    /** Stands in for the homework screen: a voice-answer part per question above a lockable list. */
    public static class Host extends FragmentActivity {
        /**
         * Static because Robolectric creates the activity reflectively; it must be filled before
         * the instance fields below are initialised, or their array sizes fail with a null
         * pointer.
         */
        static HomeWorkQuestionBean[] sQuestions;
        final ViewGroup[] parts = new ViewGroup[sQuestions.length];
        final HomeworkAudioViewProxy[] audio = new HomeworkAudioViewProxy[sQuestions.length];
        /**
         * Owns every proxy; onDestroy forwards to it, and the microphone test relies on that call.
         */
        BaseProxyMannger proxies;
        LockRecyclerView list;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
            proxies = new BaseProxyMannger(this);
            // Each question gets its own proxy, registered under the tag q plus its index. The
            // proxy's content view is kept so that view() searches only inside that part, because
            // every part uses the same view ids.
            for (int i = 0; i < parts.length; i++) {
                HomeworkAudioViewProxy part = audio[i] = new HomeworkAudioViewProxy();
                proxies.addViewProxy(root, part, "q" + i);
                part.setData(sQuestions[i]);
                parts[i] = part.getContentView();
            }
            // The list is created in code and never inflated, so the instance initializer calls
            // onFinishInflate itself to make that callback run.
            list = new LockRecyclerView(this) {{
                onFinishInflate();
            }};
            // Sized 1080 by 400 px so that the touches at (500, 300) in the tests land inside the
            // list.
            root.addView(list, 1080, 400);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            proxies.onDestroy();
        }

        <T extends View> T view(int part, int id) {
            return parts[part].findViewById(id);
        }
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window, so views get a
     * size and isShown() can return true.
     */
    private static ActivityController<Host> build(String... questions) {
        Host.sQuestions = new HomeWorkQuestionBean[questions.length];
        for (int i = 0; i < questions.length; i++) {
            Host.sQuestions[i] = JSON.parseObject(questions[i], HomeWorkQuestionBean.class);
        }
        return Robolectric.buildActivity(Host.class).setup().visible();
    }

    private static Host host(String... questions) {
        return build(questions).get();
    }

    private static String text(Host h, int part, int id) {
        return ((TextView) h.view(part, id)).getText().toString();
    }

    /**
     * Advances the paused main looper by the given seconds, running delayed tasks that fall due in
     * that span; idle(0) runs only the tasks due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void recorderAddedRecordsLockingTheListThenFinishesIntoAnUploadedAnswer() throws Exception {
        Map<String, Object> posted = new HashMap<>();
        // Keeps the last value posted on each key; observeForever needs no lifecycle owner, so
        // every post made during the test is seen.
        for (String key : new String[]{"clear_focus", "recordding_button", "is_recordding"}) {
            LiveEventBus.get(key).observeForever(v -> posted.put(key, v));
        }
        int[] touches = {0};
        Host h = host("{type:3}");
        // Counts each touch that reaches the list's own listener; the count is never negative
        // after the increment, so the listener always returns false and never consumes the event.
        h.list.setOnTouchListener((v, e) -> ++touches[0] < 0);
        HomeWorkQuestionBean q = Host.sQuestions[0];
        TextView add = h.view(0, R.id.tv_add_recorder);
        add.performClick();
        idle(0);
        assertEquals(h.getString(R.string.remove_recorder), add.getText().toString());
        assertEquals(true, posted.get("clear_focus"));
        View start = h.view(0, R.id.btn_start_record);
        start.performClick();
        // Four seconds of clock pass while recording, so the timer reads 4/60s, and the ring's 6
        // matches 4 of 60 seconds as a percentage rounded down (400 / 60 = 6).
        idle(4);
        assertSame(start, posted.get("recordding_button"));
        assertEquals(false, posted.get("is_recordding"));
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("4/60s", text(h, 0, R.id.tv_record_time));
        assertEquals(6, ((CircularProgressView) h.view(0, R.id.progressbar)).getProgress());
        // While recording, a touch on the list never reaches its listener, so the count stays 0.
        h.list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        assertEquals(0, touches[0]);

        // Tapping the ring after more than three seconds ends the take; waitFor then polls until
        // the upload sets the question's server URL.
        h.view(0, R.id.progressbar).performClick();
        waitFor(() -> q.getSelfAudioUrl() != null);
        assertTrue(server.files().containsKey(q.getSelfAudioUrl()));
        assertTrue(new File(q.getSelfLocalAudioFileUrl()).exists());
        assertEquals(4, q.getVoiceLength());
        assertEquals(View.VISIBLE, h.view(0, R.id.btn_delete).getVisibility());
        assertEquals("00:04", text(h, 0, R.id.tv_total_time));
        // Once the take is finished, touches reach the list again, so the count becomes 1.
        h.list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        assertEquals(1, touches[0]);
    }

    @Test
    public void aTapBeforeThreeSecondsGoesOnAndSixtySecondsEndTheTake() throws Exception {
        Host h = host("{type:3}");
        h.view(0, R.id.tv_add_recorder).performClick();
        h.view(0, R.id.btn_start_record).performClick();
        idle(2);
        // A tap at 2 s does not stop the take, so after 30 more seconds the timer reads 2 + 30 =
        // 32/60s.
        h.view(0, R.id.progressbar).performClick();
        idle(30);
        assertEquals("32/60s", text(h, 0, R.id.tv_record_time));
        // After another 30 s (62 in all), the take has ended on its own at the 60-second limit,
        // and 60 is saved as its length.
        idle(30);
        waitFor(() -> Host.sQuestions[0].getSelfAudioUrl() != null);
        assertEquals(60, Host.sQuestions[0].getVoiceLength());
    }

    @Test
    public void leavingTheScreenWhileRecordingStopsTheMicrophone() {
        ActivityController<Host> c = build("{type:3}");
        c.get().view(0, R.id.tv_add_recorder).performClick();
        c.get().view(0, R.id.btn_start_record).performClick();
        // Reads the recorder singleton's private MediaRecorder by reflection to check its shadow
        // state before and after the activity is torn down.
        MediaRecorder mic = ReflectionHelpers.getField(AudioRecorderEx.getInstance(null), "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mic).getState());
        c.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
    }

    @Test
    public void aFailedUploadLeavesTheRecorderReadyForANewTake() throws Exception {
        Host h = host("{type:3}");
        h.view(0, R.id.tv_add_recorder).performClick();
        h.view(0, R.id.btn_start_record).performClick();
        idle(4);
        // The server is stopped before the take is finished, so the upload fails; the start button
        // shows again and the URL stays null.
        server.stop();
        h.view(0, R.id.progressbar).performClick();
        waitFor(() -> h.view(0, R.id.btn_start_record).isShown());
        assertNull(Host.sQuestions[0].getSelfAudioUrl());
    }

    @Test
    public void playingFollowsTheClockSeeksToTheLastDragAndAnotherAnswerResetsIt() throws Exception {
        for (String url : new String[]{"http://h/1.aac", "http://h/2.aac"}) {
            // MediaInfo(5000, 0) gives each URL a 5-second length and no preparation delay, so
            // prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        Host h = host("{type:3,isreview:1,selfAudioUrl:'http://h/1.aac',voiceLength:5}", "{type:3,isreview:1,selfAudioUrl:'http://h/2.aac',voiceLength:5}");
        MediaPlayer player = ViewModelProviders.of(h).get(AudioModel.class).getMediaPlayer();
        h.view(0, R.id.btn_controll).performClick();
        idle(2);
        waitFor(() -> text(h, 0, R.id.tv_current_time).equals("00:02"));
        SeekBar bar = h.view(0, R.id.seek_bar);
        // 2 s of a 5 s clip is 40 on the bar's scale of 100.
        assertEquals(40, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20, true);
        // Two drags arrive in a row, and only the last one counts: 80 of 100 is a seek to 4000 ms
        // of 5000.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        waitFor(() -> player.getCurrentPosition() == 4000);

        // Playing the second part's answer resets the first part's time and bar to zero while the
        // shared player goes on with the new clip; a second tap pauses it.
        h.view(1, R.id.btn_controll).performClick();
        idle(0);
        assertEquals("00:00", text(h, 0, R.id.tv_current_time));
        assertEquals(0, bar.getProgress());
        assertTrue(player.isPlaying());
        h.view(1, R.id.btn_controll).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aPlayThatFailedToLoadCanBeTriedAgain() {
        Host h = host("{type:3,isreview:1,selfAudioUrl:'http://h/3.aac',voiceLength:5}");
        MediaPlayer player = ViewModelProviders.of(h).get(AudioModel.class).getMediaPlayer();
        View play = h.view(0, R.id.btn_controll);
        // No media info is registered yet for this URL, so the first tap fails to start playback.
        play.performClick();
        assertFalse(player.isPlaying());
        // A negative preparation delay makes the shadow's prepare wait until it is completed by
        // hand; here the error listener fires instead.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(5000, -1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://h/3.aac"), media);
        play.performClick();
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // With the delay set to 0, a third tap on the same button plays, so a failed load does not
        // leave the part stuck.
        media.setPreparationDelay(0);
        play.performClick();
        idle(0);
        assertTrue(player.isPlaying());
    }

    @Test
    public void anotherQuestionGivenToThePartPlaysItsOwnAudio() {
        for (String url : new String[]{"http://h/1.aac", "http://h/2.aac"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        Host h = host("{type:3,isreview:1,selfAudioUrl:'http://h/1.aac',voiceLength:5}");
        MediaPlayer player = ViewModelProviders.of(h).get(AudioModel.class).getMediaPlayer();
        h.view(0, R.id.btn_controll).performClick();
        idle(1);
        h.view(0, R.id.btn_controll).performClick();
        // Giving the part a new bean after pausing makes the next tap load the new URL rather than
        // resume the old source.
        h.audio[0].setData(JSON.parseObject("{type:3,isreview:1,selfAudioUrl:'http://h/2.aac',voiceLength:5}", HomeWorkQuestionBean.class));
        h.view(0, R.id.btn_controll).performClick();
        idle(0);
        assertEquals(DataSource.toDataSource("http://h/2.aac"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aSavedAnswerCanBeDeletedUnlessWaitingForReviewOrReviewed() {
        // The first bean is being revised and has a saved answer with length 7, the second is
        // submitted but not under revision, and the third is reviewed; only the first may be
        // deleted.
        Host h = host("{type:3,homeworkStatus:1,isrevising:1,rs_user:{audio:'k.aac',audio_length:'7'}}",
                "{type:3,homeworkStatus:1,selfAudioUrl:'k.aac'}", "{type:3,isreview:1,selfAudioUrl:'k.aac'}");
        assertEquals(View.INVISIBLE, h.view(1, R.id.btn_delete).getVisibility());
        assertEquals(View.INVISIBLE, h.view(2, R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, h.view(2, R.id.tv_add_recorder).getVisibility());
        assertEquals("00:07", text(h, 0, R.id.tv_total_time));
        // Deleting clears the URL and length, brings back the add button with its add text, and
        // hides the play control.
        h.view(0, R.id.btn_delete).performClick();
        HomeWorkQuestionBean q = Host.sQuestions[0];
        assertNull(q.getSelfAudioUrl());
        assertEquals(0, q.getVoiceLength());
        assertEquals(View.VISIBLE, h.view(0, R.id.tv_add_recorder).getVisibility());
        assertEquals(h.getString(R.string.add_record), text(h, 0, R.id.tv_add_recorder));
        assertFalse(h.view(0, R.id.btn_controll).isShown());
    }
}
