/*
 * Registers itself as a global layout listener on the root view's tree and, on each layout,
 * measures how far the visible window frame stops above the window's bottom. The smallest gap seen
 * is taken as system bars, and anything beyond it as the keyboard; the listener hears only
 * changes. start adds the registration and release removes it. release also drops the view and
 * listener, so the instance cannot be started again.
 */
package com.draveno.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.draveno.common.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches a window's visible frame and reports the soft keyboard's height (0 when it is closed)
 * together with the visible height, in pixels, whenever they change. Between {@link #start()}
 * and {@link #release()}.
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Context mContext;
    private View mRootView;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    /** The smallest gap seen below the visible frame: bars, not the keyboard. */
    private int mBaseGap = -1;
    private int mLastVisibleHeight = -1;
    private int mLastKeyboardHeight = -1;
    private boolean mStarted;

    public KeyBoardHeightUtil(Context context, View rootView, KeyBoardHeightChangeListener listener) {
        mContext = context;
        mRootView = rootView;
        mListener = listener;
    }

    public void start() {
        if (mStarted || mRootView == null) {
            return;
        }
        mStarted = true;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        if (mStarted && mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mStarted = false;
        mRootView = null;
        mListener = null;
    }

    @Override
    public void onGlobalLayout() {
        if (mRootView == null || mListener == null) {
            return;
        }
        mRootView.getWindowVisibleDisplayFrame(mRect);
        int windowHeight = mRootView.getRootView().getHeight();
        // Before the window is laid out its height can be 0, so the screen height stands in.
        if (windowHeight <= 0 && mContext != null) {
            windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        int gap = Math.max(0, windowHeight - mRect.bottom);
        // For example, a window 2400 high with a 120-pixel bar gives a gap of 120 and a keyboard
        // of 0. A frame that then ends at 1400 gives a gap of 1000 and a keyboard of 880.
        if (mBaseGap < 0 || gap < mBaseGap) {
            mBaseGap = gap;
        }
        int keyboardHeight = gap - mBaseGap;
        int visibleHeight = mRect.height();
        if (visibleHeight != mLastVisibleHeight || keyboardHeight != mLastKeyboardHeight) {
            mLastVisibleHeight = visibleHeight;
            mLastKeyboardHeight = keyboardHeight;
            mListener.onKeyBoardHeightChanged(visibleHeight, keyboardHeight);
        }
    }
}
