/*
 * Drives the course detail page under Robolectric against the test server. One test reaches course
 * 201 from the main screen's home feed and checks its title, lesson count, price, buy bar and
 * lecturers. The other opens the course through IntentInsHelper and walks its lesson catalogue.
 * The catalogue test relies on its order of steps: sign in, first clicks, purchase, restart, then
 * the permission steps.
 */
package com.draveno.detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.CommonAppConfig;
import com.draveno.detail.adapter.TutorAdapter;
import com.draveno.detail.course.adapter.CourseLevelAdapter;
import com.draveno.detail.course.view.activity.CourseInsDetailActivity;
import com.draveno.main.adapter.HomePageAdapter;
import com.draveno.main.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends DetailTest {

    @Test
    public void homeFeedCourseOpensItsPageWithIntroLecturersEvaluationsAndPayBar() throws Exception {
        // The grade is stored before setup(), which runs create through resume in one call, so the
        // screen already sees it when it starts.
        CommonAppConfig.setGrade("7", "初一");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = list(main.getWindow().getDecorView(), HomePageAdapter.class);
        HomePageAdapter adapter = (HomePageAdapter) feed.getAdapter();
        // The feed fills asynchronously; scanning before this wait would find an empty list and
        // the loop below would throw.
        waitFor(() -> !adapter.getData().isEmpty());
        int row = 0;
        // Looks for the row whose t is non-null with id 201, passing over rows with a null t; if
        // 201 never appears the index runs past the list and get throws.
        while (adapter.getData().get(row).t == null || !"201".equals(adapter.getData().get(row).t.getId())) {
            row++;
        }
        // Data indexes leave out headers while view positions include them, so with one header
        // data row 3 is clicked at position 4.
        clickRow(feed, row + adapter.getHeaderLayoutCount());
        CourseInsDetailActivity course = start(shadowOf(main).getNextStartedActivity());
        // Waits for both the intro and the star score, so the texts read below come from the
        // detail reply and not from the bare layout.
        waitFor(() -> loaded(course) && "5.0".equals(((TextView) course.findViewById(R.id.tv_all_star)).getText().toString()));
        assertEquals("初中数学提高班", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("共8课时", ((TextView) course.findViewById(R.id.tv_center_tag)).getText().toString());
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_teaching_material).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.btn_commit).getVisibility());
        assertEquals("¥199.00", ((TextView) course.findViewById(R.id.vp_buy_bar).findViewById(R.id.tv_price)).getText().toString());
        RecyclerView lecturers = list(course.getWindow().getDecorView(), TutorAdapter.class);
        // Two lecturers are listed; clicking the second must open the teacher home page with that
        // lecturer's id as the id extra.
        assertEquals(2, lecturers.getAdapter().getItemCount());
        clickRow(lecturers, 1);
        android.content.Intent teacher = shadowOf(course).getNextStartedActivity();
        assertEquals("com.draveno.main.view.activity.TeacherHomeActivity", teacher.getComponent().getClassName());
        assertEquals("20003", teacher.getStringExtra("id"));
    }

    @Test
    public void catalogueOpensLessonsByTypeKeepsLockedOnesInertAndReloadsOnReturn() throws Exception {
        // Signing in matters here because buy records purchases under uid 10001.
        signIn();
        // The controller is kept so the lifecycle can be driven again after the purchase.
        ActivityController<CourseInsDetailActivity> controller = Robolectric.buildActivity(CourseInsDetailActivity.class, forward("201", 1)).setup();
        CourseInsDetailActivity course = controller.get();
        RecyclerView lessons = list(course.getWindow().getDecorView(), CourseLevelAdapter.class);
        // All ten lessons must be bound before clicking, since clickRow needs a view holder at
        // each position it uses.
        waitFor(() -> lessons.getAdapter().getItemCount() == 10);
        // Before the purchase row 2 is locked and starts nothing, while row 1 opens its content
        // lesson.
        clickRow(lessons, 2);
        assertNull(started(course));
        clickRow(lessons, 1);
        assertEquals("ContentDetailActivity", started(course));
        buy("201");
        // After the server records the purchase, stop and restart make the page fetch again; the
        // wait clicks row 2 on every check because a click before the reload lands starts nothing.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> { clickRow(lessons, 2); return "ContentDetailActivity".equals(started(course)); });
        clickRow(lessons, 5);
        waitFor(() -> "LiveDetailActivity".equals(started(course)));
        // Row 8 needs permissions not yet granted, so Robolectric records the request as a started
        // activity with the REQUEST_PERMISSIONS action.
        clickRow(lessons, 8);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(course).getNextStartedActivity().getAction());
        // The dialog count is taken first so the check after the denial can tell whether a new one
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        // The denial goes to every fragment with request code 1, since the page does not say which
        // fragment asked.
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            f.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Denied: no room request starts (it would show its loading dialog at once).
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Granting on the application shadow makes the next check pass, so clicking row 8 again
        // goes straight to the small-class room.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(lessons, 8);
        waitFor(() -> "SmallClassLiveActivity".equals(started(course)));
    }
}
