package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner;

/**
 * 课堂抢答 (the older path, which the room routes no frame to): action 1 sends the frame's
 * "question" to the class, action 2 tells the room's exams changed.
 */
public class ExamListnerMannger extends SocketManager {
    private ExamListner mExamListner;

    public ExamListnerMannger(ILiveSocket iLiveSocket, ExamListner listner) {
        super(iLiveSocket);
        mExamListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        if (mExamListner == null) {
            return;
        }
        int action = getAction(o);
        JSONObject question = o.getJSONObject("question");
        if (action == 1 && question != null) {
            mExamListner.sendQuestion(question.toJavaObject(QuestionBean.class));
        } else if (action == 2) {
            mExamListner.updateExam();
        }
    }

    @Override
    public void release() {
        super.release();
        mExamListner = null;
    }
}
