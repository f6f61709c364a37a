/*
 * Socket proxy for the main live room. For each incoming method it picks a manager and passes the
 * arguments on, creating each manager on first use with the shared socket and the room listener.
 * It also reports entry changes straight to the listener: a disconnect goes out as a
 * non-current-user enter with no uid, and a "SendMsg" with action "0" goes out as a current-user
 * enter.
 */
package com.draveno.detail.live.business.socket.normal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.LiveInfo;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.business.socket.base.SocketProxy;
import com.draveno.detail.live.business.socket.normal.mannger.LiveTypeChangeMannger;
import com.draveno.detail.live.business.socket.normal.mannger.PPTMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;

/**
 * 主直播间的socket proxy
 */
public class SimplySocketProxy extends SocketProxy<NormalSocketMessageLisnerImpl> {
    private PPTMannger mPPTMannger ;
    private RoomMannger mRoomMannger ;
    private LiveTypeChangeMannger mLiveTypeChangeMannger ;

    public SimplySocketProxy(String wsuri , NormalSocketMessageLisnerImpl systemMessageLisner , LiveInfo liveInfo) {
        super(wsuri,systemMessageLisner, liveInfo);
    }

    @Override
    protected void handle(String method, JSONObject args) {
        // Methods with no case here are not dispatched, but every method still reaches the checks
        // below, including "SendMsg", which no manager here handles.
        switch (method){
            case "setPPT":
                getPPTMannger().handle(args);
                break;
            case "Shutup" :
            case "Kick" :
            case "roomShutup" :
                getRoomMannger().handle(args);
                break;
            case "ShareScreen":
            case "changeMode":
                getLiveTypeChangeMannger().handle(args);
                break;
        }
        if (StringUtil.equals("disconnect" , method)){
            if (mSocketMessageListner != null){
                mSocketMessageListner.enter(null,false);
            }
        }else if (StringUtil.equals("SendMsg" , method)){
            // The action is read as a string, so a numeric 0 and a string "0" in the payload both
            // match. A missing or empty action does nothing.
            String action = args.getString("action") ;
            if (!TextUtils.isEmpty(action)){
                if (action.equals("0")){
                    if (mSocketMessageListner != null){
                        mSocketMessageListner.enter(null,true);
                    }
                }
            }
        }
    }


    /**
     * Lazy creation captures mILiveSocket and mSocketMessageListner as they are at the first call.
     * Later changes to those fields do not reach a manager that already exists.
     */
    public PPTMannger getPPTMannger() {
        if (mPPTMannger == null) {
            mPPTMannger = new PPTMannger(mILiveSocket , mSocketMessageListner);
        }
        return mPPTMannger;
    }

    public RoomMannger getRoomMannger() {
        if (mRoomMannger == null) {
            mRoomMannger = new RoomMannger(mILiveSocket , mSocketMessageListner);
        }
        return mRoomMannger;
    }

    public LiveTypeChangeMannger getLiveTypeChangeMannger() {
        if (mLiveTypeChangeMannger == null) {
            mLiveTypeChangeMannger = new LiveTypeChangeMannger(mILiveSocket , mSocketMessageListner);
        }
        return mLiveTypeChangeMannger;
    }

    @Override
    public void release() {
        // The PPT manager is released and its field reset, so a later getPPTMannger call builds a
        // new one.
        super.release();
        if (mPPTMannger != null){
            mPPTMannger.release();
            mPPTMannger = null ;
        }
    }

}
