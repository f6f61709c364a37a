/*
 * Fans socket events out to separately registered delegates. Connection changes go to a base
 * listener, chat goes to a chat listener, and live-ending and room-entry events go to a system
 * listener. Each callback forwards only when its delegate is set and otherwise drops the event, so
 * delegates may be registered in any order, before or after events start.
 */
package com.draveno.detail.live.business.socket.base;

import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.callback.BaseSocketMessageListner;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageListnter;

/**
 * 正常处理消息的监听器
 */
public class BaseSocketMessageLisnerImpl implements BaseSocketMessageListner, SystemMessageListnter {
    /**
     * Receives onConnect and onDisConnect. It is null until setBaseSocketMessageListner is called,
     * and again after clear.
     */
    private BaseSocketMessageListner mBaseSocketMessageListner;
    private ChatMessageListner mChatMessageListner;
    private SystemMessageListnter mSystemMessageListnter;


    public void setBaseSocketMessageListner(BaseSocketMessageListner baseSocketMessageListner) {
        mBaseSocketMessageListner = baseSocketMessageListner;
    }

    public ChatMessageListner getChatMessageListner() {
        return mChatMessageListner;
    }

    /**
     * Drops all three delegates so later callbacks do nothing. The setters must be called again to
     * resume forwarding.
     */
    public void clear() {
        mBaseSocketMessageListner = null;
        mChatMessageListner = null;
        mSystemMessageListnter = null;
    }

    @Override
    public void onConnect(boolean needVerify) {
        if (mBaseSocketMessageListner != null) {
            mBaseSocketMessageListner.onConnect(needVerify);
        }
    }

    @Override
    public void onDisConnect() {
        if (mBaseSocketMessageListner != null) {
            mBaseSocketMessageListner.onDisConnect();
        }
    }

    @Override
    public void onChat(LiveChatBean chat) {
        if (mChatMessageListner != null) {
            mChatMessageListner.onChat(chat);
        }
    }

    public void setChatMessageListner(ChatMessageListner chatMessageListner) {
        mChatMessageListner = chatMessageListner;
    }

    public void setSystemMessageListnter(SystemMessageListnter systemMessageListnter) {
        mSystemMessageListnter = systemMessageListnter;
    }

    @Override
    public void endLive() {
        if (mSystemMessageListnter != null) {
            mSystemMessageListnter.endLive();
        }
    }

    @Override
    public void enter(String uid, boolean isCurrentUser) {
        if (mSystemMessageListnter != null) {
            mSystemMessageListnter.enter(uid, isCurrentUser);
        }
    }
}
