/*
 * Runs one class test inside a container dialog. initView reads the arguments, and getData loads
 * the questions into a sectioned list. A countdown then runs until the user submits or the time
 * runs out. mState decides whether answering is allowed: it starts as not answered and becomes
 * answered when the passed status is non-zero. Submission goes through commit, which may first ask
 * for confirmation, posts the answers as JSON and closes the page on success. onDestroy restores
 * the host dialog and posts "exam_checkchange" so the test list reloads.
 */
package com.draveno.detail.live.view.proxy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.business.TimeModel;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveQuestionAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.bean.QuestionParseBean;
import com.draveno.detail.live.bean.SectionQuestionBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 练习布局
 */

public class ClassRoomTestingViewProxy extends RxViewProxy implements TimeModel.TimeListner, View.OnClickListener {

    /**
     * UI modes held in mState. TYPE_NO_ANSWER allows answering and shows the submit button;
     * TYPE_ANSWERED hides the button and shows the end text.
     */
    private static final int TYPE_NO_ANSWER = 0;
    private static final int TYPE_ANSWERED = 1;


    private RecyclerView mReclyView;
    private LiveQuestionAdapter mLiveQuestionAdapter;
    private TimeModel mTimeModel;
    private TextView mTvQuestionTime;
    private LiveBean mLiveBean;
    private TextView mBtnCommit;
    private int mState = TYPE_NO_ANSWER;
    private ViewGroup mVpTop;
    private TextView mTvTitle;
    private ImageView mBtnBack;
    /**
     * Whichever confirmation dialog is open now. Its dismiss listener resets the field to null, so
     * disMissTipDialog only acts on a live dialog.
     */
    private Dialog mTipDialog;
    private String mExamId;
    /**
     * Server status taken from the arguments. Any non-zero value opens this page in TYPE_ANSWERED
     * mode.
     */
    private int mStatus;
    /**
     * Host dialog taken from the arguments. It is made non-cancelable while answering and made
     * cancelable again in onDestroy.
     */
    private Dialog mMainDialog;

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mTvQuestionTime = findViewById(R.id.tv_question_time);
        mReclyView = findViewById(R.id.reclyView);
        mBtnCommit = findViewById(R.id.btn_commit);
        mVpTop = findViewById(R.id.vp_top);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnCommit.setOnClickListener(this);
        mLiveQuestionAdapter = new LiveQuestionAdapter(null, getActivity());
        mReclyView.setAdapter(mLiveQuestionAdapter);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()).settingRecyclerView(mReclyView);
        // The argument map is built by ClassTestPageListViewProxy.onItemClick. "status" must be
        // present, because casting a missing value to int throws.
        Map<String, Object> map = getArgMap();
        String title = (String) map.get("title");
        mExamId = (String) map.get("id");
        mLiveBean = (LiveBean) map.get("data");
        mStatus = (int) map.get("status");
        mMainDialog = (Dialog) map.get("dialog");
        if (mStatus != 0) {
            mState = TYPE_ANSWERED;
        }
        mTvTitle.setText(title);
        getData(mExamId);
        // changeUIByState runs before the request returns, so the UI mode is set even if loading
        // fails or mLiveBean is null.
        changeUIByState();
        // The top bar is first detached from its layout parent, because a view that already has a
        // parent cannot be added elsewhere. As a header row it scrolls with the questions.
        ViewUtil.removeToParent(mVpTop);
        mLiveQuestionAdapter.addHeaderView(mVpTop);
    }

    /**
     * Returns without a request when mLiveBean is null, leaving the list empty. The subscription
     * is bound to this proxy's destroy event, so a response that arrives after the page closes is
     * dropped.
     */
    private void getData(String id) {
        if (mLiveBean == null) {
            return;
        }
        LiveAPI.getQuestionList(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId(), id)
                .compose(this.<QuestionParseBean>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<QuestionParseBean>() {
                    @Override
                    public void onNext(QuestionParseBean questionParseBean) {
                        // temp is the display list. Each of the three question kinds that has data
                        // adds a header row with the kind's title, then one row per question.
                        // Example: 2 choice and 1 judge question give header, Q, Q, header, Q.
                        List<SectionQuestionBean> temp = new ArrayList<>();
                        List<QuestionBean> questionList = questionParseBean.getChoice();
                        List<QuestionBean> judgeList = questionParseBean.getJudge();
                        List<QuestionBean> writeList = questionParseBean.getWrite();
                        if (ListUtil.haveData(questionList)) {
                            temp.add(new SectionQuestionBean(true, getString(R.string.single_choice_question)));
                            for (QuestionBean questionBean : questionList) {
                                temp.add(new SectionQuestionBean(questionBean));
                            }
                        }
                        if (ListUtil.haveData(judgeList)) {
                            temp.add(new SectionQuestionBean(true, getString(R.string.judgement_question)));
                            for (QuestionBean questionBean : judgeList) {
                                temp.add(new SectionQuestionBean(questionBean));
                            }
                        }
                        if (ListUtil.haveData(writeList)) {
                            temp.add(new SectionQuestionBean(true, getString(R.string.writing_problem)));
                            for (QuestionBean questionBean : writeList) {
                                temp.add(new SectionQuestionBean(questionBean));
                            }
                        }
                        // questionList becomes the combined question list. Positions run 0..n-1 across
                        // all sections, and header rows are not counted. For example, 2 choice and
                        // 1 judge question get positions 0, 1, 2.
                        questionList.addAll(judgeList);
                        questionList.addAll(writeList);
                        int size = questionList.size();
                        for (int i = 0; i < size; i++) {
                            QuestionBean bean = questionList.get(i);
                            bean.setPosition(i);
                        }
                        // The adapter gets two lists: temp for drawing rows, and the flat
                        // questionList for answer checks. isAllNoAnswer, isHaveNoAnswer and
                        // createAnswerJson read the flat list through getCurrentData.
                        mLiveQuestionAdapter.setData(temp);
                        mLiveQuestionAdapter.setCurrentData(questionList);
                        int times = questionParseBean.getTimes();
                        // A times value of 0 starts no countdown, nor does a test already answered.
                        if (mState == TYPE_NO_ANSWER) {
                            startCutDown(times);
                        }
                    }
                });
    }

    private void changeUIByState() {
        if (mState == TYPE_NO_ANSWER) {
            changeToNoAnswer();
        } else if (mState == TYPE_ANSWERED) {
            changeToAnswered();
        }
    }

    /**
     * Used both for a test already answered and when the countdown ends with no answers. It
     * disposes the timer so no further ticks reach time(). It leaves mState as it was.
     */
    private void changeToAnswered() {
        if (mLiveQuestionAdapter != null) {
            mLiveQuestionAdapter.setCancleAnswer(true);
        }
        if (mTimeModel != null) {
            mTimeModel.dispose();
        }
        mTvQuestionTime.setText(R.string.question_end);
        mBtnCommit.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the host dialog open so the test cannot be dismissed mid-answer. The startCutDown(0)
     * call returns at once; the real countdown begins in getData once the server's time is known.
     */
    private void changeToNoAnswer() {
        if (mMainDialog != null) {
            mMainDialog.setCancelable(false);
        }
        if (mLiveQuestionAdapter != null) {
            mLiveQuestionAdapter.setCancleAnswer(false);
        }
        startCutDown(0);
        mBtnCommit.setVisibility(View.VISIBLE);
    }

    /**
     * The TimeModel is built once and then reused. Each call registers this proxy as a listener
     * and starts it, so time() receives each formatted tick and compelete receives the end.
     */
    private void startCutDown(int times) {
        if (times == 0) {
            return;
        }
        if (mTimeModel == null) {
            // parser mode 4, state 1 (count down)
            mTimeModel = new TimeModel().setTotalUseTime(times).setBeforeString(getString(R.string.question_time)).setParserMode(TimeModel.PARSER_MINUTE_SECOND).setState(TimeModel.STATE_COUNT_DOWN);
        }
        mTimeModel.addTimeListner(this);
        mTimeModel.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_class_room_test;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMainDialog != null) {
            mMainDialog.setCancelable(true);
        }
        disMissTipDialog();
        if (mTimeModel != null) {
            mTimeModel.clear();
            mTimeModel = null;
        }
        LiveEventBus.get("exam_checkchange").post(true);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }


    @Override
    public void time(String time) {
        mTvQuestionTime.setText(time);
    }

    @Override
    public void remainTime(long leftTime) {

    }

    @Override
    public void compelete() {
        if (isAllNoAnswer()) {
            changeToAnswered();
            mBtnBack.setEnabled(false);
            Observable.timer(1100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            mBtnBack.setEnabled(true);
                            popStack();
                        }
                    });
        } else {
            commit(false);
        }
    }

    /**
     * isTeacherCommit is true only from the submit button. In that case, if any question is blank,
     * the user must confirm first, and the dialog's confirm button calls commit(false) to skip
     * this check. Nothing is sent when mLiveBean is null or the adapter is empty.
     */
    private void commit(boolean isTeacherCommit) {
        if (mLiveBean == null || mLiveQuestionAdapter.size() == 0) {
            return;
        }
        if (isTeacherCommit&&isHaveNoAnswer()) {
            openNoAnswerSelectDialog();
            return;
        }
        String answer = createAnswerJson();
        LiveAPI.commitAnswer(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId(), mExamId, answer)
                .compose(this.<Boolean>bindUntilOnDestoryEvent())
                .subscribe(new DialogObserver<Boolean>(getActivity()) {
                    @Override
                    public void onNextTo(Boolean data) {
                        if (data) {
                            popStack();
                        }
                    }
                });
    }

    private void openNoAnswerSelectDialog() {
        mTipDialog = new DialogUitl.Builder(getActivity())
                .setContent("尚有题目未完成，是否提交?")
                .setCancelable(false)
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        commit(false);
                    }
                })
                .setCancelString("取消")
                .setConfrimString("提交")
                .build();
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTipDialog = null;
            }
        });
        mTipDialog.show();
    }

    private String createAnswerJson() {
        // Maps each question id to the user's answer and skips unanswered questions. Example: ids
        // "7" and "9" with only "7" answered as "B" give {"7":"B"}; with no answers the result is
        // {}.
        List<QuestionBean> datas = mLiveQuestionAdapter.getCurrentData();
        Map<String, String> map = new ArrayMap<>();
        for (QuestionBean bean : datas) {
            String selfAnswer = bean.getSelfAnswer();
            if (TextUtils.isEmpty(selfAnswer)) {
                continue;
            }
            map.put(bean.getId(), selfAnswer);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Also true for an empty list, so compelete and back treat a test with no questions as
     * untouched.
     */
    private boolean isAllNoAnswer() {
        List<QuestionBean> questionBean = mLiveQuestionAdapter.getCurrentData();
        for (QuestionBean bean : questionBean) {
            if (!TextUtils.isEmpty(bean.getSelfAnswer())) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list gives false, so commit(true) then sends without asking.
     */
    public boolean isHaveNoAnswer() {
        List<QuestionBean> questionBean = mLiveQuestionAdapter.getCurrentData();
        for (QuestionBean bean : questionBean) {
            if (TextUtils.isEmpty(bean.getSelfAnswer())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            back();
        } else if (id == R.id.btn_commit) {
            commit(true);
        }
    }

    /**
     * A test not yet submitted asks whether to submit only when at least one answer exists. With
     * no answers, or when the test is already answered, the page just closes.
     */
    private void back() {
        if (mState == TYPE_NO_ANSWER && !isAllNoAnswer()) {
            showTipCommitDialog();
        } else {
            popStack();
        }
    }

    /**
     * dismiss also fires the dismiss listener, which nulls mTipDialog as well.
     */
    private void disMissTipDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    private void showTipCommitDialog() {
        mTipDialog = new DialogUitl.Builder(getActivity())
                .setContent("是否要提交答题测试?")
                .setCancelable(false)
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        commit(false);
                    }
                })
                .setCancelString("继续答题")
                .setConfrimString("提交")
                .build();
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTipDialog = null;
            }
        });
        mTipDialog.show();
    }
}
