/*
 * Screen proxy that shows a paged list of reviews for one project together with its overall star
 * score. initView reads the project id, builds two 17dp star bitmaps shared by the header
 * RatingStar and the list adapter, and wires the refresh view to fetch pages through getData. Each
 * page response also carries the overall score, which getData applies to the header through
 * setTotalData. onStart triggers loading, and each request is composed with
 * bindUntilOnDestoryEvent.
 */
package com.draveno.detail.evaluate.view.proxy;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.BitmapUtil;
import com.draveno.common.utils.DpUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.bean.EvaluateBean;
import com.draveno.detail.evaluate.adapter.EvaluateListAdapter;
import com.draveno.detail.widet.RatingStar;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 所有评论
 */

public class EvaluateListViewProxy extends RxViewProxy {
    @BindView(R2.id.rx_refresh_view)
    RxRefreshView<EvaluateBean> mRefreshView;
    @BindView(R2.id.rs)
    RatingStar mRatingStar;
    @BindView(R2.id.tv_all_star)
    TextView mTvAllStar;
    private Bitmap mNormalStarBitmap;
    private Bitmap mSelectStarBitmap;
    EvaluateListAdapter mEvaluateListAdapter;
    private String mProjectId;

    @Override
    public int getLayoutId() {
        return R.layout.view_evaluate_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to this screen asks the refresh
        // view to load again.
        initData();
    }

    private void initData() {
        if (mRefreshView != null)
            mRefreshView.initData();
    }

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // The argument map must hold the id as a String under "id"; another type fails this cast.
        mProjectId = (String) getArgMap().get("id");

        // Converted once so both star bitmaps, and thus header and rows, share one size.
        int px = DpUtil.dp2px(17);

        mNormalStarBitmap = BitmapUtil.thumbImageWithMatrix(getResources(), R.drawable.icon_star_unselect, px, px);
        mSelectStarBitmap = BitmapUtil.thumbImageWithMatrix(getResources(), R.drawable.icon_star_select, px, px);
        mRatingStar.setNormalImg(mNormalStarBitmap);
        mRatingStar.setFocusImg(mSelectStarBitmap);
        // Created without data; the refresh view fills it with the pages returned by loadData.
        mEvaluateListAdapter = new EvaluateListAdapter(null);
        mEvaluateListAdapter.setNormalStarBitmap(mNormalStarBitmap);
        mEvaluateListAdapter.setSelectStarBitmap(mSelectStarBitmap);
        mRefreshView.setAdapter(mEvaluateListAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()));
        mRefreshView.setNoDataTip(getString(R.string.no_evaluate));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<EvaluateBean>() {
            @Override
            public Observable<List<EvaluateBean>> loadData(int p) {
                // The page index p is passed unchanged to the API request.
                return getData(p);
            }

            @Override
            public void compelete(List<EvaluateBean> list) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    private Observable<List<EvaluateBean>> getData(int p) {
        return DetailApi.getEvaluateList(mProjectId, p).map(new Function<Data<JSONObject>, List<EvaluateBean>>() {
            @Override
            public List<EvaluateBean> apply(Data<JSONObject> jsonObjectData) throws Exception {
                // The info_0 object holds both the overall "star" value and the page's "list"
                // array.
                JSONObject jsonObject = jsonObjectData.getInfo_0();
                float star = jsonObject.getFloat("star");
                // Runs inside the map step, so the header is refreshed again with every page that
                // loads.
                setTotalData(star);
                // The array is serialized back to text and parsed into EvaluateBean objects.
                return JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), EvaluateBean.class);
            }
        }).compose(this.<List<EvaluateBean>>bindUntilOnDestoryEvent());
    }

    public void setTotalData(float total) {
        // The float is truncated: a score of 4.6 gives setNumber(4) and setPosition(3), while the
        // label shows "4.6"; a score of 0 gives position -1 and clears the label.
        mRatingStar.setNumber((int) total);
        mRatingStar.setPosition((int) total - 1);
        if (total == 0)
            mTvAllStar.setText(null);
        else
            mTvAllStar.setText(Float.toString(total));
    }
}
