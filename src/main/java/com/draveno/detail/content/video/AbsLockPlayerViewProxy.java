package com.draveno.detail.content.video;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.common.proxy.RxViewProxy;

/**
 * 有时间限定的 视频 音频 播放器 代理类的基类
 */

public abstract class AbsLockPlayerViewProxy extends RxViewProxy implements IPlayerViewProxy {
    /**
     * 限定时长
     */
    protected int mLimitDurcation;
    /**
     * 是否上锁
     */
    protected boolean mShowLocked;
    /**
     * 限时提示View
     */
    protected View mHintView;
    protected MediaController mMediaController;

    /**
     * 是否显示限时
     *
     * @param showLocked
     */
    public void setShowLocked(boolean showLocked, int durcation) {
        mShowLocked = showLocked;
        // Stored in milliseconds so it compares directly with playback positions: 30 seconds
        // becomes 30000.
        mLimitDurcation = durcation * 1000;
        if (mMediaController != null) {
            mMediaController.setLock(showLocked);
            mMediaController.setLockedDurcation(mLimitDurcation);
        }
        // Unlocking hides the hint at once; locking does not show it, because the hint appears
        // only when the position reaches the limit.
        if (!mShowLocked) {
            goneTintView();
        }
    }

    /**
     * 初始化一些参数和判断和添加提示View
     */
    protected void initSetting() {
        // The container must be set first, since addTintView ignores the hint view while
        // mContainer is null.
        mContainer = getContainer();
        addTintView(mHintView, mViewPosition);
        if (mMediaController != null) {
            mMediaController.setLock(mShowLocked);
            mMediaController.setLockedDurcation(mLimitDurcation);
        }
    }

    private ViewGroup mContainer;

    /**
     * 检测是否超过了  限制的时间
     *
     * @param position
     */
    protected void checkDurcationIsAllow(long position) {
        // A limit of zero or less (NO_LIMIT) never shows the hint. The controller still receives
        // every position.
        if (mLimitDurcation > 0) {
            if (position >= mLimitDurcation) {
                // This only ever shows the hint; only goneTintView hides it again.
                if (mHintView != null && mHintView.getVisibility() != View.VISIBLE) {
                    mHintView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mMediaController != null) {
            mMediaController.lock(position);
        }
    }

    /**
     * 获取代理的子View 的容器
     */
    public abstract ViewGroup getContainer();

    /**
     * 添加提示View
     */
    private int mViewPosition;

    /**
     * The view and the position are remembered, so a view given before initView is added by
     * initSetting. A view is added once, and only if it has no parent and the container exists. It
     * starts INVISIBLE, keeping its layout space until the limit is hit.
     */
    public void addTintView(View hintView, int position) {
        mViewPosition = position;
        mHintView = hintView;
        if (hintView != null && hintView.getParent() == null && mContainer != null) {
            mContainer.addView(mHintView, position);
            mHintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏提示View
     */
    private void goneTintView() {
        // Only a hint view that is attached to a parent is hidden.
        if (mHintView != null && mHintView.getParent() != null) {
            mHintView.setVisibility(View.GONE);
        }
    }
}
