/*
 * Gathers property animators for a fixed set of views through chained calls, then hands itself to
 * a ViewAnimator that plays them all at once with one shared duration and an optional stop
 * listener.
 */
package com.draveno.common.custom.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the animations of a {@link ViewAnimator} for its views.
 */
public class AnimationBuilder {
    private final View[] mViews;
    final List<Animator> mAnimators = new ArrayList<>();
    /**
     * Default run length in milliseconds, set on the whole set rather than on each animator.
     */
    long mDuration = 300;
    AnimationListener.Stop mStopListener;

    AnimationBuilder(View... views) {
        mViews = views;
    }

    public AnimationBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    /** A short rotation back and forth around the view's centre. */
    public AnimationBuilder swing() {
        return property("rotation", 0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        mStopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        return new ViewAnimator(this).start();
    }

    /**
     * Adds one animator per view, so three views and two calls to alpha or swing give six
     * animators, all played together.
     */
    private AnimationBuilder property(String name, float... values) {
        for (View view : mViews) {
            mAnimators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }
}
