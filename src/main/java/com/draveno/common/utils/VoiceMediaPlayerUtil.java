package com.draveno.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice clip (a file path or an address) at a time; starting another stops the first.
 * The listener hears when a clip is ready, ends or fails; a clip stopped by {@link #stopPlay()}
 * reports nothing.
 */
public class VoiceMediaPlayerUtil {
    private MediaPlayer mMediaPlayer;
    private ActionListener mActionListener;
    /** From startPlay until the clip ends, fails or is stopped. */
    private boolean mStarted;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void startPlay(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = createPlayer();
        }
        mStarted = true;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.e("VoiceMediaPlayerUtil", "startPlay " + path + ": " + e);
            onPlayError();
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!mStarted) {
                    return;
                }
                mp.start();
                if (mActionListener != null) {
                    mActionListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStarted = false;
                if (mActionListener != null) {
                    mActionListener.onPlayEnd();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e("VoiceMediaPlayerUtil", "onError what=" + what + " extra=" + extra);
                onPlayError();
                // Handled here, so no completion follows.
                return true;
            }
        });
        return player;
    }

    private void onPlayError() {
        mStarted = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        if (mActionListener != null) {
            mActionListener.onError();
        }
    }

    /** Stops the current clip; the listener is not told. */
    public void stopPlay() {
        mStarted = false;
        if (mMediaPlayer != null) {
            // reset() is allowed in every state, preparing included.
            mMediaPlayer.reset();
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void destroy() {
        mStarted = false;
        mActionListener = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface ActionListener {
        void onPlayEnd();

        void onError();

        void onPrepared();
    }
}
