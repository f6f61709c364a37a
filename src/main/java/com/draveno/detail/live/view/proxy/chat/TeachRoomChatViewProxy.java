/*
 * Shows a teaching room's chat as a single list, plus a bar whose text and face buttons open a
 * bottom dialog holding a ChatInputBoxViewProxy. The list is seeded once from messages held in
 * LiveTeachingModel, and addChat inserts later ones. Sending follows the same route as the live
 * chat: text is posted at once, voice is uploaded first, and once the server answers, the bean
 * gets the server id and is forwarded to the socket chat manager. Tapping a list item opens a
 * report-type dialog that submits a report. The initial hint and enabled state can be placed in
 * the arg map with putDefaultMessage, which initView reads.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.smallclass.adapter.ExchangeChatAdapter;
import com.draveno.detail.live.view.dialog.ContainerBottmoDialogFragment;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TeachRoomChatViewProxy extends RxViewProxy
        implements ChatInputBoxViewProxy.ActionListner {

    @BindView(R2.id.btn_face)
    ImageView mBtnFace;
    @BindView(R2.id.input_btn)
    TextView mBtnInput;
    @BindView(R2.id.container)
    FrameLayout mContainer;
    private LiveChatListViewProxy<LiveChatBean> mLiveChatListViewProxy;
    /**
     * Non-null only while an input dialog exists; the dismiss listener clears it, so later dismiss
     * calls are skipped.
     */
    private ContainerBottmoDialogFragment mContainerDialog;
    private LiveBean mLiveBean;
    private ChatMannger mChatMannger;
    private UploadStrategy mUploadStrategy;
    private Dialog mLoadingDialog;
    /**
     * A copy of the model's messages taken at init; getData below emits it as the list's data.
     */
    private List<LiveChatBean> mLiveChatBeanList;
    private ExchangeChatAdapter mExchangeChatAdapter;
    
    /**
     * Labels offered in the report dialog; the chosen index selects the label that is submitted.
     */
    private String[] reportTypes = { "谩骂造谣", "广告传销", "诈骗", "色情", "暴力", "其他" };
    /**
     * Replaced with a new ButtonOnClick(0) each time the report dialog opens, so the stored choice
     * resets to the first item, which is also the item checked initially.
     */
    private ButtonOnClick buttonOnClick = new ButtonOnClick(1);
    
    
    @Override
    public int getLayoutId() {
        return R.layout.view_teach_room;
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // The list must exist before initModelData adds the model's messages to it.
        mLiveChatBeanList = new ArrayList<>();
        initModelData();
        // History is not fetched here: getLiveChatList returns null, getData emits the local copy
        // once, and setNeedLoadMore(false) below turns off further paging.
        mLiveChatListViewProxy = new LiveChatListViewProxy() {

            @Override
            public Observable<List> getLiveChatList(String liveUid, String liveId, String lessionId, String lastId, int type) {
                return null;
            }

            @Override
            public Observable<List<LiveChatBean>> getData() {
                return Observable.just(mLiveChatBeanList);
            }
        };
        mExchangeChatAdapter =new ExchangeChatAdapter(null);
        // The list proxy receives this adapter through its args under the key "adapter"; the click
        // listener below is then set on the same adapter.
        mLiveChatListViewProxy.putArgs("adapter", mExchangeChatAdapter);
        mLiveChatListViewProxy.setCs(LiveTeachingModel.class);
        mLiveChatListViewProxy.setNeedLoadMore(false);
        getViewProxyChildMannger().addViewProxy(mContainer, mLiveChatListViewProxy, mLiveChatListViewProxy.getDefaultTag());
        mLiveChatListViewProxy.initData();

        // The clicked position is not used, so the report carries only the chosen type and an
        // empty second argument.
        mExchangeChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //弹出框
                buttonOnClick = new ButtonOnClick(0);
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择举报类型")
                        .setSingleChoiceItems(reportTypes, 0, buttonOnClick)
                        .setPositiveButton("确定", buttonOnClick)
                        .setNegativeButton("取消", buttonOnClick)
                        .create();
                alertDialog.show();
                // AlertDialog only creates its buttons during show, so the colors can only be set
                // after that call.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });


        // Values come from putDefaultMessage; without a hint the default string resource is used.
        String hint = (String) getArgMap().get("hint");
        if(hint!=null){
            mBtnInput.setHint(hint);
        }else{
            mBtnInput.setHint(R.string.im_send_msg3);
        }
        // Applied only when a Boolean was stored, so without putDefaultMessage the buttons keep
        // their layout state.
        Object isEable = getArgMap().get("isEable");
        if(isEable!=null&&isEable instanceof Boolean){
            setInputEnble((boolean)isEable);
        }
    }

    /**
     * The values are read only in initView; after that, call setHint or setInputEnble directly.
     */
    public void putDefaultMessage(String hint,boolean isEable){
        getArgMap().put("hint", hint);
        getArgMap().put("isEable", isEable);
    }

    private void initModelData() {
        LiveTeachingModel liveModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        if (liveModel != null) {
            mLiveBean = liveModel.getLiveBean();
            TeachingSocketProxy socketProxy = liveModel.getSocketProxy();
            if (socketProxy != null) {
                mChatMannger = socketProxy.getChatMannger();
            }
            List<LiveChatBean> temp = liveModel.getLiveChatBeanList();
            if(temp!=null) {
                mLiveChatBeanList.addAll(temp);
            }
        }
    }


    /**
     * Each open builds a new input box and dialog; nothing from a previous dialog is reused.
     */
    private void showChatInputDialog(boolean isShowFace) {
        initInputDialog(isShowFace);
        mContainerDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * The input box is built without question or record options, and it reports back to this
     * class, so its sendText, sendVoice and readyAction calls arrive here.
     */
    private void initInputDialog(boolean isShowFace) {
        ChatInputBoxViewProxy viewProxy = new ChatInputBoxViewProxy();
        viewProxy.setShowQuestion(false);
        viewProxy.setShowRecord(false);
        viewProxy.setShouldKeyBoardHeightChanged(false);
        viewProxy.setOpenDefaultWindow(true, isShowFace);
        viewProxy.setActionListner(TeachRoomChatViewProxy.this);
        mContainerDialog = new ContainerBottmoDialogFragment();
        // Clearing the field on close keeps setInputEnble and sendText from dismissing a dialog
        // that is already gone.
        mContainerDialog.setDissMissLisnter(new AbsDialogFragment.DissMissLisnter() {
            @Override
            public void close() {
                mContainerDialog=null;
            }
        });
        mContainerDialog.setViewProxy(viewProxy, getViewProxyChildMannger());
    }


    @OnClick(R2.id.btn_face)
    public void openFace(){
        if(ClickUtil.canClick()){
            showChatInputDialog(true);
        }
    }

    @OnClick(R2.id.input_btn)
    public void openInput(){
        if(ClickUtil.canClick()){
            showChatInputDialog(false);
        }
    }

    public void setHint(String hint) {
        mBtnInput.setHint(hint);
    }

    /**
     * Disabling also dismisses an open input dialog; enabling does not reopen it.
     */
    public void setInputEnble(boolean isEnble) {
        mBtnInput.setEnabled(isEnble);
        mBtnFace.setEnabled(isEnble);
        if(mContainerDialog!=null&&isEnble==false){
            mContainerDialog.dismiss();
        }
    }

    @Override
    public void sendText(String content, boolean important) {
        // The dialog is dismissed right after the request starts, without waiting for the server's
        // answer.
        sendLiveChat(initTextMessage(content, important));
        if(mContainerDialog!=null){
            mContainerDialog.dismiss();
        }
    }

    private LiveChatBean initTextMessage(String content, boolean important) {
        LiveChatBean chatMessageBean = new LiveChatBean();
        chatMessageBean.setType(LiveChatBean.TYPE_TEXT);
        chatMessageBean.setContent(content);
        chatMessageBean.setSelf(true);
        chatMessageBean.load(CommonAppConfig.getUserBean());
        chatMessageBean.load(mLiveBean);
        // Status 1 marks an important message, 0 a normal one.
        chatMessageBean.setStatus(important ? 1 : 0);
        return chatMessageBean;
    }

    @Override
    public void sendVoice(File file, long length, boolean important) {
        uploadVoice(initVoiceMessage(file, length, important));
    }

    /**
     * The single upload item is kept in a local list so its remote file name can be read in the
     * callback. The loading dialog closes on both outcomes, and only success goes on to post.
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
                if (res) {
                    String url = uploadBeanList.get(0).getRemoteFileName();
                    liveChatBean.setUrl(url);
                    sendLiveChat(liveChatBean);
                } else {
                    ToastUtil.show(R.string.voice_upload_fail);
                }
            }
        });
    }


    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    /**
     * A dialog is only created when none is held, so overlapping uploads share one.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUitl.loadingDialog(getActivity(), getActivity().getString(R.string.up_load));
            mLoadingDialog.show();
        }
    }


    private LiveChatBean initVoiceMessage(File file, long length, boolean important) {
        LiveChatBean chatMessageBean = new LiveChatBean();
        chatMessageBean.setType(LiveChatBean.TYPE_VOICE);
        // Integer division drops the remainder: a length of 2500 is stored as 2.
        chatMessageBean.setVoiceLength(length / 1000);
        chatMessageBean.setSelf(true);
        chatMessageBean.setFile(file);
        chatMessageBean.load(CommonAppConfig.getUserBean());
        chatMessageBean.load(mLiveBean);
        chatMessageBean.setStatus(important ? 1 : 0);
        return chatMessageBean;
    }


    /**
     * Only the server id is copied back here; the url on a voice bean is the one set after upload.
     * No local insert is made, and the message is forwarded only when a chat manager exists.
     */
    private void sendLiveChat(final LiveChatBean liveChatBean) {
        liveChatBean.setFile(null);
        LiveAPI.sendLiveChat(liveChatBean).compose(bindToLifecycle()).subscribe(new DefaultObserver<LiveChatBean>() {
            @Override
            public void onNext(LiveChatBean serverBean) {
                liveChatBean.setId(serverBean.getId());
                if (mChatMannger != null) {
                    mChatMannger.sendMessage(liveChatBean);
                }
            }
        });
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
    public void readyAction() {
        // Called by the input box once it is ready, to bring the list to its newest message.
        if (mLiveChatListViewProxy != null) {
            mLiveChatListViewProxy.scrollLastPostion();
        }
    }

    /**
     * Each inserted message is stamped with this room's live uid when a LiveBean is known; null
     * input is ignored.
     */
    public void addChat(LiveChatBean liveChatBean) {
        if(liveChatBean == null){
            return;
        }
        if(mLiveBean!=null){
            liveChatBean.setLiveUid(mLiveBean.getLiveUid());
        }
        if(mLiveChatListViewProxy!=null){
            mLiveChatListViewProxy.insert(liveChatBean,false);
        }
    }
    
    
    /**
     * whichButton 0 or above is the chosen list item and only stores the index. -1 is
     * DialogInterface.BUTTON_POSITIVE and submits reportTypes[index]. -2, the cancel button, does
     * nothing.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {
        /**
         * Holds the checked list position between clicks and is read when the confirm button is
         * pressed.
         */
        private int index;

        public ButtonOnClick(int index) {
            this.index = index;
        }

        // 在index中存入对话框中选中项的位置，点击确认按钮后按该类型提交举报
        public void onClick(DialogInterface dialog, int whichButton) {
            if (whichButton >= 0) {
                index = whichButton;
            } else {
                if(whichButton == DialogInterface.BUTTON_POSITIVE){
                    //调用举报接口
                    CommonAPI.submitJubao(reportTypes[index], "").subscribe(new DefaultObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean succ) {
                            // Only a true result shows a toast; false shows nothing.
                            if (succ) {
                                Toast.makeText(getActivity(), "举报成功！",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }
    
}
