/*
 * Grants or revokes whiteboard permission for one user from incoming socket messages, passing the
 * target uid from "touid" to WhiteBroadListner. Action 1 grants and action 5 revokes; any other
 * action is ignored.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.WhiteBroadListner;

/**
 * 白板权限
 */

public class WhiteBroadMannger extends SocketManager {
    private final static int UP_WHITE_BOARD = 1;
    private final static int DOWN_WHITE_BOARD = 5;

    private WhiteBroadListner mWhiteBroadListner;

    public WhiteBroadMannger(ILiveSocket iLiveSocket, WhiteBroadListner whiteBroadListner) {
        super(iLiveSocket);
        this.mWhiteBroadListner = whiteBroadListner;
    }

    @Override
    public void handle(JSONObject o) {
        int action = getAction(o);
        // Read before the switch, so "touid" is fetched even for actions that are then ignored; it
        // is null when the field is absent.
        String uid = o.getString("touid");
        switch (action) {
            case UP_WHITE_BOARD:
                if (mWhiteBroadListner != null) {
                    mWhiteBroadListner.setPermisson(uid, true);
                }
                break;
            case DOWN_WHITE_BOARD:
                if (mWhiteBroadListner != null) {
                    mWhiteBroadListner.setPermisson(uid, false);
                }
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        // After this, permission messages are still parsed but no longer delivered.
        mWhiteBroadListner = null;
    }
}
