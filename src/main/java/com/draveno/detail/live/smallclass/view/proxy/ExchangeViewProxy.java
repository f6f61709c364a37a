/*
 * Shows the class chat panel: a button opens a bottom dialog holding a chat input box, and text
 * typed there is posted to the server and then pushed over the teaching socket. The live data, the
 * socket's chat manager and the chat list already loaded are read once from the activity-scoped
 * LiveTeachingModel during initView. The dialog is built lazily, and its reference is cleared when
 * it closes. sendText dismisses it, builds the message and sends it.
 */
package com.draveno.detail.live.smallclass.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.view.dialog.ContainerBottmoDialogFragment;
import com.draveno.detail.live.view.proxy.chat.ChatInputBoxViewProxy;
import com.draveno.inside.bean.LiveBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own input-box listener; only sendText does any work, while readyAction and
 * sendVoice have empty bodies.
 */
public class ExchangeViewProxy extends RxViewProxy implements ChatInputBoxViewProxy.ActionListner{
    private RecyclerView mReclyView;
    private TextView mBtnInput;
    private ImageView mBtnFace;
    private ContainerBottmoDialogFragment mContainerDialog;
    private ChatMannger mChatMannger;
    private List<LiveChatBean> mLiveChatBeanList;
    private LiveBean mLiveBean;
    @Override
    public int getLayoutId() {
        return R.layout.view_small_class_exchange;
    }
    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mReclyView = findViewById(R.id.reclyView);
        mBtnInput = findViewById(R.id.btn_input);
        mBtnInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        mBtnFace = findViewById(R.id.btn_face);
        // Must exist before initModelData runs, because that method appends the model's list into
        // it.
        mLiveChatBeanList=new ArrayList<>();
        initModelData();
    }
    private void initModelData() {
        // Scoped to the activity, so every view proxy in the same activity gets this same model
        // instance, with its live data and socket.
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        if (liveTeachingModel != null) {
            mLiveBean=liveTeachingModel.getLiveBean();
            TeachingSocketProxy socketProxy = liveTeachingModel.getSocketProxy();
            // Without a socket proxy mChatMannger stays null, and sendLiveChat then posts messages
            // to the server without pushing them over the socket.
            if (socketProxy != null) {
                mChatMannger = socketProxy.getChatMannger();
            }
            List<LiveChatBean> liveChatBeanList = liveTeachingModel.getLiveChatBeanList();
            if(liveChatBeanList!=null)
                mLiveChatBeanList.addAll(liveChatBeanList);
        }
    }
    private void showInputDialog(){
        // The dismiss listener resets this field, so a new dialog is built only after the previous
        // one has closed; taps while it is showing do nothing.
        if(mContainerDialog==null) {
            ChatInputBoxViewProxy viewProxy = new ChatInputBoxViewProxy();
            // Text-only input: the question, recording and face panels are turned off and
            // keyboard-height tracking is disabled.
            viewProxy.setShowQuestion(false);
            viewProxy.setShowRecord(false);
            viewProxy.setNeedFace(false);
            viewProxy.setShouldKeyBoardHeightChanged(false);
            viewProxy.setOpenDefaultWindow(true, false);
            viewProxy.setActionListner(this);
            mContainerDialog = new ContainerBottmoDialogFragment();
            mContainerDialog.setDissMissLisnter(new AbsDialogFragment.DissMissLisnter() {
                @Override
                public void close() {
                    mContainerDialog = null;
                }
            });
            // The input proxy is attached through this proxy's child manager, so it is handed over
            // before the dialog is shown.
            mContainerDialog.setViewProxy(viewProxy, getViewProxyChildMannger());
            mContainerDialog.show(getActivity().getSupportFragmentManager());
        }
    }
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void readyAction() {

    }

    @Override
    public void sendVoice(File voiceFile, long millisInFuture, boolean isopen) {

    }

    @Override
    public void sendText(String content, boolean useWhite) {
        if(mContainerDialog!=null){
            mContainerDialog.dismiss();
        }
        // The bean takes the current user and mLiveBean as set by initModelData.
        sendLiveChat(initTextMessage(content, useWhite));
        if(mContainerDialog!=null){
            mContainerDialog.dismiss();
        }
    }
    private LiveChatBean initTextMessage(String content, boolean isWhite) {
        LiveChatBean bean = new LiveChatBean();
        bean.setType(LiveChatBean.TYPE_TEXT);
        bean.setContent(content);
        bean.setSelf(true);
        bean.load(CommonAppConfig.getUserBean());
        bean.load(mLiveBean);
        // useWhite maps to status 1 and false maps to 0.
        bean.setStatus(isWhite ? 1 : 0);
        return bean;
    }
    private void sendLiveChat(LiveChatBean bean) {
        // A text message carries no file, so the file field is set to null before upload.
        bean.setFile(null);
        // The subscription is bound to this proxy's lifecycle, so it is disposed when that
        // lifecycle ends.
        LiveAPI.sendLiveChat(bean)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<LiveChatBean>() {
                    @Override
                    public void onNext(LiveChatBean newLiveChatBean) {
                        // The server-assigned id is copied onto the local bean before the
                        // broadcast, so socket receivers see the same id as the stored message; if
                        // the request errors, onNext is not called and nothing is broadcast.
                        bean.setId(newLiveChatBean.getId());
                        if (mChatMannger != null)
                            mChatMannger.sendMessage(bean);
                    }
                });
    }
}
