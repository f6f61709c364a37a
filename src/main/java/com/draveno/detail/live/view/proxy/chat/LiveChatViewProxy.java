/*
 * Shows a live room's chat as three swipeable pages (lecturer, discussion, question) with a tab
 * indicator above and one shared input box below. Outgoing messages start in the input box, which
 * calls sendText or sendVoice here; a LiveChatBean is built, voice is uploaded first, then the
 * bean is posted through LiveAPI and on success forwarded to the socket chat manager. Incoming
 * socket messages arrive in onChat and are copied into one or more of the three lists by sender
 * and status. initView fills every field and must run first; mCurrentPageIndex tracks the visible
 * page and is shared by page changes, readyAction and post-send scrolling.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.model.AbsLiveModel;
import com.draveno.detail.live.model.LiveModel;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class LiveChatViewProxy extends RxViewProxy
        implements ViewPager.OnPageChangeListener, ChatInputBoxViewProxy.ActionListner, ChatMessageListner ,View.OnClickListener
{
    private ViewGroup mContainer;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private ViewGroup mVpBottom;
    private List<LiveChatListViewProxy> mListViewProxyList;
    private LiveChatListViewProxy mTeacherViewProxy;
    private LiveChatListViewProxy mDiscussViewProxy;
    private LiveChatListViewProxy mQuestionViewProxy;
    /**
     * Starts at 0, matching the ViewPager's first page; onPageSelected reads it to stop playback
     * on the page being left before overwriting it.
     */
    private int mCurrentPageIndex;
    private ChatInputBoxViewProxy mChatInputBoxViewProxy;
    private AbsLiveModel mLiveModel;
    private LiveBean mLiveBean;
    private ChatMannger mChatMannger;
    private Dialog mLoadingDialog;
    /**
     * Created lazily on the first voice send and reused for later uploads.
     */
    private UploadStrategy mUploadStrategy;

    /**
     * Covers the input area while input is disabled by setInputEnble.
     */
    private View mPlaceholder;

    @Override
    public int getLayoutId() {
        return R.layout.view_live_chat;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // The model is scoped to the activity, so this proxy sees the same live data and socket as
        // other views of that activity.
        mLiveModel = ViewModelProviders.of(getActivity()).get(LiveModel.class);
        mLiveBean = mLiveModel.getLiveBean();
        // Stays null when the model has no socket proxy; sendLiveChat checks it and then skips the
        // socket forward.
        mChatMannger = mLiveModel.getSocketProxy() != null? mLiveModel.getSocketProxy().getChatMannger():null;
        mContainer = findViewById(R.id.container);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        mVpBottom = findViewById(R.id.vp_bottom);

        mPlaceholder = findViewById(R.id.placeholder);
        mPlaceholder.setOnClickListener(this);

        mChatInputBoxViewProxy = new ChatInputBoxViewProxy();
        mChatInputBoxViewProxy.setAddPosition(0);
        mChatInputBoxViewProxy.setActionListner(this);
        getViewProxyChildMannger().addViewProxy(mVpBottom, mChatInputBoxViewProxy,
                mChatInputBoxViewProxy.getDefaultTag());


        mListViewProxyList = new ArrayList<>();
        // The three lists fetch history the same way and differ only by the type and touch setup
        // applied below.
        mTeacherViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String liveId, String lessionId, String lastId, int type) {
                return LiveAPI.getLiveChatList(liveUid, liveId, lessionId, lastId, type);
            }
        };
        // Only the lecturer list gets the live guide as its notice, and only when the model
        // already holds a LiveBean.
        if (mLiveBean != null) {
            mTeacherViewProxy.setNotice(mLiveBean.getLiveGuide());
        }

        mDiscussViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String liveId, String lessionId, String lastId, int type) {
                return LiveAPI.getLiveChatList(liveUid, liveId, lessionId, lastId, type);
            }
        };

        mQuestionViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String liveId, String lessionId, String lastId, int type) {
                return LiveAPI.getLiveChatList(liveUid, liveId, lessionId, lastId, type);
            }
        };

        mTeacherViewProxy.setType(LiveChatListViewProxy.LECTURE);
        mTeacherViewProxy.setCs(LiveModel.class);
        mDiscussViewProxy.setType(LiveChatListViewProxy.ALL);
        mDiscussViewProxy.setCs(LiveModel.class);
        mQuestionViewProxy.setType(LiveChatListViewProxy.ANSWER);
        mQuestionViewProxy.setCs(LiveModel.class);
        // Touching any list collapses an open emoji panel; returning false leaves the event to the
        // list, so scrolling still works.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(mChatInputBoxViewProxy!=null && mChatInputBoxViewProxy.isFaceShowing()){
                        mChatInputBoxViewProxy.hideFace();
                    }
                }
                return false;
            }
        };
        mTeacherViewProxy.setOnTouchListener(touchListener);
        mDiscussViewProxy.setOnTouchListener(touchListener);
        mQuestionViewProxy.setOnTouchListener(touchListener);

        mListViewProxyList.add(mTeacherViewProxy);
        mListViewProxyList.add(mDiscussViewProxy);
        mListViewProxyList.add(mQuestionViewProxy);
        // A limit equal to the page count keeps all three pages alive, so lists that are off
        // screen still exist when onChat inserts into them.
        mViewPager.setOffscreenPageLimit(mListViewProxyList.size());


        // Title order must match mListViewProxyList: 0 lecturer, 1 discussion, 2 question.
        // onPageSelected and scrollViewPager rely on these indexes.
        String[] title = new String[]{
                getString(R.string.lecturer_area),
                getString(R.string.diqscussion_area),
                getString(R.string.question_area)};
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new GreenNavigatorAdapter(title, getActivity(), mViewPager));
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);

        ViewProxyPageAdapter viewProxyPageAdapter = new ViewProxyPageAdapter(
                getViewProxyChildMannger(), mListViewProxyList);
        viewProxyPageAdapter.attachViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page left stops its voice message before the new page becomes current.
        mListViewProxyList.get(mCurrentPageIndex).stopPlay();
        mCurrentPageIndex = position;
        // show adds the input box back into mVpBottom under its default tag, restoring it when the
        // user leaves page 2 for page 0 or 1.
        if(position == 2){//问题区隐藏输入框
            getViewProxyChildMannger().hide(mChatInputBoxViewProxy);
        }else{
            getViewProxyChildMannger().show(mVpBottom, mChatInputBoxViewProxy, mChatInputBoxViewProxy.getDefaultTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void sendText(String content, boolean important) {
        sendLiveChat(initTextMessage(content,important));
    }

    /**
     * Status 1 marks an important message; onChat later routes status 1 or 2 into the question
     * list.
     */
    private LiveChatBean initTextMessage(String content, boolean important){
        LiveChatBean chatMessageBean = new LiveChatBean();
        chatMessageBean.setType(LiveChatBean.TYPE_TEXT);
        chatMessageBean.setContent(content);
        chatMessageBean.setSelf(true);
        chatMessageBean.load(CommonAppConfig.getUserBean());
        chatMessageBean.load(mLiveBean);
        chatMessageBean.setStatus(important?1:0);
        return chatMessageBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A voice upload still running would leave its loading dialog open.
        dismissLoadingDialog();
        //所有声音清理
        ResourceUtil.clearDrawable(R.mipmap.icon_voice_left_1, R.mipmap.icon_voice_left_2, R.mipmap.icon_voice_left_3,
                R.mipmap.icon_voice_right_1, R.mipmap.icon_voice_right_2, R.mipmap.icon_voice_right_3);
    }

    @Override
    public void sendVoice(File file, long length, boolean important) {
        // Voice goes through an upload before posting, while text is posted directly.
        uploadVoice(initVoiceMessage(file, length, important));
    }
    /**
     * The single upload item is kept in a local list so its remote file name can be read after the
     * callback. The loading dialog is dismissed before the result is checked, so it closes whether
     * the upload succeeds or fails.
     */
    private void uploadVoice(final LiveChatBean liveChatBean) {
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(getActivity());
        }
        showLoadingDialog();
        final List<UploadBean> uploadBeanList = new ArrayList<>(1);
        uploadBeanList.add(new UploadBean(liveChatBean.getFile()));
        mUploadStrategy.upload(uploadBeanList, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean res) {
                dismissLoadingDialog();
                if(res){
                    String url = uploadBeanList.get(0).getRemoteFileName();
                    liveChatBean.setUrl(url);
                    sendLiveChat(liveChatBean);
                } else {
                    ToastUtil.show(R.string.voice_upload_fail);
                }
            }
        });
    }


    /**
     * Clearing the field lets the next showLoadingDialog build a fresh dialog.
     */
    private void dismissLoadingDialog(){
        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    /**
     * A dialog is only created when none is held, so a second upload started during the first does
     * not stack a second dialog.
     */
    private void showLoadingDialog() {
        if(mLoadingDialog==null){
            mLoadingDialog = DialogUitl.loadingDialog(getActivity(), getActivity().getString(R.string.up_load));
            mLoadingDialog.show();
        }
    }


    private LiveChatBean initVoiceMessage(File file, long length, boolean important) {
        LiveChatBean chatMessageBean = new LiveChatBean();
        chatMessageBean.setType(LiveChatBean.TYPE_VOICE);
        // Integer division drops the remainder: a length of 2500 is stored as 2.
        chatMessageBean.setVoiceLength(length/1000);
        chatMessageBean.setSelf(true);
        chatMessageBean.setFile(file);
        chatMessageBean.load(CommonAppConfig.getUserBean());
        chatMessageBean.load(mLiveBean);
        chatMessageBean.setStatus(important?1:0);
        return chatMessageBean;
    }


    /**
     * Called with 1 after a send, so the pager moves to the discussion page unless it is already
     * there; setCurrentItem then fires onPageSelected, which updates mCurrentPageIndex.
     */
    private void scrollViewPager(int index){
        if(mViewPager!=null&&mCurrentPageIndex!=1){
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * 底部弹框输入框，在输入框准备好之后，立刻通知更新到最新
     */
    @Override
    public void readyAction() {
        // safeGetData guards the index, and the null check covers a missing page.
        LiveChatListViewProxy viewProxy = ListUtil.safeGetData(mListViewProxyList, mCurrentPageIndex);
        if(viewProxy!=null){
            viewProxy.scrollLastPostion();
        }
    }

    /**
     * The local File is dropped before posting; for voice the uploaded URL is already in the bean.
     * On success the input is cleared, the pager moves to discussion, the server's id and url
     * replace the local ones, and the completed bean goes to the socket.
     */
    private void sendLiveChat(final LiveChatBean liveChatBean){
        liveChatBean.setFile(null);
        LiveAPI.sendLiveChat(liveChatBean).compose(bindToLifecycle()).subscribe(new DefaultObserver<LiveChatBean>() {
            @Override
            public void onNext(LiveChatBean serverBean) {
                mChatInputBoxViewProxy.clear();
                scrollViewPager(1);
                liveChatBean.setId(serverBean.getId());
                liveChatBean.setUrl(serverBean.getUrl());
                if(mChatMannger!=null){
                    mChatMannger.sendMessage(liveChatBean);
                }
            }
        });
    }

    public ChatInputBoxViewProxy getChatInputBoxViewProxy() {
        return mChatInputBoxViewProxy;
    }

    @Override
    public void onChat(LiveChatBean liveChatBean) {
        // Every message goes to the discussion list, a teacher's also to the lecturer list, and
        // status 1 or 2 also to the question list. For example, a teacher message with status 1 is
        // inserted into all three.
        if(liveChatBean == null){
            return;
        }
        if(mDiscussViewProxy!=null){
            mDiscussViewProxy.insert(liveChatBean);
        }
        if(liveChatBean.isTeacher()){
            mTeacherViewProxy.insert(liveChatBean);
        }
        int status = liveChatBean.getStatus();
        if(status == 1 || status == 2){
            mQuestionViewProxy.insert(liveChatBean);
        }
    }


    public void setHint(String hint) {
        if(mChatInputBoxViewProxy!=null){
            mChatInputBoxViewProxy.setHint(hint);
        }
    }

    /**
     * Disabling shows the placeholder and hides every input panel; enabling only hides the
     * placeholder. The editable flag follows isEnble in both cases.
     */
    public void setInputEnble(boolean isEnble) {
        if(!isEnble){
            mPlaceholder.setVisibility(View.VISIBLE);
            if(mChatInputBoxViewProxy!=null){
                mChatInputBoxViewProxy.hindAll();
            }
        }else{
            mPlaceholder.setVisibility(View.GONE);
        }
        mChatInputBoxViewProxy.setEditable(isEnble);
    }

    @Override
    public void onClick(View v) {
        // The placeholder's only click action is printing its id; as a clickable view it still
        // takes the taps made on it.
        int id = v.getId();
        System.out.println("wky_"+id);
    }
}
