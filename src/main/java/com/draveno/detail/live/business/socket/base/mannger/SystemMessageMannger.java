/*
 * Routes system socket events to one SystemMessageListnter. "StartEndLive" ends the live, and
 * "enter" reports a user's uid with a flag that is true when the message's action is 0. Other
 * methods are ignored, and so is any event that arrives while the listener is null.
 */
package com.draveno.detail.live.business.socket.base.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;

/**
 * 系统消息相关的处理管理类
 */
public class SystemMessageMannger extends SocketManager {

    private SystemMessageListnter mSystemMessageListnter ;

    public SystemMessageMannger(ILiveSocket iLiveSocket , SystemMessageListnter systemMessageListnter){
        super(iLiveSocket);
        mSystemMessageListnter = systemMessageListnter;
    }

    @Override
    public void handle(JSONObject object) {
        String method = getMethod(object);
        switch (method){
            case "StartEndLive":
                if (mSystemMessageListnter != null){
                    mSystemMessageListnter.endLive();
                }
                break;

            case "enter":
                if (mSystemMessageListnter != null){
                    mSystemMessageListnter.enter(object.getString("uid"),getAction(object) == 0);
                }
                break;
            default:
        }
    }
}
