/*
 * Shows the result of a class practice in a dialog: the user's own score, the total score and a
 * rank line, above a two-tab pager with the answer detail and the rank list. initView builds both
 * pages and the tab indicator first, then initData takes the live data and the practice manager
 * from the activity-scoped LiveTeachingModel and registers as a practice listener on the object
 * passed under "listner". If the practice is already answered, the rank is fetched after 100 ms;
 * otherwise an end-of-practice message fetches it after 1000 ms. A new practice, a close message
 * or the close button dismisses the dialog, and onDestroy unregisters the listener.
 */
package com.draveno.detail.live.test;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SpannableStringUtils;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.PracticeListner;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.test.adapter.TestResultIndicatorAdapter;
import com.draveno.detail.live.test.api.TestAPI;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.ScoreRankBean;
import com.draveno.detail.view.proxy.DialogViewProxy;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ClassTestingResultViewProxy extends DialogViewProxy implements PracticeListner, View.OnClickListener{

    private ImageView mImgScore;
    private TextView mTvScore;
    private TextView mTvTotalScore;
    private TextView mTvRank;


    //详细答案
    private ClassTestingAnswerViewProxy mClassTestingAnswerViewProxy;
    //排行榜
    private ClassTestingRankViewProxy mClassTestingRankViewProxy;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;

    /**
     * Supplies the live uid, id and lesson id for both rank requests; initData dismisses the
     * dialog when it is null.
     */
    private LiveBean mLiveBean;

    /**
     * Taken from the argument map and kept so onDestroy can remove this proxy from the same
     * listener it was added to.
     */
    private TeachingSocketMessageLisnerImpl mMessageLisner;
    /**
     * Source of the question list, total score, self score and answered state; stays null when the
     * model has no socket proxy.
     */
    private PracticeMannger mPracticeMannger;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mImgScore = findViewById(R.id.img_score);
        mTvScore = findViewById(R.id.tv_score);
        mTvTotalScore = findViewById(R.id.tv_total_score);
        mTvRank = findViewById(R.id.tv_rank);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        // The pages must exist before initData runs, because checkPractice calls setEable on both
        // of them.
        List<BaseViewProxy> viewProxyList = initLiveViewList();
        final ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyChildMannger(), viewProxyList);
        // The limit equals the page count (2), so both pages stay alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(viewProxyList.size());
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Title order matches the page list order: answer detail at index 0, score rank at index
        // 1.
        String[] titles = new String[]{getString(R.string.test_answer), getString(R.string.score_rank)};
        TestResultIndicatorAdapter indicatorAdapter = new TestResultIndicatorAdapter(ListUtil.asList(titles), getActivity(), mViewPager);
        indicatorAdapter.setEableScale(false);
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setAdjustMode(true);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Attaching at index 0 opens the answer tab first.
        adapter.attachViewPager(mViewPager,0);

        initData();
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void initData() {
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        mLiveBean = liveTeachingModel.getLiveBean();
        // Without a live bean there is nothing to request ranks for, so the dialog closes before
        // any listener is registered.
        if(mLiveBean==null){
            dismiss();
            return;
        }
        TeachingSocketProxy socketProxy = liveTeachingModel.getSocketProxy();
        if(socketProxy!=null){
            mPracticeMannger = socketProxy.getPracticeMannger();
            checkPractice();
        }

        mMessageLisner = (TeachingSocketMessageLisnerImpl) getArgMap().get("listner");
        if(mMessageLisner!=null){
            mMessageLisner.addPracticeListner(this);
        }

    }

    private void checkPractice() {
        if(mPracticeMannger==null) return;
        // The total score is shown whether or not the practice has been answered.
        mTvTotalScore.setText(getString(R.string.score_tip,mPracticeMannger.getTotalScore()));
        // When answered, the rank is requested after 100 ms, the self score is shown and both
        // pages are enabled; otherwise the score reads 0 and the pages are only enabled later by
        // setRankMessage.
        if(mPracticeMannger.getAnswerType()==PracticeMannger.ANSWER_TYPE_ANSWERED){
            requestCurrentRank(100);
            setSelfScore(mPracticeMannger.getSelfScore());
            mClassTestingAnswerViewProxy.setEable(true);
            mClassTestingRankViewProxy.setEable(true);
        }else{
            setSelfScore(String.valueOf(0));
        }


    }

    private List<BaseViewProxy> initLiveViewList() {
        List<BaseViewProxy> list = new ArrayList<>(2);
        mClassTestingAnswerViewProxy = new ClassTestingAnswerViewProxy(){
            @Override
            public Observable<List<QuestionBean>> getData(int page) {
                // The answer page reads the manager's current question list each time it loads and
                // wraps it in a one-item Observable; the page number is ignored, and an empty list
                // is used when there is no manager.
                return Observable.just(mPracticeMannger == null ? new ArrayList<>() : mPracticeMannger.getList());
            }
        };
        mClassTestingRankViewProxy = new ClassTestingRankViewProxy(){
            @Override
            public Observable<List<ScoreRankBean>> getData(int page) {
                // The rank page passes the page number together with the live uid, id and lesson
                // id, sending nulls when there is no live bean.
                return TestAPI.getRankList(page, mLiveBean ==null?null: mLiveBean.getLiveUid(), mLiveBean ==null?null: mLiveBean.getId(), mLiveBean ==null?null: mLiveBean.getLessionId());
            }
        };
        list.add(mClassTestingAnswerViewProxy);
        list.add(mClassTestingRankViewProxy);
        return list;
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_class_testing_result;
    }


    @Override
    public void startPractice(int type, List<QuestionBean> list) {
        dismiss();
    }

    @Override
    public void endPractice() {
        requestCurrentRank(1000);
    }

    /**
     * The timer emits once after delayTime ms, and flatMap replaces that tick with the
     * current-rank request. compose ties the chain to this proxy's destroy event, so no result
     * arrives after teardown, and the views are updated on the main thread.
     */
    private void requestCurrentRank(int delayTime) {
        Observable.timer(delayTime,TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<Data<JSONObject>>>() {
                    @Override
                    public ObservableSource<Data<JSONObject>> apply(Long aLong) throws Exception {
                        return TestAPI.getCurrentRank(mLiveBean.getLiveUid(),mLiveBean.getId(),mLiveBean.getLessionId());
                    }
                })
                .compose(bindUntilOnDestoryEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Data<JSONObject>>() {
                    @Override
                    public void onNext(Data<JSONObject> data) {
                        // Only the first info object is read; when it is null the rank line and
                        // the pages are left as they are.
                        JSONObject result = data.getInfo_0();
                        if(result!=null){
                            String out = result.getString("out");
                            String rank = result .getString("rank");
                            setRankMessage(out,rank);
                        }
                    }
                });
    }

    /**
     * For rank "3" and out "85", the tip string receives "3" and "85%". The method also refreshes
     * the self score and enables both pages, so a rank fetched after endPractice unlocks the tabs
     * as well.
     */
    private void setRankMessage(String out, String rank) {
        if(mTvRank!=null){
            mTvRank.setText(getString(R.string.test_rank_tip,rank,out+"%"));
        }
        if(mPracticeMannger!=null){
            setSelfScore(mPracticeMannger.getSelfScore());
        }
        if(mClassTestingRankViewProxy!=null){
            mClassTestingRankViewProxy.setEable(true);
        }
        if(mClassTestingAnswerViewProxy!=null){
            mClassTestingAnswerViewProxy.setEable(true);
        }

    }

    /**
     * A null score becomes an empty string; for "92" the text reads "92分", built with size 15 and
     * the white color through the builder after the suffix is appended.
     */
    private void setSelfScore(String score) {
        SpannableStringBuilder stringBuilder = SpannableStringUtils.getBuilder(score==null?"":score)
                .append("分")
                .setTextSize(15)
                .setForegroundColor(ResourceUtil.getColor(R.color.white))
                .create();

        if(mTvScore!=null){
            mTvScore.setText(stringBuilder);
        }
    }

    @Override
    public void closePractice() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMessageLisner!=null){
            mMessageLisner.removePracticeListner(this);
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
