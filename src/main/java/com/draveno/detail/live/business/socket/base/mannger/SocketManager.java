package com.draveno.detail.live.business.socket.base.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;

/**
 * One topic of the room's socket: parses the frames routed to it and sends its own frames.
 */
public abstract class SocketManager {
    protected ILiveSocket mILiveSocket;

    public SocketManager(ILiveSocket iLiveSocket) {
        mILiveSocket = iLiveSocket;
    }

    public abstract void handle(JSONObject object);

    /**
     * After release the manager sends nothing more.
     */
    public void release() {
        mILiveSocket = null;
    }

    protected String getMethod(JSONObject o) {
        return o == null ? null : o.getString("_method_");
    }

    /**
     * The frame's "action" as an int; -1 when it is absent or not a number.
     */
    protected int getAction(JSONObject o) {
        try {
            Integer action = o == null ? null : o.getInteger("action");
            return action == null ? -1 : action;
        } catch (Exception e) {
            return -1;
        }
    }
}
