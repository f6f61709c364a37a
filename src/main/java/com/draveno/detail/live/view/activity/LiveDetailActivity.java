package com.draveno.detail.live.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.content.video.VideoPlayerViewProxy;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageListnter;
import com.draveno.detail.live.business.socket.normal.NormalSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;
import com.draveno.detail.live.business.socket.normal.callback.LiveTypeChangeListner;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;
import com.draveno.detail.live.model.LiveModel;
import com.draveno.detail.live.view.proxy.LargeClassPPTLiveViewProxy;
import com.draveno.detail.live.view.proxy.chat.LiveChatViewProxy;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;
import com.draveno.inside.bean.LiveBean;

import java.util.List;

/**
 * Runs a live room screen. It reads the LiveBean passed by forward, opens the chat socket, and
 * routes socket callbacks to the chat proxy, the room mute state and the top content proxy. The
 * top content is chosen from the live type: video, audio, PPT gallery or pushed PPT. init must
 * create the socket objects before LiveModel and the view proxies, because those get the socket
 * proxy or register listeners on mBaseSocketMessageLisner. mTopContainerHeight is shared by
 * initViewProxy, the pushed-PPT layout callback and onConfigurationChanged, which puts it back
 * when the screen returns to portrait. finish releases the socket and posts a "fresh" event.
 */
public class LiveDetailActivity extends BaseActivity {
    private DrawableTextView mTvLiveMessage;
    private ViewGroup mRootView;
    private ViewGroup mVpContainer;
    private ViewGroup mVpTab;
    private TextView mTvLiveNums;
    private LiveChatViewProxy mLiveChatViewProxy;
    private LargeClassPPTLiveViewProxy mLargeClassPPTLiveViewProxy;
    private NormalSocketMessageLisnerImpl mBaseSocketMessageLisner;
    private SimplySocketProxy mSimplySocketProxy;
    private LiveBean mLiveBean;
    /**
     * Portrait height of the top container. It is set per live type and may be updated by the
     * pushed-PPT proxy; landscape uses MATCH_PARENT instead.
     */
    private int mTopContainerHeight;
    /**
     * Lets layout callbacks resize the top container only while in portrait.
     */
    private boolean mIsportrait;
    private LiveModel mLiveModel;

