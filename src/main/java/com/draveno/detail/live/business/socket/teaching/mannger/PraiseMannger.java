/*
 * Each praise frame becomes at most one listener call, and only the nickname leaves this class;
 * nothing is sent from here.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.UserBean;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.PraiseListner;

/**
 * 点赞: "praise" frames, the teacher praising member "touid"; the listener gets their nickname
 * ("to_nickname").
 */
public class PraiseMannger extends SocketManager {
    private PraiseListner mPraiseListner;

    public PraiseMannger(ILiveSocket iLiveSocket, PraiseListner listner) {
        super(iLiveSocket);
        mPraiseListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        // A frame that yields no user, or a released manager, makes no call.
        UserBean user = SocketSendBean.parseToUserBean(o);
        if (user != null && mPraiseListner != null) {
            mPraiseListner.praise(user.getUserNiceName());
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing the listener makes later praise frames do nothing.
        mPraiseListner = null;
    }
}
