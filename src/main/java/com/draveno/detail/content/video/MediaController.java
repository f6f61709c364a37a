/*
 * Polls the attached player every 500 ms while the bar is shown. Each poll writes the position,
 * the buffer and the length to the views, then applies the trial lock through lock. show starts
 * that poll and, unless the bar is persistent or the timeout is 0, schedules hide; hide stops both
 * runnables. mClickFalse records deliberate pauses: taps, doPause and lock set it, and
 * refreshSendProgress clears it when the host plays again. Until setMediaPlayer is called, and
 * again after release, the controls leave the player alone.
 */
package com.draveno.detail.content.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.draveno.detail.R;

import java.util.Locale;

/**
 * The play bar of the video and audio players: play/pause, position, seek bar, length and the
 * full-screen button. It also holds the trial lock: while locked, playback may not pass the locked
 * length (ms) - lock(position) pauses the player there and puts it back at the limit, play does
 * not start again past it, and seeking stops at it.
 */
public class MediaController extends FrameLayout implements IMediaController, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /** The id of the full-screen button, the view the screen listener receives. */
    public static int SCREEN_ID = R.id.btn_screen;
    /**
     * Milliseconds before a plain show() hides the bar by itself.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final long REFRESH_INTERVAL = 500;
    /**
     * Resolution of the seek bar: progress 0 to 1000 maps linearly onto the media's duration, so
     * 500 on a 120000 ms media means 60000 ms.
     */
    private static final int SEEK_MAX = 1000;

    private final ImageView mBtnPlay;
    private final TextView mTvCurrent;
    private final TextView mTvDuration;
    private final SeekBar mSeekBar;
    private final View mBtnScreen;
    private MediaPlayerControl mPlayer;
    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    /**
     * Whether the bar counts as shown; it gates the show listener and keeps the refresh loop
     * reposting.
     */
    private boolean mShowing;
    private boolean mPersistent;
    /**
     * True while the user drags the thumb, so the refresh loop does not overwrite the thumb or the
     * current-time text under the finger.
     */
    private boolean mDragging;
    private boolean mLock;
    /**
     * Trial limit in ms; a value of 0 or less turns the lock off even when mLock is true.
     */
    private long mLockedDurcation;
    /** Paused on purpose (a tap, the end, the lock): the host does not start it again by itself. */
    private boolean mClickFalse;
    private OnShowListner mOnShowListner;
    private View.OnClickListener mScreenListner;

    /**
     * show removes and reposts this on every call, so each show restarts the countdown instead of
     * adding a second one.
     */
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * The loop ends by itself: it reposts only while the bar is shown and a player is set, so
     * hide, release or a null player stop it after the current tick.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            long position = refreshProgress();
            lock(position);
            if (mShowing && mPlayer != null) {
                postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this);
        mBtnPlay = findViewById(R.id.btn_play);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvDuration = findViewById(R.id.tv_duration);
        mSeekBar = findViewById(R.id.seek_bar);
        mBtnScreen = findViewById(R.id.btn_screen);
        // The max must equal SEEK_MAX, because every conversion between progress and milliseconds
        // divides by it.
        mSeekBar.setMax(SEEK_MAX);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mPauseDrawable = context.getDrawable(R.drawable.icon_audio_pause);
        mPlayDrawable = context.getDrawable(R.drawable.icon_audio_play);
        // The bar starts invisible with mShowing false; the first show turns both on and notifies
        // the show listener.
        setVisibility(INVISIBLE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Replaces the icons loaded in the constructor and redraws the button at once; a null drawable
     * leaves the button without an image in that state.
     */
    public void setDrawales(Drawable pause, Drawable play) {
        mPauseDrawable = pause;
        mPlayDrawable = play;
        updatePausePlay();
    }

    /** true keeps the bar up (it never hides by itself). */
    public void setPsistent(boolean persistent) {
        // While true, hide returns early, so a fade-out posted before the flag was set also has no
        // effect when it runs.
        mPersistent = persistent;
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    /** The locked length in ms. */
    public void setLockedDurcation(int durcation) {
        mLockedDurcation = durcation;
    }

    private boolean isLockedAt(long position) {
        // The limit is inclusive: with a 30000 ms limit, position 30000 is locked and 29999 is
        // not.
        return mLock && mLockedDurcation > 0 && position >= mLockedDurcation;
    }

    /** The player is at position (ms): past the locked length it is paused and put back there. */
    public void lock(long position) {
        if (mPlayer == null || !isLockedAt(position)) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // Marks the pause as deliberate, so the host does not restart it. A later tap on play
        // reaches the start branch of doPauseResume, which the lock then refuses.
        mClickFalse = true;
        // Seeks only when the position is past the limit. The poll runs every 500 ms, so the
        // player can overshoot, for example to 30400 ms, and is pulled back to 30000; exactly at
        // the limit it stays put.
        if (position > mLockedDurcation) {
            mPlayer.seekTo(mLockedDurcation);
        }
        updatePausePlay();
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        setVisibility(VISIBLE);
        // The listener hears only the change from hidden to shown, not repeated show calls.
        if (!mShowing) {
            mShowing = true;
            if (mOnShowListner != null) {
                mOnShowListner.show(true);
            }
        }
        // Removing before posting keeps repeated show calls from stacking several refresh loops.
        removeCallbacks(mRefresh);
        post(mRefresh);
        removeCallbacks(mFadeOut);
        // A timeout of 0, or a persistent bar, leaves no fade posted, since the previous one was
        // already removed; the bar stays up until hide.
        if (timeout > 0 && !mPersistent) {
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        if (mPersistent || !mShowing) {
            return;
        }
        mShowing = false;
        setVisibility(INVISIBLE);
        removeCallbacks(mRefresh);
        removeCallbacks(mFadeOut);
        if (mOnShowListner != null) {
            mOnShowListner.show(false);
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mBtnPlay.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    /** A tap on play/pause: pauses, or plays again unless the lock is reached. */
    public void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // The flag, not isPlaying, decides the direction. While the flag is clear the tap pauses.
        // Once it is set the tap starts playback, unless the position is at or past the lock; then
        // nothing changes but the icon and the bar are refreshed.
        if (!mClickFalse) {
            mPlayer.pause();
            mClickFalse = true;
        } else if (!isLockedAt(mPlayer.getCurrentPosition())) {
            mPlayer.start();
            mClickFalse = false;
        }
        updatePausePlay();
        // Showing again restarts the auto-hide countdown after every tap.
        show();
    }

    public void doPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        // The flag is set even without a player, so the pause still counts as deliberate for the
        // host.
        mClickFalse = true;
        updatePausePlay();
    }

    /** The media has ended: back at the start, paused, the bar up. */
    public void end() {
        // Only the display is reset; the player's own position is untouched. show(0) posts a
        // refresh, so the zeros last until that tick reads the player's position.
        mSeekBar.setProgress(0);
        mTvCurrent.setText(format(0));
        updatePausePlay();
        show(0);
    }

    /** Whether the player was paused on purpose and should stay paused. */
    public boolean isClickFalse() {
        return mClickFalse;
    }

    /** Playing again: the position follows the player again. */
    public void refreshSendProgress() {
        // Clears the deliberate-pause flag and runs the loop once at once. The loop keeps going
        // only if the bar is shown, but that one tick still applies the lock.
        mClickFalse = false;
        removeCallbacks(mRefresh);
        post(mRefresh);
    }

    /** Shows the player's position now; returns it. */
    public long refreshProgress() {
        if (mPlayer == null) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // While the user drags, the thumb and the current-time text stay as the user set them;
        // only the length and the icon are refreshed.
        if (!mDragging) {
            // Done in long arithmetic before the cast: position 45000 of 180000 gives 1000 * 45000
            // / 180000 = 250. An unknown or zero duration leaves the thumb at 0.
            mSeekBar.setProgress(duration > 0 ? (int) (SEEK_MAX * position / duration) : 0);
            // The buffer percentage is scaled to the same 0 to 1000 range: 40% becomes 400.
            mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_MAX / 100);
            mTvCurrent.setText(format(position));
        }
        mTvDuration.setText(format(duration));
        // The icon is redrawn on every tick, so play or pause changes made outside this bar show
        // up within one interval.
        updatePausePlay();
        return position;
    }

    public void onStop() {
        // Stops the poll but leaves mShowing and any pending fade alone; the next show restarts
        // the poll.
        removeCallbacks(mRefresh);
    }

    public void release() {
        // After this, every control path returns early or skips the player; the bar itself is not
        // hidden.
        removeCallbacks(mRefresh);
        removeCallbacks(mFadeOut);
        mPlayer = null;
    }

    public void hideSeekBar(boolean hide) {
        // INVISIBLE keeps the seek bar's space in the layout, while the screen button below uses
        // GONE so its space is given up.
        mSeekBar.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void hideScreenBtn(boolean hide) {
        mBtnScreen.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setScreenListner(View.OnClickListener screenListner) {
        mScreenListner = screenListner;
    }

    public void setOnShowListner(OnShowListner onShowListner) {
        mOnShowListner = onShowListner;
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mBtnPlay.setImageDrawable(playing ? mPauseDrawable : mPlayDrawable);
    }

    private static String format(long ms) {
        // Negative values clamp to 0, and minutes do not roll over into hours: 3725000 ms shows
        // 62:05.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            doPauseResume();
        } else if (v.getId() == SCREEN_ID && mScreenListner != null) {
            mScreenListner.onClick(v);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mPlayer != null) {
            // Only user drags reach here; the text previews the target time, and the player does
            // not move until the drag ends.
            mTvCurrent.setText(format(mPlayer.getDuration() * progress / SEEK_MAX));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        // show(0) keeps the bar up for the whole drag; the drag's end sets the normal timeout
        // again with show().
        show(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        if (mPlayer != null) {
            // For example, progress 750 on a 200000 ms media gives 150000 ms; with a 60000 ms lock
            // it is clamped to 60000.
            long target = mPlayer.getDuration() * seekBar.getProgress() / SEEK_MAX;
            long current = mPlayer.getCurrentPosition();
            if (mLock && mLockedDurcation > 0) {
                target = Math.min(target, mLockedDurcation);
            }
            // Seeks only in a direction the player allows, and not at all when the target equals
            // the current position.
            if ((target < current && mPlayer.canSeekBackward()) || (target > current && mPlayer.canSeekForward())) {
                mPlayer.seekTo(target);
            }
        }
        // mDragging is already false, so this redraw takes the thumb and the time from the player
        // again.
        refreshProgress();
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both runnables are cancelled so that neither runs against a detached view; mShowing
        // keeps its value.
        removeCallbacks(mRefresh);
        removeCallbacks(mFadeOut);
    }

    public interface OnShowListner {
        void show(boolean isShow);
    }
}
