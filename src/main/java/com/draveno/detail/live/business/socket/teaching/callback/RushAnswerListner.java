package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.common.bean.UserBean;

/**
 * 抢答: the teacher opens (true) or closes (false) a rush answer ("rob" frames), and a member won
 * it.
 */
public interface RushAnswerListner {
    void openRush(boolean isOpen);

    void rushSucc(UserBean userBean);
}
