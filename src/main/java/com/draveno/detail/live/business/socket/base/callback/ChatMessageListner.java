package com.draveno.detail.live.business.socket.base.callback;

import com.draveno.detail.live.bean.LiveChatBean;

/**
 * Receives the room's chat messages, system notices and enter notices.
 */
public interface ChatMessageListner {
    void onChat(LiveChatBean chat);
}
