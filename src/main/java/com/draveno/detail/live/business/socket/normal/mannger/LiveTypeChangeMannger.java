/*
 * Turns "ShareScreen" and "changeMode" socket messages into a live-mode number. It reports that
 * number to the listener unless it equals the known current mode.
 */
package com.draveno.detail.live.business.socket.normal.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.normal.callback.LiveTypeChangeListner;

/**
 * 直播类型切换的管理器
 */
public class LiveTypeChangeMannger extends SocketManager {
    private LiveTypeChangeListner mLiveTypeChangeListner ;
    private int mCurrentMode = -1 ;

    public LiveTypeChangeMannger(ILiveSocket iLiveSocket , LiveTypeChangeListner liveTypeChangeListner){
        super(iLiveSocket);
        mLiveTypeChangeListner = liveTypeChangeListner;
    }

    @Override
    public void handle(JSONObject object) {
        int mode ;
        // A "ShareScreen" message always gives mode 2, whatever its action. Any other method uses
        // its action as the mode.
        if (StringUtil.equals(getMethod(object) , "ShareScreen")){
            // mode 2: screen sharing
            mode = 2 ;
        }else {
            mode = getAction(object);
        }
        // mCurrentMode starts at -1 and changes only through setCurrentMode, so the caller must
        // keep it in step for repeated modes to be suppressed.
        if (mCurrentMode == mode){
            return;
        }
        if (mLiveTypeChangeListner != null){
            mLiveTypeChangeListner.changeLiveMode(mode);
        }
    }

    public void setCurrentMode(int mCurrentMode) {
        this.mCurrentMode = mCurrentMode;
    }
}
