package com.draveno.detail.live.business.socket.teaching.callback;

import com.draveno.common.bean.UserBean;

/**
 * 简单连麦: raising a hand to speak ("LinkMic" frames).
 */
public interface SimpleWheatLisnter {
    /**
     * A member applied (true) or took the application back (false).
     */
    void applyWheat(String uid, boolean isApply);

    /**
     * The teacher agreed to (or invited) the user coming on the mic (true), or refused (false).
     */
    void argreeUpWheat(UserBean user, boolean agree);

    /**
     * The user left the mic, by themself (true) or put down by the teacher (false).
     */
    void downWheat(UserBean user, boolean bySelf);
}
