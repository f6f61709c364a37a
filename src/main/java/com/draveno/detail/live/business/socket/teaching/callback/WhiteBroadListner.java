package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 白板权限: the teacher grants (true) or revokes (false) a member's drawing on the whiteboard.
 */
public interface WhiteBroadListner {
    void setPermisson(String uid, boolean permission);
}
