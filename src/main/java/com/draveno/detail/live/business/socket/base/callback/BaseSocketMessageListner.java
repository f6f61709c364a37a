package com.draveno.detail.live.business.socket.base.callback;

/**
 * The socket's connection state plus its chat.
 */
public interface BaseSocketMessageListner extends ChatMessageListner {
    /**
     * The socket opened; needVerify is true while the join (with the user's token) still waits for
     * the server.
     */
    void onConnect(boolean needVerify);

    void onDisConnect();
}
