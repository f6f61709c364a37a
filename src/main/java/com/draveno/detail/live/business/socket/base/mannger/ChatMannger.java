/*
 * Sends chat messages over the live socket and turns incoming "SendMsg" and "SystemNot" payloads
 * into LiveChatBean items for one chat listener. Incoming chat passes a filter flag. When the flag
 * is on, messages without content are dropped. When it is off, action-0 messages become enter-room
 * notices instead of chat. System notices are wrapped as system-type beans whose content is the
 * raw "ct" string.
 */
package com.draveno.detail.live.business.socket.base.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;

/**
 * 发送、处理聊天消息的管理类
 */
public class ChatMannger extends SocketManager {
    private boolean mNeedFilter = true ;
    private ChatMessageListner mChatMessageListner;

    public ChatMannger(ILiveSocket iLiveSocket , ChatMessageListner chatMessageListner){
        super(iLiveSocket);
        mChatMessageListner = chatMessageListner;
    }

    /**
     * Does nothing when no socket was given. Otherwise it sends the bean's fields together with
     * the "SendMsg" method and action 1.
     */
    public void sendMessage(LiveChatBean chatBean){
        if (mILiveSocket == null){
            return;
        }
        // action 1: chat message
        mILiveSocket.send(new SocketSendBean()
                .paramObject(chatBean)
                .param("_method_", "SendMsg")
                .param("action", 1));
    }

    @Override
    public void handle(JSONObject object) {
        // A payload without "_method_" gives null here, and a string switch on null throws
        // NullPointerException. Unknown methods fall to the empty default.
        switch (object.getString("_method_")){
            case "SendMsg" :
                onChatMessage(object);
                break;
            case "SystemNot":
                onSystemMessage(object);
                break;
            default:
        }
    }


    private void onChatMessage(JSONObject data){
        Integer action = data.getInteger("action");
        LiveChatBean chat = data.toJavaObject(LiveChatBean.class);
        // With filtering on, a message whose content check fails is dropped before the action
        // test, so enter notices never appear in that mode.
        if (mNeedFilter && !chat.isHaveContent()){
            return;
        }
        // action 0: a user entered the room
        if (!mNeedFilter && action!=null && action == 0){
            // Reached only with filtering off and action 0; for example
            // {"_method_":"SendMsg","action":0} becomes an enter notice and is not also delivered
            // as chat. A null action skips this branch and the message goes out as chat.
            enterRoomMessage(data);
            return;
        }
        if (mChatMessageListner != null){
            mChatMessageListner.onChat(chat);
        }
    }

    private void enterRoomMessage(JSONObject object){
        LiveChatBean liveChatBean = new LiveChatBean() ;
        // item type 6: enter-room notice
        liveChatBean.setItemType(LiveChatBean.ITEM_ENTER) ;
        // Only the nickname is copied from "ct". If "ct" is missing, the notice is still
        // delivered, without a nickname.
        JSONObject ct = object.getJSONObject("ct") ;
        if (ct != null){
            liveChatBean.setUserNickName(ct.getString("user_nickname"));
        }
        if (mChatMessageListner != null) {
            mChatMessageListner.onChat(liveChatBean);
        }
    }

    /**
     * Takes effect from the next incoming message; the default is true.
     */
    public void setNeedFilter(boolean needFilter) {
        mNeedFilter = needFilter;
    }

    private void onSystemMessage(JSONObject data){
        if (mChatMessageListner == null){
            return;
        }
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(data.getString("ct"));
        // type 5: system message
        bean.setType(LiveChatBean.TYPE_SYSTEM);
        mChatMessageListner.onChat(bean);
    }
}
