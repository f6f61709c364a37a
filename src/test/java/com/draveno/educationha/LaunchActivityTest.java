/*
 * Covers the launch screen: a duplicate launcher start finishing itself, the splash fade, and the
 * privacy dialog whose answer SPUtil stores under sp_privacy along with the app version code.
 * Agreeing loads the config, starts JPush and goes to StudyStageActivity without a grade or
 * MainActivity with one. Refusing finishes the activity. A stored consent for the same version
 * skips the dialog, while a different stored version brings it back. Each launch uses a
 * MAIN/LAUNCHER intent as the home screen would.
 */
package com.draveno.educationha;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.StudyStageActivity;
import com.zfg.privacyview.AppUtil;
import com.zfg.privacyview.PrivacyDialog;
import com.zfg.privacyview.SPUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
    }

    private PrivacyDialog privacyDialog() {
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Stores consent with the current version code as an earlier agree would have, so the next
     * launch counts as a returning user.
     */
    private void agreeBefore() {
        SPUtil.put(app, "sp_version_code", AppUtil.getAppVersionCode(app));
        SPUtil.put(app, "sp_privacy", true);
    }

    @Test
    public void secondLauncherIntentOnRunningTaskClosesTheCopy() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcherIntent());
        // Marked as not the task root before setup, so at create the activity sees another copy
        // already running.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashFadesIn() {
        // Only create runs, so the cover starts transparent; 600 ms of looper time completes the
        // fade to opaque, within 0.01.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).create().get();
        View cover = activity.findViewById(R.id.img_cover);
        assertEquals(0f, cover.getAlpha(), 0.01f);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1f, cover.getAlpha(), 0.01f);
    }

    @Test
    public void privacyDialogMarksAndLinksBothKeyPhrases() {
        LaunchActivity activity = launch();
        assertTrue(privacyDialog().isShowing());
        Spanned tips = (Spanned) ((TextView) privacyDialog().findViewById(R.id.tv_privacy_tips)).getText();
        String[] keys = {activity.getString(R.string.privacy_tips_key1), activity.getString(R.string.privacy_tips_key2)};
        String[] pages = {"html/agreement", "html/privacy"};
        // Each key phrase needs a red color span over exactly its range, an 18 size span and a
        // click span; key 1 pairs with html/agreement and key 2 with html/privacy.
        for (int i = 0; i < keys.length; i++) {
            int start = tips.toString().indexOf(keys[i]);
            int end = start + keys[i].length();
            ForegroundColorSpan color = tips.getSpans(start, end, ForegroundColorSpan.class)[0];
            assertEquals(activity.getResources().getColor(R.color.red), color.getForegroundColor());
            assertEquals(18, tips.getSpans(start, end, AbsoluteSizeSpan.class)[0].getSize());
            assertEquals(start, tips.getSpanStart(color));
            assertEquals(end, tips.getSpanEnd(color));
            // The span's click starts WebViewActivity, and building that activity shows which
            // server page it loads.
            tips.getSpans(start, end, ClickableSpan.class)[0].onClick(null);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(com.draveno.common.R.id.webView));
            assertEquals(server.baseUrl() + pages[i], webView.getLastLoadedUrl());
        }
    }

    @Test
    public void exitStoresTheRefusalAndCloses() {
        LaunchActivity activity = launch();
        privacyDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        // The default passed to get is the opposite of the expected value, so a missing key fails
        // the check.
        assertFalse((Boolean) SPUtil.get(app, "sp_privacy", true));
        assertEquals(AppUtil.getAppVersionCode(app), (long) (Long) SPUtil.get(app, "sp_version_code", 0L));
        // After a refusal, a new launch shows the dialog again.
        launch();
        assertTrue(privacyDialog().isShowing());
    }

    @Test
    public void agreeStoresConsentThenLoadsConfigAndOpensStudyStage() throws Exception {
        final LaunchActivity activity = launch();
        privacyDialog().findViewById(R.id.btn_enter).performClick();
        assertTrue((Boolean) SPUtil.get(app, "sp_privacy", false));
        assertEquals(activity.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        // The activity stays open right after agreeing and finishes later, once the config with
        // version 1.0.0 has loaded; with no grade stored it goes to StudyStageActivity.
        assertFalse(activity.isFinishing());
        waitFor(() -> activity.isFinishing());
        assertEquals("1.0.0", CommonAppConfig.getConfig().getVersion());
        assertEquals(StudyStageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreeingWithAGradeStartsTheAppOnlyThenAndOpensMain() throws Exception {
        // JPush's static stopped flag is set through reflection so the test can see that agreeing
        // is what starts push again.
        ReflectionHelpers.setStaticField(JPushInterface.class, "sStopped", true);
        CommonAppConfig.setGrade("7", "初一");
        final LaunchActivity activity = launch();
        assertTrue(JPushInterface.isPushStopped(app));
        privacyDialog().findViewById(R.id.btn_enter).performClick();
        waitFor(() -> activity.isFinishing());
        assertFalse(JPushInterface.isPushStopped(app));
        // MainActivity's intent is read from the application's queue of started activities.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserSkipsTheDialogAndWithAGradeGoesToMain() throws Exception {
        agreeBefore();
        CommonAppConfig.setGrade("7", "初一");
        final LaunchActivity activity = launch();
        // A returning user with the same version sees no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> activity.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void dialogReturnsWhenTheStoredVersionDiffers() {
        agreeBefore();
        // A stored version one below the current counts as different, so the dialog comes back.
        SPUtil.put(app, "sp_version_code", AppUtil.getAppVersionCode(app) - 1);
        launch();
        assertTrue(privacyDialog().isShowing());
    }
}
