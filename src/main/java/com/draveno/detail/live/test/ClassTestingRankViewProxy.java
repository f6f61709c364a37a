/*
 * Abstract ranking panel that lists answer scores in a refreshable list whose pages come from a
 * subclass's getData. Loading happens only while the panel is enabled: at the end of initView,
 * through setEable or initData, and whenever the panel becomes visible to the user after its view
 * exists.
 */
package com.draveno.detail.live.test;

import android.view.ViewGroup;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.live.test.adapter.ClassTestingRankAdapter;
import com.draveno.detail.live.test.bean.ScoreRankBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 答题排行
 */

public abstract class ClassTestingRankViewProxy extends RxViewProxy {
    private ClassTestingRankAdapter mClassTestingRankAdapter;
    private RxRefreshView<ScoreRankBean> mRefreshView;
    private boolean mIsEable;

    @Override
    public int getLayoutId() {
        return R.layout.view_class_testing_rank;
    }

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataTip(getString(R.string.rank_wait_tip));
        mRefreshView.setEmptyLayoutId(R.layout.item_empty_pratice);
        mRefreshView.setNodataImaId(R.drawable.bg_wait_testrank);
        // Applies a flag that was set before the view existed, and when that flag is true this
        // already starts a load.
        setEable(mIsEable);

        //设置adapter
        mClassTestingRankAdapter = new ClassTestingRankAdapter(null);
        mRefreshView.setAdapter(mClassTestingRankAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 0));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ScoreRankBean>() {
            @Override
            public Observable<List<ScoreRankBean>> loadData(int page) {
                return getData(page);
            }

            @Override
            public void compelete(List<ScoreRankBean> list) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // A disabled panel skips the initial load and stays in its no-data state.
        if (mIsEable) {
            mRefreshView.initData();
        }

    }

    /**
     * Can be called before initView, in which case only the flag is stored.
     */
    public void setEable(boolean isEable) {
        mIsEable = isEable;
        if (mRefreshView != null) {
            mRefreshView.setDisEnable(!isEable);
            if (!isEable) {
                mRefreshView.statusChangeToNoData();
            } else {
                mRefreshView.initData();
            }
        }
    }

    /**
     * Reloads without checking the enable flag, and does nothing before initView.
     */
    public void initData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public abstract Observable<List<ScoreRankBean>> getData(int page);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the panel becomes visible, once its list view exists.
        if(isVisibleToUser&&mRefreshView!=null){
            mRefreshView.initData();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
