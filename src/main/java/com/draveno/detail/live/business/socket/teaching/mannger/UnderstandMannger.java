/*
 * Relays the teacher's "did you understand" prompt to UnderstandListner and sends the student's
 * answer back over the socket. Incoming action 1 opens the prompt and action 0 closes it; any
 * other action is ignored.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.UnderstandListner;

/**
 * 懂了吗
 */

public class UnderstandMannger extends SocketManager {

    private UnderstandListner mUnderstandListner;

    public UnderstandMannger(ILiveSocket iLiveSocket, UnderstandListner listner) {
        super(iLiveSocket);
        this.mUnderstandListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        int action = getAction(o);
        if (action == 1) {
            if (mUnderstandListner != null) {
                mUnderstandListner.understand();
            }
        } else if (action == 0) {
            if (mUnderstandListner != null) {
                mUnderstandListner.close();
            }
        }
    }

    /**
     * Answers with method "know", action 3 and isknow set to 1 for understood or 0 otherwise, plus
     * the current user; nothing is sent when the socket is null.
     */
    public void sendUnderStand(boolean understand) {
        SocketSendBean socketSendBean = new SocketSendBean();
        socketSendBean.param("_method_", "know");
        socketSendBean.param("action", 3);
        socketSendBean.param("isknow", understand ? 1 : 0);
        socketSendBean.param(CommonAppConfig.getUserBean());
        if (mILiveSocket != null) {
            mILiveSocket.send(socketSendBean);
        }
    }
    @Override
    public void release(){
        // With the listener cleared, handle still runs but calls nothing.
        super.release();
        mUnderstandListner=null;
    }

}
