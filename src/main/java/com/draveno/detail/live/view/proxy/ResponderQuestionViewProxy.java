/*
 * Shows a single quiz question in a dialog and drives it through three states: not grabbed,
 * answering and answered. Commit asks the server to grab the question, and a true result moves the
 * state to answering. A selection in the adapter submits the answer, the server's "ans" value is
 * stored as the right answer, and the state becomes answered. changeState ignores repeats, and
 * changeUIState maps each state to group visibility and adapter flags. The dialog and question
 * come from the arg map keys "dialog" and "data", and the live ids come from the intent extra
 * "data".
 */
package com.draveno.detail.live.view.proxy;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.live.adapter.LiveQuestionAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.bean.SectionQuestionBean;
import com.draveno.inside.bean.LiveBean;

import java.util.List;

/**
 * 抢答问题,自己的问题
 */
public class ResponderQuestionViewProxy extends RxViewProxy {
    /**
     * Values of mCurrentState; only changeState moves between them, and changeUIState renders each
     * one.
     */
    private static final int STATE_NO_ROB = 0;
    private static final int STATE_ANSWEING = 1;
    private static final int STATE_ANSWERED = 2;

    @BindView(R2.id.btn_cancle)
    TextView mBtnCancle;

    @BindView(R2.id.btn_commit)
    TextView mBtnCommit;

    @BindView(R2.id.reclyView)
    RecyclerView mReclyView;

    @BindView(R2.id.group_rob)
    Group mGroupRob;

    @BindView(R2.id.group_right_answer)
    Group mGroupRightAnswer;

    @BindView(R2.id.tv_answer)
    TextView mTvAnswer;

    private Dialog mDialog;
    private LiveQuestionAdapter mLiveQuestionAdapter;
    private QuestionBean mQuestionBean;
    private int mCurrentState = STATE_NO_ROB;

    @Override
    protected void initView(ViewGroup viewRoot) {
        super.initView(viewRoot);
        mDialog = (Dialog) getArgMap().get("dialog");
        // Expected non-null, since it feeds the list item and later receives the right answer.
        mQuestionBean = (QuestionBean) getArgMap().get("data");
        // Two rows: a section header titled as a single-choice question, followed by the question
        // itself.
        List<SectionQuestionBean> list = ListUtil.asList(new SectionQuestionBean(true, getString(R.string.single_choice_question)),
                new SectionQuestionBean(mQuestionBean));
        mLiveQuestionAdapter = new LiveQuestionAdapter(list, getActivity());
        // Cancelling an answer is allowed at first; the answering state turns it off.
        mLiveQuestionAdapter.setCancleAnswer(true);
        mReclyView.setAdapter(mLiveQuestionAdapter);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 1).settingRecyclerView(mReclyView);
        // Each selection the adapter reports is submitted straight to the server through
        // askAnswer.
        mLiveQuestionAdapter.setOnSelectLisner(new LiveQuestionAdapter.OnSelectLisner() {
            @Override
            public void select(View view, QuestionBean questionBean) {
                askAnswer(questionBean);
            }
        });
        // Renders the initial not-grabbed state, with the grab group visible and the answer group
        // hidden.
        changeUIState();
    }

    /**
     * 回答问题
     *
     * @param questionBean
     */
    private void askAnswer(QuestionBean questionBean) {
        // Missing ids are sent as null when the intent carries no LiveBean.
        LiveBean liveBean = getIntent().getParcelableExtra("data");
        String liveUid = liveBean == null ? null : liveBean.getLiveUid();
        String liveId = liveBean == null ? null : liveBean.getId();
        String lessionId = liveBean == null ? null : liveBean.getLessionId();
        String examid = questionBean == null ? null : questionBean.getExamid();
        String selfAnswer = questionBean != null ? questionBean.getSelfAnswer() : null;
        LiveAPI.commitRobAnswer(liveUid, liveId, lessionId, examid, selfAnswer)
                .subscribe(new DialogObserver<Data<JSONObject>>(getActivity()) {
                    @Override
                    public void onNextTo(Data<JSONObject> data) {
                        JSONObject jsonObject = data.getInfo_0();
                        String rightAsnwer = jsonObject.getString("ans");
                        // The right answer is stored on mQuestionBean from the arg map, not on the
                        // bean passed to the callback, because changeUIState reads it from there.
                        mQuestionBean.setRightAnswer(rightAsnwer);
                        changeState(STATE_ANSWERED);
                    }
                });
    }

    private void changeState(int state) {
        // A repeated state returns early, so the UI is not re-rendered.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        changeUIState();
    }

    private void changeUIState() {
        if (mCurrentState == STATE_NO_ROB) {//显示未抢答状态
            mGroupRob.setVisibility(View.VISIBLE);
            mGroupRightAnswer.setVisibility(View.GONE);
        } else if (mCurrentState == STATE_ANSWEING) {//显示回答问题状态
            mGroupRob.setVisibility(View.GONE);
            mGroupRightAnswer.setVisibility(View.GONE);
            mLiveQuestionAdapter.setCancleAnswer(false);//自己答题，不能取消回答
        } else if (mCurrentState == STATE_ANSWERED) {//已经回答问题
            mGroupRob.setVisibility(View.GONE);
            mGroupRightAnswer.setVisibility(View.VISIBLE);
            mLiveQuestionAdapter.setShowRightAnswer(true);
            String rightAnswer = mQuestionBean.getRightAnswer();
            // The right answer is shown through the adapter's label for that answer value.
            mTvAnswer.setText(getString(R.string.right_answer, mLiveQuestionAdapter.getAnswerLabel(rightAnswer)));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_responder_question;
    }

    @OnClick(R2.id.btn_cancle)
    public void cancle() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @OnClick(R2.id.btn_commit)
    public void commit(View view) {
        LiveBean liveBean = getIntent().getParcelableExtra("data");
        String liveUid = liveBean == null ? null : liveBean.getLiveUid();
        String liveId = liveBean == null ? null : liveBean.getId();
        String lessionId = liveBean == null ? null : liveBean.getLessionId();
        // A server result of true moves the state to answering; false leaves the not-grabbed UI as
        // it is.
        LiveAPI.robQuestion(liveUid, liveId, lessionId)
                .subscribe(new LockClickObserver<Boolean>(view) {
                    @Override
                    public void onSucc(Boolean robSucc) {
                        if (robSucc) {
                            changeState(STATE_ANSWEING);
                        }
                    }
                });
    }

    @OnClick(R2.id.btn_know)
    public void know(View view) {
        // Dismisses the dialog in the same way as the cancel button.
        cancle();
    }
}