    @Override
    public void init() {
        // The "data" key matches the extra written by forward.
        mLiveBean = getIntent().getParcelableExtra("data");
        // Without a bean there is nothing to show. The activity returns before any socket is
        // created, and finish then skips the release because the proxy is null.
        if (mLiveBean == null) {
            finish();
            return;
        }
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        mIsportrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Must run before the model setup below so setSocketProxy receives a built proxy.
        initSocket();
        mLiveModel = ViewModelProviders.of(this).get(LiveModel.class);
        mLiveModel.setLiveBean(mLiveBean);
        mLiveModel.setSocketProxy(mSimplySocketProxy);
        mLiveModel.getLiveNumData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Replaces the initial count from setLiveState whenever the model publishes a new
                // number.
                mTvLiveNums.setText(getString(R.string.live_num_tip, Integer.toString(integer)));
            }
        });
        mLiveModel.startGetNewNum();
        mTvLiveNums = findViewById(R.id.tv_live_nums);
        mRootView = findViewById(R.id.rootView);
        mVpContainer = findViewById(R.id.vp_container);
        mVpTab = findViewById(R.id.fl_tab);
        mTvLiveMessage = findViewById(R.id.tv_live_message);
        // Depends on mTvLiveMessage and mTvLiveNums being found just above.
        setLiveState();
        initViewProxy();
    }

    private void initSocket() {
        mBaseSocketMessageLisner = new NormalSocketMessageLisnerImpl();
        // Connects at once using the bean's chat server and parsed live info. The listener object
        // is then filled in with system, chat, PPT and room callbacks.
        mSimplySocketProxy = new SimplySocketProxy(mLiveBean.getChatserver(), mBaseSocketMessageLisner, mLiveBean.parseLiveInfo());
        mSimplySocketProxy.connect();
        mBaseSocketMessageLisner.setSystemMessageListnter(new SystemMessageListnter() {
            @Override
            public void endLive() {
                // An end-of-live message marks the bean as ended and refreshes the status label
                // and count.
                if (mLiveBean != null) {
                    mLiveBean.setLiveState(LiveBean.STATE_END);
                    setLiveState();
                }
            }

            @Override
            public void enter(String uid, boolean isTourist) {
                if (mLiveModel != null) {
                    // Each enter message changes the online count through the model,
                    // distinguishing tourists from other users.
                    mLiveModel.changeOnLineNum(isTourist);
                }
            }
        });
        initRoomMannger();
    }

    /**
     * Any state other than live or ended, such as one not yet started, shows the gray dot with the
     * not-begun text.
     */
    private void setLiveState() {
        int state = mLiveBean.getLiveState();
        String text;
        if (state == LiveBean.STATE_LIVE) {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_green, false));
            text = getString(R.string.live_ing);
        } else if (state == LiveBean.STATE_END) {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_gray1, false));
            text = getString(R.string.has_end);
        } else {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_gray1, false));
            text = getString(R.string.not_begin);
        }
        mTvLiveMessage.setText(text);
        // Shows the count stored in the bean until the model's observer supplies a newer one.
        mTvLiveNums.setText(getString(R.string.live_num_tip, Integer.toString(mLiveBean.getNums())));
    }

    private void initViewProxy() {
        // The chat proxy is created first because setLiveChatViewState, called at the end, uses
        // mLiveChatViewProxy.
        addLiveChatView();
        int liveType = mLiveBean.getLiveType();
        switch (liveType) {
            case LiveBean.LIVE_TYPE_VIDEO:
                // Video and PPT use the thumb height plus live_view_height2. Audio and unknown
                // types use the thumb height only. Pushed PPT takes its height from its proxy.
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height) +
                        DpUtil.dp2pxResource(this, R.dimen.live_view_height2);
                addVideo();
                break;
            case LiveBean.LIVE_TYPE_AUDIO:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height);
                addVoice();
                break;
            case LiveBean.LIVE_TYPE_PPT:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height) +
                        DpUtil.dp2pxResource(this, R.dimen.live_view_height2);
                addPPTView();
                break;
            case LiveBean.LIVE_TYPE_PUSH_PPT:
                checkLiveMode(mLiveBean.getLiveMode());
                break;
            default:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height);
                break;
        }
        // The cast requires the top container's parent to be a LinearLayout.
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
        topLayoutParams.height = mTopContainerHeight;
        setLiveChatViewState();
    }

    //初始化聊天
    private void setLiveChatViewState() {
        try {
            // Reads shutup_me and shutup_room from the expand JSON, where a value of 1 means
            // muted. Any exception, such as missing expand data, is caught and leaves the chat
            // input unchanged.
            JSONObject jsonObject = JSONObject.parseObject(mLiveBean.getExpandParm());
            int shutUpSelf = jsonObject.getIntValue("shutup_me");
            int shutUpAll = jsonObject.getIntValue("shutup_room");
            setLiveChatViewState(shutUpSelf, shutUpAll);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkLiveMode(int liveMode) {
        addPushFlowPPTView(liveMode);
    }

    private void addPushFlowPPTView(int liveMode) {
        // The pushed-PPT proxy is added to the top container and also receives PPT socket
        // messages.
        mLargeClassPPTLiveViewProxy = new LargeClassPPTLiveViewProxy();
        getViewProxyMannger().addViewProxy(mVpContainer, mLargeClassPPTLiveViewProxy,
                mLargeClassPPTLiveViewProxy.getDefaultTag());
        mLargeClassPPTLiveViewProxy.setLiveMode(liveMode);
        mBaseSocketMessageLisner.setPPTListner(mLargeClassPPTLiveViewProxy);

        try {
            JSONObject jsonObject = JSONObject.parseObject(mLiveBean.getExpandParm());
            // The sound_appid value is decoded with decryptUrl before initSdk, and then the room
            // for the bean's stream is joined. If any step throws, the steps after it, including
            // restoring pptindex, are skipped.
            String serect = jsonObject.getString("sound_appid");
            serect = StringUtil.decryptUrl(serect);
            mLargeClassPPTLiveViewProxy.initSdk(serect);
            mLargeClassPPTLiveViewProxy.joinRoom(mLiveBean.getStream());
            int pptIndex = jsonObject.getIntValue("pptindex");
            mLargeClassPPTLiveViewProxy.setIndex(pptIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Live mode switches that arrive over the socket are passed straight to the proxy.
        mBaseSocketMessageLisner.setLiveTypeChangeListner(new LiveTypeChangeListner() {
            @Override
            public void changeLiveMode(int liveMode) {
                mLargeClassPPTLiveViewProxy.setLiveMode(liveMode);
            }
        });

        mLargeClassPPTLiveViewProxy.setLayoutChangeListner(new LargeClassPPTLiveViewProxy.LayoutChangeListner() {
            @Override
            public void change(int topContainerHeight) {
                // The new height is always stored, but it is applied only in portrait. In
                // landscape, onConfigurationChanged restores the stored value when the screen goes
                // back to portrait.
                mTopContainerHeight = topContainerHeight;
                if (mIsportrait) {
                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
                    topLayoutParams.height = mTopContainerHeight;
                    mVpContainer.requestLayout();
                }
            }
        });
        // The proxy's own size replaces any height set earlier for this live type.
        mTopContainerHeight = mLargeClassPPTLiveViewProxy.getSize();

    }

    private void setLiveChatViewState(int shutUpSelf, int shutUpAll) {
        // Saves both flags in RoomMannger so later mute callbacks can check them.
        RoomMannger roomMannger = mSimplySocketProxy.getRoomMannger();
        roomMannger.setShutSelf(shutUpSelf == 1);
        roomMannger.setShutUpAll(shutUpAll == 1);
        // A room-wide mute takes precedence over a self mute for the hint. If neither is set, the
        // input is left as it is.
        if (shutUpAll == 1) {//场内禁言
            mLiveChatViewProxy.setHint(getString(R.string.all_shut_up));
            mLiveChatViewProxy.setInputEnble(false);
        } else if (shutUpSelf == 1) {//个人禁言
            mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
            mLiveChatViewProxy.setInputEnble(false);
        }
    }

    private void addVoice() {
        VideoPlayerViewProxy playProxy = new VideoPlayerViewProxy();
        playProxy.setShowTitle(true);
        // Same as addVideo, except the video surface is hidden, so only the title and player
        // controls are shown. The pull URL is decoded before playing.
        playProxy.setShowVideo(false);
        playProxy.putArgs("title", mLiveBean.getTitle());
        getViewProxyMannger().addViewProxy(mVpContainer, playProxy, playProxy.getDefaultTag());
        playProxy.startPlay(StringUtil.decryptUrl(mLiveBean.getPull()), mLiveBean.getThumb());
    }

    private void addVideo() {
        VideoPlayerViewProxy playProxy = new VideoPlayerViewProxy();
        playProxy.setShowTitle(true);
        playProxy.putArgs("title", mLiveBean.getTitle());
        getViewProxyMannger().addViewProxy(mVpContainer, playProxy, playProxy.getDefaultTag());
        playProxy.startPlay(StringUtil.decryptUrl(mLiveBean.getPull()), mLiveBean.getThumb());
    }

    private void addPPTView() {
        // The same list is used later by action to find the index of a bean being removed.
        List<GalleryBean> galleryBeanList = mLiveBean.getPptList();
        GalleryViewProxy<GalleryBean> galleryViewProxy = new GalleryViewProxy<>();
        galleryViewProxy.putArgs("data", galleryBeanList);
        getViewProxyMannger().addViewProxy(mVpContainer, galleryViewProxy, galleryViewProxy.getDefaultTag());
        mBaseSocketMessageLisner.setPPTListner(new PPTListner() {
            @Override
            public void scroll(int index) {
                if (galleryViewProxy == null) return;
                galleryViewProxy.scrollToPosition(index);
            }

            @Override
            public void action(int type, GalleryBean galleryBean) {
                if (galleryViewProxy == null || galleryBean == null) return;
                // Type 1 removes a bean found in the list, and a bean that is not found is
                // ignored. Type 0 appends a bean. Any other type does nothing.
                if (type == 1) {
                    int index = galleryBeanList.indexOf(galleryBean);
                    if (index != -1) {
                        galleryViewProxy.remove(index);
                    }
                } else if (type == 0) {
                    galleryViewProxy.add(galleryBean);
                }
            }
        });
    }

    private void initRoomMannger() {
        if (mBaseSocketMessageLisner != null) {
            mBaseSocketMessageLisner.setRoomManngerListner(new RoomManngerListner() {
                // When the room-wide mute is lifted, a user who is still muted individually keeps
                // the self-mute hint and the disabled input. Otherwise the normal hint returns and
                // input is enabled.
                @Override
                public void forbiddenAllUser(boolean isForbidden) {
                    if (mLiveChatViewProxy == null || mSimplySocketProxy == null)
                        return;
                    RoomMannger roomMannger = mSimplySocketProxy.getRoomMannger();
                    if (isForbidden) {
                        mLiveChatViewProxy.setHint(getString(R.string.all_shut_up));
                        mLiveChatViewProxy.setInputEnble(!isForbidden);
                    } else {
                        if (roomMannger.isShutSelf()) {
                            mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
                        } else {
                            mLiveChatViewProxy.setHint(getString(R.string.im_send_msg));
                            mLiveChatViewProxy.setInputEnble(!isForbidden);
                        }
                    }
                }

                @Override
                public void forbiddenUser(String uid, boolean isForbidden) {
                    if (mLiveChatViewProxy == null || mSimplySocketProxy == null)
                        return;
                    RoomMannger roomManager = mSimplySocketProxy.getRoomMannger();
                    // While the whole room is muted, per-user mute changes do not touch the chat
                    // input.
                    if (roomManager.isShutUpAll()) return;
                    if (isForbidden) {
                        mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
                    } else {
                        mLiveChatViewProxy.setHint(getString(R.string.im_send_msg));
                    }
                    mLiveChatViewProxy.setInputEnble(!isForbidden);
                }

                @Override
                public void kickUser(String uid) {
                    // Leaves only when the kicked uid is the logged-in user.
                    if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
                        ToastUtil.show(getString(R.string.kick_u));
                        finish();
                    }
                }
            });
        }

    }

    private void addLiveChatView() {
        mLiveChatViewProxy = new LiveChatViewProxy();
        // The chat proxy receives chat socket messages and is attached to the root view, not to
        // the top container.
        mBaseSocketMessageLisner.setChatMessageListner(mLiveChatViewProxy);
        getViewProxyMannger().addViewProxy(mRootView, mLiveChatViewProxy, mLiveChatViewProxy.getDefaultTag());
    }

    public static void forward(Context context, LiveBean liveBean) {
        // A null bean is ignored, so the activity is never started without its data.
        if (liveBean == null) return;
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("data", liveBean);
        context.startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait puts back the stored top height and shows the tabs and status bar. Landscape
        // lets the top container fill the screen, hides the tabs and sets fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsportrait = true;
            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
            topLayoutParams.height = mTopContainerHeight;
            mVpContainer.requestLayout();
            mVpTab.setVisibility(View.VISIBLE);
            showStatusNavigationBar();
        } else {
            mIsportrait = false;
            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
            topLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpContainer.requestLayout();
            mVpTab.setVisibility(View.GONE);
            hideStatusNavigationBar();
        }
        // Only the pushed-PPT proxy has a surface that must be laid out again after the resize.
        if (mLargeClassPPTLiveViewProxy == null) return;
        // Waits for the resized container to finish its layout before asking the proxy to
        // re-layout, so the proxy sees the new size. The listener then removes itself so it runs
        // only once.
        mVpContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLargeClassPPTLiveViewProxy != null) {
                    mLargeClassPPTLiveViewProxy.requestSurfaceLayout();
                }
                mVpContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (mSimplySocketProxy != null) {
            // Closes the socket connection, and the "fresh" event tells observers on LiveEventBus
            // to refresh.
            mSimplySocketProxy.release();
        }
        LiveEventBus.get("fresh").post(true);
    }

    @Override
    public void onBackPressed() {
        // If a view proxy consumes the back press, nothing else happens. Otherwise the user must
        // confirm in a dialog before leaving the room.
        if (mViewProxyMannger != null) {
            boolean isIntercept = mViewProxyMannger.onBackPressed();
            if (isIntercept) {
                return;
            }
        }
        DialogUitl.showSimpleDialog(this, getString(R.string.should_exit_the_live_room), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                finish();
            }
        });

    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    /**
     * 隐藏状态栏
     */
    private void hideStatusNavigationBar() {
        // Toggles only the window's fullscreen flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示状态栏
     */
    public void showStatusNavigationBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detail;
    }
}
