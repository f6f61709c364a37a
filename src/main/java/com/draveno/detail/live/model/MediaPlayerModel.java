/*
 * Plays one voice message at a time and drives the playing animation of the ChatVoiceLayout that
 * started it. playAndStop toggles: a tap on a new layout moves the animation there and starts its
 * clip, and a tap on the playing layout stops it. A shared repeating ValueAnimator feeds frame
 * numbers to whichever layout is current, and AnimListner hears true when playback starts and
 * false when it ends. The player and its end listener are created on first use.
 */
package com.draveno.detail.live.model;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.draveno.common.utils.VoiceMediaPlayerUtil;
import com.draveno.im.custom.ChatVoiceLayout;

public class MediaPlayerModel extends LiveModel {
    /**
     * The layout now playing, or null when idle; it decides which branch playAndStop takes and
     * which view the animator updates.
     */
    private ChatVoiceLayout mCurrentPlayView;
    private VoiceMediaPlayerUtil mVoiceMediaPlayerUtil;
    private ValueAnimator mAnimator;
    private AnimListner mAnimListner;

    private void initValueAnimator() {
        if (mAnimator == null) {
            // Values 0 to 900 over 700 ms, divided by 300 below, give frame numbers 0, 1 and 2,
            // with 3 only at exactly 900; for example, 450 gives 1.
            mAnimator = ValueAnimator.ofFloat(0, 900);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setDuration(700);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((float) animation.getAnimatedValue());
                    if (mCurrentPlayView != null) {
                        mCurrentPlayView.animate((int) (value / 300));
                    }
                }
            });
        }
        // Started on every playAndStop call, including a stop tap; while no layout is current, the
        // updates do nothing.
        mAnimator.start();
    }

    public void playAndStop(String voicePath, ChatVoiceLayout chatVoiceLayout) {
        // An empty path or a missing layout is ignored without touching the current playback.
        if (TextUtils.isEmpty(voicePath) || chatVoiceLayout == null) {
            return;
        }
        initValueAnimator();
        if (mVoiceMediaPlayerUtil == null) {
            mVoiceMediaPlayerUtil = new VoiceMediaPlayerUtil();
            mVoiceMediaPlayerUtil.setActionListener(new VoiceMediaPlayerUtil.ActionListener() {
                @Override
                public void onPlayEnd() {
                    cancleAnim(true);
                }

                @Override
                public void onError() {
                    onPlayEnd();
                }

                @Override
                public void onPrepared() {

                }
            });
        }
        // 和上一个入口不同，开启新的播放动画
        if (mCurrentPlayView != null && mCurrentPlayView != chatVoiceLayout) {
            mCurrentPlayView.cancelAnim();
            mCurrentPlayView = chatVoiceLayout;
            if (mAnimListner != null) {
                mAnimListner.anim(true);
            }
            // Started after the animation, so a clip that fails at once ends it again.
            mVoiceMediaPlayerUtil.startPlay(voicePath);
        } else if (mCurrentPlayView == null) {
            // 触发第一次的播放
            mCurrentPlayView = chatVoiceLayout;
            if (mAnimator != null && !mAnimator.isStarted()) {
                mAnimator.start();
            }
            if (mAnimListner != null) {
                mAnimListner.anim(true);
            }
            mVoiceMediaPlayerUtil.startPlay(voicePath);

        } else if (mCurrentPlayView != null && mCurrentPlayView == chatVoiceLayout) {
            // 停止语音播放
            cancleAnim(false);
            // cancleAnim(false) above leaves the animator running, unlike the end and error paths,
            // which pass true.
            mVoiceMediaPlayerUtil.stopPlay();
        }
    }

    /**
     * Clears the current layout in every case; the play flag only decides whether a started
     * animator is cancelled.
     */
    private void cancleAnim(boolean play) {
        if (mCurrentPlayView != null) {
            mCurrentPlayView.cancelAnim();
            mCurrentPlayView = null;
        }
        if (mAnimListner != null) {
            mAnimListner.anim(false);
        }
        if (mAnimator != null) {
            if (play && mAnimator.isStarted()) {
                mAnimator.cancel();
            }
        }
        mCurrentPlayView = null;
    }

    public void stopPlay() {
        cancleAnim(true);
        // The player may not exist yet if nothing was played, and it is stopped only while it is
        // playing.
        if (mVoiceMediaPlayerUtil != null && mVoiceMediaPlayerUtil.isStarted()) {
            mVoiceMediaPlayerUtil.stopPlay();
        }
    }

    @Override
    protected void onCleared() {
        // The player is destroyed and nulled, so the next playAndStop creates a new one and sets
        // its listener again. The animator, which repeats until cancelled, is stopped.
        super.onCleared();
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.destroy();
            mVoiceMediaPlayerUtil = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCurrentPlayView = null;
    }

    public void setAnimListner(AnimListner animListner) {
        this.mAnimListner = animListner;
    }

    public interface AnimListner {
        void anim(boolean anim);
    }
}
