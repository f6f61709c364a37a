/*
 * Each control frame becomes at most one listener call, naming the member and whether the device
 * goes off; actions other than 1, 2 and 3 make no call. Nothing is sent from here, and after
 * release every frame is ignored.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;

/**
 * 直播控制: "setLiveModel" frames, the teacher's control of member "touid"'s devices. action 1
 * switches the camera, 2 the microphone, 3 the video; "live_mode" 1 turns it off, 0 on.
 */
public class LiveControllMannger extends SocketManager {
    private static final int SWITCH_CAMERA = 1;
    private static final int MUTE_AUDIO = 2;
    private static final int MUTE_VIDEO = 3;
    private LiveControllListner mLiveControllListner;

    public LiveControllMannger(ILiveSocket iLiveSocket, LiveControllListner listner) {
        super(iLiveSocket);
        mLiveControllListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        // A released manager (listener null) or a null frame returns before reading anything.
        if (mLiveControllListner == null || o == null) {
            return;
        }
        String uid = o.getString("touid");
        // getIntValue gives 0 for a missing "live_mode", so such a frame counts as turning the
        // device on; only the value 1 means off.
        boolean isClose = o.getIntValue("live_mode") == 1;
        switch (getAction(o)) {
            case SWITCH_CAMERA:
                mLiveControllListner.switchCamera(uid, isClose);
                break;
            case MUTE_AUDIO:
                mLiveControllListner.muteAudio(uid, isClose);
                break;
            case MUTE_VIDEO:
                mLiveControllListner.muteVideo(uid, isClose);
                break;
            default:
        }
    }

    @Override
    public void release() {
        super.release();
        // With the listener cleared, later frames stop at the first check in handle.
        mLiveControllListner = null;
    }
}
