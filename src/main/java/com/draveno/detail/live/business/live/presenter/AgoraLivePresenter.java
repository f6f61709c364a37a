/*
 * Drives a live-broadcast room through the Agora RtcEngine and reports to an ILiveView and an
 * IRemoteUserStateChangeListner. The constructor creates the engine with an EngineEventHandler,
 * which receives SDK callbacks and posts join success and first remote frames onto
 * mCurrentHandler, so view and listener updates run on the thread that built the presenter.
 * joinRoom enters the channel as audience, changeRole switches between audience and broadcaster,
 * and addSuface/removeSuface bind or unbind a user's SurfaceView supplied by the view.
 * mprePareUserList remembers which remote users have been announced, so each arrival and departure
 * is reported once. destroy leaves the channel and destroys the engine on a background thread.
 */
package com.draveno.detail.live.business.live.presenter;

import android.os.Handler;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.draveno.common.CommonAppContext;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.L;
import com.draveno.common.utils.SystemUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.util.AFileUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;

/**
 * desc   : 逻辑层
 */
public class AgoraLivePresenter implements ILivePresenter {
    private ILiveView<SurfaceView> mILiveView;
    private RtcEngine mRtcEngine;
    private IRtcEngineEventHandler mIRtcEngineEventHandler;
    /**
     * Remote uids already reported as having video; the LinkedHashSet keeps arrival order and
     * rejects duplicates, and it is read and written only from runnables posted to
     * mCurrentHandler.
     */
    private LinkedHashSet<Integer> mprePareUserList;
    private IRemoteUserStateChangeListner mIRemoteUserStateChangeListner;

    /**
     * Local user id, passed to joinChannel and compared by isSelf to tell the local view from
     * remote ones; setUid changes it for later joins and checks.
     */
    private int mUid;
    private LiveState mLiveState;

    /**
     * Set first thing in destroy and exposed through isDestroy; nothing here clears it.
     */
    private boolean mIsDestroy;

    @Override
    public void updateSuface(String uid) {

    }

    public static class CurrentHandler extends Handler {


    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * presenter must be created on a thread with a Looper, and every posted callback runs there.
     */
    private CurrentHandler mCurrentHandler = new CurrentHandler();

    public AgoraLivePresenter(@Nullable ILiveView iLiveView, String appId, int uid) {
        this.mILiveView = iLiveView;
        this.mprePareUserList = new LinkedHashSet<>();

        this.mUid = uid;
        this.mLiveState = new LiveState();
        // Any exception during engine setup is printed and swallowed, so the presenter is still
        // constructed; destroy checks mRtcEngine for null before using it.
        try {
            CommonAppContext context = CommonAppContext.sInstance;
            // Creates the RtcEngine object.
            mIRtcEngineEventHandler = new EngineEventHandler(this);
            mRtcEngine = RtcEngine.create(context, appId, mIRtcEngineEventHandler);


            // Sets the channel profile of the Agora RtcEngine.
            //如果该应用场景下的用户不会进行频繁的上下线操作，则建议将用户角色设置为观众。
            //而当用户需要在房间内进行连麦通话时，调用 setClientRole 将用户角色从观众切换为主播。


            mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);


            //设置可以加快收发数据
            mRtcEngine.setParameters("{\"che.audio.live_for_comm\":true}");


            mRtcEngine.setLogFile(AFileUtil.initializeLogFile(context));

            mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //   设置美颜
            mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(1, 0.5f, 0.5f, 0.5f));
            // Runs after the channel profile and beauty options are applied; it enables video at
            // 1280x720 and 15 fps and then switches away from the camera the engine opened first.
            setupVideoConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //开启视频配置
    private void setupVideoConfig() {

        // In simple use cases, we only need to call enableVideo to start a normal video stream transmission.
        mRtcEngine.enableVideo();

        // Setup video stream encoding configs
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(1280, 720),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));

