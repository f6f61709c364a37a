package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.detail.live.test.bean.QuestionBean;

/**
 * 课堂测试: the teacher starts a single-question quiz ("exam" frames) and closes it.
 */
public interface ExamListner2 {
    void startTest(QuestionBean bean);

    void closeTest();
}
