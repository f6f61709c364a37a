// Stand-in for the Agora RTC SDK (io.agora.rtc), written from its callers in this app: the
// profile, role, stream and reason values the app and the stand-in engine use. The app names this
// class fully qualified (io.agora.rtc.Constants), never imports it.
package io.agora.rtc;

public class Constants {
    /** Every member of the channel sends and is seen (the engine's default profile). */
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    /** Only broadcasters send and are seen by the others; audience members are silent. */
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int VIDEO_STREAM_HIGH = 0;
    public static final int VIDEO_STREAM_LOW = 1;

    /** onUserOffline reasons. */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_DROPPED = 1;
    public static final int USER_OFFLINE_BECOME_AUDIENCE = 2;

    /** Results of the engine's methods (returned negated) and onError codes. */
    public static final int ERR_OK = 0;
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_REFUSED = 5;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    public static final int ERR_INVALID_APP_ID = 101;
}
