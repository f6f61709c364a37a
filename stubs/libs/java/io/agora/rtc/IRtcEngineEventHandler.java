// Stand-in for the Agora RTC SDK (io.agora.rtc), written from its callers in this app: the event
// handler an RtcEngine reports to. Every callback does nothing until overridden. The stand-in
// engine calls them on its own callback thread, not on the main thread (the app posts to its
// handler itself).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** This engine joined {@code channel} as {@code uid}; elapsed is ms since joinChannel. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** This engine left its channel. */
    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    /** A remote user became visible: joined as a sender, or turned from audience into broadcaster. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote user stopped being visible, for one of the Constants.USER_OFFLINE_* reasons. */
    public void onUserOffline(int uid, int reason) {
    }

    /** Video from a remote user started to arrive (again) at this engine. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** A visible remote user muted or unmuted its microphone stream. */
    public void onUserMuteAudio(int uid, boolean muted) {
    }

    /** A visible remote user muted or unmuted its camera stream. */
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    /** Figures for the time in a channel. */
    public static class RtcStats {
        /** Seconds since joining. */
        public int totalDuration;
        /** Members in the channel, this engine included. */
        public int users;
    }

    public static class LastmileProbeResult {
    }

    public static class RemoteVideoStats {
    }

    public static class RemoteAudioStats {
    }

    public static class LocalVideoStats {
    }
}
