/*
 * Abstract panel that shows the latest answer records in a refreshable list, with subclasses
 * supplying each page through getData. The enable flag can be set before or after initView. Set
 * before, it is stored and applied once the list view exists; set after, it switches the list
 * straight to its no-data state or reloads it.
 */
package com.draveno.detail.live.test;

import android.view.ViewGroup;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.live.test.adapter.ClassTestingAnswerAdapter;
import com.draveno.detail.live.test.bean.QuestionBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 上次答题记录 动态显示界面
 */
public abstract class ClassTestingAnswerViewProxy extends RxViewProxy {
    private ClassTestingAnswerAdapter mAnswerAdapter;
    private RxRefreshView<QuestionBean> mRefreshView;
    private boolean mIsEable;


    /**
     * 当前布局包含的控件
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_class_testing_answer;
    }

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        mRefreshView = findViewById(R.id.refreshView);
        // Single-page list, so loading more is turned off.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setNoDataTip(getString(R.string.wait_answer_tip));
        mRefreshView.setEmptyLayoutId(R.layout.item_empty_pratice);
        mRefreshView.setNodataImaId(R.drawable.bg_wait_testresult);
        // Applies any flag that was set before the view existed.
        setEable(mIsEable);
        //创建adapter
        mAnswerAdapter = new ClassTestingAnswerAdapter(null);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 15));
        mRefreshView.setAdapter(mAnswerAdapter);
        // Loading goes through getData, and the complete and error callbacks add nothing.
        mRefreshView.setDataListner(new RxRefreshView.DataListner<QuestionBean>() {
            @Override
            public void compelete(List<QuestionBean> list) {

            }

            @Override
            public void error(Throwable e) {

            }

            @Override
            public Observable<List<QuestionBean>> loadData(int page) {
                return getData(page);
            }

        });
        // Starts the first load through the listener above.
        mRefreshView.initData();
    }


    /**
     * Disabling shows the no-data tip and image set in initView, and enabling reloads the list.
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

    public abstract Observable<List<QuestionBean>> getData(int page);
}
