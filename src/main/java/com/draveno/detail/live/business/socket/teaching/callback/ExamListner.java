package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.detail.live.bean.QuestionBean;

/**
 * 课堂抢答 (the older path): a question sent to the class, and a change of the room's exams.
 */
public interface ExamListner {
    void sendQuestion(QuestionBean bean);

    void updateExam();
}
