package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.business.TimeModel;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.PracticeListner;
import com.draveno.detail.live.test.api.TestAPI;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.test.bean.SelfAnswerBean;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂练习: "practice" frames and the sheet they start. action 1 starts a sheet ("practiceid",
 * "type", "times" in seconds, "total" score and the questions in "list", without their answers);
 * 2 ends the answering (ranks are final); 0 closes it. The sheet, its countdown and the user's
 * result are kept here: answers are committed once (by the user or when the time is up), scored
 * by the server, and its verdicts merged into the questions.
 */
public class PracticeMannger extends SocketManager {
    public static final int ANSWER_TYPE_NONE = 0;
    /** Committed: the score, the answers and the ranks can be shown. */
    public static final int ANSWER_TYPE_ANSWERED = 2;
    /** The sheet is open for answering. */
    public static final int ANSWER_TYPE_ANSWERING = 3;
    private static final int PRACTICE_CLOSE = 0;
    private static final int PRACTICE_START = 1;
    private static final int PRACTICE_END = 2;

    private PracticeListner mPracticeListner;
    private LiveBean mLiveBean;
    private String mPracticeId;
    private int mTimes;
    private int mDurcation;
    private String mTotalScore;
    private String mSelfScore;
    private int mAnswerType = ANSWER_TYPE_NONE;
    private boolean mCommitting;
    private final List<QuestionBean> mList = new ArrayList<>();
    private final List<QuestionStemBean> mStemList = new ArrayList<>();
    private TimeModel mTimeModel;
    private ObservableTransformer<Data<JSONObject>, Data<JSONObject>> mTransformer;
    private DefaultObserver<Data<JSONObject>> mRequestObserver;

    /** Commits the sheet when its time is up, also while no answer sheet is on screen. */
    private final TimeModel.TimeListner mSelfTimeListner = new TimeModel.TimeListner() {
        @Override
        public void time(String time) {
        }

        @Override
        public void remainTime(long remainTime) {
            mDurcation = (int) remainTime;
        }

        @Override
        public void compelete() {
            requestToCommitAnswer();
        }
    };

    public PracticeMannger(ILiveSocket iLiveSocket, PracticeListner listner) {
        super(iLiveSocket);
        mPracticeListner = listner;
    }

    @Override
    public void handle(JSONObject o) {
        switch (getAction(o)) {
            case PRACTICE_START:
                start(o);
                if (mPracticeListner != null) {
                    mPracticeListner.startPractice(o.getIntValue("type"), mList);
                }
                break;
            case PRACTICE_END:
                stopTime();
                if (mPracticeListner != null) {
                    mPracticeListner.endPractice();
                }
                break;
            case PRACTICE_CLOSE:
                stopTime();
                if (mPracticeListner != null) {
                    mPracticeListner.closePractice();
                }
                break;
            default:
        }
    }

