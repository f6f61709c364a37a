/*
 * Extends the base forwarding listener with delegates for slide (PPT) actions, room moderation
 * (mute all users, mute or kick one user) and live-mode changes. As in the base class, each
 * callback reaches its delegate only when one is set. SimplySocketProxy hands this one object to
 * each of its managers as their listener, while screens register delegates only for the events
 * they need.
 */
package com.draveno.detail.live.business.socket.normal;

import com.draveno.detail.live.business.socket.base.BaseSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.normal.callback.LiveTypeChangeListner;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.inside.bean.GalleryBean;

/**
 * 正常直播间通用的消息处理监听
 */
public class NormalSocketMessageLisnerImpl extends BaseSocketMessageLisnerImpl implements PPTListner, RoomManngerListner ,LiveTypeChangeListner{
    private PPTListner mPPTListner;
    private RoomManngerListner mRoomManngerListner ;
    private LiveTypeChangeListner mLiveTypeChangeListner ;

    @Override
    public void action(int action, GalleryBean url) {
        if (mPPTListner != null){
            mPPTListner.action(action,url);
        }
    }

    @Override
    public void scroll(int x) {
        if (mPPTListner != null){
            mPPTListner.scroll(x);
        }
    }

    public void setPPTListner(PPTListner pptListner) {
        mPPTListner = pptListner;
    }

    public void setRoomManngerListner(RoomManngerListner roomManngerListner) {
        mRoomManngerListner = roomManngerListner;
    }

    public void setLiveTypeChangeListner(LiveTypeChangeListner liveTypeChangeListner) {
        mLiveTypeChangeListner = liveTypeChangeListner;
    }

    /**
     * Nulls the base delegates and the PPT delegate. The room-management and live-mode delegates
     * keep their values.
     */
    @Override
    public void clear() {
        super.clear();
        mPPTListner = null ;
    }

    @Override
    public void forbiddenAllUser(boolean forbidden) {
        if (mRoomManngerListner != null){
            mRoomManngerListner.forbiddenAllUser(forbidden);
        }
    }

    @Override
    public void forbiddenUser(String uid, boolean forbidden) {
        if (mRoomManngerListner != null){
            mRoomManngerListner.forbiddenUser(uid,forbidden);
        }
    }

    @Override
    public void kickUser(String uid) {
        if (mRoomManngerListner != null){
            mRoomManngerListner.kickUser(uid);
        }
    }

    @Override
    public void changeLiveMode(int mode) {
        if (mLiveTypeChangeListner != null){
            mLiveTypeChangeListner.changeLiveMode(mode);
        }
    }


}
