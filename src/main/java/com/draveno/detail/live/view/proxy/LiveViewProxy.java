/*
 * Hosts the video layout of a live class: a teacher pane, a self pane and a horizontal strip of
 * other connected users, each showing a SurfaceView that a SufaceViewProvider keeps per user id.
 * An AgoraLivePresenter, created only in initSdk, reports users joining or leaving the mic. The
 * screen-share uid goes to OnSharedScreenListner; any other uid is resolved to a UserBean through
 * LiveAPI and then routed to the self pane, the teacher pane (id equal to the live uid) or the
 * strip. Several callbacks dereference mAgoraLivePresenter without a check, so initSdk has to be
 * called before the provider, adapter or join and leave methods are used.
 */
package com.draveno.detail.live.view.proxy;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveViewAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;
import com.draveno.inside.bean.LiveBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveViewProxy extends RxViewProxy implements ILiveView<SurfaceView>, LiveControllListner {

    private AgoraLivePresenter mAgoraLivePresenter;
    private RecyclerView mReclyView;
    private FrameLayout mVpTeacher;
    private FrameLayout mVpSelf;
    private LiveViewAdapter mLiveViewAdapter;
    private List<UserBean> mLiveViewList;
    private LiveBean mLiveBean;
    private UserBean mLectureUserBean;
    private String mLiveUid;
    private UserBean mSelfUserBean;
    private ImageView mImgScrollTip;
    private SufaceViewProvider mSufaceViewProvider;
    private OnSharedScreenListner mOnSharedScreenListner;

    @Override
    protected void initView(ViewGroup viewRoot) {
        super.initView(viewRoot);
        mVpTeacher = findViewById(R.id.vp_teacher);
        mVpSelf = findViewById(R.id.vp_self);
        mReclyView = findViewById(R.id.reclyView);
        mImgScrollTip = findViewById(R.id.img_scroll_tip);
        mSufaceViewProvider = new SufaceViewProvider();
        // The provider reports surfaces being added or removed, and the ids are parsed with
        // Integer.parseInt, so they must be decimal integers that the presenter accepts.
        mSufaceViewProvider.setSurfaceChangeListner(new SufaceViewProvider.SurfaceChangeListner() {
            @Override
            public void isAdd(String userId) {
                mAgoraLivePresenter.addSuface(Integer.parseInt(userId));
            }

            @Override
            public void isRemove(String userId) {
                mAgoraLivePresenter.removeSuface(Integer.parseInt(userId));
            }
        });
        mLiveBean = getIntent().getParcelableExtra("data");
        // The lecturer and the live uid are both null when no LiveBean was passed, and lecturer
        // matching then only hits a null id.
        mLectureUserBean = mLiveBean != null ? mLiveBean.getLecturerBean() : null;
        mLiveUid = mLiveBean != null ? mLiveBean.getLiveUid() : null;
        mLiveViewList = new ArrayList<>();
        // This adapter subclass toggles the scroll tip: when a holder at the last position or
        // beyond leaves the window, the tip is shown, and when it comes back the tip is hidden.
        // For example, if size() is 5, a holder at position 4 triggers both cases, and the
        // visibility checks avoid setting the same state twice.
        mLiveViewAdapter = new LiveViewAdapter(mLiveViewList, mSufaceViewProvider, getActivity()) {
            @Override
            public void onViewDetachedFromWindow(@NonNull BaseReclyViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                int position = holder.getLayoutPosition();
                int footerPosition = mLiveViewAdapter.size();
                int currentState = mImgScrollTip.getVisibility();
                if (position >= footerPosition - 1 && currentState != View.VISIBLE) {//需要显示footer
                    mImgScrollTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onViewAttachedToWindow(BaseReclyViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                int position = holder.getLayoutPosition();
                int footerPosition = mLiveViewAdapter.size();
                int currentState = mImgScrollTip.getVisibility();
                if (position >= footerPosition - 1 && currentState != View.INVISIBLE) {//需要隐藏footer
                    mImgScrollTip.setVisibility(View.INVISIBLE);
                }
            }
        };
        mReclyView.setAdapter(mLiveViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mReclyView.setLayoutManager(layoutManager);
        // A cache size of 0 keeps off-screen rows out of the view cache, so they go through detach
        // and rebinding, which drives the attach and detach callbacks above.
        mReclyView.setItemViewCacheSize(0);
        // Caps fling speed at 1 by writing RecyclerView's private field through reflection; if
        // that fails, the stack trace is printed and scrolling keeps its default speed.
        setMaxFlingVelocity(mReclyView, 1);
        mLiveViewAdapter.setOnLiveListner(new LiveViewAdapter.OnLiveListner() {
            @Override
            public void watchUserByUid(String uid, boolean isHide) {
                mAgoraLivePresenter.setSufaceVisible(uid, isHide);
            }
        });
        if (mLectureUserBean != null) {
            TextView tv = mVpTeacher.findViewById(R.id.tv_name);
            tv.setText(mLectureUserBean.getUserNiceName());
        }
        // The teacher cover is shown from the start and is hidden only when the lecturer's surface
        // is added.
        hideVpConver(mVpTeacher, true);
    }

    public void setOnSharedScreenListner(OnSharedScreenListner onSharedScreenListner) {
        mOnSharedScreenListner = onSharedScreenListner;
    }

    /**
     * Compared as its decimal string form against the uid reported by the presenter.
     */
    private static final int SHARED_SCREEN_ID = 999999999;//分享屏幕的uid

    /**
     * 用户连麦发生改变回调，新有用户加入该回调也会调用
     *
     * @param uid       线上唯一id
     * @param isAdd     用户是否加入了连麦,true用户加入了连麦，false:用户退出了连麦
     * @param width     画面宽
     * @param height    画面高
     */
    private void onRemoteUserMikeChangeEvent(String uid, boolean isAdd, int width, int height) {
        // Screen-share events are dropped entirely when no listener is set, so no surface is
        // created or removed. Otherwise a join hands a provider surface to the listener, and a
        // leave notifies the listener before the surface is released.
        if (StringUtil.equals(uid, Integer.toString(SHARED_SCREEN_ID))) {
            if (mOnSharedScreenListner == null) {
                return;
            }
            if (isAdd) {
                SurfaceView surfaceView = mSufaceViewProvider.getSurfaceView(getActivity(), uid);
                mOnSharedScreenListner.isOpenScreen(surfaceView, width, height);
            } else {
                mOnSharedScreenListner.isCloseScreen();
                mSufaceViewProvider.removeSurfaceView(uid);
            }
        } else {
            // For ordinary users the profile is fetched first, and each emitted UserBean is added
            // or removed according to the captured isAdd flag.
            LiveAPI.getUserInfo(uid).compose(bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {

                    if (isAdd) {
                        addWheatUser(userBean);
                    } else {
                        removeWheatUser(userBean);
                    }
                }
            });
        }
    }

    public void initSdk(@Nullable String appId) {
        // The presenter receives this view as its ILiveView, the app id and the current user's
        // integer uid.
        mAgoraLivePresenter = new AgoraLivePresenter(this, appId, CommonAppConfig.getIntegerUid());
        mAgoraLivePresenter.setRemoteUserStateChangeListner(new IRemoteUserStateChangeListner() {
            @Override
            public void onRemoteUserMikeChange(String uid, boolean isAdd, int width, int height) {
                onRemoteUserMikeChangeEvent(uid, isAdd, width, height);
            }
        });
    }


    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void leaveRoomSucc() {
        ToastUtil.show("离开课堂成功");
    }

    public void leaveRoom() {
        mAgoraLivePresenter.leaveRoom();
    }

    @Override
    public void joinRoomSucc() {
        ToastUtil.show("加入课堂成功");
    }

    public void joinRoom(String channelName) {
        mAgoraLivePresenter.joinRoom(channelName);
    }


    @Override
    public SurfaceView getSuface(String uid) {
        // Returns the provider's surface for this uid without any parent attachment done here.
        return mSufaceViewProvider.getNotInitSurfaceView(uid);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Guarded because initSdk may never have been called.
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.destroy();
        }
    }

    /**
     * 用户加入连麦
     *
     * @param userBean
     */
    public void addWheatUser(UserBean userBean) {
        // Routing order matters: the self check runs first, then the live-uid match for the
        // lecturer, and everyone else goes to the strip.
        if (userBean == null || TextUtils.isEmpty(userBean.getId())) {
            return;
        }
        if (CommonAppConfig.isSelf(userBean)) {
            addSelfUserView(userBean);
        } else if (StringUtil.equals(userBean.getId(), mLiveUid)) {
            addLectureView(userBean);
        } else {
            addNormalView(userBean);
        }
    }

    /**
     * 增加普通用户
     *
     * @param userBean
     */
    private void addNormalView(UserBean userBean) {
        // Duplicate users, as judged by UserBean.equals, are ignored; new users are inserted at
        // index 0, so the newest joiner appears first.
        if (mLiveViewList.contains(userBean)) {
            return;
        }
        mLiveViewAdapter.addData(0, userBean);
    }

    /**
     * 增加老师
     *
     * @param userBean
     */
    private void addLectureView(UserBean userBean) {
        // The lecturer's surface goes into the container inside the teacher pane, is drawn on top
        // with a translucent format, and then the cover is hidden to reveal it.
        ViewGroup parent = mVpTeacher.findViewById(R.id.container);
        SurfaceView surfaceView = mSufaceViewProvider.addSufaceViewToParent(parent, userBean.getId(), 0);
        surfaceView.setZOrderOnTop(true);//设置surfaceView在顶层
        surfaceView.setZOrderMediaOverlay(true);//设置surfaceView覆盖层
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置SurfaceView为支持透明背景
        hideVpConver(mVpTeacher, false);

    }

    /**
     * 增加自己
     *
     * @param userBean
     */
    private void addSelfUserView(UserBean userBean) {
        // Only one self view exists at a time; repeated adds are ignored until removeSelfUserView
        // clears mSelfUserBean.
        if (mSelfUserBean != null) {
            return;
        }
        mSelfUserBean = userBean;
        SurfaceView surfaceView = addChildView(userBean, mVpSelf);
        surfaceView.setZOrderOnTop(true);//设置surfaceView在顶层
        surfaceView.setZOrderMediaOverlay(true);//设置surfaceView覆盖层
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置SurfaceView为支持透明背景

    }

    /**
     * 更新身份
     *
     * @param role
     */
    public void changeRole(int role) {
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.changeRole(role);
        }
    }


    private SurfaceView addChildView(UserBean userBean, ViewGroup parent) {
        // Inflated with attachToRoot false and added by hand, so itemView is the item root, not the
        // outer parent.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_live_view, parent, false);
        parent.addView(itemView);
        // Fills the item with the nickname and the default cover, then places the user's surface
        // at index 0 of the inflated item.
        TextView tv = itemView.findViewById(R.id.tv_name);
        tv.setText(userBean.getUserNiceName());
        ImageView imgConver = itemView.findViewById(R.id.img_conver);
        imgConver.setImageDrawable(ResourceUtil.getDrawable(R.drawable.bg_live_user, true));
        return mSufaceViewProvider.addSufaceViewToParent(itemView, userBean.getId(), 0);
    }

    /**
     * 移除连麦用户
     *
     * @param userBean
     */
    public void removeWheatUser(UserBean userBean) {
        if (userBean == null || TextUtils.isEmpty(userBean.getId())) {
            return;
        }
        if (CommonAppConfig.isSelf(userBean)) {
            removeSelfUserView();
        } else if (StringUtil.equals(userBean.getId(), mLiveUid)) {
            removeLetureView();
        } else {
            // The row is found with equals; both the row and its surface are released, and unknown
            // users are ignored.
            int position = mLiveViewList.indexOf(userBean);
            if (position != -1) {
                mLiveViewAdapter.remove(position);
                mSufaceViewProvider.removeSurfaceView(userBean.getId());
            }
        }

    }

    /**
     * 移除老师
     */
    private void removeLetureView() {
        // Uses the lecturer bean from the intent rather than the one passed in, so it relies on
        // mLectureUserBean being non-null.
        mSufaceViewProvider.removeSurfaceView(mLectureUserBean.getId());
        hideVpConver(mVpTeacher, true);
    }

    /**
     * 移除自己
     */

    private void removeSelfUserView() {
        if (mSelfUserBean == null) {
            return;
        }
        mSufaceViewProvider.removeSurfaceView(mSelfUserBean.getId());
        // Clearing the pane lets a later addSelfUserView inflate a fresh item into it.
        mVpSelf.removeAllViews();
        mSelfUserBean = null;
    }

    @Override
    public void muteAudio(String uid, boolean isMuteAudio) {
        // Only the current user's own audio can be muted; any other uid is ignored.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        //只能是自己禁言自己
        if (!StringUtil.equals(uid, CommonAppConfig.getUid())) {
            return;
        }
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.muteAudio(isMuteAudio);
        }

    }

    @Override
    public void muteVideo(String uid, boolean isMuteVideo) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        //只能是自己禁言自己
        if (StringUtil.equals(uid, CommonAppConfig.getUid()) && mAgoraLivePresenter != null) {
            mAgoraLivePresenter.muteVideo(isMuteVideo);
        }
        hideImage(uid, isMuteVideo);
    }

    @Override
    public void switchCamera(String uid, boolean isFrontCamera) {
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.switchCamera();
        }

    }


    private void hideImage(String uid, boolean isHide) {
        // The lecturer maps to the teacher cover and the current user to the self cover; any other
        // uid has the hide flag set on its strip row, which is then redrawn at its index (position
        // always equals i).
        if (StringUtil.equals(uid, mLiveUid)) {
            hideVpConver(mVpTeacher, isHide);
        } else if (mSelfUserBean != null && StringUtil.equals(uid, mSelfUserBean.getId())) {
            hideVpConver(mVpSelf, isHide);
        } else {
            List<UserBean> liveViewList = mLiveViewAdapter.getData();
            int position = 0;
            for (int i = 0, len = mLiveViewAdapter.size(); i < len; i++, position++) {
                UserBean userBean = liveViewList.get(i);
                if (StringUtil.equals(userBean.getId(), uid)) {
                    userBean.setHide(isHide);
                    mLiveViewAdapter.notifyItemChanged(position);
                    return;
                }
            }
        }
    }

    /**
     * Does nothing when the parent has no img_conver view; the default drawable is set lazily the
     * first time the cover is shown.
     */
    private void hideVpConver(ViewGroup parent, boolean isHide) {
        ImageView img = parent.findViewById(R.id.img_conver);
        if (img == null) {
            return;
        }
        if (isHide) {
            if (img.getDrawable() == null) {
                img.setImageDrawable(ResourceUtil.getDrawable(R.drawable.bg_live_user, true));
            }
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    /**
     * Receives the shared-screen surface with its frame size on open, and a bare notification on
     * close.
     */
    public interface OnSharedScreenListner {

        void isOpenScreen(SurfaceView surfaceView, int width, int height);

        void isCloseScreen();
    }
}
