package com.draveno.detail.live.business.socket.base.mannger;

/**
 * Room-wide events: the live ended, someone entered (true) or left (false).
 */
public interface SystemMessageListnter {
    void endLive();

    void enter(String uid, boolean isCurrentUser);
}
