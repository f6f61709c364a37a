/*
 * Runs an ongoing class practice: it lists the questions, shows the countdown in the title and
 * submits the answers. initView wires up the shared PracticeMannger from LiveTeachingModel's
 * socket proxy: it registers as the time listener, gives the manager a lifecycle transformer and a
 * request observer, and sets the live bean; initData then fills the adapter from the manager's
 * list. Submission goes through the manager, and a successful reply opens
 * ClassTestingResultViewProxy and removes this proxy. onDestroy undoes each registration made on
 * the manager and on the listener.
 */
package com.draveno.detail.live.test;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.business.TimeModel;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.PracticeListner;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.test.adapter.ClassTestAdapter;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.view.proxy.DialogViewProxy;
import com.draveno.inside.bean.LiveBean;

import java.util.List;

public class ClassTestingViewProxy extends DialogViewProxy implements TimeModel.TimeListner, View.OnClickListener, PracticeListner {

    private TextView mTvTitle;
    private ImageView mBtnBack;
    private RecyclerView mReclyView;
    private TextView mBtnCommit;
    private ClassTestAdapter mClassTestAdapter;
    /**
     * Confirmation dialog; it is reset to null on dismiss, so onDestroy only dismisses one that is
     * still open.
     */
    private Dialog mTipDialog;

    private LiveBean mLiveBean;
    private TeachingSocketMessageLisnerImpl mMessageLisner;
    private PracticeMannger mPracticeMannger;

    @Override
    public int getLayoutId() {
        return R.layout.view_class_test;
    }


    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);

        mTvTitle = findViewById(R.id.tv_title);
        mBtnBack = findViewById(R.id.btn_back);
        mReclyView = findViewById(R.id.reclyView);
        mBtnCommit = findViewById(R.id.btn_commit);
        // The adapter starts with no data; initData later gives it the manager's question list.
        mClassTestAdapter = new ClassTestAdapter(null);
        mReclyView.setAdapter(mClassTestAdapter);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 15).settingRecyclerView(mReclyView);
        mBtnCommit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        mLiveBean = liveTeachingModel.getLiveBean();


        TeachingSocketProxy socketProxy = liveTeachingModel.getSocketProxy();
        if(socketProxy!=null){
            mPracticeMannger = socketProxy.getPracticeMannger();
            mPracticeMannger.addTimeListner(this);
            // The transformer ends the manager's requests with this proxy's destroy event, and
            // onDestroy clears it again.
            mPracticeMannger.setTransformer(bindUntilOnDestoryEvent());
            mPracticeMannger.setRequestObserver(new DefaultObserver<Data<JSONObject>>(){
                @Override
                public void onNext(Data<JSONObject> data) {
                    // A reply counts as success only when it is flagged successful and carries at
                    // least one info item.
                    if(data.isSucc()&&data.size()>0){
                        ToastUtil.show(R.string.commit_succ);
                        startClassTestingResultViewProxy();
                        // The first info object of the reply is merged into the manager's answers.
                        mPracticeMannger.mergeAnswer(data.getInfo_0());
                    }
                }
            });
            mPracticeMannger.setLiveBean(mLiveBean);
            // The listener is registered only inside the socket-proxy check, so without a socket
            // proxy no practice messages reach this proxy.
            mMessageLisner = (TeachingSocketMessageLisnerImpl) getArgMap().get("listner");
            if (mMessageLisner != null) {
                mMessageLisner.addPracticeListner(this);
            }
        }
        initData();
    }

    private void initData() {
        // Without a manager there are no questions, so the exception is reported and the adapter
        // stays empty.
        if(mPracticeMannger==null){
            DebugUtil.sendException("mPracticeMannger==null,你写个锤锤啊");
            return;
        }
        mClassTestAdapter.setData(mPracticeMannger.getList());
    }



    @Override
    public void time(String time) {
        // Each tick's formatted time string is placed into the title resource.
        String title = getString(R.string.class_testing_time, time);
        if(mTvTitle!=null){
            mTvTitle.setText(title);
        }
    }



    @Override
    public void remainTime(long remainTime) {
        if( mPracticeMannger!=null){
            // The remaining time is narrowed to int and stored on the manager as the duration.
            mPracticeMannger.setDurcation((int) remainTime);
        }
    }

    @Override
    public void compelete() {
        //时间到了，强制提交答案。
        commitAnswer();
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap; confirming submits through
     * commitAnswer.
     */
    private void showTipCommitDialog() {
        mTipDialog = new DialogUitl.Builder(getActivity())
                .setContent(getString(R.string.commit_answer_confirm))
                .setCancelable(false)
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        commitAnswer();
                    }
                })
                .setCancelString(getString(R.string.cancle))
                .setConfrimString(getString(R.string.commit))
                .build();
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTipDialog = null;
            }
        });
        mTipDialog.show();
    }

    /**
     * Asks for confirmation only while the main dialog is showing; otherwise it submits directly.
     */
    public void commit() {
        if(mMainDialog!=null&&mMainDialog.isShowing()){
            showTipCommitDialog();
        }else {
            commitAnswer();
        }
    }

    private void commitAnswer() {
        if(mPracticeMannger==null) return;
        mPracticeMannger.requestToCommitAnswer();
    }


    /**
     * Passes the same socket listener under "listner", which the result proxy reads to register
     * itself, and the main dialog under "dialog"; this proxy is then removed, so only the result
     * view remains.
     */
    private void startClassTestingResultViewProxy() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("listner",mMessageLisner);
        params.put("dialog",mMainDialog);
        startViewProxy(params, ClassTestingResultViewProxy.class, null);
        getViewProxyMannger().removeViewProxy(this);
    }


    @Override
    public void onDestroy() {
        // Every hook set in initView is undone here, and an open confirmation dialog is closed
        // with it.
        super.onDestroy();
        if(mMessageLisner!=null){
            mMessageLisner.removePracticeListner(this);
        }
        if(mPracticeMannger!=null){
            mPracticeMannger.removeTimeListner(this);
            mPracticeMannger.setRequestObserver(null);
            mPracticeMannger.setTransformer(null);
        }
        if (mTipDialog != null) {
            mTipDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            commit();
        } else if (id == R.id.btn_back) {
            dismiss();
        }
    }

    @Override
    public void startPractice(int type, List<QuestionBean> list) {
        //如果收到请求开始答题的消息，先将当前的view关闭。
        dismiss();
    }

    /**
     * Nothing happens here; submission is driven by the countdown's completion or by the commit
     * button.
     */
    @Override
    public void endPractice() {

    }


    @Override
    public void closePractice() {
        dismiss();
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
