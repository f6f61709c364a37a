// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app: the
// video view. A plain black FrameLayout that plays its path with a PLMediaPlayer, so it "plays" in
// time without decoding (see PLMediaPlayer for the media's length: a `duration` query parameter of
// the path in ms, else 10 minutes). start() before the media is prepared plays it once prepared. The
// first start reports MEDIA_INFO_VIDEO_RENDERING_START (when video is enabled) and
// MEDIA_INFO_AUDIO_RENDERING_START, then the position every ~500 ms as
// onInfo(MEDIA_INFO_AUDIO_FRAME_RENDERING, ms). It is the MediaPlayerControl of its IMediaController,
// which it enables and shows once prepared and toggles on a tap. An empty path reports
// onError(MEDIA_ERROR_UNKNOWN). Callbacks run on the main looper.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.io.IOException;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PLMediaPlayer mPlayer;
    private boolean mPrepared;
    /** Whether the user wants it playing; applied once prepared. */
    private boolean mTargetPlaying;
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    private boolean mLooping;
    private boolean mVideoEnabled = true;
    private AVOptions mAVOptions;
    private IMediaController mMediaController;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnSeekCompleteListener mOnSeekCompleteListener;
    private PLOnCompletionListener mOnCompletionListener;

    public PLVideoView(Context context) {
        super(context);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        releasePlayer();
        mSeekWhenPrepared = 0;
        if (TextUtils.isEmpty(path)) {
            postError();
            return;
        }
        mPlayer = new PLMediaPlayer(getContext());
        mPlayer.setLooping(mLooping);
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mPlayer.setOnBufferingUpdateListener(mBufferingListener);
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            releasePlayer();
            postError();
            return;
        }
        mPlayer.prepareAsync();
    }

    /**
     * The options are only stored and never reach the player in this stub, unlike PLDroidPlayer,
     * where the AVOptions set on the view configure how it opens and plays the source.
     */
    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null && mMediaController != controller) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(mPrepared);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    /** False plays the sound only: no video render start is reported. */
    public void setVideoEnabled(boolean enabled) {
        mVideoEnabled = enabled;
    }

    @Override
    public void start() {
        mTargetPlaying = true;
        if (mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        mTargetPlaying = false;
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(long pos) {
        if (!mPrepared) {
            mSeekWhenPrepared = pos;
            return;
        }
        // Seek completion is posted at once after the call in this stub rather than once the
        // player has actually finished seeking as in PLDroidPlayer, and a seek queued before
        // prepare never reports onSeekComplete.
        mPlayer.seekTo(pos);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public void stopPlayback() {
        mTargetPlaying = false;
        releasePlayer();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mPrepared ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** A tap shows or hides the controls once the media is prepared. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMediaController == null || !mPrepared) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    /** Like a video surface going away: playback pauses when the view leaves the window. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
        if (mMediaController != null) {
            mMediaController.setEnabled(false);
        }
    }

    private void postError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(PLOnErrorListener.MEDIA_ERROR_UNKNOWN);
                }
            }
        });
    }

    private final PLOnPreparedListener mPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            mPrepared = true;
            if (mSeekWhenPrepared > 0) {
                mPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mTargetPlaying) {
                mPlayer.start();
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
                mMediaController.show();
            }
        }
    };

    private final PLOnInfoListener mInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (mOnInfoListener == null) {
                return;
            }
            if (what == MEDIA_INFO_AUDIO_RENDERING_START && mVideoEnabled) {
                mOnInfoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(what, extra);
            }
        }
    };

    private final PLOnCompletionListener mCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            mTargetPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        }
    };

    private final PLOnBufferingUpdateListener mBufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            mBufferPercentage = percent;
        }
    };
}
