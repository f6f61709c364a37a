/*
 * Robolectric tests that drive the main screen and the screens it opens: tabs, the home feed and
 * its card backgrounds, grade changes, exiting with back, room codes copied to the clipboard, the
 * update prompt, the cart badge, search, and the home entries. Each test seeds or edits
 * `server.state()` and starts the screen through `main()`, which sets grade 初一 and waits for more
 * than four feed rows. Loads finish asynchronously, so results are awaited with `waitFor`
 * conditions. `started` and `open` each take the next recorded intent off the application's queue,
 * so checks must come in the same order as the clicks that start screens.
 */
package com.draveno.main;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.detail.DetailTest;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.course.view.activity.CourseInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.bean.SectionProjectBean;
import com.draveno.main.view.activity.FamousTeacherActivity;
import com.draveno.main.view.activity.FeedBackActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.ProjectListActivity;
import com.draveno.main.view.activity.RelevantTeacherActivity;
import com.draveno.main.view.activity.SearchActivity;
import com.draveno.main.view.activity.StudyStageActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;
import com.draveno.shop.view.actvity.ShopCartActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainTest {

    /**
     * Reads the home list's backing rows by casting its adapter to `BaseQuickAdapter`; the row
     * type is not checked at runtime, which is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static List<SectionProjectBean> feed(MainActivity a) {
        return ((BaseQuickAdapter<SectionProjectBean, ?>) list(a, R.id.rx_refreshview).getAdapter()).getData();
    }

    /**
     * Puts a room-code phrase carrying the given id on the system clipboard. Callers do this
     * before `main()`, and the returned manager lets them check afterwards that the clip was
     * emptied.
     */
    private static ClipboardManager copy(String roomId) {
        ClipboardManager clip = (ClipboardManager) APP.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, "8【长按复制后打开示例学堂APP】示例学堂房间号口令`:/ " + roomId + "-8"));
        return clip;
    }

    /**
     * Fires `IME_ACTION_SEARCH` on the field, the same path the keyboard's search key takes;
     * setting the text alone starts no search.
     */
    private static void search(SearchActivity s, String word) {
        EditText key = s.findViewById(R.id.et_search);
        key.setText(word);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void fourTabsInOrderAndTheUserCentreEntries() throws Exception {
        // Signing in before the screen starts lets the user tab show the account's name rather
        // than the signed-out state.
        signIn("10001");
        MainActivity a = main().get();
        final RecyclerView projects = list(tab(a, 1), R.id.refreshView);
        waitFor(() -> projects.getAdapter().getItemCount() == 7);
        final RecyclerView notices = list(tab(a, 2), R.id.refreshView);
        waitFor(() -> notices.getAdapter().getItemCount() == 2);
        assertEquals("直播提醒", text(row(notices, 0), R.id.tv_title));
        View user = tab(a, 3);
        assertEquals("学员小明", text(user, R.id.tv_name));
        user.findViewById(R.id.btn_feedback).performClick();
        // Consuming the feedback intent here means the `started` check after the later click sees
        // the login intent, not this one.
        open(FeedBackActivity.class);
        user.findViewById(R.id.btn_logout).performClick();
        // Logging out leaves the stored uid as an empty string, not null.
        assertEquals("", CommonAppConfig.getUid());
        assertEquals(View.VISIBLE, user.findViewById(R.id.btn_login).getVisibility());
        // Once signed out, this entry asks for login instead of opening its own screen.
        user.findViewById(R.id.btn_wrong_question).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void feedOfTheGradeWithCardBackgroundsReloadedOnGradeChangeAndTabReturn() throws Exception {
        final MainActivity a = main().get();
        // Expected drawable per feed row, where 0 means none. Rows 0 and 5 are section headers.
        // Rows 1–4 form one section of four cards, drawn top, middle, middle, bottom. Row 6, the
        // only card under its header, gets the rounded white background.
        int[] backgrounds = {0, R.drawable.press_bg_top_border_press, R.drawable.press_left_right_border_press,
                R.drawable.press_left_right_border_press, R.drawable.press_bg_bottom_border_press, 0, R.drawable.press_raidius_5_color_white};
        List<SectionProjectBean> feed = feed(a);
        assertEquals(7, feed.size());
        assertEquals("服务推荐", feed.get(0).header);
        assertEquals("直播服务", feed.get(5).header);
        assertEquals("英语口语直播课", feed.get(6).t.getTitle());
        for (int i = 0; i < feed.size(); i++) {
            assertEquals(backgrounds[i], feed.get(i).backgroudDrawableId);
        }
        CommonAppConfig.setGrade("10", "高一");
        // Posting the new grade id on `push_id` is what makes the home feed reload; setting the
        // grade alone does not announce it.
        LiveEventBus.get("push_id").post("10");
        waitFor(() -> feed(a).size() == 5);
        assertEquals("高一", text(a.getWindow().getDecorView(), R.id.tvInterest));
        // The server drops a project, then a switch to tab 1 and back to tab 0 must reload the
        // feed, taking it from 5 rows to 4.
        server.state().getJSONArray("projects").remove(5);
        tab(a, 1);
        tab(a, 0);
        waitFor(() -> feed(a).size() == 4);
    }

    @Test
    public void noGradeYetOpensTheStudyStage() {
        // A grade id of "0" counts as no grade chosen, so creating the main screen sends the user
        // to pick one.
        CommonAppConfig.setGrade("0", "");
        Robolectric.setupActivity(MainActivity.class);
        started(StudyStageActivity.class);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity a = main().get();
        // The first press only shows the toast. Only a second press finishes the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void copiedRoomCodeOpensItsCourseAndIsCleared() throws Exception {
        // The code is on the clipboard before the screen starts, so the confirm dialog is already
        // up when `main()` returns.
        ClipboardManager clip = copy("201");
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.content).contains("201"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The room lookup runs asynchronously, so the detail screen starts some time after the
        // click.
        waitFor(() -> shadowOf(APP).peekNextStartedActivity() != null);
        assertEquals("201", ((ProjectBean) started(CourseInsDetailActivity.class).getParcelableExtra("data")).getId());
        // After a code has been handled, the clipboard holds an item with null text, so the same
        // code is not offered again.
        assertNull(clip.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void cancelledRoomCodeIsAskedOnReturnOnceAndAnUnknownOneIsRefused() throws Exception {
        // "999" matches no project on the server, which is what leads to the refusal toast below.
        ClipboardManager clip = copy("999");
        ActivityController<MainActivity> c = main();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(APP).getNextStartedActivity());
        // Two pause/resume cycles after cancelling produce exactly one more dialog: a total of 2
        // shown, not 3.
        c.pause().resume().pause().resume();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "房间号口令无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(APP).getNextStartedActivity());
        assertNull(clip.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void pullToRefreshReloadsTheFeed() throws Exception {
        final MainActivity a = main().get();
        // The SwipeRefreshLayout is the first child of the RxRefreshView that holds the feed.
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) ((ViewGroup) a.findViewById(R.id.rx_refreshview)).getChildAt(0);
        server.state().getJSONArray("projects").remove(0);
        // The spinner is set on first, so the `!isRefreshing()` check below proves the screen
        // turned it off once the load was done.
        pull.setRefreshing(true);
        // Calling the layout's private listener directly runs the same reload a drag gesture would
        // trigger.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // With project 0 removed, the feed goes from 7 rows to 6.
        waitFor(() -> feed(a).size() == 6 && !pull.isRefreshing());
    }

    @Test
    public void updatePromptOnlyWhenTheConfigIsNewer() throws Exception {
        // The config is set before each `main()` because the version check runs when the screen
        // starts; version 1.0.0 yields no dialog.
        CommonAppConfig.setConfig(JSON.parseObject("{version:'1.0.0'}", ConfigBean.class));
        main();
        assertNull(ShadowDialog.getLatestDialog());
        CommonAppConfig.setConfig(JSON.parseObject("{version:'1.0.10',updateDes:'新版本'}", ConfigBean.class));
        main();
        // The config is cleared once the second screen has started; its dialog is already showing.
        CommonAppConfig.setConfig(null);
        assertEquals("新版本", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void cartBadgeFromTheFeedFollowsThePayBarAndTheCart() throws Exception {
        signIn("10001");
        // One seeded cart row for this user gives the initial badge of "1".
        server.state().getJSONArray("carts").add(JSON.parseObject("{uid:'10001',projectId:'101'}"));
        final MainActivity a = main().get();
        final View home = a.getWindow().getDecorView();
        assertEquals("1", text(home, R.id.tv_red_point));
        // Feed row 4 is a course card; it opens that course's detail screen.
        row(list(a, R.id.rx_refreshview), 4).performClick();
        final CourseInsDetailActivity detail = open(CourseInsDetailActivity.class);
        waitFor(() -> DetailTest.loaded(detail) && detail.findViewById(R.id.btn_add_cart) != null);
        detail.findViewById(R.id.btn_add_cart).performClick();
        // The home screen is still alive under the detail screen, and its badge follows the
        // add-to-cart action, going from 1 to 2.
        waitFor(() -> "2".equals(text(home, R.id.tv_red_point)));
        a.findViewById(R.id.img_shop_cart).performClick();
        final RecyclerView cart = list(open(ShopCartActivity.class), R.id.rx_refresh_view);
        waitFor(() -> cart.getAdapter().getItemCount() == 2);
        row(cart, 0).findViewById(R.id.btn_delete).performClick();
        // Deleting a cart row from the cart screen brings the home badge back to "1".
        waitFor(() -> "1".equals(text(home, R.id.tv_red_point)));
    }

    @Test
    public void searchListsTeachersAndProjectsByKindAndItsRowsOpenTheirScreens() throws Exception {
        main().get().findViewById(R.id.btn_search).performClick();
        SearchActivity s = open(SearchActivity.class);
        EditText key = s.findViewById(R.id.et_search);
        // Searching with an empty field only shows a toast; no list is loaded.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s.getString(R.string.main_search_empty), ShadowToast.getTextOfLatestToast());
        search(s, "老师");
        final RecyclerView rows = list(s, R.id.refreshView);
        // For "老师" the 14 rows are: the related-teachers header at row 0, teachers from row 1, a
        // course at row 4, and a package at row 13.
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        assertEquals(s.getString(R.string.relevant_teacher), text(row(rows, 0), R.id.tv_head_title));
        // With enough teachers found, the section header links to a full teacher list, which holds
        // 3 teachers here.
        row(rows, 0).performClick();
        RelevantTeacherActivity all = open(RelevantTeacherActivity.class);
        waitFor(() -> list(all, R.id.refresh_view).getAdapter().getItemCount() == 3);
        row(rows, 2).performClick();
        assertEquals("20002", started(TeacherHomeActivity.class).getStringExtra("id"));
        row(rows, 4).performClick();
        started(CourseInsDetailActivity.class);
        row(rows, 13).performClick();
        started(PackgeInsDetailActivity.class);
    }

    @Test
    public void twoTeachersFoundHaveNoMoreLink() throws Exception {
        // Renaming user 4 leaves two teachers matching "老师". The rows then run: header 0, teachers
        // 1–2, course header 3.
        server.state().getJSONArray("users").getJSONObject(4).put("user_nicename", "张三");
        SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
        search(s, "老师");
        final RecyclerView rows = list(s, R.id.refreshView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("李老师", text(row(rows, 2), R.id.tv_name));
        assertEquals(s.getString(R.string.main_section_course), text(row(rows, 3), R.id.tv_head_title));
        // With only two teachers found, the "more" link is invisible, and clicking the header
        // starts nothing.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.tv_more).getVisibility());
        row(rows, 0).performClick();
        assertNull(shadowOf(APP).getNextStartedActivity());
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity a = main().get();
        RecyclerView home = list(a, R.id.rx_refreshview);
        a.findViewById(R.id.tvInterest).performClick();
        started(StudyStageActivity.class);
        // Header child 1 is the subject strip; its first entry opens the subject list titled 数学.
        row((RecyclerView) header(a, 1), 0).performClick();
        final ProjectListActivity subject = open(ProjectListActivity.class);
        assertEquals("数学", text(subject.getWindow().getDecorView(), R.id.titleView));
        waitFor(() -> list(subject, R.id.refreshView).getAdapter().getItemCount() == 3);
        // Feed row 6, the live card, opens a project list with one item.
        row(home, 6).performClick();
        final ProjectListActivity live = open(ProjectListActivity.class);
        waitFor(() -> list(live, R.id.refreshView).getAdapter().getItemCount() == 1);
        // Row 2 opens the content detail, while the name inside the same row opens that teacher's
        // home page instead.
        row(home, 2).performClick();
        started(ContentInsDetailActivity.class);
        row(home, 2).findViewById(R.id.tv_name).performClick();
        assertEquals("20001", started(TeacherHomeActivity.class).getStringExtra("id"));
        // Header child 2, the teachers' title, opens the famous-teacher list. The two banner pages
        // then open the agreement web page and course 201.
        header(a, 2).performClick();
        started(FamousTeacherActivity.class);
        ((ViewGroup) header(a, 0).findViewById(R.id.vp_banner)).getChildAt(0).performClick();
        assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("html/agreement"));
        ((ViewGroup) header(a, 0).findViewById(R.id.vp_banner)).getChildAt(1).performClick();
        assertEquals("201", ((ProjectBean) started(CourseInsDetailActivity.class).getParcelableExtra("data")).getId());
    }
}
