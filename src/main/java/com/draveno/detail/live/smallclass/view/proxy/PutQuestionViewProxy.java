/*
 * Shows the small-class question list, appends questions and marks same-ask confirmations as they
 * arrive through the AskListner callbacks, and sends questions typed in a bottom input dialog.
 * initView builds the list and looks up the AskMannger from the socket proxy of the
 * LiveTeachingModel. The input button opens a ChatInputBoxViewProxy inside a
 * ContainerBottmoDialogFragment, and its sendText passes the text to AskMannger.ask. A child click
 * on a row sends sameAsk with that question's id. If the model or socket proxy is absent,
 * mAskMannger stays null and every outgoing request is skipped.
 */
package com.draveno.detail.live.smallclass.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.AskListner;
import com.draveno.detail.live.business.socket.teaching.mannger.AskMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.smallclass.adapter.AskQuestionAdapter;
import com.draveno.detail.live.smallclass.bean.AskQuestionBean;
import com.draveno.detail.live.view.dialog.ContainerBottmoDialogFragment;
import com.draveno.detail.live.view.proxy.chat.ChatInputBoxViewProxy;

import java.io.File;
import java.util.List;

public class PutQuestionViewProxy extends RxViewProxy implements
        BaseMutiRecyclerAdapter.OnItemChildClickListener2<AskQuestionBean>,
        AskListner, ChatInputBoxViewProxy.ActionListner, View.OnClickListener {
    private RecyclerView mReclyView;
    private TextView mBtnInput;
    private AskQuestionAdapter mAskQuestionAdapter;
    private ContainerBottmoDialogFragment mContainerDialog;
    private AskMannger mAskMannger;

    @Override
    public int getLayoutId() {
        return R.layout.view_small_class_put_question;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mReclyView = findViewById(R.id.reclyView);
        mBtnInput = findViewById(R.id.btn_input);
        // The adapter starts with no list, so the first incoming question goes through setData
        // rather than addData.
        mAskQuestionAdapter = new AskQuestionAdapter(null);
        mReclyView.setAdapter(mAskQuestionAdapter);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 0).settingRecyclerView(mReclyView);
        mAskQuestionAdapter.setOnItemChildClickListener2(this);
        mBtnInput.setOnClickListener(this);
        // The click listeners are already attached above, so the list and button still respond
        // when this early return leaves mAskMannger null.
        LiveTeachingModel liveModel = LiveTeachingModel.getLiveModel(getActivity());
        if (liveModel == null) {
            return;
        }
        TeachingSocketProxy socketProxy = liveModel.getSocketProxy();
        if (socketProxy != null) {
            mAskMannger = socketProxy.getAskMannger();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, int positon, AskQuestionBean data, View viewId) {
        if (mAskMannger != null) {
            mAskMannger.sameAsk(data.getId());
        }
    }


    @Override
    public void ask(AskQuestionBean data) {
        if (mAskQuestionAdapter == null) {
            DebugUtil.sendException("mAskQuestionAdapter==null");
            return;
        }
        int size = mAskQuestionAdapter.size();
        // On an empty list the question replaces the data without scrolling; otherwise it is
        // appended and the list scrolls to it, e.g. 3 items become 4 and the view scrolls to index
        // 3.
        if (size == 0) {
            mAskQuestionAdapter.setData(ListUtil.asList(data));
        } else {
            mAskQuestionAdapter.addData(data);
            scrollLastPostion();
        }
    }


    /**
     * Scrolls to the last index, size minus one, or to 0 when the list is empty.
     */
    public void scrollLastPostion() {
        if (mReclyView != null && mAskQuestionAdapter != null) {
            int size = mAskQuestionAdapter.size();
            if (size > 0) {
                size--;
            } else {
                size = 0;
            }
            mReclyView.scrollToPosition(size);
        }
    }

    @Override
    public void sameAsk(String id, String askUid) {
        if (mAskQuestionAdapter == null) {
            DebugUtil.sendException("mAskQuestionAdapter==null");
            return;
        }
        // Only confirmations whose askUid matches the current user's uid change the list; others
        // are dropped.
        if (!StringUtil.equals(askUid, CommonAppConfig.getUid())) {
            return;
        }
        List<AskQuestionBean> data = mAskQuestionAdapter.getData();
        int size = ListUtil.size(data);
        // Marks the first question with a matching id and refreshes only that row; if no id
        // matches, nothing changes.
        for (int i = 0; i < size; i++) {
            AskQuestionBean askQuestionBean = data.get(i);
            if (StringUtil.equals(id, askQuestionBean.getId())) {
                askQuestionBean.setSameQuestion(1);
                mAskQuestionAdapter.notifyItemChanged(i);
                return;
            }
        }

    }


    private void showInputDialog() {
        // At most one dialog exists at a time: the field is non-null while it is open, and the
        // dismiss listener clears it so the next click builds a fresh one.
        if (mContainerDialog == null) {
            ChatInputBoxViewProxy childViewProxy = new ChatInputBoxViewProxy();
            // The input box is reduced to plain text entry, with question, record and face options
            // turned off.
            childViewProxy.setShowQuestion(false);
            childViewProxy.setShowRecord(false);
            childViewProxy.setNeedFace(false);
            childViewProxy.setShouldKeyBoardHeightChanged(false);
            childViewProxy.setOpenDefaultWindow(true, false);
            childViewProxy.setActionListner(this);
            mContainerDialog = new ContainerBottmoDialogFragment();
            mContainerDialog.setDissMissLisnter(new AbsDialogFragment.DissMissLisnter() {
                @Override
                public void close() {
                    mContainerDialog = null;
                }
            });
            mContainerDialog.setViewProxy(childViewProxy, getViewProxyChildMannger());
            mContainerDialog.show(getActivity().getSupportFragmentManager());
        }
    }


    @Override
    public void readyAction() {

    }

    @Override
    public void sendVoice(File voicePath, long voiceTimes, boolean isInput) {

    }

    @Override
    public void sendText(String text, boolean isInput) {
        // Dismissing the dialog also runs its dismiss listener, which resets mContainerDialog to
        // null.
        if (mAskMannger != null) {
            mAskMannger.ask(text);
        }
        if (mContainerDialog != null) {
            mContainerDialog.dismiss();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil.canClick rejects are ignored, so the dialog is not requested again
        // for them.
        if (!ClickUtil.canClick()) {
            return;
        }
        showInputDialog();
    }
}
