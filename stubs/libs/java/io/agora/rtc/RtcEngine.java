// Stand-in for the Agora RTC SDK (io.agora.rtc), written from its callers in this app. No media
// moves: engines created in one process meet in a process-wide table of channels, so the engines
// in a channel see each other join, leave, turn broadcaster or audience, mute and send video, and a
// second engine (a test's) can play the teacher. Events reach each engine's handler on one shared
// callback thread, in the order they happened, as the real SDK calls back off the main thread.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private static final Object LOCK = new Object();
    /** Every engine not yet destroyed, oldest first. */
    private static final List<RtcEngine> sEngines = new ArrayList<>();
    /** Channel name to the engines in it, in joining order. */
    private static final Map<String, List<RtcEngine>> sChannels = new HashMap<>();
    private static final ExecutorService sCallbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RtcEngine-callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private static final Random sRandom = new Random();

    private final String mAppId;
    private final IRtcEngineEventHandler mHandler;
    private volatile boolean mDestroyed;

    private int mChannelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int mClientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean mVideoEnabled;
    private boolean mLocalAudioMuted;
    private boolean mLocalVideoMuted;
    private VideoEncoderConfiguration mVideoConfig = new VideoEncoderConfiguration(
            new VideoEncoderConfiguration.VideoDimensions(640, 360),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    private boolean mFrontCamera = true;
    private boolean mBeautyEnabled;
    private BeautyOptions mBeautyOptions;
    private final List<JSONObject> mParameters = new ArrayList<>();
    private String mLogFile;

    private String mChannel;
    private int mUid;
    private long mJoinedAt;

    private VideoCanvas mLocalCanvas;
    private final Map<Integer, VideoCanvas> mRemoteCanvases = new HashMap<>();
    private final Set<Integer> mRemoteVideoMuted = new HashSet<>();
    private final Set<Integer> mRemoteAudioMuted = new HashSet<>();
    private final Map<Integer, Integer> mRemoteStreamTypes = new HashMap<>();
    /** What this engine has been told of each visible remote user: uid to {audio muted, video muted}. */
    private final Map<Integer, boolean[]> mSeen = new LinkedHashMap<>();
    /** Remote uids whose video arrives here now. */
    private final Set<Integer> mReceiving = new HashSet<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        mAppId = appId;
        mHandler = handler;
    }

    /**
     * A new engine each call (the real SDK keeps one per process); the events of its channel go to
     * handler.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        RtcEngine engine = new RtcEngine(appId, handler);
        synchronized (LOCK) {
            sEngines.add(engine);
        }
        return engine;
    }

    /**
     * Destroys the engines that are out of any channel (callers leave first); if every engine is
     * still in a channel, the newest one, which leaves silently. A destroyed engine gets no more
     * events and its methods return -ERR_NOT_INITIALIZED.
     */
    public static void destroy() {
        synchronized (LOCK) {
            List<RtcEngine> gone = new ArrayList<>();
            for (RtcEngine engine : sEngines) {
                if (engine.mChannel == null) {
                    gone.add(engine);
                }
            }
            if (gone.isEmpty() && !sEngines.isEmpty()) {
                gone.add(sEngines.get(sEngines.size() - 1));
            }
            for (RtcEngine engine : gone) {
                engine.mDestroyed = true;
                sEngines.remove(engine);
                String channel = engine.mChannel;
                if (channel != null) {
                    engine.removeFromChannel();
                    sync(channel, Constants.USER_OFFLINE_QUIT);
                }
                engine.log("destroy");
            }
        }
    }

    /** The view a user's video is shown in; bind it with setupLocalVideo/setupRemoteVideo. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            if (mChannel != null) {
                return -Constants.ERR_REFUSED;
            }
            mChannelProfile = profile;
            return Constants.ERR_OK;
        }
    }

    /** In the live-broadcasting profile only broadcasters are seen by the others. */
    public int setClientRole(int role) {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            mClientRole = role;
            log("role " + role);
            syncOwnChannel();
            return Constants.ERR_OK;
        }
    }

    /** Keeps engine options given as a JSON object. */
    public int setParameters(String parameters) {
        synchronized (LOCK) {
            try {
                mParameters.add(new JSONObject(parameters));
                return Constants.ERR_OK;
            } catch (Exception e) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
        }
    }

    /** The engine appends a line to this file for each join, leave, role change and destroy. */
    public int setLogFile(String filePath) {
        synchronized (LOCK) {
            if (filePath == null || filePath.isEmpty()) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            mLogFile = filePath;
            return Constants.ERR_OK;
        }
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        synchronized (LOCK) {
            mBeautyEnabled = enabled;
            mBeautyOptions = options;
            return Constants.ERR_OK;
        }
    }

    /** Video is off until this call; a broadcaster then sends video unless muted. */
    public int enableVideo() {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            mVideoEnabled = true;
            syncOwnChannel();
            return Constants.ERR_OK;
        }
    }

    /** The dimensions are what receivers get in onFirstRemoteVideoDecoded (640x360 until set). */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        synchronized (LOCK) {
            if (config == null || config.dimensions == null) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            mVideoConfig = config;
            return Constants.ERR_OK;
        }
    }

    /** Flips between the front camera (the start) and the back one. */
    public int switchCamera() {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            mFrontCamera = !mFrontCamera;
            return Constants.ERR_OK;
        }
    }

    /**
     * Joins channelName as uid (0: the engine picks a free one). The joiner gets
     * onJoinChannelSuccess, then onUserJoined (and onFirstRemoteVideoDecoded) for each sender there;
     * the others hear of the joiner when it sends. A uid already in the channel pushes the older
     * engine out (the others get onUserOffline with USER_OFFLINE_DROPPED). The token is not checked.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            if (channelName == null || channelName.isEmpty()) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            if (mChannel != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            if (mAppId == null || mAppId.isEmpty()) {
                post(() -> mHandler.onError(Constants.ERR_INVALID_APP_ID));
                return Constants.ERR_OK;
            }
            List<RtcEngine> members = sChannels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                sChannels.put(channelName, members);
            }
            if (uid == 0) {
                do {
                    uid = 1 + sRandom.nextInt(Integer.MAX_VALUE - 1);
                } while (find(members, uid) != null);
            }
            RtcEngine older = find(members, uid);
            if (older != null) {
                older.log("dropped: uid " + uid + " joined again");
                older.removeFromChannel();
                sync(channelName, Constants.USER_OFFLINE_DROPPED);
            }
            mChannel = channelName;
            mUid = uid;
            mJoinedAt = System.currentTimeMillis();
            members.add(this);
            final String channel = channelName;
            final int joined = uid;
            post(() -> mHandler.onJoinChannelSuccess(channel, joined, 0));
            log("join " + channelName + " as " + uid);
            sync(channelName, Constants.USER_OFFLINE_QUIT);
            return Constants.ERR_OK;
        }
    }

    /** The leaver gets onLeaveChannel; the ones that saw it get onUserOffline(uid, USER_OFFLINE_QUIT). */
    public int leaveChannel() {
        synchronized (LOCK) {
            if (mDestroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            String channel = mChannel;
            if (channel == null) {
                return Constants.ERR_OK;
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - mJoinedAt) / 1000);
            stats.users = sChannels.get(channel).size();
            removeFromChannel();
            post(() -> mHandler.onLeaveChannel(stats));
            log("leave " + channel);
            sync(channel, Constants.USER_OFFLINE_QUIT);
            return Constants.ERR_OK;
        }
    }

    /** The others get onUserMuteAudio while this engine is a sender. */
    public int muteLocalAudioStream(boolean muted) {
        synchronized (LOCK) {
            mLocalAudioMuted = muted;
            syncOwnChannel();
            return Constants.ERR_OK;
        }
    }

    /** The others get onUserMuteVideo, and onFirstRemoteVideoDecoded again when video comes back. */
    public int muteLocalVideoStream(boolean muted) {
        synchronized (LOCK) {
            mLocalVideoMuted = muted;
            syncOwnChannel();
            return Constants.ERR_OK;
        }
    }

    /** A null canvas or one without a view unbinds the local video. */
    public int setupLocalVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            mLocalCanvas = canvas == null || canvas.view == null ? null : canvas;
            return Constants.ERR_OK;
        }
    }

    /** A canvas without a view unbinds its uid; a null canvas unbinds every remote uid. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (canvas == null) {
                mRemoteCanvases.clear();
            } else if (canvas.view == null) {
                mRemoteCanvases.remove(canvas.uid);
            } else {
                mRemoteCanvases.put(canvas.uid, canvas);
            }
            return Constants.ERR_OK;
        }
    }

    /** Stops (or resumes) receiving uid's video; a resumed stream reports onFirstRemoteVideoDecoded again. */
    public int muteRemoteVideoStream(int uid, boolean muted) {
        synchronized (LOCK) {
            if (muted) {
                mRemoteVideoMuted.add(uid);
            } else {
                mRemoteVideoMuted.remove(uid);
            }
            syncOwnChannel();
            return Constants.ERR_OK;
        }
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        synchronized (LOCK) {
            if (muted) {
                mRemoteAudioMuted.add(uid);
            } else {
                mRemoteAudioMuted.remove(uid);
            }
            return Constants.ERR_OK;
        }
    }

    /**
     * Kept per uid. Senders here never send a second, low stream, so receivers keep getting the
     * configured size.
     */
    public int setRemoteVideoStreamType(int uid, int streamType) {
        synchronized (LOCK) {
            if (streamType != Constants.VIDEO_STREAM_HIGH && streamType != Constants.VIDEO_STREAM_LOW) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            mRemoteStreamTypes.put(uid, streamType);
            return Constants.ERR_OK;
        }
    }

    private boolean isSender() {
        return mChannel != null
                && (mChannelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || mClientRole == Constants.CLIENT_ROLE_BROADCASTER);
    }

    private boolean isSendingVideo() {
        return isSender() && mVideoEnabled && !mLocalVideoMuted;
    }

    private static RtcEngine find(List<RtcEngine> members, int uid) {
        for (RtcEngine engine : members) {
            if (engine.mUid == uid) {
                return engine;
            }
        }
        return null;
    }

    private void removeFromChannel() {
        List<RtcEngine> members = sChannels.get(mChannel);
        members.remove(this);
        if (members.isEmpty()) {
            sChannels.remove(mChannel);
        }
        mChannel = null;
        mSeen.clear();
        mReceiving.clear();
    }

    private void syncOwnChannel() {
        if (mChannel != null) {
            sync(mChannel, Constants.USER_OFFLINE_QUIT);
        }
    }

    /**
     * Brings what every engine in the channel has been told in line with the channel's state and
     * queues the callbacks for the differences. goneReason is the reason for a sender that is no
     * longer in the channel; one that turned audience goes with USER_OFFLINE_BECOME_AUDIENCE.
     */
    private static void sync(String channel, int goneReason) {
        List<RtcEngine> members = sChannels.get(channel);
        if (members == null) {
            return;
        }
        for (final RtcEngine receiver : members) {
            final int elapsed = (int) (System.currentTimeMillis() - receiver.mJoinedAt);
            for (Integer uid : new ArrayList<>(receiver.mSeen.keySet())) {
                RtcEngine sender = find(members, uid);
                if (sender == null || !sender.isSender()) {
                    final int reason = sender == null ? goneReason : Constants.USER_OFFLINE_BECOME_AUDIENCE;
                    receiver.mSeen.remove(uid);
                    receiver.mReceiving.remove(uid);
                    receiver.post(() -> receiver.mHandler.onUserOffline(uid, reason));
                }
            }
            for (RtcEngine sender : members) {
                if (sender == receiver || !sender.isSender()) {
                    continue;
                }
                final int uid = sender.mUid;
                boolean[] seen = receiver.mSeen.get(uid);
                if (seen == null) {
                    seen = new boolean[2];
                    receiver.mSeen.put(uid, seen);
                    receiver.post(() -> receiver.mHandler.onUserJoined(uid, elapsed));
                }
                final boolean audioMuted = sender.mLocalAudioMuted;
                final boolean videoMuted = sender.mLocalVideoMuted;
                if (seen[0] != audioMuted) {
                    seen[0] = audioMuted;
                    receiver.post(() -> receiver.mHandler.onUserMuteAudio(uid, audioMuted));
                }
                if (seen[1] != videoMuted) {
                    seen[1] = videoMuted;
                    receiver.post(() -> receiver.mHandler.onUserMuteVideo(uid, videoMuted));
                }
                boolean receive = sender.isSendingVideo() && !receiver.mRemoteVideoMuted.contains(uid);
                if (!receive) {
                    receiver.mReceiving.remove(uid);
                } else if (receiver.mReceiving.add(uid)) {
                    final int width = sender.mVideoConfig.dimensions.width;
                    final int height = sender.mVideoConfig.dimensions.height;
                    receiver.post(() -> receiver.mHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed));
                }
            }
        }
    }

    /** Queues an event for this engine's handler; it is dropped if the engine is destroyed by then. */
    private void post(final Runnable event) {
        if (mHandler == null) {
            return;
        }
        sCallbackThread.execute(() -> {
            if (mDestroyed) {
                return;
            }
            try {
                event.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private void log(String line) {
        if (mLogFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(mLogFile, true)) {
            writer.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
            // The log is best effort, as a missing folder must not stop the call.
        }
    }
}
