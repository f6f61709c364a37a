// Stand-in for PLDroidPlayer (com.pili.pldroid.player), written from its callers in this app: a
// player that decodes nothing and "plays" in time. prepareAsync() reports prepared shortly after,
// the first start() reports MEDIA_INFO_AUDIO_RENDERING_START, and while playing the position moves
// with SystemClock.uptimeMillis() (so Robolectric's clock drives it) and is reported about every
// 500 ms as onInfo(MEDIA_INFO_AUDIO_FRAME_RENDERING, position ms). At the media's length it completes
// (or starts over when looping). The media's length comes from a `duration` query parameter of the
// source in ms (e.g. "http://host/a.mp3?duration=300000"), else it is a fixed 10 minutes.
// Every callback runs on the main looper.
package com.pili.pldroid.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;

public class PLMediaPlayer {
    /** The media's length when its source names none. */
    static final long DEFAULT_DURATION = 10 * 60 * 1000;
    /** How long preparing takes, in ms. */
    static final int PREPARE_TIME = 100;
    /** How often the position is reported while playing, in ms. */
    static final long POSITION_INTERVAL = 500;

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int END = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = IDLE;
    private long mDuration;
    /** The position at mClockBase. */
    private long mPosition;
    private long mClockBase;
    private boolean mRenderStartSent;
    private boolean mLooping;
    private PowerManager.WakeLock mWakeLock;

    private PLOnPreparedListener mOnPreparedListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;

    public PLMediaPlayer(Context context) {
    }

    /** Sets (or replaces) the source; an empty one cannot be played. */
    public void setDataSource(String path) throws IOException {
        if (mState == END) {
            throw new IllegalStateException("released");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        cancelAll();
        releaseWakeLock();
        mDuration = durationOf(path);
        mPosition = 0;
        mRenderStartSent = false;
        mState = INITIALIZED;
    }

    public void prepareAsync() {
        if (mState != INITIALIZED && mState != STOPPED) {
            return;
        }
        mState = PREPARING;
        mHandler.postDelayed(mPrepared, PREPARE_TIME);
    }

    public void start() {
        if (mState != PREPARED && mState != PAUSED && mState != COMPLETED) {
            return;
        }
        if (mState == COMPLETED) {
            mPosition = 0;
        }
        mState = STARTED;
        mClockBase = SystemClock.uptimeMillis();
        acquireWakeLock();
        if (!mRenderStartSent) {
            mRenderStartSent = true;
            mHandler.post(mRenderStart);
        }
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void pause() {
        if (mState != STARTED) {
            return;
        }
        mPosition = getCurrentPosition();
        mState = PAUSED;
        mHandler.removeCallbacks(mTick);
        releaseWakeLock();
    }

    public void stop() {
        if (mState < PREPARING || mState > COMPLETED) {
            return;
        }
        cancelAll();
        releaseWakeLock();
        mPosition = 0;
        mRenderStartSent = false;
        mState = STOPPED;
    }

    public void seekTo(long msec) {
        if (mState < PREPARED || mState > COMPLETED) {
            return;
        }
        mPosition = Math.max(0, Math.min(msec, mDuration));
        mClockBase = SystemClock.uptimeMillis();
        if (mState == COMPLETED) {
            mState = PAUSED;
        }
        if (mState == STARTED) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public boolean isPlaying() {
        return mState == STARTED;
    }

    /** The media's length in ms, 0 until it is prepared. */
    public long getDuration() {
        return mState >= PREPARED && mState <= COMPLETED ? mDuration : 0;
    }

    public long getCurrentPosition() {
        switch (mState) {
            case STARTED:
                return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mClockBase);
            case PREPARED:
            case PAUSED:
                return mPosition;
            case COMPLETED:
                return mDuration;
            default:
                return 0;
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Holds a wake lock of the given PowerManager flags while playing. */
    public void setWakeMode(Context context, int mode) {
        boolean held = mWakeLock != null && mWakeLock.isHeld();
        releaseWakeLock();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm == null ? null : pm.newWakeLock(mode, PLMediaPlayer.class.getName());
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            if (held) {
                acquireWakeLock();
            }
        }
    }

    public void release() {
        cancelAll();
        releaseWakeLock();
        mState = END;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        mOnErrorListener = null;
        mOnBufferingUpdateListener = null;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Kept for the caller; the stand-in plays every source it accepts, so it reports no errors. */
    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            if (mState != PREPARING) {
                return;
            }
            mState = PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(PREPARE_TIME);
            }
            if (mOnBufferingUpdateListener != null && mState != END) {
                mOnBufferingUpdateListener.onBufferingUpdate(100);
            }
        }
    };

    private final Runnable mRenderStart = new Runnable() {
        @Override
        public void run() {
            if (mOnInfoListener != null && mState >= PREPARED && mState <= COMPLETED) {
                mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
        }
    };

    /** Reports the position while playing and completes at the end. */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STARTED) {
                return;
            }
            long position = getCurrentPosition();
            if (position >= mDuration) {
                if (mLooping) {
                    mPosition = 0;
                    mClockBase = SystemClock.uptimeMillis();
                    mHandler.post(this);
                } else {
                    mPosition = mDuration;
                    mState = COMPLETED;
                    releaseWakeLock();
                    info(PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING, mDuration);
                    if (mOnCompletionListener != null && mState == COMPLETED) {
                        mOnCompletionListener.onCompletion();
                    }
                }
                return;
            }
            mHandler.postDelayed(this, Math.min(POSITION_INTERVAL, mDuration - position));
            info(PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING, position);
        }
    };

    private void info(int what, long extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, (int) Math.min(Integer.MAX_VALUE, extra));
        }
    }

    private void cancelAll() {
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mRenderStart);
        mHandler.removeCallbacks(mTick);
    }

    private void acquireWakeLock() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            try {
                mWakeLock.acquire();
            } catch (SecurityException e) {
                // no WAKE_LOCK permission: play without it
            }
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /** The `duration` query parameter of the source in ms, else DEFAULT_DURATION. */
    static long durationOf(String path) {
        try {
            String value = Uri.parse(path).getQueryParameter("duration");
            if (value != null) {
                long duration = Long.parseLong(value.trim());
                if (duration > 0) {
                    return duration;
                }
            }
        } catch (RuntimeException e) {
            // not a hierarchical URI or not a number: use the default
        }
        return DEFAULT_DURATION;
    }
}
