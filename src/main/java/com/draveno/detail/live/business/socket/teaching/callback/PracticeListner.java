package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.detail.live.test.bean.QuestionBean;

import java.util.List;

/**
 * 课堂练习: the teacher starts a practice sheet ("practice" frames), ends the answering (results
 * and ranks are final) and closes it.
 */
public interface PracticeListner {
    /**
     * @param type the sheet's kind as the teacher sent it
     * @param list the sheet's questions, without their answers
     */
    void startPractice(int type, List<QuestionBean> list);

    void endPractice();

    void closePractice();
}
