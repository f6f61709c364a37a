package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner2;
import com.draveno.detail.live.test.api.TestAPI;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.busniess.OptionHelper;

/**
 * 课堂测试: "exam" frames. action 1 starts a single-question quiz on the frame's "question" (quiz
 * "examid"), action 0 closes it. The quiz's question and whether it was answered are kept here;
 * the answer goes to the server.
 */
public class ExamListnerMannger2 extends SocketManager {
    private static final int EXAM_CLOSE = 0;
    private static final int EXAM_START = 1;
    private ExamListner2 mExamListner2;
    private QuestionBean mTestQuestionBean;
    private String mExamId;
    private boolean mIsAnswered;

    public ExamListnerMannger2(ILiveSocket iLiveSocket, ExamListner2 listner) {
        super(iLiveSocket);
        mExamListner2 = listner;
    }

    @Override
    public void handle(JSONObject o) {
        int action = getAction(o);
        if (action == EXAM_START) {
            JSONObject question = o.getJSONObject("question");
            if (question == null) {
                return;
            }
            mTestQuestionBean = question.toJavaObject(QuestionBean.class);
            mExamId = o.getString("examid");
            mIsAnswered = false;
            if (mExamListner2 != null) {
                mExamListner2.startTest(mTestQuestionBean);
            }
        } else if (action == EXAM_CLOSE) {
            if (mExamListner2 != null) {
                mExamListner2.closeTest();
            }
        }
    }

    public boolean isAnswered() {
        return mIsAnswered;
    }

    public QuestionBean getTestQuestionBean() {
        return mTestQuestionBean;
    }

    /** The answer as it is sent: option indices "0,2", "1"/"0" for judgement, a JSON array for blanks. */
    public String getAnswer(QuestionBean bean) {
        return bean == null ? null : OptionHelper.getAnswer(bean);
    }

    /** Sends the signed-in user's answer to the open quiz; a quiz is answered once. */
    public void answerTest(String answer) {
        if (mExamId == null || mIsAnswered) {
            return;
        }
        mIsAnswered = true;
        if (mTestQuestionBean != null) {
            mTestQuestionBean.setSelfAnswer(answer);
        }
        TestAPI.answerQuiz(mExamId, answer).subscribe(new DefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean succ) {
            }
        });
    }

    @Override
    public void release() {
        super.release();
        mExamListner2 = null;
    }
}
