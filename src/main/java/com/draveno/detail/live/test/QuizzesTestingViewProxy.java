/*
 * Shows a single quiz question in a dialog and lets the user submit one answer. initModelData
 * reads ExamListnerMannger2 from the socket proxy in LiveTeachingModel and takes its answered flag
 * and its current question as a one-item list. setUIState then picks either the answering adapter
 * with a visible commit button, or the answer-display adapter with the button hidden. On commit,
 * the answer for the question is read from the manager; an empty one is rejected with a toast,
 * otherwise the view switches to the answered state and the answer is sent through the manager.
 */
package com.draveno.detail.live.test;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner2;
import com.draveno.detail.live.business.socket.teaching.mannger.ExamListnerMannger2;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.test.adapter.ClassTestAdapter;
import com.draveno.detail.live.test.adapter.ClassTestingAnswerAdapter;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.view.proxy.DialogViewProxy;

import java.util.List;

public class QuizzesTestingViewProxy extends DialogViewProxy implements View.OnClickListener, ExamListner2 {


    private ImageView mBtnBack;
    private RecyclerView mReclyView;
    private TextView mBtnCommit;

    private TeachingSocketProxy mTeachingSocketProxy;

    private ExamListnerMannger2 examListnerMannger2;
    private List<QuestionBean> mQuestionBeanList;
    /**
     * Selects which adapter setUIState shows; it becomes true once an answer is committed.
     */
    private boolean mIsAnswed;


    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mBtnBack = findViewById(R.id.btn_back);
        mReclyView = findViewById(R.id.reclyView);
        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnBack.setOnClickListener(this);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 15).settingRecyclerView(mReclyView);
        mBtnCommit.setOnClickListener(this);
        // Model data must be loaded first, because setUIState depends on the answered flag and the
        // question list.
        initModelData();
        setUIState();
    }

    private void initModelData() {
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);

        mTeachingSocketProxy  = liveTeachingModel.getSocketProxy();
        if (mTeachingSocketProxy != null) {
            examListnerMannger2 = mTeachingSocketProxy.getExamMannger2();
            mIsAnswed = examListnerMannger2.isAnswered();
            // Wraps the manager's current question in a one-item list that both adapters and
            // commit read.
            mQuestionBeanList= ListUtil.asList(new QuestionBean[]{examListnerMannger2.getTestQuestionBean()});
        }

    }

    /**
     * Both adapters hide the question number, since only one question is shown.
     */
    private void setUIState(){
        if(!mIsAnswed){
            ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
            ClassTestAdapter classTestAdapter = new  ClassTestAdapter(mQuestionBeanList);
            classTestAdapter.setShouldShowNum(false);
            mReclyView.setAdapter(classTestAdapter);
        }else{
            // INVISIBLE hides the button but keeps its layout space.
            ViewUtil.setVisibility(mBtnCommit, View.INVISIBLE);
            ClassTestingAnswerAdapter classTestAdapter = new ClassTestingAnswerAdapter(mQuestionBeanList);
            classTestAdapter.setShouldShowNum(false);
            mReclyView.setAdapter(classTestAdapter);
        }
    }

    /**
     * A null question is reported and ignored, so the list keeps its previous content. The
     * recycler adapter is built only in setUIState, so a new list is shown when setUIState next
     * runs.
     */
    public void setQuestionBeanData(QuestionBean questionBean){
        if(questionBean==null){
            DebugUtil.sendException("QuestionBean不能为null");
            return;
        }
        mQuestionBeanList = ListUtil.asList(new QuestionBean[]{questionBean});
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_quizzes_testing;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            commit();
        } else if (id == R.id.btn_back) {
            disMiss();
        }
    }

    /**
     * Needs a non-empty list and a socket proxy; the answer comes from the manager for the first
     * question. The view switches to the answered state before sending, so the commit button is
     * already invisible when the answer goes out.
     */
    private void commit() {
        if (ListUtil.haveData(mQuestionBeanList)&&
                mTeachingSocketProxy!=null ) {
            QuestionBean questionBean =mQuestionBeanList.get(0);
            String answer =examListnerMannger2.getAnswer(questionBean);
            if (TextUtils.isEmpty(answer)) {
                ToastUtil.show(getString(R.string.commit_answer_tip));
            } else {
                mIsAnswed = true;
                setUIState();
                mTeachingSocketProxy.getExamMannger2().answerTest(answer);
            }
        }
    }



    /**
     * Dismisses the main dialog through DialogUitl rather than through the proxy's own dismiss.
     */
    private void disMiss() {
        DialogUitl.dismiss(mMainDialog);
    }


    @Override
    public void startTest(QuestionBean questionBean) {
        setQuestionBeanData(questionBean);
    }

    @Override
    public void closeTest() {
        disMiss();
    }


    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
