package com.draveno.detail.live.test.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.live.test.bean.ScoreRankBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * The class tests' requests (practice sheets and quizzes of a lesson), replies on the main thread.
 * A lesson is named by its teacher (liveUid), course (id) and lesson id.
 */
public class TestAPI {

    /** One page of the current practice's score rank. */
    public static Observable<List<ScoreRankBean>> getRankList(int page, String liveUid, String id, String lessionId) {
        return RequestFactory.post("Test.GetRankList", "p", page, "liveuid", liveUid, "liveid", id, "lessonid", lessionId)
                .map(RequestFactory.toList(ScoreRankBean.class));
    }

    /** The signed-in user's place in the current practice: info[0] "rank" and "out" (percent beaten). */
    public static Observable<Data<JSONObject>> getCurrentRank(String liveUid, String id, String lessionId) {
        return RequestFactory.post("Test.GetCurrentRank", "liveuid", liveUid, "liveid", id, "lessonid", lessionId);
    }

    /**
     * Commits a practice sheet's answers (a JSON array, one answer per question in order) and the
     * seconds used; info[0] holds the score and each question's verdict.
     */
    public static Observable<Data<JSONObject>> commitPractice(String liveUid, String id, String lessionId,
                                                              String practiceId, String answers, int duration) {
        return RequestFactory.post("Test.CommitPractice", "liveuid", liveUid, "liveid", id, "lessonid", lessionId,
                "practiceid", practiceId, "answers", answers, "duration", duration);
    }

    /** Answers an in-class quiz. */
    public static Observable<Boolean> answerQuiz(String examId, String answer) {
        return RequestFactory.post("Test.AnswerQuiz", "examid", examId, "answer", answer).map(RequestFactory.toSucc());
    }
}
