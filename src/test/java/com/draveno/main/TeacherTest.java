/*
 * Robolectric tests of teachers: a teacher's home page and its follow button, the famous-teacher
 * list and its paging, the student list, a teacher's course tab, and editing one's own resume. The
 * follow state has to match on a teacher's page and in the famous list while both are open. Server
 * records are read back through `user(index)` to check what was saved. Pages load asynchronously,
 * and `loaded` waits for a non-empty name before anything is read.
 */
package com.draveno.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.main.view.activity.EditResumeActivity;
import com.draveno.main.view.activity.FamousTeacherActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.MyStudentActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest extends MainTest {

    /**
     * Looks up a seeded user by position, not by id. Index 2 is the teacher followed below; index
     * 3 is the account "20002".
     */
    private JSONObject user(int index) {
        return server.state().getJSONArray("users").getJSONObject(index);
    }

    /**
     * The name field fills only when the profile arrives, so a non-empty name marks the page as
     * loaded.
     */
    private static View loaded(final Activity t) throws Exception {
        final View root = t.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_name).length() > 0);
        return root;
    }

    private View home(String uid) throws Exception {
        // The teacher's id goes under the extra key "id", the same key the tests check on started
        // intents.
        Intent intent = new Intent(APP, TeacherHomeActivity.class).putExtra("id", uid);
        return loaded(Robolectric.buildActivity(TeacherHomeActivity.class, intent).setup().get());
    }

    @Test
    public void followFromTheHomeStripShowsInTheFamousListAndUnfollowThereShowsOnTheTeachersPage() throws Exception {
        signIn("10001");
        MainActivity a = main().get();
        // The first teacher in the home strip opens that teacher's page, which reports one
        // student.
        row((RecyclerView) header(a, 3), 0).performClick();
        final View t = loaded(open(TeacherHomeActivity.class));
        assertEquals("王老师", text(t, R.id.tv_name));
        assertEquals("学员 1", text(t, R.id.tv_study_count));
        header(a, 2).performClick();
        final RecyclerView list = list(open(FamousTeacherActivity.class), R.id.refresh_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        final String follow = APP.getString(R.string.inside_follow), followed = APP.getString(R.string.inside_followed);
        assertEquals(follow, text(t, R.id.btn_follow));
        // Following from the teacher's page updates the server's fan list. It also changes row 0
        // of the famous list, opened earlier, without a reload.
        t.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> followed.equals(text(t, R.id.btn_follow)));
        assertTrue(user(2).getJSONArray("fans").contains("10001"));
        assertEquals(followed, text(row(list, 0), R.id.btn_follow));
        // Unfollowing from the list flips the teacher's page back, so the state stays in sync in
        // both directions.
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> follow.equals(text(t, R.id.btn_follow)));
        assertEquals(follow, text(row(list, 0), R.id.btn_follow));
        assertFalse(user(2).getJSONArray("fans").contains("10001"));
    }

    @Test
    public void famousTeachersLoadPageByPage() throws Exception {
        // Ten extra teachers join the three seeded ones, for 13 in all.
        for (int i = 0; i < 10; i++) {
            server.state().getJSONArray("users").add(JSON.parseObject("{isTeacher:1,user_nicename:'老师" + i + "',id:'3000" + i + "'}"));
        }
        final RecyclerView list = list(Robolectric.setupActivity(FamousTeacherActivity.class), R.id.refresh_view);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        // Laying out the list down to row 9, the last of the first page of 10, loads the next
        // page. That page adds the remaining 3, for 13.
        row(list, 9);
        waitFor(() -> adapter.getData().size() == 13);
    }

    @Test
    public void signedOutFollowIsRefusedFansOpenTheStudentsAndTheCourseTabListsTheProjects() throws Exception {
        final View t = home("20001");
        // Signed out, the follow request is refused with a toast. The button is enabled again and
        // keeps its "follow" label.
        t.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && t.findViewById(R.id.btn_follow).isEnabled());
        assertEquals(APP.getString(R.string.inside_follow), text(t, R.id.btn_follow));
        // The student count opens the teacher's student list, which holds one student.
        t.findViewById(R.id.tv_study_count).performClick();
        final RecyclerView students = list(open(MyStudentActivity.class), R.id.refresh_view);
        waitFor(() -> students.getAdapter().getItemCount() == 1);
        assertEquals("学员小红", text(row(students, 0), R.id.tv_name));
        final RecyclerView projects = list(t.findViewById(R.id.viewPager), R.id.refreshView);
        waitFor(() -> projects.getAdapter().getItemCount() == 3);
        // In a course row on the teacher's own page, the teacher's name starts no screen.
        row(projects, 0).findViewById(R.id.tv_name).performClick();
        assertNull(shadowOf(APP).getNextStartedActivity());
    }

    @Test
    public void resumeShowsToOthersAndTheOwnEmptyOneShowsTheTip() throws Exception {
        signIn("10001");
        View other = home("20001");
        assertEquals("北京师范大学", text(other, R.id.tv_school));
        // Another user sees the resume but no edit button.
        assertEquals(View.GONE, other.findViewById(R.id.btn_edit).getVisibility());
        signIn("20002");
        View own = home("20002");
        // On one's own page the follow button is gone. With an empty resume, the tip shows, and
        // the resume area stays invisible but keeps its space.
        assertEquals(View.GONE, own.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_empty_tip).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.vp_resume_container).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_edit).getVisibility());
    }

    @Test
    public void teacherEditsTheOwnResumeFromTheUserCentreAndSeesItOnReturn() throws Exception {
        signIn("20002");
        tab(main().get(), 3).findViewById(R.id.btn_teacher_home).performClick();
        TeacherHomeActivity home = open(TeacherHomeActivity.class);
        View t = loaded(home);
        assertEquals("李老师", text(t, R.id.tv_name));
        t.findViewById(R.id.btn_edit).performClick();
        // The edit screen is started for a result, so its reply has to be delivered back to the
        // home page by hand with `receiveResult`.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        final EditResumeActivity edit = Robolectric.buildActivity(EditResumeActivity.class, request.intent).setup().get();
        View form = edit.getWindow().getDecorView(), submit = edit.findViewById(R.id.tv_right_title);
        type(form, R.id.et_school, "首都师范大学");
        type(form, R.id.et_teaching_experience, "五年");
        // Submit stays disabled while any of the three fields is empty; two filled is not enough.
        assertFalse(submit.isEnabled());
        type(form, R.id.et_teaching_features, "情景对话");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(edit::isFinishing);
        // Submitting saves the resume on the server record for "20002" before the edit screen
        // finishes.
        assertEquals("首都师范大学", user(3).getJSONObject("resume").getString("school"));
        // Delivering the edit screen's result makes the home page show the new resume and make its
        // container visible.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("情景对话", text(t, R.id.tv_teaching_features));
        assertEquals(View.VISIBLE, t.findViewById(R.id.vp_resume_container).getVisibility());
    }
}
