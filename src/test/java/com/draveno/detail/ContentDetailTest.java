/*
 * Robolectric tests of content detail pages and their player, run against the stub server through
 * helpers inherited from DetailTest. Each test opens a detail activity and uses waitFor to wait on
 * visible state. idle advances the main looper's clock so that playback and timers run. The tests
 * then check views, toasts, dialogs and the server's recorded state. The cases cover a paid
 * video's trial cut-off and full-screen bar, a free image-text page in a WebView, a payment that
 * leaves an order unpaid, the pay reply's contents, a password unlock, and player options taken
 * from the intent.
 */
package com.draveno.detail;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.content.video.LockPLVideoView;
import com.draveno.detail.content.view.activity.ContentDetailActivity;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.evaluate.adapter.EvaluateListAdapter;
import com.draveno.inside.bean.ContentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest extends DetailTest {

    /**
     * Returns only once loaded(page) holds and the all-star text equals star exactly.
     */
    private ContentInsDetailActivity openContent(String id, String star) throws Exception {
        ContentInsDetailActivity page = open(id, 0);
        waitFor(() -> loaded(page) && star.equals(((TextView) page.findViewById(R.id.tv_all_star)).getText().toString()));
        return page;
    }

    private static int visibility(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * idleFor moves the main looper's clock forward and runs what falls due, so playback time
     * passes without real waiting; idle(0) runs only what is already due.
     */
    private static void idle(long seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void paidContentOffersTheTrialWhosePlayerStopsAtItsLimit() throws Exception {
        ContentInsDetailActivity page = openContent("101", "4.3");
        TextView title = page.findViewById(R.id.tv_title);
        // Exactly one ImageSpan overlaps the title's first character.
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, 1, ImageSpan.class).length);
        assertEquals("2026-09-01", ((TextView) page.findViewById(R.id.tv_center_tag)).getText().toString());
        // This unbought paid item shows the trial button and hides commit.
        assertEquals(View.VISIBLE, visibility(page, R.id.btn_try_learn));
        assertEquals(View.GONE, visibility(page, R.id.btn_commit));
        // Waits until the evaluation list's adapter holds three items.
        waitFor(() -> list(page.getWindow().getDecorView(), EvaluateListAdapter.class).getAdapter().getItemCount() == 3);
        page.findViewById(R.id.btn_try_learn).performClick();
        ContentDetailActivity player = start(shadowOf(page).getNextStartedActivity());
        waitFor(() -> player.findViewById(R.id.videoView) != null);
        LockPLVideoView video = player.findViewById(R.id.videoView);
        // The tip is built from trial_play_tip with 60, matching the 60000 ms at which playback
        // stops below.
        assertEquals(player.getString(R.string.trial_play_tip, 60), ((TextView) player.findViewById(R.id.tv_trial_tip)).getText().toString());
        TextView hint = text(player.findViewById(R.id.vp_player), player.getString(R.string.trial_end));
        // At 30 seconds the video is still inside its trial, so it plays and the end hint stays
        // hidden; the next 40 seconds (70 in total) pass the limit.
        idle(30);
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        idle(40);
        assertFalse(video.isPlaying());
        // The position is held at exactly 60000 ms, the trial's end, not at the 70 seconds the
        // clock reached.
        assertEquals(60000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Pressing play after the end and waiting 5 more seconds must not restart playback.
        player.findViewById(R.id.btn_play).performClick();
        idle(5);
        assertFalse(video.isPlaying());

        player.findViewById(R.id.btn_screen).performClick();
        // Full screen requests landscape and shows the top bar with the content title; the bar's
        // back button hides it as INVISIBLE, not GONE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        View bar = player.findViewById(R.id.vp_tab);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("函数的图像与性质（视频）", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        bar.findViewById(R.id.btn_back).performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void freeImageTextOpensWholeForReading() throws Exception {
        ContentInsDetailActivity page = openContent("102", "");
        // For this free item commit becomes visible and is the way in.
        waitFor(() -> visibility(page, R.id.btn_commit) == View.VISIBLE);
        page.findViewById(R.id.btn_commit).performClick();
        ContentDetailActivity reader = start(shadowOf(page).getNextStartedActivity());
        // The reader adds one WebView to web_container; the HTML handed to loadDataWithBaseURL
        // must be the content exactly.
        waitFor(() -> ((ViewGroup) reader.findViewById(R.id.web_container)).getChildCount() == 1);
        WebView web = (WebView) ((ViewGroup) reader.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("<p>元音与辅音……</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Image-text content shows neither the trial tip nor the player.
        assertEquals(View.GONE, visibility(reader, R.id.tv_trial_tip));
        assertEquals(View.GONE, visibility(reader, R.id.vp_player));
    }

    @Test
    public void moneyPaymentEndsUnpaidWithAccessUnchanged() throws Exception {
        signIn();
        ContentInsDetailActivity page = openContent("101", "4.3");
        page.findViewById(R.id.btn_buy).performClick();
        // idle(0) runs the pending show so that getLatestDialog finds the pay dialog.
        idle(0);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_pay).performClick();
        // After the expected toast, the stub server must hold one order, unpaid, for project 101.
        waitFor(() -> "订单已生成，请完成支付".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.state().getJSONArray("orders").getJSONObject(0);
        assertEquals("unpaid", order.getString("status"));
        assertEquals("101", order.getJSONArray("projectIds").getString(0));
        // A real sleep plus two idle seconds give any late reply time to land before checking that
        // nothing was purchased and the buy bar is still shown.
        Thread.sleep(500);
        idle(2);
        assertTrue(server.state().getJSONArray("purchases").isEmpty());
        assertEquals(View.GONE, visibility(page, R.id.btn_commit));
        assertEquals(View.VISIBLE, visibility(page, R.id.vp_buy_bar));
        // The pay_success text must not be the latest toast.
        assertFalse(page.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderReplyBringsTheServerSignedAlipayOrderNotTheMerchantKey() throws Exception {
        signIn();
        JSONObject[] reply = new JSONObject[1];
        // Calls the API directly and captures the ali object from the first info entry of the
        // reply.
        DetailApi.getPayMessage("1", null, 0, "[{type:0,typeid:'101'}]").subscribe(d -> reply[0] = d.getInfo_0().getJSONObject("ali"));
        waitFor(() -> reply[0] != null);
        // The ali object must have no key field, and its orderinfo must contain a total_fee of
        // 9.90 between ampersands.
        assertFalse(reply[0].containsKey("key"));
        assertTrue(reply[0].getString("orderinfo").contains("&total_fee=\"9.90\"&"));
    }

    @Test
    public void wrongPasswordKeepsItLockedTheRightOneUnlocksForFullPlay() throws Exception {
        signIn();
        ContentInsDetailActivity page = openContent("103", "");
        page.findViewById(R.id.btn_try_learn).performClick();
        ContentDetailActivity trial = start(shadowOf(page).getNextStartedActivity());
        waitFor(() -> trial.findViewById(R.id.media_controller) != null);
        // After 40 seconds the current-time label reads 00:30, so playback has stopped short of
        // the time that passed.
        idle(40);
        assertEquals("00:30", ((TextView) trial.findViewById(R.id.tv_current)).getText().toString());
        // Searching inside vp_buy_bar finds the bar's own btn_commit, not the page's button with
        // the same id.
        page.findViewById(R.id.vp_buy_bar).findViewById(R.id.btn_commit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("0000");
        input.findViewById(R.id.btn_confirm).performClick();
        // After the wrong code the dialog stays open, the page stays locked and the server records
        // no purchase.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());
        assertEquals(View.GONE, visibility(page, R.id.btn_commit));
        assertTrue(server.state().getJSONArray("purchases").isEmpty());
        idle(2);
        ((EditText) input.findViewById(R.id.et_input)).setText("8888");
        input.findViewById(R.id.btn_confirm).performClick();
        // The right code closes the dialog, turns commit into look_detail, hides the trial button
        // and the buy bar, and records a purchase of 103.
        waitFor(() -> visibility(page, R.id.btn_commit) == View.VISIBLE);
        assertFalse(input.isShowing());
        assertEquals(page.getString(R.string.look_detail), ((TextView) page.findViewById(R.id.btn_commit)).getText().toString());
        assertEquals(View.GONE, visibility(page, R.id.btn_try_learn));
        assertEquals(View.GONE, visibility(page, R.id.vp_buy_bar));
        assertEquals("103", server.state().getJSONArray("purchases").getJSONObject(0).getString("projectId"));
        page.findViewById(R.id.btn_commit).performClick();
        ContentDetailActivity player = start(shadowOf(page).getNextStartedActivity());
        waitFor(() -> player.findViewById(R.id.media_controller) != null);
        // In full play 45 seconds pass 00:40 and no trial tip shows; comparing the strings works
        // because both are mm:ss.
        idle(45);
        assertEquals(View.GONE, visibility(player, R.id.tv_trial_tip));
        assertTrue(((TextView) player.findViewById(R.id.tv_current)).getText().toString().compareTo("00:40") > 0);
    }

    @Test
    public void videoTakesThePlayerOptionsOfItsIntentAndDropsTheCoverOnceRendering() throws Exception {
        // Player option extras are set beside a ContentBean parsed from JSON with contentType 2
        // and an mp4 content.
        Intent i = new Intent(app, ContentDetailActivity.class).putExtra("mediaCodec", 1).putExtra("disable-log", true).putExtra("video-data-callback", true)
                .putExtra("data", JSON.parseObject("{id:'9',contentType:2,content:'v.mp4',thumb:'c.png'}", ContentBean.class));
        // Only create() at first, so the cover is checked before start and resume begin playback.
        ActivityController<ContentDetailActivity> c = Robolectric.buildActivity(ContentDetailActivity.class, i).create();
        View cover = c.get().findViewById(R.id.img_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        c.start().resume();
        idle(1);
        // One second after resume the cover is gone.
        assertEquals(View.GONE, cover.getVisibility());
        // Reads the video view's private mAVOptions and then its mOptions map by reflection.
        Map<?, ?> o = getField(getField(c.get().findViewById(R.id.videoView), "mAVOptions"), "mOptions");
        // mediaCodec 1 and video-data-callback come through as 1, setting disable-log yields
        // log-level 5, and audio-data-callback, never passed, is absent.
        assertEquals(Arrays.asList(1, 5, 1, null), Arrays.asList(o.get("mediacodec"), o.get("log-level"), o.get("video-data-callback"), o.get("audio-data-callback")));
    }
}
