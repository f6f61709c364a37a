package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 房间管理: muting the whole room, muting one user and kicking one user out ("roomShutup",
 * "Shutup" and "Kick" frames). Used by the large and the small class.
 */
public interface RoomManngerListner {
    void forbiddenAllUser(boolean forbidden);

    void forbiddenUser(String uid, boolean forbidden);

    void kickUser(String uid);
}