    private void start(JSONObject o) {
        stopTime();
        QuestionHelper.clear();
        mPracticeId = o.getString("practiceid");
        mTimes = o.getIntValue("times");
        mDurcation = mTimes;
        mTotalScore = o.getString("total");
        mSelfScore = null;
        mCommitting = false;
        mAnswerType = ANSWER_TYPE_ANSWERING;
        mList.clear();
        mStemList.clear();
        JSONArray list = o.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject question = list.getJSONObject(i);
            mList.add(question.toJavaObject(QuestionBean.class));
            mStemList.add(question.toJavaObject(QuestionStemBean.class));
        }
        if (mTimes > 0) {
            mTimeModel = new TimeModel().setTotalUseTime(mTimes).setParserMode(TimeModel.PARSER_MINUTE_SECOND)
                    .setState(TimeModel.STATE_COUNT_DOWN);
            mTimeModel.addTimeListner(mSelfTimeListner);
            mTimeModel.start();
        }
    }

    private void stopTime() {
        if (mTimeModel != null) {
            mTimeModel.clear();
            mTimeModel = null;
        }
    }

    /** The countdown reports to the listener until it is removed or the sheet is committed. */
    public void addTimeListner(TimeModel.TimeListner listner) {
        if (mTimeModel != null && listner != null) {
            mTimeModel.addTimeListner(listner);
        }
    }

    public void removeTimeListner(TimeModel.TimeListner listner) {
        if (mTimeModel != null) {
            mTimeModel.removeTimeListner(listner);
        }
    }

    /** Bound to the commit request (e.g. the answer sheet's lifecycle); null for none. */
    public void setTransformer(ObservableTransformer<Data<JSONObject>, Data<JSONObject>> transformer) {
        mTransformer = transformer;
    }

    /** Told the commit's reply, after it is merged into the questions; null for none. */
    public void setRequestObserver(DefaultObserver<Data<JSONObject>> observer) {
        mRequestObserver = observer;
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    /** Seconds left to answer. */
    public void setDurcation(int durcation) {
        mDurcation = durcation;
    }

    public List<QuestionBean> getList() {
        return mList;
    }

    public List<QuestionStemBean> getStemList() {
        return mStemList;
    }

    public int getAnswerType() {
        return mAnswerType;
    }

    public String getTotalScore() {
        return mTotalScore == null ? "0" : mTotalScore;
    }

    public String getSelfScore() {
        return mSelfScore;
    }

    /**
     * Sends the answers, in question order, once: again while a commit is under way or after the
     * sheet was committed does nothing.
     */
    public void requestToCommitAnswer() {
        if (mCommitting || mAnswerType != ANSWER_TYPE_ANSWERING || mPracticeId == null) {
            return;
        }
        JSONArray answers = new JSONArray();
        for (QuestionBean bean : mList) {
            String answer = OptionHelper.getAnswer(bean);
            answers.add(answer == null ? "" : answer);
        }
        mCommitting = true;
        Observable<Data<JSONObject>> observable = TestAPI.commitPractice(
                mLiveBean == null ? null : mLiveBean.getLiveUid(), mLiveBean == null ? null : mLiveBean.getId(),
                mLiveBean == null ? null : mLiveBean.getLessionId(), mPracticeId, answers.toJSONString(),
                Math.max(0, mTimes - mDurcation));
        if (mTransformer != null) {
            observable = observable.compose(mTransformer);
        }
        observable.subscribe(new DefaultObserver<Data<JSONObject>>() {
            @Override
            public void onNext(Data<JSONObject> data) {
                mCommitting = false;
                if (data.isSucc() && data.size() > 0) {
                    mergeAnswer(data.getInfo_0());
                }
                if (mRequestObserver != null) {
                    mRequestObserver.onNext(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                mCommitting = false;
                if (mRequestObserver != null) {
                    mRequestObserver.onError(e);
                } else {
                    super.onError(e);
                }
            }
        });
    }

    /**
     * Takes the server's verdict ("score" and per question in "list": the answer "rs", the user's
     * "rs_user" and the question's "score") into the questions; the sheet counts as answered.
     */
    public void mergeAnswer(JSONObject info) {
        if (info == null) {
            return;
        }
        JSONArray list = info.getJSONArray("list");
        for (int i = 0; list != null && i < list.size() && i < mList.size(); i++) {
            JSONObject result = list.getJSONObject(i);
            QuestionBean bean = mList.get(i);
            bean.setAnswer(result.getString("rs"));
            bean.setScore(result.getFloatValue("score"));
            JSONObject user = result.getJSONObject("rs_user");
            bean.setUserAnswer(user == null ? null : user.toJavaObject(SelfAnswerBean.class));
        }
        QuestionHelper.mergeData(mList);
        mSelfScore = info.getString("score");
        mAnswerType = ANSWER_TYPE_ANSWERED;
        stopTime();
    }

    @Override
    public void release() {
        super.release();
        stopTime();
        mPracticeListner = null;
        mRequestObserver = null;
        mTransformer = null;
    }
}
