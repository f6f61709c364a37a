/*
 * Extends the live view with a PPT courseware pane and two layouts: NORMAL, with a small video
 * next to the PPT gallery, and LARGE, with the video in a big container. setLiveMode maps modes 0
 * and 2 to LARGE and any other value to NORMAL. setIsLarge switches container visibility, reports
 * a height through LayoutChangeListner and re-adds the surface to the container chosen by
 * getSufaceContainer. A LARGE request made in landscape is cached in mIsCacheChangeShowMode and
 * applied once the screen is back in portrait, through requestSurfaceLayout or
 * wrapCacheChangeShowMode. The gallery is built on the first switch to NORMAL, and PPTListner
 * calls then update it.
 */
package com.draveno.detail.live.view.proxy;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;

import java.util.List;

/**
 * 带有PPt课件的直播
 */
public class LargeClassPPTLiveViewProxy extends LargeClassLiveViewProxy implements BaseQuickAdapter.OnItemClickListener, PPTListner {
    private static final int NORMAL = 1;
    private static final int LARGE = 2;
    /**
     * Starts at -1, matching neither mode, so the first setIsLarge call always applies.
     */
    private int mIsLargeMode = -1;
    private FrameLayout mVpLiveView;
    private FrameLayout mVpPptContainer;
    private LinearLayout mVpTop;
    private FrameLayout mVpModeSmall;
    private FrameLayout mVpModeBig;
    private View mBtnFullScreenBig;

