package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.AskListner;
import com.draveno.detail.live.smallclass.bean.AskQuestionBean;

/**
 * 课堂提问: "ask" frames. action 1 is a question put to the class ("id", "content" and the
 * asker), action 2 a member ("uid") saying a question ("id") is theirs too. Sends both for the
 * signed-in user; the room echoes them back to every member.
 */
public class AskMannger extends SocketManager {
    private static final int ASK = 1;
    private static final int SAME_ASK = 2;
    private AskListner mAskListner;

    public AskMannger(ILiveSocket iLiveSocket, AskListner listner) {
        super(iLiveSocket);
        mAskListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        if (mAskListner == null) {
            return;
        }
        int action = getAction(o);
        if (action == ASK) {
            mAskListner.ask(o.toJavaObject(AskQuestionBean.class));
        } else if (action == SAME_ASK) {
            mAskListner.sameAsk(o.getString("id"), o.getString("uid"));
        }
    }

    /** Puts a question to the class; its id is the asker's uid and the time. */
    public void ask(String text) {
        send(new SocketSendBean().param("_method_", "ask").param("action", ASK)
                .param("id", CommonAppConfig.getUid() + "_" + System.currentTimeMillis())
                .param("content", text));
    }

    /** Says the question with this id is the signed-in user's too. */
    public void sameAsk(String questionId) {
        send(new SocketSendBean().param("_method_", "ask").param("action", SAME_ASK).param("id", questionId));
    }

    private void send(SocketSendBean bean) {
        if (mILiveSocket != null) {
            mILiveSocket.send(bean.param(CommonAppConfig.getUserBean()));
        }
    }

    @Override
    public void release() {
        super.release();
        mAskListner = null;
    }
}
