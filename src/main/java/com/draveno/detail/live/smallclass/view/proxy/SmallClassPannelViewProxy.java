/*
 * Hosts a two-tab pager, exchange chat first and questions second, together with the hand-raise
 * and courseware buttons of the small-class room. initView builds the pager, then reads the socket
 * proxy and live bean from the activity-scoped LiveTeachingModel. As ChatMessageListner it filters
 * incoming chat, tags host messages, stores them in the model and adds them to the chat tab. As
 * AskListner it passes question events on to the question tab. The hand button drives
 * SimpleWheatMannger requests according to its three-state check, and the courseware button calls
 * the ActionListner set by the owner.
 */
package com.draveno.detail.live.smallclass.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.SuccessListner;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.AskListner;
import com.draveno.detail.live.business.socket.teaching.mannger.ExchangeMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.SimpleWheatMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.smallclass.bean.AskQuestionBean;
import com.draveno.detail.live.view.proxy.chat.TeachRoomChatViewProxy;
import com.draveno.detail.widet.ThreeCheckImageView;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SmallClassPannelViewProxy extends RxViewProxy implements ChatMessageListner, View.OnClickListener, AskListner {
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private ImageView mBtnTeachingCourseware;
    private TeachRoomChatViewProxy mTeachRoomChatViewProxy;
    private LiveBean mLiveBean;
    private ThreeCheckImageView mBtnTeachingHand;
    private TeachingSocketProxy mTeachingSocketProxy;
    private String mLiveUid;
    private ViewGroup mVpTopContainer;
    private ActionListner mActionListner;
    private LiveTeachingModel mLiveTeachingModel;
    private ExchangeMannger mExchangeMannger;
    private PutQuestionViewProxy mPutQuestionViewProxy;

    @Override
    public int getLayoutId() {
        return R.layout.view_small_class_pannel;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mIndicator = findViewById(R.id.indicator);
        mBtnTeachingCourseware = findViewById(R.id.btn_teaching_courseware);
        mBtnTeachingHand = findViewById(R.id.btn_teaching_hand);
        mVpTopContainer = findViewById(R.id.vp_top_container);
        // The pager and both child proxies are created before the model is read, so the tab
        // proxies exist even when the model has no socket proxy.
        initViewPager();
        // ViewModelProviders.of(activity) returns the instance scoped to that activity, so this
        // panel shares the model's socket proxy, live bean and chat list with other views of the
        // same activity.
        mLiveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        mTeachingSocketProxy = mLiveTeachingModel.getSocketProxy();
        mLiveBean = mLiveTeachingModel.getLiveBean();
        if (mLiveBean != null) {
            mLiveUid = mLiveBean.getLiveUid();
        }
        mBtnTeachingHand.setOnClickListener(this);
        mBtnTeachingCourseware.setOnClickListener(this);
    }


    /**
     * Fetched lazily on each chat message until the socket proxy provides an exchange manager.
     */
    private void initExchange() {
        if (mExchangeMannger == null && mTeachingSocketProxy != null) {
            mExchangeMannger = mTeachingSocketProxy.getExchangeMannger();
        }
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.viewPager);
        List<BaseViewProxy> viewProxies = initViewProxy();
        ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyMannger(), viewProxies);
        adapter.attachViewPager(mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The titles must stay in the same order as the list from initViewProxy: index 0 is
        // exchange chat and index 1 is questions.
        String[] titles = {getString(R.string.exchange), getString(R.string.put_question)};
        GreenNavigatorAdapter navigatorAdapter = new GreenNavigatorAdapter(titles, getActivity(), mViewPager, false);
        commonNavigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    private List<BaseViewProxy> initViewProxy() {
        List<BaseViewProxy> proxies = new ArrayList<>(2);
        mTeachRoomChatViewProxy = new TeachRoomChatViewProxy();
        mPutQuestionViewProxy=new PutQuestionViewProxy();
        proxies.add(mTeachRoomChatViewProxy);
        proxies.add(mPutQuestionViewProxy);
        return proxies;
    }

    @Override
    public void onChat(LiveChatBean liveChatBean) {
        initExchange();
        // close is true only when an exchange manager exists and reports not open; with no
        // manager, every message passes the filter.
        boolean close = mExchangeMannger == null ? false : !mExchangeMannger.isOpen();
        String uid = liveChatBean.getUid();
        boolean isLiveUid = StringUtil.equals(uid, mLiveUid);
        boolean isMyId = StringUtil.equals(uid, CommonAppConfig.getUid());
        // While the exchange is closed, only own, host and item type 6 messages are shown
        if (close && !isMyId && !isLiveUid && liveChatBean.getItemType() != LiveChatBean.ITEM_ENTER) {
            return;
        }
        // The retyping happens before storing, so both the model and the chat tab receive the host
        // type.
        if (isLiveUid) {
            // Messages from the host get item type 7
            liveChatBean.setItemType(LiveChatBean.ITEM_HOST);
        }
        if (mLiveTeachingModel != null) {
            mLiveTeachingModel.addLiveChatBean(liveChatBean);
        }
        if (mTeachRoomChatViewProxy != null) {
            mTeachRoomChatViewProxy.addChat(liveChatBean);
        }
    }

    /**
     * Gives the owner the container above the pager to place its own views in.
     */
    public ViewGroup getTopContainer() {
        return mVpTopContainer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_teaching_hand) {
            clickHand();
        } else if (id == R.id.btn_teaching_courseware) {
            clickCourseware();
        }
    }

    private void clickCourseware() {
        if (mActionListner != null) {
            mActionListner.openCourseWare();
        }
    }

    private void clickSwitchCamera() {
        ToastUtil.show(getString(R.string.ask_up_cancle));
        if (mLiveBean != null) {
            TeachingSocketProxy socketProxy = mTeachingSocketProxy;
        }
    }

    private void clickHand() {
        // Without a live bean or socket proxy, the error is reported and the click does nothing.
        if (mLiveBean == null || mTeachingSocketProxy == null) {
            DebugUtil.sendException("mLiveBean==" + mLiveBean + "&&mTeachingSocketProxy==" + mTeachingSocketProxy);
            return;
        }
        // Hand button state: 1 idle, 2 applying, 3 on the wheat
        int currentStatus = mBtnTeachingHand.getCheck();
        SimpleWheatMannger simpleWheatMannger = mTeachingSocketProxy.getSimpleWheatMannger();
        // Applying moves the button to 2 only after the success callback reports true; cancelling
        // resets it to 1 at once without waiting for a reply; for 3 the down request is sent and
        // the button is left for changeHandButtonChecked to update.
        if (currentStatus == 1) {
            simpleWheatMannger.applyUpWheat(mLiveBean.getLiveUid(), mLiveBean.getStream(), this, new SuccessListner() {
                @Override
                public void success(boolean isSuccess) {
                    if (isSuccess) {
                        mBtnTeachingHand.setChecked(2);
                    }
                }
            });
        } else if (currentStatus == 2) {
            simpleWheatMannger.cancleApplyUpWheat(mLiveBean.getLiveUid(), mLiveBean.getStream(), null);
            mBtnTeachingHand.setChecked(1);
            ToastUtil.show(getString(R.string.ask_up_cancle));
        } else if (currentStatus == 3) {
            simpleWheatMannger.sendSocketSelfDownWheat();
        }
    }

    public TeachRoomChatViewProxy getTeachRoomChatViewProxy() {
        return mTeachRoomChatViewProxy;
    }


    public void setActionListner(ActionListner listner) {
        mActionListner = listner;
    }

    /**
     * Lets the owner set the hand state from outside; before initView has found the button, the
     * call is ignored.
     */
    public void changeHandButtonChecked(int handType) {
        if (mBtnTeachingHand != null) {
            mBtnTeachingHand.setChecked(handType);
        }
    }

    @Override
    public void ask(AskQuestionBean askQuestionBean) {
        if(mPutQuestionViewProxy!=null){
            mPutQuestionViewProxy.ask(askQuestionBean);
        }
    }

    @Override
    public void sameAsk(String id, String uid) {
        if(mPutQuestionViewProxy!=null){
            mPutQuestionViewProxy.sameAsk(id,uid);
        }
    }

    /**
     * Implemented by the owner to open courseware; while unset, courseware clicks do nothing.
     */
    public interface ActionListner {
        void openCourseWare();
    }

    /**
     * Views here are looked up with findViewById in initView rather than bound through this hook.
     */
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
