package com.draveno.common.custom.viewanimator;

/**
 * Callbacks around a run of a {@link ViewAnimator}.
 */
public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
