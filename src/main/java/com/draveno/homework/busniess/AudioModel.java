/*
 * A ViewModel that owns one lazily created MediaPlayer for answer audio and forwards its callbacks
 * to whichever single OnAudioListner is current. Setting a different listener calls switchAudio on
 * the previous one so it can stop its playback. Each set also restarts a 500 ms timer that reports
 * the player's current position to the current listener. onCleared releases the player, cancels
 * the upload and the timer and drops the listener.
 */
package com.draveno.homework.busniess;

import android.media.MediaPlayer;
import android.os.PowerManager;

import androidx.lifecycle.ViewModel;

import com.draveno.common.CommonAppContext;
import com.draveno.common.upload.UploadStrategy;

public class AudioModel extends ViewModel implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {
    private MediaPlayer mMediaPlayer;//录音播放管理器
    private UploadStrategy mUploadStrategy;//录音上传管理器
    private OnAudioListner mOnAudioListner;
    private RxTimer mRxTimer;
    /**
     * Builds the player once and registers this model for every callback before any playback
     * starts; PARTIAL_WAKE_LOCK keeps the CPU running during playback with the screen off.
     */
    private void initPlayer(){
        if (mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setWakeMode(CommonAppContext.sInstance, PowerManager.PARTIAL_WAKE_LOCK);
        }
    }
    /**
     * The timer and callbacks work with mMediaPlayer only after this first call has created it.
     */
    public MediaPlayer getMediaPlayer() {
        initPlayer();
        return mMediaPlayer;
    }

    public UploadStrategy getUploadStrategy() {
        return mUploadStrategy;
    }

    public void setUploadStrategy(UploadStrategy uploadStrategy) {
        this.mUploadStrategy = uploadStrategy;
    }

    public void setOnAudioListner(OnAudioListner onAudioListner) {
        // Only a different earlier listener is told to switch; setting the same listener again
        // just restarts the timer.
        if (mOnAudioListner!=null&&mOnAudioListner!=onAudioListner){
            mOnAudioListner.switchAudio();
        }
        this.mOnAudioListner = onAudioListner;
        startTime();
    }

    private void startTime() {
        // Cancelling the old interval before starting a new one keeps a single ticking timer, so
        // position updates are not doubled.
        if (mRxTimer==null){
            mRxTimer = new RxTimer();
        }else {
            mRxTimer.cancel();
        }
        mRxTimer.interval(500L, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                // Each tick, about two per second, sends the position in milliseconds; the null
                // checks let the timer keep running after the listener is released or the player
                // is released.
                if (mMediaPlayer!=null&&mOnAudioListner!=null){
                    mOnAudioListner.currentDurcation(mMediaPlayer.getCurrentPosition());
                }
            }
        });
    }

    /**
     * Clears only when the caller is still the current listener, so a stale view detaching cannot
     * remove a newer one.
     */
    public void releaseListner(OnAudioListner listner){
        if (this.mOnAudioListner==listner){
            mOnAudioListner=null;
        }
    }
    public boolean isHaveListner(OnAudioListner listner){
       return this.mOnAudioListner==listner;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        // Nulling the field after release means a later getMediaPlayer call builds a new player
        // instead of using the released one.
        if (mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        if (mUploadStrategy!=null){
            mUploadStrategy.cancelUpload();
            mUploadStrategy=null;
        }
        if (mRxTimer!=null){
            mRxTimer.cancel();
            mRxTimer=null;
        }
        mOnAudioListner=null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mOnAudioListner!=null){
            mOnAudioListner.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mOnAudioListner!=null){
            mOnAudioListner.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mOnAudioListner!=null){
            mOnAudioListner.onError(mp,what,extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion as well.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mOnAudioListner!=null){
            mOnAudioListner.onInfo(mp,what,extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    /**
     * Listener contract that combines the player callbacks with position ticks and the notice that
     * another audio took over.
     */
    public interface OnAudioListner
            extends MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener {
        void currentDurcation(int duration);
        /**
         * 当播放其他音频的时候结束之前的音频
         */
        void switchAudio();
    }
}
