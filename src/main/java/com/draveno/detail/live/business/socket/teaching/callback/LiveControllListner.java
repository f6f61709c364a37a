package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 直播控制: the teacher's control of a member's camera and microphone ("setLiveModel" frames).
 * uid is the member the command is about; isClose is true when the device is turned off.
 */
public interface LiveControllListner {
    void switchCamera(String uid, boolean isClose);

    void muteAudio(String uid, boolean isClose);

    void muteVideo(String uid, boolean isClose);
}
