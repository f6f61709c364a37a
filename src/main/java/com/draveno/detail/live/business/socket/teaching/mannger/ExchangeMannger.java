package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;

/**
 * 课堂交流: "roomChat" frames open (action 1) or close (action 0) the members' free chat. While it
 * is closed only the teacher's, one's own and enter messages are shown. Open at first.
 */
public class ExchangeMannger extends SocketManager {
    private boolean mIsOpen = true;

    public ExchangeMannger(ILiveSocket iLiveSocket) {
        super(iLiveSocket);
    }

    @Override
    public void handle(JSONObject o) {
        int action = getAction(o);
        if (action == 1 || action == 0) {
            mIsOpen = action == 1;
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
    }
}
