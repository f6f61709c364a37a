/*
 * Defines the operations a live-room presenter offers: joining and leaving a channel, switching
 * role, muting local audio or video, switching camera, exposing LiveState, registering a
 * remote-user listener and releasing resources. AgoraLivePresenter implements it over the Agora
 * RtcEngine, where updateSuface does nothing.
 */
package com.draveno.detail.live.business.live.presenter;

import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;

public interface ILivePresenter {
    void changeRole(int role);
    /**
     * 禁用麦克风
     * @param muteAudio
     */
    void muteAudio(boolean muteAudio);
    /**
     * 暂停/恢复 视频流推送
     *
     * @param muteVideo
     */
    void muteVideo(boolean muteVideo);

    /**
     * 前后摄像头转化
     */
    void switchCamera();

    LiveState getLiveState();

    /**
     * 退出房间
     */
    void leaveRoom();

    /**
     * 销毁，释放所有内部资源
     */
    void destroy();

    /**
     * 加入房间
     *
     * @param channelName
     */
    void joinRoom(String channelName);



    void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner iRemoteUserStateChangeListner);





    void updateSuface(String uid);

}
