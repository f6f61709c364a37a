package com.draveno.detail.live.business.socket.normal.callback;

/**
 * The teacher switched the room's show mode (0 or 2 video large, otherwise slides with video).
 */
public interface LiveTypeChangeListner {
    void changeLiveMode(int mode);
}
