/*
 * Dialog showing an answer card: a left list of question stems and, beside it, either the
 * answering view or the result view. Both come from the PracticeMannger held by the socket proxy
 * in the activity-scoped LiveTeachingModel. The message listener passed in under the key listner
 * is forwarded, together with this dialog, to whichever child view is shown.
 */
package com.draveno.detail.live.test;

import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.test.adapter.QuestionTitleAdapter;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.view.proxy.DialogViewProxy;

import java.util.List;

/**
 * 答题卡界面
 */

public class ClassTestingBankViewProxy extends DialogViewProxy {
    private RecyclerView mReclyView;
    private QuestionTitleAdapter mQuestionTitleAdapter;
    private ViewGroup mContainer;
    private TeachingSocketMessageLisnerImpl mMessageLisner;

    @Override
    public int getLayoutId() {
        return R.layout.view_class_testing_bank;
    }

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mReclyView = findViewById(R.id.reclyView);
        mContainer = findViewById(R.id.container);
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        TeachingSocketProxy socketProxy = liveTeachingModel.getSocketProxy();
        // Read before showSelfBuilder so that the child receives it. A value of another type under
        // this key throws ClassCastException.
        mMessageLisner = (TeachingSocketMessageLisnerImpl) getArgMap().get("listner");
        // Without a socket proxy there is no practice data, so the dialog closes instead of
        // showing.
        if (socketProxy != null) {
            PracticeMannger practiceMannger = socketProxy.getPracticeMannger();
            initLeftList(practiceMannger);
            showSelfBuilder(practiceMannger.getAnswerType());
        } else {
            dismiss();
        }
    }

    /**
     * Only ANSWER_TYPE_ANSWERING picks the answering view, and every other type shows the results.
     * The child is added into mContainer under its default tag.
     */
    private void showSelfBuilder(int type) {
        BaseViewProxy baseViewProxy;
        if (type == PracticeMannger.ANSWER_TYPE_ANSWERING) {
            baseViewProxy = new ClassTestingViewProxy();
        } else {
            baseViewProxy = new ClassTestingResultViewProxy();
        }
        baseViewProxy.putArgs("listner", mMessageLisner);
        baseViewProxy.putArgs("dialog",mMainDialog);
        getViewProxyMannger().addViewProxy(mContainer, baseViewProxy, baseViewProxy.getDefaultTag());
    }

    /**
     * 初始化左侧列表
     */
    private void initLeftList(PracticeMannger practiceMannger) {
        // The stem list is handed to the adapter as it is.
        List<QuestionStemBean> stemList = practiceMannger.getStemList();
        mQuestionTitleAdapter = new QuestionTitleAdapter(stemList);
        mReclyView.setAdapter(mQuestionTitleAdapter);
        // The layout manager is applied after the adapter has been set.
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()).settingRecyclerView(mReclyView);
    }


    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
