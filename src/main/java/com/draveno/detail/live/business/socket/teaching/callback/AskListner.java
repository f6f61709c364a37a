package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.detail.live.smallclass.bean.AskQuestionBean;

/**
 * 课堂提问: a question put to the class ("ask" frames), and a user marking a question as the same
 * as their own.
 */
public interface AskListner {
    void ask(AskQuestionBean bean);

    /**
     * @param id  the question's id
     * @param uid the user who has the same question
     */
    void sameAsk(String id, String uid);
}
