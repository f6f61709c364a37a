/*
 * Plays a video in a LockPLVideoView with a cover image, a MediaController and an optional title
 * bar, and switches between portrait and landscape. initView reads the setShowVideo flag and the
 * arg map written by setShowTitle, so both setters must run before it; it builds AVOptions from
 * intent extras and ends with initSetting, which applies the inherited lock state. Info events
 * hide the cover once rendering starts and send code 10005 positions to the time-limit check.
 * Completion marks the video complete, rewinds and, 300 ms later, pauses and ends the controller.
 * release is called from both onFinish and onDestroy and nulls the view and the controller.
 */
package com.draveno.detail.content.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.L;
import com.draveno.detail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VideoPlayerViewProxy extends AbsLockPlayerViewProxy implements IPlayerViewProxy, View.OnClickListener {
    private LockPLVideoView mVideoView;
    private ImageView mImgCover;
    private ViewGroup mVpTab;
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private static final String SHOW_TITLE = "showTitle";
    private boolean mShowTitle;
    /**
     * Read only in initView; false disables video output and hides the controller's screen button.
     */
    private boolean mIsShowVideo = true;
    /**
     * Set true by the completion listener; nothing in this class sets it back to false.
     */
    private boolean isComplete=false;

    @Override
    public int getLayoutId() {
        return R.layout.view_video_player;
    }

    @Override
    public boolean getIsComplete() {
        return isComplete;
    }

    @Override
    public void setMediaControllerHide() {
        mMediaController.hideSeekBar(true);
    }

    @Override
    protected void initView(ViewGroup find) {
        super.initView(find);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mVpTab = findViewById(R.id.vp_tab);
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = findViewById(R.id.tv_title);
        mVideoView.setMediaController(mMediaController);
        mImgCover = findViewById(R.id.img_cover);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Errors are only logged here.
                L.e("error==" + errorCode);
                return true;
            }
        });
        mVideoView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });

        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Set before rewinding, so getIsComplete is already true during seekTo(0) and the
                // 300 ms delay.
                isComplete=true;
                seekTo(0);
                // Waits 300 ms and is delivered on the main thread, so the controller is paused
                // and ended after the rewind.
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // release() may have dropped the controller meanwhile.
                        if (mMediaController != null) {
                            mMediaController.doPause();
                            mMediaController.end();
                        }
                    }
                });
            }
        });
        mVideoView.setLooping(false);
        // mIsShowVideo is read only here, so calling setShowVideo after initView has no effect.
        if (!mIsShowVideo) {
            mVideoView.setVideoEnabled(false);
            if (mMediaController != null) {
                mMediaController.hideScreenBtn(true);
            }
        } else {
            mVideoView.setVideoEnabled(true);
        }
        mVideoView.setLooping(false);
        mMediaController.setScreenListner(this);
        int codec = getIntent().getIntExtra("mediaCodec", 0); //AVOptions.MEDIA_CODEC_SW_DECODE
        AVOptions options = new AVOptions();
        // The codec comes from the intent's mediaCodec extra, defaulting to 0; live-streaming is
        // fixed at 0.
        options.setInteger("mediacodec", codec);
        options.setInteger("live-streaming", 0);
        // log-level becomes 5 when the disable-log extra is true, otherwise 0.
        options.setInteger("log-level", getIntent().getBooleanExtra("disable-log", false) ? 5 : 0);
        getIntent().getBooleanExtra("cache", false);

        // Each data callback option is set only when its extra is true; otherwise it is left
        // unset.
        boolean videoDataCallback = getIntent().getBooleanExtra("video-data-callback", false);
        if (videoDataCallback) {
            options.setInteger("video-data-callback", 1);
        }
        boolean audioDataCallback = getIntent().getBooleanExtra("audio-data-callback", false);
        if (audioDataCallback) {
            options.setInteger("audio-data-callback", 1);
        }

        String key = "YOUR_COMP_KEY";
        options.setString("comp-key", key);
        mVideoView.setAVOptions(options);

        // The title tab follows the controller: it is shown with it only when not in portrait, and
        // hidden whenever the controller hides.
        mMediaController.setOnShowListner(new MediaController.OnShowListner() {
            @Override
            public void show(boolean isShow) {
                if (isShow) {
                    if (getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                        mVpTab.setVisibility(View.VISIBLE);
                    }
                } else {
                    mVpTab.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The value is the Boolean put by setShowTitle; a missing key leaves mShowTitle false.
        Boolean showTitle = (Boolean) getArgMap().get(SHOW_TITLE);
        if (showTitle != null) {
            mShowTitle = showTitle;
        }
        // The title text and back listener are wired only when titles are enabled.
        if (mShowTitle) {
            String title = (String) getArgMap().get("title");
            mTvTitle.setText(title);
            mBtnBack.setOnClickListener(this);
        }
        // Runs last so the controller exists when the lock settings are applied; the hint view
        // goes into the proxy's content view.
        initSetting();
    }

    public void setShowVideo(boolean isShowVideo) {
        mIsShowVideo = isShowVideo;
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Uses the current configuration: landscape goes to portrait, and any other orientation
     * requests landscape and shows the title tab when titles are enabled.
     */
    private void toggleScreen() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mShowTitle) {
                mVpTab.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void startPlay(String url, String imgCover) {
        ImgLoader.display(getActivity(), imgCover, mImgCover);
        // An empty URL only hides the controller; the path is still set and start is still called.
        if (TextUtils.isEmpty(url)) {
            mMediaController.setVisibility(View.GONE);
        }
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    @Override
    public ViewGroup getContainer() {
        return getContentView();
    }

    @Override
    public void seekTo(long position) {
        mVideoView.seekTo(position);
    }

    @Override
    public void resume() {
        if (mMediaController == null) {
            return;
        }
        // Playback restarts only if isClickFalse() is false; after release the controller is null
        // and the method returns first.
        if (!mMediaController.isClickFalse()) {
            mVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void release() {
        // A second call finds both fields null and does nothing more, as both onFinish and
        // onDestroy call this.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mVideoView = null;
        if (mMediaController != null) {
            mMediaController.release();
        }
        mMediaController = null;
    }


    @Override
    public long getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        release();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public boolean onBackPressed() {
        // In landscape, back is consumed by toggling to portrait; in any other orientation false
        // leaves it to the caller.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    public void setShowTitle(boolean showTitle) {
        getArgMap().put(SHOW_TITLE, showTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // SCREEN_ID clicks come through the controller, which was given this listener in initView;
        // the back button is wired only when titles are shown.
        if (viewId == MediaController.SCREEN_ID) {
            toggleScreen();
        } else if (viewId == R.id.btn_back) {
            // In portrait onBackPressed returns false and does nothing, so the button then only
            // hides the tab.
            onBackPressed();
            mVpTab.setVisibility(View.INVISIBLE);
        }
    }

    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            L.e("what==" + what + "&&extra==" + extra);
            switch (what) {
                // Code 10005 sends extra as a position in ms; with setShowLocked(true, 20) the
                // limit is 20000, so an extra of 20000 shows the hint view.
                case 10005:
                    checkDurcationIsAllow(extra);
                    break;
                // The cover image is removed once the first video frame renders.
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (mImgCover != null) {
                        mImgCover.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
