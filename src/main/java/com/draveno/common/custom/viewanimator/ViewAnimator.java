/*
 * Plays a builder's animators together as one AnimatorSet and calls its stop listener only when a
 * run ends without being cancelled; start can be called again to replay the same animators.
 */
package com.draveno.common.custom.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Runs property animations on views; built with {@link #animate(View...)}, started again with
 * {@link #start()}.
 */
public class ViewAnimator {
    private final AnimationBuilder mBuilder;
    private AnimatorSet mAnimatorSet;

    ViewAnimator(AnimationBuilder builder) {
        mBuilder = builder;
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    public ViewAnimator start() {
        // Ends any earlier run first so two sets never drive the same animators at once.
        cancel();
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mBuilder.mAnimators);
        mAnimatorSet.setDuration(mBuilder.mDuration);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: a cancelled AnimatorSet still reports onAnimationEnd, and this keeps
            // that end from reaching the stop listener.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mBuilder.mStopListener != null) {
                    mBuilder.mStopListener.onStop();
                }
            }
        });
        mAnimatorSet.start();
        return this;
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }
}