        mRtcEngine.switchCamera();
    }

    /**
     * 设置userId
     *
     * @param mUid
     */
    public void setUid(int mUid) {
        this.mUid = mUid;
    }

    /**
     * 切换用户角色：主播时打开麦克风并通知自己上麦，观众时通知自己下麦
     *
     * @param role Role of a user. See CLIENT_ROLE_TYPE.
     **/

    @Override
    public void changeRole(int role) {
        // Returning early on an unchanged role avoids a repeated setClientRole and a duplicate
        // mic-change report for the local user.
        if (getLiveState().role == role) {
            return;
        }

        getLiveState().role = role;
        // Only the broadcaster constant selects broadcaster, and any other value is treated as
        // audience. Becoming broadcaster also unmutes the local microphone, and the local uid is
        // reported with width and height 0.
        if (role == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER) {
            mRtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);

            muteAudio(false);
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(mUid), true, 0, 0);
            }

        } else {
            mRtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);

            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(mUid), false, 0, 0);

            }
        }


    }


    private void joinRoomSucc() {
        mILiveView.joinRoomSucc();
    }


    /**
     * 禁用麦克风
     *
     * @param muteAudio
     */
    @Override
    public void muteAudio(boolean muteAudio) {
        mRtcEngine.muteLocalAudioStream(muteAudio);
    }

    /**
     * 暂停/恢复 视频流推送
     *
     * @param muteVideo
     */
    @Override
    public void muteVideo(boolean muteVideo) {
        mRtcEngine.muteLocalVideoStream(muteVideo);
    }

    /**
     * 前后摄像头转化
     */
    @Override
    public void switchCamera() {
        mRtcEngine.switchCamera();
    }

    @Override
    public LiveState getLiveState() {
        return mLiveState;
    }


    /**
     * 退出房间
     */
    @Override
    public void leaveRoom() {
        mRtcEngine.leaveChannel();

    }


    /**
     * 加入房间
     */
    @Override
    public void joinRoom(String channelName) {
        // The role is forced to audience before joining, so a user enters the channel as a viewer
        // and must call changeRole to publish; the join passes a null token and the stored mUid.
        changeRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
        mRtcEngine.joinChannel(null, channelName, "", mUid);
    }


    /**
     * 离开频道并在后台线程销毁 RtcEngine，释放其占用的资源。
     */
    @Override
    public void destroy() {
        // The flag is set before the engine is touched, so isDestroy already reports true while
        // teardown runs.
        mIsDestroy = true;
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();

            // Local and remote views are unbound before the engine is destroyed.
            mRtcEngine.setupLocalVideo(null);
            mRtcEngine.setupRemoteVideo(null);

        }
        //如果要在调用此方法后使用RTC引擎，则需要创建新的RTC引擎。
        Observable.just(true)
                .observeOn(Schedulers.computation())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        SystemUtil.logCurrentThread();
                        RtcEngine.destroy();
                    }
                });

    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    /**
     * 设置用户可见性
     *
     * @param userId
     * @param visible
     */
    public void setSufaceVisible(String userId, boolean visible) {

        // The id must be a decimal integer, or Integer.parseInt throws NumberFormatException.
        // Hiding a user stops receiving their video stream, not just the view.
        int uid = Integer.parseInt(userId);

        //停止或继续接收指定用户的视频流。

        mRtcEngine.muteRemoteVideoStream(uid, !visible);


    }

    /**
     * 设置用户音频的可见性
     *
     * @param userId
     * @param visible
     */
    public void setUserAudioVisible(String userId, boolean visible) {
        int uid = Integer.parseInt(userId);
        //停止或继续接收指定用户的音频流。
        mRtcEngine.muteRemoteAudioStream(uid, !visible);
    }

    @Override
    public void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner iRemoteUserStateChangeListner) {
        this.mIRemoteUserStateChangeListner = iRemoteUserStateChangeListner;
    }

    private boolean isSelf(int uid) {
        return uid == mUid;
    }

    private void readyVideoRemote(int uid, int width, int height) {
        L.e("readyVideoRemote==" + uid);
        // add returns false when the uid is already in the set, so a repeated first-frame callback
        // for the same user does not notify the listener again.
        if (mprePareUserList.add(uid)) {
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(uid), true, width, height);
            }
        }

    }

    private void unReadyVideoRemote(int uid) {
        L.e("unReadyVideoRemote==" + uid);
        // onUserOffline calls this on the SDK callback thread. Posting keeps the set change and
        // the listener call on the handler thread, in order with readyVideoRemote. A departure is
        // reported only for users that readyVideoRemote reported earlier.
        mCurrentHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mprePareUserList.remove(uid)) {
                    if (mIRemoteUserStateChangeListner != null) {
                        mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(uid), false, 0, 0);

                    }
                }

            }
        });


    }

    //将 SurfaceView 对象添加到 RtcEngine 中。
    private SurfaceView prepareRtcVideo(int uid, boolean local) {


        // The low-quality stream is requested for every uid passed here, the local one included.
        setRemoteVideoStreamType(uid);


        //hidden 模式
        //SDK 会先缩放视频，使其填满显示窗口。如视频尺寸与显示窗口尺寸不一致，则视频流会按照显示视窗的比例进行周边裁剪或图像拉伸后填满窗口。
        SurfaceView suface = mILiveView.getSuface(Integer.toString(uid));
        // When the view has no surface for this uid, a toast is shown and nothing is bound.
        if (suface == null) {
            ToastUtil.show("suface等于null==" + uid);
            return null;
        }

        if (local) {
            // Initializes the video view of a local user.  初始化本地用户界面
            mRtcEngine.setupLocalVideo(new VideoCanvas(suface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {

            // Initializes the video view of a remote user.  初始化远程用户界面
            mRtcEngine.setupRemoteVideo(new VideoCanvas(suface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

        return suface;
    }

    public void addSuface(int uid) {
        prepareRtcVideo(uid, isSelf(uid));
    }

    public void removeSuface(int uid) {
        removeRtcVideo(uid, isSelf(uid));
    }

    //将 SurfaceView 对象从 RtcEngine 中移除。
    private void removeRtcVideo(int uid, boolean local) {

        // The local view is unbound with null; a remote one is unbound by binding a canvas with no
        // view for that uid.
        if (local) {
            mRtcEngine.setupLocalVideo(null);
        } else {

            mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_FIT, uid));
        }

    }


    /**
     * 切换远端视频流，这里使用小流 VIDEO_STREAM_LOW
     *
     * @param uid 远端视频流的用户ID。
     */
    private void setRemoteVideoStreamType(int uid) {
        mRtcEngine.setRemoteVideoStreamType(uid, io.agora.rtc.Constants.VIDEO_STREAM_LOW);
    }


    /**
     * Static, so it reaches the presenter only through mAgoraLivePresenter, which release sets to
     * null. Callbacks arrive on an SDK thread; join success and first remote frame are posted
     * here, while onUserOffline relies on unReadyVideoRemote to post.
     */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        private AgoraLivePresenter mAgoraLivePresenter;

        public EngineEventHandler(@Nullable AgoraLivePresenter agoraLivePresenter) {
            this.mAgoraLivePresenter = agoraLivePresenter;
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            mAgoraLivePresenter.mCurrentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAgoraLivePresenter.joinRoomSucc();

                }
            });

        }


        @Override
        public void onError(int err) {
            L.e("Sdk==error=" + err);
        }


        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
        }

        @Override
        public void onLastmileQuality(int quality) {
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
        }

        //Occurs when the first remote video frame of the broadcaster is decoded. The app can configure the user view after receiving this callback.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            // The decoded frame's width and height are passed through to the listener along with
            // the uid.
            mAgoraLivePresenter.mCurrentHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraLivePresenter != null) {
                        mAgoraLivePresenter.readyVideoRemote(uid, width, height);
                    }

                }
            });

        }


        @Override
        public void onUserOffline(final int uid, int reason) {
            // 远端用户离开频道，移除其连麦状态
            L.e("onUserOffline&uid==" + uid);
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.unReadyVideoRemote(uid);

            }

        }


        @Override
        public void onUserJoined(int uid, int elapsed) {

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {


        }

        @Override
        public void onRtcStats(RtcStats stats) {
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {

        }

        public void release() {
            mAgoraLivePresenter = null;
        }
    }
}
