/*
 * Shows one remote video stream of a live class in a SurfaceView, with a hint overlay for the
 * not-started, ended, teacher-away and living states, and with portrait and landscape switching.
 * initView reads the LiveBean from the intent extra "data" and picks the first hint. initSdk must
 * run before joinRoom, because joinRoom uses the presenter that initSdk creates. The presenter's
 * remote-user callback drops every uid except the live uid and SHARED_SCREEN_ID, records the video
 * size, and adds or removes that user's surface. getSuface, the ILiveView hook, then reuses or
 * replaces the single SurfaceView, sizing it from the recorded width and height.
 */
package com.draveno.detail.live.view.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.CommonAppContext;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.util.VideoUtil;
import com.draveno.inside.bean.LiveBean;

import io.agora.rtc.RtcEngine;

public class LargeClassLiveViewProxy extends RxViewProxy implements ILiveView<SurfaceView>, View.OnClickListener {
    /**
     * The second uid that isAllowUser accepts besides the live uid; it is compared as its decimal
     * string.
     */
    public static int SHARED_SCREEN_ID = 999999999;
    private LinearLayout mVpTab;
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private TextView mBtnFullScreen;
    protected SurfaceView mSurfaceView;
    protected LiveBean mLiveBean;
    /**
     * Uid whose stream currently owns mSurfaceView; it is null until the first getSuface call.
     */
    private String mCurrentUserId;
    private AgoraLivePresenter mILivePresenter;
    /**
     * Video size from the last accepted remote-user callback, zero before any callback, and passed
     * to VideoUtil.getSurfaceParm whenever the surface is laid out.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;
    private String mLiveUid;
    private LargeClassHintViewProxy mLargeClassHintViewProxy;

    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_live;
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mLiveBean = getIntent().getParcelableExtra("data");
        // Only this uid and SHARED_SCREEN_ID pass isAllowUser.
        mLiveUid = mLiveBean == null ? null : mLiveBean.getLiveUid();
        mVpTab = findViewById(R.id.vp_tab);
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnFullScreen = findViewById(R.id.btn_full_screen);
        mBtnFullScreen.setOnClickListener(this);
        mTvTitle.setText(mLiveBean.getTitle());
        mBtnBack.setOnClickListener(this);
        // Any state other than not started or ended, including live, starts on the leaving-room
        // hint until a teacher's mike callback switches it to living.
        int liveState = mLiveBean.getLiveState();
        //直播状态 0=未观看，1=直播中，2=直播结束
        if (liveState == LiveBean.STATE_NOT_STARTED) {
            changeTipState(LargeClassHintViewProxy.STATE_NO_START);
        } else if (liveState == LiveBean.STATE_END) {
            changeTipState(LargeClassHintViewProxy.STATE_END);
        } else {
            changeTipState(LargeClassHintViewProxy.STATE_LEAVING_ROOM);
        }
    }

    /**
     * Creates the hint proxy once and adds it to mContentView; every later call only changes its
     * state.
     */
    private void changeTipState(int type) {
        if (mLargeClassHintViewProxy == null) {
            mLargeClassHintViewProxy = new LargeClassHintViewProxy();
            getViewProxyChildMannger().addViewProxy(mContentView, mLargeClassHintViewProxy, mLargeClassHintViewProxy.getDefaultTag());
        }
        mLargeClassHintViewProxy.changeState(type);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    public void initSdk(@Nullable String appId) {
        // The local user joins with its integer uid; stopRemote does nothing and onDestroy skips
        // cleanup while this presenter is still null.
        mILivePresenter = new AgoraLivePresenter(this, appId, CommonAppConfig.getIntegerUid());
        mILivePresenter.setRemoteUserStateChangeListner(new IRemoteUserStateChangeListner() {
            @Override
            public void onRemoteUserMikeChange(String uid, boolean isMike, int videoWidth, int videoHeight) {
                L.e("uid==" + uid + "&&isJoin==" + isMike);
                // Example: with live uid "12", a callback for "12" with isMike true stores the
                // size, calls addSuface(12) and shows the living hint; isMike false shows the
                // leaving hint, forces portrait and removes surface 12. A uid for another user
                // returns here and leaves the stored size unchanged.
                if (!isAllowUser(uid)) {
                    return;
                }
                // The size is stored before addSuface, so the layout uses the new stream's
                // dimensions.
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                if (isMike) {
                    // Integer.parseInt throws NumberFormatException if an accepted uid is not
                    // numeric.
                    mILivePresenter.addSuface(Integer.parseInt(uid));
                    teacherIsLiving();
                } else {
                    teacherIsLeave();
                    stopRemote(uid);
                }
            }
        });

    }

    private boolean isAllowUser(String uid) {
        return StringUtil.equals(uid, mLiveUid) ||
                StringUtil.equals(uid, Integer.toString(SHARED_SCREEN_ID));
    }

    //老师下麦或者退出房间后
    private void teacherIsLeave() {
        changeTipState(LargeClassHintViewProxy.STATE_LEAVING_ROOM);
        // Leaving in landscape returns the screen to portrait so the hint is shown in the normal
        // layout.
        mustPortrait();
    }

    //竖屏
    private void mustPortrait() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // In portrait nothing changes.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
        }
    }

    private void teacherIsLiving() {
        changeTipState(LargeClassHintViewProxy.STATE_LIVING);
    }

    public void joinRoom(String channelName) {
        mILivePresenter.joinRoom(channelName);
    }

    @Override
    public Context getContext() {
        // Returns the application context, so the renderer view below is created with
        // getActivity() instead.
        return CommonAppContext.sInstance;
    }


    /**
     * 注意:请以最严谨的方式实现,谨防出现空指针等情况  ....例如老师的ID默认突然变了,连麦用户先挂断了 突然 挂断顺序都有可能出现问题
     */
    @Override
    public SurfaceView getSuface(String uid) {
        // When the uid differs from the previous owner, the old stream is removed from the
        // presenter and the old view is detached and dropped, so a fresh view is created. Example:
        // owner "12", request for "999999999" calls removeSuface(12) and creates a new view. The
        // same uid keeps the view and only refreshes its layout params from the current video
        // size.
        if (mCurrentUserId != null) {
            if (!StringUtil.equals(mCurrentUserId, uid)) {//清理掉上一个的surviceView
                mILivePresenter.removeSuface(Integer.parseInt(mCurrentUserId));
                if (mSurfaceView != null) {
                    SufaceViewProvider.clearToParent(mSurfaceView);
                    mSurfaceView = null;
                }
            }
        }
        mCurrentUserId = uid;
        if (mSurfaceView == null) {
            mSurfaceView = RtcEngine.CreateRendererView(getActivity());
            addToLayout(mSurfaceView);
        } else {
            // The SurfaceView already exists, only update its layout params
            ViewGroup.LayoutParams surfaceParm = VideoUtil.getSurfaceParm((ViewGroup) mSurfaceView.getParent(), mVideoWidth, mVideoHeight);
            mSurfaceView.setLayoutParams(surfaceParm);
        }
        return mSurfaceView;
    }

    public void stopRemote() {

    }

    //根据用户ID 停止某个remote
    public void stopRemote(String userId) {
        // Calls before initSdk do nothing.
        if (mILivePresenter != null) {
            mILivePresenter.removeSuface(Integer.parseInt(userId));
        }
    }

    /**
     * Detaches mSurfaceView from any parent first, so re-adding the same view into a new container
     * does not fail. Index 0 draws it beneath the container's other children, such as the hint
     * overlay and buttons.
     */
    protected void addToLayout(SurfaceView surfaceView) {
        SufaceViewProvider.clearToParent(mSurfaceView);
        ViewGroup viewGroup = getSufaceContainer();
        surfaceView.setLayoutParams(VideoUtil.getSurfaceParm(viewGroup, mVideoWidth, mVideoHeight));
        viewGroup.addView(surfaceView, 0);
    }

    /**
     * 屏幕方向改变时,重新渲染图像
     */
    public void requestSurfaceLayout() {
        // Only an attached surface is resized; it is sized from the current container and video
        // size.
        if (mSurfaceView != null && mSurfaceView.getParent() != null) {
            ViewGroup viewGroup = getSufaceContainer();
            mSurfaceView.setLayoutParams(VideoUtil.getSurfaceParm(viewGroup, mVideoWidth, mVideoHeight));
        }
    }

    /**
     * Subclasses override this to choose another container; addToLayout and requestSurfaceLayout
     * both size against it.
     */
    public ViewGroup getSufaceContainer() {
        return mContentView;
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Requests the opposite orientation and updates the controls at once through changeToPortrait
     * or changeToLandscape, which subclasses extend.
     */
    protected void toggleScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeToLandscape();
        }
    }

    /**
     * Portrait hides the tab bar and shows the full-screen button; landscape does the reverse.
     */
    protected void changeToPortrait() {
        mVpTab.setVisibility(View.INVISIBLE);
        mBtnFullScreen.setVisibility(View.VISIBLE);
    }

    protected void changeToLandscape() {
        mVpTab.setVisibility(View.VISIBLE);
        mBtnFullScreen.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {

        // In landscape, back is consumed by returning to portrait; false leaves the event to the
        // caller.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            toggleScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void joinRoomSucc() {

    }

    @Override
    public void leaveRoomSucc() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mILivePresenter != null) {
            mILivePresenter.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // The return value is ignored, so in portrait the back button has no effect in this
            // class.
            onBackPressed();
        } else if (id == R.id.btn_full_screen) {
            toggleScreen();
        }
    }


}
