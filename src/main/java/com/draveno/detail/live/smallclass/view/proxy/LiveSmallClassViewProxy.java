/*
 * Hosts the small-class video layout: one element view per user in a uid-keyed map, and three
 * layout containers (strip/grid, big window, full screen), with one of them current at a time. Two
 * fields choose the container: mState picks strip or big window, and isFullSCREEN, set by a
 * member's full-screen toggle, overrides both with the full-screen container. initView loads the
 * LiveBean from the intent and seats the teacher; after that, initSdk and joinRoom start the
 * presenter. The presenter then reports remote video turning on or off, which adds or removes
 * students, toggles the teacher's video or shows a shared screen.
 */
package com.draveno.detail.live.smallclass.view.proxy;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;
import com.draveno.detail.live.smallclass.model.SeatModel;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.StudentElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.TeacherElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.BaseLiveContainrViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.BigLiveContainrViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.FullLiveContainrViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.SmallLiveContainViewProxy;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.LiveBean;

/**
 * 直播的主容器
 */

public abstract class LiveSmallClassViewProxy extends RxViewProxy implements ILiveView<SurfaceView>,
        View.OnClickListener, LiveControllListner {

    /**
     * A remote uid equal to this constant's decimal string is sent to the shared-screen handling
     * rather than treated as a member.
     */
    private static final int SHARED_SCREEN_ID = 999999999;
    private LiveBean mLiveBean;
    private LecturerBean mLectureUserBean;
    public static final int STATE_SMALL = 0;
    public static final int STATE_FULL_SCREEN = 1;
    /**
     * Full-screen state for a single member, kept apart from mState; while it is
     * STATE_FULL_SCREEN, refreshUIByStateStu picks the full container whatever mState holds.
     */
    private int isFullSCREEN=STATE_SMALL;

    TeacherElementViewProxy mTeacherElement;//老师的控制器

    /**
     * The same map instance is handed to each container and is updated as users come online or go
     * offline.
     */
    private ArrayMap<String, BaseElementViewProxy> mElementMap;

    //用来管理agora的直播
    private AgoraLivePresenter mAgoraLivePresenter;
    private SufaceViewProvider mSufaceViewProvider;
    private ViewGroup mContainer;

    private SeatModel mSeatModel;
    private boolean isBigScreen=false;
    //直接管理所有的视图采用三个ViewProxy,大窗，长条，满屏
    private BaseLiveContainrViewProxy mCurrentContainer;//负责执行切换容器，总是有一个容器在工作
    private BigLiveContainrViewProxy mBigLiveContainr;//大窗
    private SmallLiveContainViewProxy mSmallLiveConainer;//长条和网格
    private FullLiveContainrViewProxy mFullLiveContainr;//满屏

    //初始化平铺容器
    private int mState = STATE_SMALL;
    @Override
    public int getLayoutId() {
        return R.layout.view_live_small_class;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        // Created first, because getSuface, the share-screen handling and every element's
        // presenter ask this provider for surfaces.
        mSufaceViewProvider = new SufaceViewProvider();
        mContainer = findViewById(R.id.container);
        //获取数据
        initData();
        // Second refresh after the one in initData; mState is unchanged, so the target equals the
        // current container and nothing is switched.
        refreshUIByState();
    }

    private void initData() {
        initElementMap();
        // The intent must carry the LiveBean under "data"; the lecturer taken from it becomes the
        // teacher element.
        mLiveBean = getIntent().getParcelableExtra("data");
        mLectureUserBean = mLiveBean.getLecturerBean();
        //装起来
        initSeatInfo();
        //初始化老师数据
        initTeacherElement();
        refreshUIByState();
    }



    private void initSeatInfo() {
        mSeatModel = ViewModelProviders.of(getActivity()).get(SeatModel.class);
        // Activity-scoped, so other proxies in the activity share these seats.
        mSeatModel.init();
    }


    /**
     * 初始化老师
     */
    private void initTeacherElement() {
        // The teacher's element routes its full-screen toggle to member full screen and its
        // big-screen toggle to the big window.
        mTeacherElement = new TeacherElementViewProxy() {
            @Override
            public void selectIsFullScreen(boolean select,String uid) {
                setStateStu(select ?STATE_FULL_SCREEN:STATE_SMALL,uid);
            }
            @Override
            public void selectIsBigScreen(boolean select, String uid) {
                isBigScreen = select;
                // While a member is full screen, the big-screen toggle drives isFullSCREEN
                // instead, so it enters or leaves full screen; otherwise it switches mState
                // between strip and big window.
                if(isFullSCREEN==STATE_FULL_SCREEN){
                    setStateStu(select?STATE_FULL_SCREEN:STATE_SMALL,uid);
                }else{
                    setState(select ?STATE_FULL_SCREEN:STATE_SMALL);
                }
            }
        };
        mTeacherElement.setCurrentUser(mLectureUserBean);
        mElementMap.put(mLectureUserBean.getId(), mTeacherElement);
        // Seated before any student, so the teacher holds the first seat.
        mSeatModel.takeSeat(mTeacherElement);//老师坐着第一个位置
    }

    /**
     * 初始化小班模式
     */
    private void initSmallLiveContainer() {
        // Built once and then reused; later calls only return.
        if (mSmallLiveConainer == null) {
            mSmallLiveConainer = new SmallLiveContainViewProxy();
            mSmallLiveConainer.setLiveUid(mLiveBean.getLiveUid());
            mSmallLiveConainer.setSelfId(CommonAppConfig.getUid());
            mSmallLiveConainer.setElementMap(mElementMap);
            // Attached into the subclass's small container view under the container's default tag.
            getViewProxyChildMannger().addViewProxy(getSmallContainer(), mSmallLiveConainer, mSmallLiveConainer.getDefaultTag());
        }
    }

    /***
     * 根据状态刷新ui
     */
    private void refreshUIByState() {
        if (mTeacherElement != null) {
            mTeacherElement.hideToolsNow();//默认不展示控制面板
        }
        if (mState == STATE_SMALL) {
            initSmallLiveContainer();
        } else if (mState == STATE_FULL_SCREEN) {
            initBigLiveContainer();
        }

        // The target container was created just above for the current mState.
        BaseLiveContainrViewProxy target;
        if (mState == STATE_SMALL) {
            target = mSmallLiveConainer;
        } else {
            target = mBigLiveContainr;
        }

        //容器没有数据
        if (mCurrentContainer == null) {
            // On the first refresh no container is current yet, so the target is used directly
            // without a hand-over.
            mCurrentContainer = target;
            mCurrentContainer.refreshSeat();
        }  else {
            if (target != mCurrentContainer) {
                // The new container takes over from the old one before the big window is paused or
                // resumed. For example, small to big resumes mBigLiveContainr, and big to small
                // pauses it; the target then becomes current and refreshes its seats.
                target.take(mCurrentContainer);
                if (mCurrentContainer == mBigLiveContainr) {
                    mBigLiveContainr.pause();
                } else {
                    if (target == mBigLiveContainr) {
                        mBigLiveContainr.resume();
                    }
                }
                mCurrentContainer = target;
                mCurrentContainer.refreshSeat();
            }


        }

    }

    /**
     * 学生控制大小屏刷新UI
     */
    private void refreshUIByStateStu(String uid) {

        if (mTeacherElement != null) {
            mTeacherElement.hideToolsNow();//默认不展示控制面板
        }
        if (isFullSCREEN == STATE_SMALL) {
            initSmallLiveContainer();
        } else if (isFullSCREEN == STATE_FULL_SCREEN) {
            initFullLiveContainer();
        }
        BaseLiveContainrViewProxy target;

        // In small mode the big-window state still applies: mState set to STATE_FULL_SCREEN
        // selects the big window, so leaving member full screen returns to whichever of strip or
        // big window was active.
        if (isFullSCREEN == STATE_SMALL) {
            target = mSmallLiveConainer;
            if(mState==STATE_SMALL){
                target = mSmallLiveConainer;
            }else if(mState==STATE_FULL_SCREEN){
                target = mBigLiveContainr;
            }
        } else{
            target = mFullLiveContainr;
        }
        //容器没有数据
        if (mCurrentContainer == null) {
            mCurrentContainer = target;
            mCurrentContainer.refreshSeat();
        }  else {
            if (target != mCurrentContainer) {
                // Leaving full screen pauses the full container, shows the activity's
                // vp_live_panner again and refreshes the chosen container; unlike
                // refreshUIByState, no take() hand-over is made.
                if (mCurrentContainer == mFullLiveContainr) {//退出满屏
                    mFullLiveContainr.pause();
                    mCurrentContainer = target;
                    getActivity().findViewById(R.id.vp_live_panner).setVisibility(View.VISIBLE);
                    mCurrentContainer.refreshSeat();
                } else {
                    // Entering full screen resumes the full container, hides vp_live_panner and
                    // passes the member's uid to refreshSeat.
                    if (target == mFullLiveContainr) {
                        mFullLiveContainr.resume();
                        mCurrentContainer = target;
                        getActivity().findViewById(R.id.vp_live_panner).setVisibility(View.GONE);
                        mCurrentContainer.refreshSeat(uid);
                    }
                }
            }
        }



    }
    private void setState(int state) {
        // An unchanged state returns early, so repeated toggles and the share-screen reset do
        // nothing.
        if (state == mState) {
            return;
        }
        mState = state;
        refreshUIByState();
    }
    private void setStateStu(int state,String uid) {
        // Compared with isFullSCREEN, not mState, so member full screen and the big window switch
        // independently.
        if (state == isFullSCREEN) {
            //没有变化，不需要改变
            return;
        }
        isFullSCREEN = state;
        refreshUIByStateStu(uid);
    }
    /**
     * 初始化大屏模式
     */
    private void initBigLiveContainer() {
        if (mBigLiveContainr == null) {
            mBigLiveContainr = new BigLiveContainrViewProxy();
            mBigLiveContainr.setElementMap(mElementMap);
            mBigLiveContainr.setLiveUid(mLiveBean.getLiveUid());
            mBigLiveContainr.setSelfId(CommonAppConfig.getUid());
            getViewProxyChildMannger().addViewProxy(getBigContainer(), mBigLiveContainr, mBigLiveContainr.getDefaultTag());
        }
    }
    /**
     * 初始化满屏模式
     */
    private void initFullLiveContainer() {
        if (mFullLiveContainr == null) {
            mFullLiveContainr = new FullLiveContainrViewProxy();
            mFullLiveContainr.setElementMap(mElementMap);
            mFullLiveContainr.setLiveUid(mLiveBean.getLiveUid());
            mFullLiveContainr.setSelfId(CommonAppConfig.getUid());
            // Shares the big container view with the big window; both are added there under their
            // own tags.
            getViewProxyChildMannger().addViewProxy(getBigContainer(), mFullLiveContainr, mFullLiveContainr.getDefaultTag());
        }
    }

    /**
     * Subclasses supply the parent views that the containers are attached to.
     */
    public abstract ViewGroup getBigContainer();
    public abstract ViewGroup getSmallContainer();

    /**
     * 所有成员通用的声网初始化
     *
     * @param channelName
     */
    public void initSdk(@Nullable String channelName) {
        //初始化我的控制器
        mAgoraLivePresenter = new AgoraLivePresenter(this, channelName, CommonAppConfig.getIntegerUid());
        mAgoraLivePresenter.setRemoteUserStateChangeListner(new IRemoteUserStateChangeListner() {//通过这个监听其余视频
            @Override
            public void onRemoteUserMikeChange(String userId, boolean isOpen, int width, int height) {
                onRemoteUserMikeChangeEvent(userId, isOpen, width, height);//收到视频变化
            }
        });
        //将老师的声网数据交给自己的成员
        if (mTeacherElement != null) {
            mTeacherElement.setPresenter(mAgoraLivePresenter, mSufaceViewProvider);
        }
    }

    /**
     * @param userId
     * @param isOpen
     * @param width
     * @param height
     */
    private void onRemoteUserMikeChangeEvent(String userId, boolean isOpen, int width, int height) {
        //共享屏幕
        if (StringUtil.equals(userId, Integer.toString(SHARED_SCREEN_ID))) {
            onRemoteShareScreen(userId, isOpen, width, height);
            return;
        }
        //上线下线
        if (isOpen) {
            //上线：获取上线成员信息
            LiveAPI.getUserInfo(userId).compose(this.<UserBean>bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {
                    upLineEvent(userBean);
                }
            });
        } else {
            //下线
            downLineEvent(userId);
        }
    }

    private void onRemoteShareScreen(String userId, boolean isOpen, int width, int height) {
        if (isOpen) {
            // The share surface is placed on a black background and sized by getSurfaceParm to fit
            // the container's content area.
            mContainer.setBackgroundColor(Color.BLACK);
            SurfaceView surfaceView = mSufaceViewProvider.getSurfaceView(getActivity(), userId);
            mContainer.addView(surfaceView, getSurfaceParm(mContainer, width, height));
            mContainer.setOnClickListener(this);
            //关闭全屏: a member's full screen first, then the big window
            setStateStu(STATE_SMALL, userId);
            setState(STATE_SMALL);
            if (mAgoraLivePresenter != null) {
                // parseInt cannot fail here, because userId matched the constant's decimal string.
                mAgoraLivePresenter.addSuface(Integer.parseInt(userId));
            }
        } else {
            // Sharing off reverses the setup: background, click handling, the presenter's surface,
            // then the provider's surface.
            mContainer.setBackgroundColor(Color.TRANSPARENT);
            mContainer.setOnClickListener(null);
            mContainer.setClickable(false);
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.removeSuface(Integer.parseInt(userId));
            }
            mSufaceViewProvider.removeSurfaceView(userId);
        }
    }

    /**
     * 下线
     *
     * @param userId
     */
    private void downLineEvent(String userId) {
        BaseElementViewProxy elementViewProxy = mElementMap.get(userId);
        if (elementViewProxy == null) {
            return;
        }
        //老师
        if (elementViewProxy instanceof TeacherElementViewProxy) {
            elementViewProxy.setShowVideo(false);
        } else {
            if (mElementMap != null) {
                mElementMap.remove(userId);
            }
            if (mSufaceViewProvider != null) {
                mSufaceViewProvider.removeSurfaceView(userId);
            }
            getViewProxyChildMannger().removeViewProxy(elementViewProxy);
            if (mSeatModel != null) {
                mSeatModel.leaveSeat(elementViewProxy);
            }
            if (mCurrentContainer != null) {
                mCurrentContainer.refreshSeat();
            }
        }
    }

    /**
     * 上线添加元素
     *
     * @param user
     */
    private void upLineEvent(UserBean user) {
        if (StringUtil.equals(user.getId(), mLectureUserBean.getId())) {
            //老师上线，显示老师视频
            mElementMap.get(user.getId()).setShowVideo(true);
        } else {
            //如果是学生
            addStudentElement(user);
        }
    }

    //添加学生
    private void addStudentElement(UserBean userBean) {//当有人上线的时候，将其添加
        String uid = userBean.getId();

        //旁听生，只显示自己
        if (!uid.equals(mCurrentContainer.getSelfId()) && ("1".equals(mLiveBean.getNoPerson()))) {
            return;
        }

        BaseElementViewProxy studentElementViewProxy = mElementMap.get(uid);

        // A uid that is already in the map reuses its element, so a repeated online event creates
        // no duplicate and takes no second seat.
        if (studentElementViewProxy == null) {
            //生成一个新的
            studentElementViewProxy = new StudentElementViewProxy() {
                @Override
                public void selectIsFullScreen(boolean select,String uid) {
                    setStateStu(select ?STATE_FULL_SCREEN:STATE_SMALL,uid);
                }
            };
            studentElementViewProxy.setCurrentUser(userBean);
            studentElementViewProxy.setPresenter(mAgoraLivePresenter, mSufaceViewProvider);
            mElementMap.put(uid, studentElementViewProxy);//添加到集合中，稍后被拿去重用

            if (mSeatModel != null) {
                mSeatModel.takeSeat(studentElementViewProxy);//装起来
            }
        }
        //重新刷新页面
        if (mCurrentContainer != null && (isFullSCREEN == STATE_SMALL)) {
            mCurrentContainer.refreshSeat();
        }

    }

    private void initElementMap() {
        if (mElementMap == null) {
            mElementMap = new ArrayMap<>();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void joinRoomSucc() {


    }

    @Override
    public void leaveRoomSucc() {
        ToastUtil.show(getString(R.string.leave_class_succ));
    }


    @Override
    public void onClick( View view) {
    }

    /**
     * 加入频道
     *
     * @param roomName
     */
    public void joinRoom(String roomName) {
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.joinRoom(roomName);
        }
    }

    @Override
    public SurfaceView getSuface(String uid) {
        return mSufaceViewProvider.getSurfaceView(getActivity(), uid);
    }

    /**
     * 计算surface 放入容器的参数
     *
     * @param container
     * @param eWidth
     * @param eHeight
     * @return
     */
    public FrameLayout.LayoutParams getSurfaceParm(ViewGroup container, int eWidth, int eHeight) {
        // The stream is fitted inside the padded container with its aspect
        // ratio kept: the side with the larger ratio fills, and the other side is scaled. For
        // example, a 1920x1080 stream in a 1080x600 container gives tX≈1.78 and tY=1.8, so the
        // height fills and the width is 1920/1.8≈1066, centred. If only the width is 0, tX is
        // infinite and the height comes out 0.
        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(0, 0);
        //画面的宽高
        double eX = eWidth;
        double eY = eHeight;

        //容器宽高
        double cX = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        // Padding is removed, so the fit uses the container's content area.
        double cY = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
        double tX = eX / cX;
        double tY = eY / cY;
        //以窗口宽为标准
        if (tX > tY) {
            parm.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parm.height = (int) (eY / tX);
            parm.gravity = Gravity.CENTER;
        } else if (tY > tX) {
            parm.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parm.width = (int) (eX / tY);
            parm.gravity = Gravity.CENTER;
        } else {
            parm.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parm.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return parm;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The presenter is released on finish; it is null if initSdk never ran.
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.destroy();
        }
    }

    /**
     * 改变身份
     */
    public void changeRole(int role) {
        if (mAgoraLivePresenter != null) {
            mAgoraLivePresenter.changeRole(role);
        }

    }

    /**
     * 切换摄像头
     *
     * @param uId
     * @param isClose
     */
    @Override
    public void switchCamera(String uId, boolean isClose) {
        if (mElementMap == null) {
            return;
        }
        // Only commands for the local uid reach the presenter; for any other uid this does
        // nothing.
        if (StringUtil.equals(uId, CommonAppConfig.getUid())) {
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.switchCamera();
            }
        } else {
            //老师控制其他人不需要处理
        }
    }

    /**
     * 音频
     *
     * @param uId
     * @param isClose
     */
    @Override
    public void muteAudio(String uId, boolean isClose) {
        if (mElementMap == null) {
            return;
        }
        // Audio is muted or unmuted on the presenter only for the local user.
        if (StringUtil.equals(uId, CommonAppConfig.getUid())) {
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.muteAudio(isClose);
            }
        } else {
            //老师控制其他人不需要处理
        }
    }

    /**
     * 视频
     *
     * @param uId
     * @param isClose
     */
    @Override
    public void muteVideo(String uId, boolean isClose) {
        if (mElementMap == null) {
            return;
        }
        if (StringUtil.equals(uId, CommonAppConfig.getUid())) {
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.muteVideo(isClose);
            }
            // For the local user the element's self-video flag follows the mute; for another uid
            // only that element's shown-video flag changes.
            BaseElementViewProxy elementViewProxy = mElementMap.get(uId);
            if (elementViewProxy != null) {
                elementViewProxy.setSelfVideo(!isClose);
            }
        } else {
            if (mElementMap == null) {
                return;
            }
            BaseElementViewProxy elementViewProxy = mElementMap.get(uId);
            if (elementViewProxy != null) {
                elementViewProxy.setShowVideo(!isClose);
            }
            //老师会通知自己是否开启了视频
            //学生其他人开启关闭视频也会收到

        }
    }
}
