/*
 * The frame's method name picks the case and its action gives the mute state, which is kept before
 * the listener is told, so the flags stay current even after release. The setters let callers
 * overwrite either flag until the next frame of its kind.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;

/**
 * 房间管理 (large and small class): "roomShutup" mutes (action 1) or unmutes (0) the room,
 * "Shutup" mutes or unmutes the user "touid" (only frames about the signed-in user are passed
 * on), "Kick" puts "touid" out of the room. The room's and the user's mute are kept here.
 */
public class RoomMannger extends SocketManager {
    private RoomManngerListner mRoomManngerListner;
    private boolean mShutUpAll;
    private boolean mShutSelf;

    public RoomMannger(ILiveSocket iLiveSocket, RoomManngerListner listner) {
        super(iLiveSocket);
        mRoomManngerListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        // A frame without a method name is ignored.
        String method = getMethod(o);
        if (method == null) {
            return;
        }
        // Any action other than 1 counts as lifting the mute, e.g. action 0 or 2 gives false; Kick
        // does not use this value.
        boolean forbidden = getAction(o) == 1;
        String touid = o.getString("touid");
        switch (method) {
            case "roomShutup":
                mShutUpAll = forbidden;
                if (mRoomManngerListner != null) {
                    mRoomManngerListner.forbiddenAllUser(forbidden);
                }
                break;
            case "Shutup":
                // A Shutup about another member returns without touching mShutSelf, e.g. touid "7"
                // while signed in as "5" changes nothing.
                if (!StringUtil.equals(touid, CommonAppConfig.getUid())) {
                    return;
                }
                mShutSelf = forbidden;
                if (mRoomManngerListner != null) {
                    mRoomManngerListner.forbiddenUser(touid, forbidden);
                }
                break;
            // Unlike Shutup, a kick is not filtered to the signed-in user, so the listener gets
            // kicks of other members too.
            case "Kick":
                if (mRoomManngerListner != null) {
                    mRoomManngerListner.kickUser(touid);
                }
                break;
            default:
        }
    }

    public boolean isShutUpAll() {
        return mShutUpAll;
    }

    public void setShutUpAll(boolean shutUpAll) {
        mShutUpAll = shutUpAll;
    }

    public boolean isShutSelf() {
        return mShutSelf;
    }

    public void setShutSelf(boolean shutSelf) {
        mShutSelf = shutSelf;
    }

    @Override
    public void release() {
        super.release();
        // Only the listener is dropped; the mute flags keep their last values.
        mRoomManngerListner = null;
    }
}
