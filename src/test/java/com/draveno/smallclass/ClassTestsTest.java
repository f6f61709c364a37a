/*
 * Drives the classroom assessments inside a started room: a timed practice set, a one-question
 * quiz and test papers picked from a list. Each test enters through room() and starts the activity
 * from the teacher's side by posting an action number to a Console service. It answers through the
 * question beans held by the socket managers or through dialog buttons. It then checks the dialog
 * text and the room state the test server keeps. Time limits are crossed by idling the main looper
 * past them.
 */
package com.draveno.smallclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveQuestionAdapter;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.mannger.ExamListnerMannger2;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.test.bean.QuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassTestsTest extends RoomTestBase {

    /**
     * Returns empty when no showing dialog has the view, so startsWith and equals checks inside
     * waitFor keep polling instead of throwing.
     */
    private static String text(int id) {
        TextView v = inDialog(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Whether the result's answer or rank tab shows the text. */
    private static boolean tabsShow(String s) {
        // row is called only for its measure and layout, so each page's list binds its rows before
        // the text search; its result is dropped.
        View pager = inDialog(R.id.viewPager);
        for (int i = 0; pager != null && i < ((ViewGroup) pager).getChildCount(); i++) row(find(((ViewGroup) pager).getChildAt(i)), "");
        return pager != null && shows(pager, s);
    }

    /**
     * Read afresh on each call, so polling sees the server's latest writes.
     */
    private JSONObject roomState() {
        return server.state().getJSONObject("smallClassRooms").getJSONObject("live2107");
    }

    /**
     * Action 1 starts the practice; the answers set below are later scored 75 out of 100.
     */
    private PracticeMannger practice(SmallClassLiveActivity a) throws Exception {
        post("api/?service=Console.Practice&room=live2107&action=1", "");
        PracticeMannger p = ((TeachingSocketProxy) field(a, "mSocketProxy")).getPracticeMannger();
        // Both are awaited because the commit button can show before the four questions are in the
        // manager's list.
        waitFor(() -> inDialog(R.id.btn_commit) != null && p.getList().size() == 4);
        List<QuestionBean> qs = p.getList();
        // The first question picks option index 1, shown as "B". The second answers "1", the third
        // picks the first option and the fourth fills both blanks.
        qs.get(0).getOptionList().get(1).setSelect(true);
        qs.get(1).setSelfAnswer("1");
        qs.get(2).getOptionList().get(0).setSelect(true);
        qs.get(3).getOptionList().get(0).setName("合外力");
        qs.get(3).getOptionList().get(1).setName("加速度");
        return p;
    }

    private void openPaper(SmallClassLiveActivity a, String title) throws Exception {
        // The list is opened only when it is not already showing, since leaving a paper returns to
        // it.
        if (inDialog(R.id.reclyView) == null) a.findViewById(R.id.btn_test_paper).performClick();
        waitFor(() -> inDialog(R.id.reclyView) != null && row(inDialog(R.id.reclyView), title) != null);
        row(inDialog(R.id.reclyView), title).performClick();
    }

    @Test
    public void practiceCommittedShowsScoreRankAnswersAndRankListThenTeacherEndsAndCloses() throws Exception {
        SmallClassLiveActivity a = room();
        PracticeMannger p = practice(a);
        // Commit asks for confirmation before sending.
        inDialog(R.id.btn_commit).performClick();
        waitFor(() -> inDialog(R.id.btn_confirm) != null);
        inDialog(R.id.btn_confirm).performClick();
        waitFor(() -> text(R.id.tv_score).startsWith("75"));
        assertTrue(text(R.id.tv_total_score).contains("100"));
        // One second on the main looper lets the rank tip follow the score.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rank 1 at 100% while this user is the only result.
        waitFor(() -> dialogShows(a.getString(R.string.test_rank_tip, "1", "100%")));
        assertEquals(75, roomState().getJSONObject("practice").getJSONArray("results").getJSONObject(0).getIntValue("score"));
        // Both tabs show the first question's own answer and right answer as "B".
        assertTrue(tabsShow(a.getString(R.string.test_self_answer, "B")) && tabsShow(a.getString(R.string.test_right_answer, "B")));
        RecyclerView answers = find(((ViewGroup) inDialog(R.id.viewPager)).getChildAt(0));
        // Repeated layout and idling must not add rows: the list stays at four and the manager's
        // list is unchanged.
        for (int i = 0; i < 3; i++) {
            row(answers, "");
            shadowOf(a.getMainLooper()).idle();
        }
        assertEquals(4, answers.getAdapter().getItemCount());
        assertEquals(4, p.getList().size());
        // A second result with score 100 is written straight into the server state. Publishing the
        // rank with action 2 then puts this user second at 0%.
        roomState().getJSONObject("practice").getJSONArray("results").add(JSONObject.parseObject("{\"uid\":\"10002\",\"score\":100}"));
        post("api/?service=Console.Practice&room=live2107&action=2", "");
        waitFor(() -> dialogShows(a.getString(R.string.test_rank_tip, "2", "0%")) && tabsShow("学员小红"));
        assertTrue(tabsShow(a.getString(R.string.test_rank_score, "100")));
        // Action 0 ends the practice and closes the result dialog.
        post("api/?service=Console.Practice&room=live2107&action=0", "");
        waitFor(() -> inDialog(R.id.tv_score) == null);
    }

    @Test
    public void practiceCommitsItselfWhenTheTimeIsUp() throws Exception {
        SmallClassLiveActivity a = room();
        PracticeMannger p = practice(a);
        // 301 seconds on the main looper passes the practice time, which commits the answers from
        // practice() without a click.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(301));
        waitFor(() -> p.getAnswerType() == PracticeMannger.ANSWER_TYPE_ANSWERED && text(R.id.tv_score).startsWith("75"));
    }

    @Test
    public void quizRefusesAnEmptyAnswerThenSendsItAndShowsItAnswered() throws Exception {
        SmallClassLiveActivity a = room();
        post("api/?service=Console.Quiz&room=live2107&action=1", "");
        ExamListnerMannger2 m = ((TeachingSocketProxy) field(a, "mSocketProxy")).getExamMannger2();
        waitFor(() -> inDialog(R.id.btn_commit) != null && m.getTestQuestionBean() != null);
        // With nothing selected, commit only shows the tip toast.
        inDialog(R.id.btn_commit).performClick();
        assertEquals(a.getString(R.string.commit_answer_tip), ShadowToast.getTextOfLatestToast());
        m.getTestQuestionBean().getOptionList().get(0).setSelect(true);
        inDialog(R.id.btn_commit).performClick();
        // The server records this user's answer, judged right (isok 1).
        waitFor(() -> roomState().getJSONObject("quiz").getJSONObject("answers").containsKey("10001"));
        assertEquals(1, roomState().getJSONObject("quiz").getJSONObject("answers").getJSONObject("10001").getIntValue("isok"));
        assertTrue(m.isAnswered());
        // Once answered, the commit button is no longer visible.
        assertNotEquals(View.VISIBLE, ((View) inDialog(R.id.btn_commit)).getVisibility());
        post("api/?service=Console.Quiz&room=live2107&action=0", "");
        waitFor(() -> inDialog(R.id.btn_commit) == null);
    }

    @Test
    public void endedPaperIsReadOnlyAndAnUnansweredCommitAsksFirstThenTheListShowsItDone() throws Exception {
        SmallClassLiveActivity a = room();
        openPaper(a, "上节课回顾");
        // An ended paper shows the end text as its time label and hides commit.
        waitFor(() -> text(R.id.tv_question_time).equals(a.getString(R.string.question_end)));
        assertNotEquals(View.VISIBLE, ((View) inDialog(R.id.btn_commit)).getVisibility());
        ((View) inDialog(R.id.btn_back)).performClick();
        waitFor(() -> inDialog(R.id.btn_commit) == null);
        openPaper(a, "第一单元随堂测验");
        // More than four adapter items means the paper's questions are loaded.
        waitFor(() -> inDialog(R.id.btn_commit) != null && ((RecyclerView) inDialog(R.id.reclyView)).getAdapter().getItemCount() > 4);
        ((View) inDialog(R.id.btn_commit)).performClick();
        // Committing with nothing answered still goes through a confirmation.
        waitFor(() -> inDialog(R.id.btn_confirm) != null);
        inDialog(R.id.btn_confirm).performClick();
        waitFor(() -> roomState().getJSONObject("papers") != null && roomState().getJSONObject("papers").getJSONObject("paper1") != null
                && roomState().getJSONObject("papers").getJSONObject("paper1").containsKey("10001"));
        // Back at the list, the paper's state view is no longer selected, which the test takes as
        // done.
        waitFor(() -> inDialog(R.id.btn_commit) == null && row(inDialog(R.id.reclyView), "第一单元随堂测验") != null
                && !row(inDialog(R.id.reclyView), "第一单元随堂测验").findViewById(R.id.tv_state).isSelected());
    }

    private SmallClassLiveActivity answerPaper() throws Exception {
        SmallClassLiveActivity a = room();
        openPaper(a, "第一单元随堂测验");
        waitFor(() -> inDialog(R.id.btn_commit) != null && ((RecyclerView) inDialog(R.id.reclyView)).getAdapter().getItemCount() > 4);
        ((LiveQuestionAdapter) ((RecyclerView) inDialog(R.id.reclyView)).getAdapter()).getCurrentData().get(0).setSelfAnswer("2");
        // Only the first question has an answer, "2", and nothing is committed yet.
        return a;
    }

    private void committed() throws Exception {
        // The whole object must match, so this user's entry holds the one answered question and no
        // other.
        waitFor(() -> String.valueOf(roomState().getJSONObject("papers")).contains("{\"10001\":{\"pq1\":\"2\"}}"));
    }

    @Test
    public void paperTimeUpCommitsWhatIsAnsweredWithoutAsking() throws Exception {
        // 601 seconds passes the paper's time limit, and the commit happens without a
        // confirmation.
        shadowOf(answerPaper().getMainLooper()).idleFor(Duration.ofSeconds(601));
        committed();
    }

    @Test
    public void paperBackWithAnswersAsksThenCommits() throws Exception {
        answerPaper();
        ((View) inDialog(R.id.btn_back)).performClick();
        // Backing out with answers asks whether to commit first.
        assertTrue(dialogShows("是否要提交答题测试?"));
        inDialog(R.id.btn_confirm).performClick();
        committed();
    }
}
