/*
 * Tests how projects route to their detail pages and what the package, live and test screens show.
 * IntentInsHelper maps project types 0 to 4 to a page and a bean class. The package page lists its
 * projects, loads a web intro and hides its pay bar after a BuyStateEvent, and the live page
 * enters the live or the small-class room. The test screen, seeded by testRoom with a live room
 * and a second paper, shows its responder question in a dialog only while resumed.
 * ClassTestingViewProxy is also run inside ContainerCenterDialogFragment in both clear modes.
 */
package com.draveno.detail;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.test.ClassTestingViewProxy;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.live.view.dialog.ContainerCenterDialogFragment;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.detail.view.activity.TestActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.widet.linear.LinearLayoutForListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageLiveDetailTest extends DetailTest {

    @Test
    public void eachProjectTypeGoesToItsPageWithTheBeanOfItsType() {
        // Each row's index is the type passed to forward: type 0 is content 102, type 1 course
        // 201, types 2 and 3 both reach the live page, and type 4 is the package.
        String[][] cases = {{"102", "ContentInsDetailActivity", "ContentBean"}, {"201", "CourseInsDetailActivity", "CourseBean"},
                {"301", "LiveInsDetailActivity", "LiveBean"}, {"401", "LiveInsDetailActivity", "LiveBean"}, {"501", "PackgeInsDetailActivity", "PackgeBean"}};
        for (int type = 0; type < cases.length; type++) {
            Intent intent = forward(cases[type][0], type);
            assertEquals(cases[type][1], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // The bean travels as the data extra; its class must match the type, and the cast to
            // ProjectBean reads back the id it carried.
            Parcelable bean = intent.getParcelableExtra("data");
            assertEquals(cases[type][2], bean.getClass().getSimpleName());
            assertEquals(cases[type][0], ((ProjectBean) bean).getId());
        }
    }

    @Test
    public void packageListsItsProjectsOpensThemShowsItsPageAndDropsThePayBarOnceBought() throws Exception {
        signIn();
        PackgeInsDetailActivity pack = open("501", 4);
        LinearLayoutForListView rows = pack.findViewById(R.id.reclyView);
        // rows holds one child view per project, so two children means both projects came back.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("初中数学全能套餐", ((TextView) pack.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("视频课加提高班，一次购齐。", ((TextView) pack.findViewById(R.id.tv_project_introduce)).getText().toString());
        assertEquals("2个课程", ((TextView) pack.findViewById(R.id.tv_center_tag)).getText().toString());
        assertEquals("¥299.00", ((TextView) pack.findViewById(R.id.tv_price)).getText().toString());
        View bottom = pack.findViewById(R.id.vp_bottom);
        // The buy button shows in the bottom bar while the package is unbought.
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.btn_buy).getVisibility());
        FrameLayout page = pack.findViewById(R.id.web_container);
        // The WebView is added to the container after loading, so the test waits for exactly one
        // child.
        waitFor(() -> page.getChildCount() == 1);
        WebView web = (WebView) page.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the failure message; the page must come from the package content route with
        // packageid 501.
        assertTrue(url, url.startsWith(server.baseUrl() + "appapi/package/content?") && url.contains("packageid=501"));
        // Clicking the second project row starts course 201 with its bean.
        rows.getChildAt(1).performClick();
        Intent course = shadowOf(pack).getNextStartedActivity();
        assertEquals("201", ((ProjectBean) course.getParcelableExtra("data")).getId());
        // The purchase is recorded before BuyStateEvent is posted with the package id, after which
        // the bottom bar must disappear.
        buy("501");
        LiveEventBus.get("BuyStateEvent").post("501");
        waitFor(() -> bottom.getVisibility() == View.GONE);
    }

    @Test
    public void liveEntersItsRoomTheSmallClassOnceCameraAndMicAreGranted() throws Exception {
        signIn();
        LiveInsDetailActivity live = open("301", 2);
        TextView commit = live.findViewById(R.id.btn_commit);
        // The commit button is waited for since it shows after loading; it must read as entering
        // the live room.
        waitFor(() -> commit.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.enter_live_room), commit.getText().toString());
        commit.performClick();
        waitFor(() -> "LiveDetailActivity".equals(started(live)));
        // Project 401 is bought and all three permissions granted before its page opens, so
        // clicking commit meets no permission prompt.
        buy("401");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveInsDetailActivity small = open("401", 3);
        waitFor(() -> small.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);
        small.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "SmallClassLiveActivity".equals(started(small)));
    }

    /** The room and paper that the test screen asks for. */
    private void testRoom() throws Exception {
        signIn();
        JSONObject st = server.state();
        // A live room for course 2, lesson 12 is added to the server state.
        st.getJSONArray("liveRooms").add(JSON.parseObject("{courseId:'2',lessonId:'12',liveUid:'3',stream:'t'}"));
        // The second paper is a copy of the first with id 1; fastjson's clone returns Object,
        // hence the cast, and fluentPut then changes only the copy.
        st.getJSONObject("smallClass").getJSONArray("papers").add(((JSONObject) st.getJSONObject("smallClass").getJSONArray("papers").getJSONObject(0).clone()).fluentPut("id", "1"));
    }

    @Test
    public void testScreenLeftBeforeTheReplyShowsNoQuestionUntilItIsBack() throws Exception {
        testRoom();
        ActivityController<TestActivity> c;
        // While the lock on the server state is held, the request is not answered until the screen
        // has been created, resumed and paused.
        synchronized (server.state()) { // the server answers nothing before the screen pauses
            c = Robolectric.buildActivity(TestActivity.class).create().start().resume().pause();
        }
        // After the lock is released, half a second lets the reply arrive and idling the looper
        // delivers it; the paused screen must still show no dialog.
        Thread.sleep(500);
        shadowOf(c.get().getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        c.resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void testScreenShowsTheResponderQuestionAndDialogProxiesCloseOrOnlyHide() throws Exception {
        testRoom();
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity a = c.get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.reclyView);
        // The dialog's list is laid out by hand so its rows are bound and the question text can be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertNotNull(text(list, "1. 下列哪个物理量是矢量？"));
        d.findViewById(R.id.btn_cancle).performClick();
        waitFor(() -> !d.isShowing());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        // After the landscape change the container's height is -1, which is MATCH_PARENT.
        assertEquals(-1, a.findViewById(R.id.container).getLayoutParams().height);
        // Each pass uses a fresh proxy and fragment under its own tag; false and true are the two
        // clear modes.
        for (boolean keep : new boolean[]{false, true}) {
            ClassTestingViewProxy p = new ClassTestingViewProxy();
            ContainerCenterDialogFragment f = new ContainerCenterDialogFragment();
            f.setViewProxy(p, a.getViewProxyMannger());
            f.show(a.getSupportFragmentManager(), "t" + keep);
            waitFor(() -> p.getContentView() != null);
            Dialog fd = f.getDialog();
            p.changeClearMode(keep);
            p.findViewById(R.id.btn_back).performClick();
            waitFor(() -> !fd.isShowing());
            // With clear mode on the proxy stays added after back closes the dialog, with it off
            // it does not; either way its content view ends detached.
            assertEquals(keep, p.isAdd());
            assertEquals(null, p.getContentView().getParent());
        }
    }
}
