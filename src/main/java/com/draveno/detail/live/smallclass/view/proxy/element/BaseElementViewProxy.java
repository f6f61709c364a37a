/*
 * Keeps one participant's tile in a live small class: a name label, a video container and a cover
 * that shows while video is off. setPresenter supplies the presenter and surface provider,
 * setCurrentUser supplies the user, and initView binds the views; the first two must be called
 * before setShowVideo, which otherwise returns without changing anything. When video is turned on,
 * the tile either connects the remote stream, if the provider has no surface for the user yet, or
 * asks the presenter to make the existing surface visible. On destroy, the user's surface is
 * removed from the presenter unless the presenter is already destroyed.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;

public abstract class BaseElementViewProxy extends RxViewProxy {
    protected UserBean mCurrentUser;
    protected AgoraLivePresenter mPresenter;
    protected SufaceViewProvider mSufaceViewProvider;
    protected TextView mTvName;
    protected FrameLayout mVpVideoContainer;
    /**
     * Drives the cover: true makes mVpCover INVISIBLE, false makes it VISIBLE (see
     * checkConverVisible).
     */
    protected boolean mIsShowVideo;
    protected ViewGroup mVpCover;
    protected ImageView mImgConver;
    /**
     * Starts true, and setShowAudio only calls the presenter on a change, so a first
     * setShowAudio(true) sends nothing.
     */
    protected boolean mIsShowAudio = true;

    public void setPresenter(AgoraLivePresenter presenter, SufaceViewProvider sufaceViewProvider) {
        this.mPresenter = presenter;
        mSufaceViewProvider = sufaceViewProvider;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mTvName = findViewById(R.id.tv_name);
        mVpVideoContainer = findViewById(R.id.vp_video_container);
        mVpCover = findViewById(R.id.vp_conver);
        mImgConver = findViewById(R.id.img_conver);
        // Covers a user set before the views were bound; setCurrentUser covers the reverse order.
        if (mCurrentUser != null) {
            mTvName.setText(mCurrentUser.getUserNiceName());
        }
    }

    public void setCurrentUser(UserBean mCurrentUser) {
        this.mCurrentUser = mCurrentUser;
        if (mTvName != null) {
            mTvName.setText(mCurrentUser.getUserNiceName());
        }
    }

    protected void connectRemoteStream() {
        // Missing collaborators are only reported through DebugUtil, and nothing is attached.
        if (mCurrentUser == null || mSufaceViewProvider == null || mPresenter == null) {
            DebugUtil.sendException("mCurrentUser==" + mCurrentUser + "&mSufaceViewProvider==" + mSufaceViewProvider + "&&mPresenter==" + mPresenter);
            return;
        }
        addRemoteView();
        // If toInt yields null, the view is still attached to the container but the presenter is
        // not told about the user.
        Integer uid = StringUtil.toInt(mCurrentUser.getId());
        if (uid != null) {
            mPresenter.addSuface(uid);
        }
    }

    protected void addRemoteView() {
        mSufaceViewProvider.addSufaceViewToParent(mVpVideoContainer, mCurrentUser.getId(), -1);
    }


    protected void toggleVideoShow() {
        setShowVideo(!mIsShowVideo);
    }

    /**
     * The early return leaves mIsShowVideo and the cover untouched, so a call before
     * setPresenter/setCurrentUser is lost rather than deferred.
     */
    public void setShowVideo(boolean showVideo) {
        if (mPresenter == null || mCurrentUser == null) {
            return;
        }
        mIsShowVideo = showVideo;
        checkConverVisible();
        if (mIsShowVideo) {
            // No surface exists yet for this user, so connect the remote stream first
            if (mSufaceViewProvider.getNotInitSurfaceView(mCurrentUser.getId()) == null) {
                connectRemoteStream();
            } else {
                if (mPresenter != null) {
                    mPresenter.setSufaceVisible(mCurrentUser.getId(), mIsShowVideo);
                }
            }
        } else {
            if (mPresenter != null) {
                mPresenter.setSufaceVisible(mCurrentUser.getId(), mIsShowVideo);
            }
        }
    }

    /**
     * Changes only the flag and the cover, with no presenter or surface calls and no null guards.
     */
    public void setSelfVideo(boolean showVideo) {
        mIsShowVideo = showVideo;
        checkConverVisible();
    }

    public void switchCamera() {
        if (mPresenter != null) {
            mPresenter.switchCamera();
        }
    }

    /**
     * Hides the surface without clearing mIsShowVideo, so resume restores whatever was shown
     * before.
     */
    public void pause() {
        if (mPresenter != null) {
            mPresenter.setSufaceVisible(mCurrentUser.getId(), false);
        }
    }

    public void resume() {
        if (mPresenter != null) {
            mPresenter.setSufaceVisible(mCurrentUser.getId(), mIsShowVideo);
        }
    }

    public boolean isShowVideo() {
        return mIsShowVideo;
    }

    private void checkConverVisible() {
        if (mIsShowVideo) {
            ViewUtil.setVisibility(mVpCover, View.INVISIBLE);
        } else {
            ViewUtil.setVisibility(mVpCover, View.VISIBLE);
        }
    }

    public void setShowAudio(boolean showAudio) {
        if (mIsShowAudio != showAudio && mPresenter != null && mCurrentUser != null) {
            mIsShowAudio = showAudio;
            mPresenter.setUserAudioVisible(mCurrentUser.getId(), mIsShowAudio);
        }
    }

    /**
     * A proxy not yet added goes through the manager under its default tag; otherwise the existing
     * content view is moved.
     */
    public void changeParent(ViewGroup viewGroup, BaseProxyMannger proxyMannger) {

        if (viewGroup == null) {
            DebugUtil.sendException("mContentView==" + mContentView + "&&viewGroup==" + viewGroup);
            return;
        }
        if (!isAdd()) {
            proxyMannger.addViewProxy(viewGroup, this, getDefaultTag());
        } else {
            // An Android View can have only one parent, so it must be detached before addView or
            // addView throws IllegalStateException.
            ViewUtil.removeToParent(mContentView);
            viewGroup.addView(mContentView);
        }

    }

    public UserBean getCurrentUser() {
        return mCurrentUser;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearUser();
    }

    private void clearUser() {
        // A destroyed presenter is skipped, so no surface removal is attempted on it.
        if (mPresenter != null && !mPresenter.isDestroy()) {
            // As in connectRemoteStream, an id that is not an integer has no presenter surface.
            Integer uid = mCurrentUser == null ? null : StringUtil.toInt(mCurrentUser.getId());
            if (uid != null) {
                mPresenter.removeSuface(uid);
            }
        }
    }
}
