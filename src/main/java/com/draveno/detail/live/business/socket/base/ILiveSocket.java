package com.draveno.detail.live.business.socket.base;

import com.draveno.detail.live.bean.SocketSendBean;

/**
 * The room's socket as the managers see it: a frame goes out to the room.
 */
public interface ILiveSocket {
    void send(SocketSendBean bean);
}
