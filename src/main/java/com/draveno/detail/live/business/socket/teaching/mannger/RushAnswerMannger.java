/*
 * The action picks the case: open replaces the kept question, close clears it, and a winner leaves
 * it as it is. The kept question is set or cleared before the listener is told, so within openRush
 * the listener can read the current question through getQuestionBean.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.RushAnswerListner;

/**
 * 抢答: "rob" frames. action 1 opens a rush answer on the frame's "question" (with its "examid"),
 * 0 closes it, 2 names the member "touid" who won it. The open question is kept here.
 */
public class RushAnswerMannger extends SocketManager {
    private static final int ROB_CLOSE = 0;
    private static final int ROB_OPEN = 1;
    private static final int ROB_SUCC = 2;
    private RushAnswerListner mRushAnswerListner;
    private QuestionBean mQuestionBean;

    public RushAnswerMannger(ILiveSocket iLiveSocket, RushAnswerListner listner) {
        super(iLiveSocket);
        mRushAnswerListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        switch (getAction(o)) {
            case ROB_OPEN:
                // An open frame without a question is dropped entirely: the previous question
                // stays and the listener is not told.
                JSONObject question = o.getJSONObject("question");
                if (question == null) {
                    return;
                }
                mQuestionBean = question.toJavaObject(QuestionBean.class);
                // The frame's "examid" fills in only when the question has none, e.g. a question
                // with examid "e1" in a frame with "e2" keeps "e1".
                if (mQuestionBean.getExamid() == null) {
                    mQuestionBean.setExamid(o.getString("examid"));
                }
                if (mRushAnswerListner != null) {
                    mRushAnswerListner.openRush(true);
                }
                break;
            case ROB_CLOSE:
                // Cleared before openRush(false), so getQuestionBean already returns null inside
                // that call.
                mQuestionBean = null;
                if (mRushAnswerListner != null) {
                    mRushAnswerListner.openRush(false);
                }
                break;
            case ROB_SUCC:
                if (mRushAnswerListner != null) {
                    // The winner goes to the listener as parsed, with no null check, and the open
                    // question stays until a close frame.
                    mRushAnswerListner.rushSucc(SocketSendBean.parseToUserBean(o));
                }
                break;
            default:
        }
    }

    /** The question of the open rush answer, or null. */
    public QuestionBean getQuestionBean() {
        return mQuestionBean;
    }

    @Override
    public void release() {
        super.release();
        // The kept question is not cleared here, so getQuestionBean still returns it after
        // release.
        mRushAnswerListner = null;
    }
}