    private List<GalleryBean> mGalleryBeanList;
    private GalleryViewProxy mGalleryViewProxy;
    private LayoutChangeListner mLayoutChangeListner;
    /**
     * True when a LARGE switch was requested in landscape and is still pending.
     */
    private boolean mIsCacheChangeShowMode;
    /**
     * Start page for the gallery when it is created; setIndex updates it.
     */
    private int mPPtIndex;


    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_live_ppt;
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mVpLiveView = findViewById(R.id.vp_live_view);
        mVpPptContainer = findViewById(R.id.vp_ppt_container);
        mVpTop = findViewById(R.id.vp_top);
        mVpModeSmall = findViewById(R.id.vp_mode_small);
        mVpModeBig = findViewById(R.id.vp_mode_big);
        mBtnFullScreenBig = findViewById(R.id.btn_full_screen_big);
        mBtnFullScreenBig.setOnClickListener(this);
    }

    private void addPPt(List<GalleryBean> galleryBeans) {
        // The gallery is built once, with zoom and scrolling disabled; later list changes arrive
        // through action.
        if (mGalleryViewProxy == null) {
            mGalleryViewProxy = new GalleryViewProxy();
            mGalleryViewProxy.putArgs("data", galleryBeans);
            mGalleryViewProxy.enableZoom(false);
            mGalleryViewProxy.setCanScroll(false);
            mGalleryViewProxy.setOnItemClickListener(this);
            mGalleryViewProxy.putArgs("position", mPPtIndex);
            getViewProxyMannger().addViewProxy(mVpPptContainer, mGalleryViewProxy, mGalleryViewProxy.getDefaultTag());
        }
    }

    @Override
    protected void changeToPortrait() {
        super.changeToPortrait();
        wrapPortrait();
    }

    public void wrapPortrait() {
        // In LARGE mode the sizes are left alone. Otherwise the PPT pane is shown, the video
        // becomes 110dp wide and the top bar 60dp high.
        if (mIsLargeMode != LARGE) {
            mVpPptContainer.setVisibility(View.VISIBLE);
            mVpLiveView.getLayoutParams().width = DpUtil.dp2px(110);
            mVpTop.getLayoutParams().height = DpUtil.dp2px(60);
            mVpTop.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ViewUtil.setVisibility(mBtnFullScreenBig, View.VISIBLE);
    }

    /**
     * Call this in portrait: in landscape, setIsLarge(true) caches the flag again and the next
     * line clears it, so the pending switch is lost.
     */
    public void wrapCacheChangeShowMode() {
        //应用缓存的大图模式切换
        if (mIsCacheChangeShowMode) {
            setIsLarge(true);
            mIsCacheChangeShowMode = false;
        }
    }

    @Override
    protected void changeToLandscape() {
        super.changeToLandscape();
        wrapLandscape();
    }

    public void wrapLandscape() {
        // Outside LARGE mode, landscape hides the PPT pane and lets the video and top bar fill the
        // screen.
        if (mIsLargeMode != LARGE) {
            mVpPptContainer.setVisibility(View.GONE);
            mVpLiveView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpTop.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpTop.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ViewUtil.setVisibility(mBtnFullScreenBig, View.INVISIBLE);
    }

    public void setLiveMode(int liveMode) {
        if (liveMode == 0 || liveMode == 2) {
            setIsLarge(true);
        } else {
            setIsLarge(false);
        }
    }

    private void setIsLarge(boolean isLage) {
        int mode = isLage ? LARGE : NORMAL;
        // Repeating the current mode does nothing, so listeners and layout are not triggered
        // twice.
        if (mode == mIsLargeMode) {//模式没有改变的情况
            return;
        }
        int orientation = getOrientation();
        // NORMAL in landscape first rotates back to portrait and then continues. LARGE in
        // landscape only caches the request and returns with mIsLargeMode unchanged. Example: in
        // landscape setLiveMode(0) caches the request; a later portrait requestSurfaceLayout
        // applies it.
        if (mode == NORMAL && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换回正常模式
            mIsCacheChangeShowMode = false;
            toggleScreen();
        } else if (mode == LARGE && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsCacheChangeShowMode = true;
            return; //横屏大图保持原样
        }
        // Assigned before getSize and addToLayout, which both read it to pick the new height and
        // container.
        mIsLargeMode = mode;
        if (isLage) {//大图模式
            mVpModeSmall.setVisibility(View.INVISIBLE);
            mVpModeBig.setVisibility(View.VISIBLE);

        } else {
            // The gallery is built before the small layout becomes visible.
            initPPT();
            mVpModeSmall.setVisibility(View.VISIBLE);
            mVpModeBig.setVisibility(View.INVISIBLE);
        }
        // LARGE reports the thumb height; NORMAL reports the thumb height plus live_view_height2.
        int size = getSize();
        if (mLayoutChangeListner != null) {
            mLayoutChangeListner.change(size);
        }
        if (mSurfaceView != null) {
            if (isLage) {
                // In LARGE mode the re-add is posted, so it runs after the current main-thread
                // task, once mVpModeBig has been made visible.
                mBtnFullScreenBig.post(new Runnable() {
                    @Override
                    public void run() {
                        addToLayout(mSurfaceView);
                    }
                });
            } else {
                addToLayout(mSurfaceView);
            }
        }
    }

    public int getSize() {
        if (mIsLargeMode == LARGE) {
            return DpUtil.dp2pxResource(getActivity(), R.dimen.detail_thumb_height);
        } else {
            return DpUtil.dp2pxResource(getActivity(), R.dimen.detail_thumb_height) + DpUtil.dp2pxResource(getActivity(), R.dimen.live_view_height2);
        }
    }

    @Override
    public ViewGroup getSufaceContainer() {
        if (mIsLargeMode == LARGE) {
            return mVpModeBig;
        }
        return mVpLiveView;
    }


    private void initPPT() {
        // The list loads once. If mLiveBean is null nothing is built, and a later call tries
        // again.
        if (mGalleryBeanList == null && mLiveBean != null) {
            mGalleryBeanList = mLiveBean.getPptList();
            addPPt(mGalleryBeanList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FragmentActivity activity = getActivity();
        GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
        galleryDialogFragment.setGalleryViewProxy(mGalleryBeanList, position, getViewProxyMannger());
        galleryDialogFragment.show(activity.getSupportFragmentManager());
    }

    @Override
    public void action(int type, GalleryBean galleryBean) {
        // Type 1 removes the matching item by its index in mGalleryBeanList, using equals; type 0
        // appends it; any other type is ignored.
        if (mGalleryViewProxy == null) {
            return;
        }
        if (galleryBean == null) {
            return;
        }
        if (type == 1) {
            int index = mGalleryBeanList.indexOf(galleryBean);
            if (index != -1) {
                mGalleryViewProxy.remove(index);
            }
        } else if (type == 0) {//添加
            mGalleryViewProxy.add(galleryBean);
        }
    }


    @Override
    public void onClick(View v) {
        // The parent handles the back and small full-screen buttons; this adds the big full-screen
        // button.
        super.onClick(v);
        if (v.getId() == R.id.btn_full_screen_big) {
            toggleScreen();
        }
    }


    @Override
    public void requestSurfaceLayout() {
        super.requestSurfaceLayout();
        // The parent resizes the surface first; the pending switch is applied only once the screen
        // is in portrait.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            //横竖屏更改模式后，回到竖屏 需要自动切换到pPt模式
            if (mIsCacheChangeShowMode) {
                setIsLarge(true);
                mIsCacheChangeShowMode = false;
            }
        }
    }

    public void setLayoutChangeListner(LayoutChangeListner layoutChangeListner) {
        mLayoutChangeListner = layoutChangeListner;
    }


    /**
     * Receives the height from getSize each time the mode changes.
     */
    public interface LayoutChangeListner {
        void change(int maxViewSize);
    }

    public void setIndex(int index) {
        mPPtIndex = index;
        // If the gallery is not built yet, the index is used as its start position when it is
        // created.
        if (mGalleryViewProxy != null) {
            mGalleryViewProxy.scrollToPosition(mPPtIndex);
        }
    }

    @Override
    public void scroll(int position) {
        if (mGalleryViewProxy != null) {
            mGalleryViewProxy.scrollToPosition(position);
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
