package com.draveno.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.widet.linear.LinearLayoutForListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageLiveDetailTest extends DetailTest {

    @Test
    public void eachProjectTypeGoesToItsPageWithTheBeanOfItsType() {
        String[][] cases = {{"102", "ContentInsDetailActivity", "ContentBean"}, {"201", "CourseInsDetailActivity", "CourseBean"},
                {"301", "LiveInsDetailActivity", "LiveBean"}, {"401", "LiveInsDetailActivity", "LiveBean"}, {"501", "PackgeInsDetailActivity", "PackgeBean"}};
        for (int type = 0; type < cases.length; type++) {
            Intent intent = forward(cases[type][0], type);
            assertEquals(cases[type][1], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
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
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("初中数学全能套餐", ((TextView) pack.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2个课程", ((TextView) pack.findViewById(R.id.tv_center_tag)).getText().toString());
        assertEquals("¥299.00", ((TextView) pack.findViewById(R.id.tv_price)).getText().toString());
        View bottom = pack.findViewById(R.id.vp_bottom);
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.btn_buy).getVisibility());
        FrameLayout page = pack.findViewById(R.id.web_container);
        waitFor(() -> page.getChildCount() == 1);
        WebView web = (WebView) page.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "appapi/package/content?") && url.contains("packageid=501"));
        rows.getChildAt(1).performClick();
        Intent course = shadowOf(pack).getNextStartedActivity();
        assertEquals("201", ((ProjectBean) course.getParcelableExtra("data")).getId());
        buy("501");
        LiveEventBus.get("BuyStateEvent").post("501");
        waitFor(() -> bottom.getVisibility() == View.GONE);
    }

    @Test
    public void liveEntersItsRoomTheSmallClassOnceCameraAndMicAreGranted() throws Exception {
        signIn();
        LiveInsDetailActivity live = open("301", 2);
        TextView commit = live.findViewById(R.id.btn_commit);
        waitFor(() -> commit.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.enter_live_room), commit.getText().toString());
        commit.performClick();
        waitFor(() -> "LiveDetailActivity".equals(started(live)));
        buy("401");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveInsDetailActivity small = open("401", 3);
        waitFor(() -> small.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);
        small.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "SmallClassLiveActivity".equals(started(small)));
    }
}
