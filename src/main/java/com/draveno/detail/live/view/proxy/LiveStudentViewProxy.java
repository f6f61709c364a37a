/*
 * Builds a live-class roster screen from the LiveBean passed in the intent extra "data": a
 * horizontal list holding the lecturer, and a paged, refreshable list of attending users fetched
 * through LiveAPI. initView reads the LiveBean first because both lists depend on it. Each page
 * response supplies a "nums" count, which rewrites the title, and a "list" array, which becomes
 * that page's items.
 */
package com.draveno.detail.live.view.proxy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.LiveStudentAdapter;
import com.draveno.detail.live.adapter.LiveStudentManngerAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveUserBean;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class LiveStudentViewProxy extends RxViewProxy {
    private TextView mTvTitle;
    private RecyclerView mReclyViewMannger;
    private RxRefreshView<LiveUserBean> mRefreshViewStudent;
    private LiveStudentAdapter mLiveStudentAdapter;
    private LiveStudentManngerAdapter mLiveStudentManngerAdapter;
    private LiveBean mLiveBean;

    @Override
    protected void initView(ViewGroup viewRoot) {
        super.initView(viewRoot);
        mTvTitle = findViewById(R.id.tv_title);
        // May be null when the extra is missing; both lists then fall back to null data or null
        // request parameters.
        mLiveBean = getIntent().getParcelableExtra("data");
        // Must run before initStudentManngerList, because it is the method that looks up
        // mReclyViewMannger; swapping the two calls would set an adapter on a null view.
        initStudentList();
        initStudentManngerList();
    }

    private void initStudentManngerList() {
        // With no LiveBean the adapter receives null data; otherwise it gets a one-element list
        // holding whatever getLecturerBean returns.
        List<LecturerBean> data = null;
        if (mLiveBean != null) {
            data = new ArrayList<>();
            data.add(mLiveBean.getLecturerBean());
        }
        mLiveStudentManngerAdapter = new LiveStudentManngerAdapter(data);
        mReclyViewMannger.setAdapter(mLiveStudentManngerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mReclyViewMannger.setLayoutManager(layoutManager);
    }


    private void initStudentList() {
        mReclyViewMannger = findViewById(R.id.reclyView_mannger);
        mRefreshViewStudent = findViewById(R.id.refreshView_student);
        // The refresh view asks for pages through loadData, which hands the page number straight
        // to getData; the completion and error callbacks do nothing here.
        mRefreshViewStudent.setDataListner(new RxRefreshView.DataListner<LiveUserBean>() {
            @Override
            public Observable<List<LiveUserBean>> loadData(int p) {
                return getData(p);
            }

            @Override
            public void compelete(List<LiveUserBean> data) {

            }

            @Override
            public void error(Throwable throwable) {

            }
        });
        // The adapter starts with null data, and the header is added only when the manager can
        // supply an inflater.
        mLiveStudentAdapter = new LiveStudentAdapter(null);
        mRefreshViewStudent.setAdapter(mLiveStudentAdapter);
        mRefreshViewStudent.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 1));
        LayoutInflater layoutInflater = getViewProxyMannger().getLayoutInflater();
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.item_recly_live_student_head, null);
            mLiveStudentAdapter.addHeaderView(inflate);
        }

        // Called last, after the adapter, layout setting and header are all in place.
        mRefreshViewStudent.initData();
    }


    private Observable<List<LiveUserBean>> getData(int p) {
        Observable<Data<JSONObject>> observable;
        // Without a LiveBean every filter is sent as null and only the page number varies.
        if (mLiveBean == null) {
            observable = LiveAPI.getLiveUserList(null, null, null, null, p);
        } else {
            String liveUid = mLiveBean.getLiveUid();
            String stream = mLiveBean.getStream();
            String lessionId = mLiveBean.getLessionId();
            observable = LiveAPI.getLiveUserList(liveUid, mLiveBean.getId(), lessionId, stream, p);
        }

        // Maps the raw response to page items: info_0 holds "nums" (for example 12, which puts 12
        // into the title) and a "list" array that is re-serialized and parsed into LiveUserBean
        // objects. The title update happens inside this mapping step, so it runs on whichever
        // thread delivers the response.
        return observable.map(new Function<Data<JSONObject>, List<LiveUserBean>>() {
            @Override
            public List<LiveUserBean> apply(Data<JSONObject> data) throws Exception {
                JSONObject jsonObject = data.getInfo_0();
                int nums = jsonObject.getIntValue("nums");
                showStudentCout(nums);
                return JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), LiveUserBean.class);
            }
        });

    }

    private void showStudentCout(int nums) {
        // Formats R.string.student_list with the count taken from the latest page response.
        mTvTitle.setText(getString(R.string.student_list, nums));
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Returns false, and this proxy looks up all of its views with findViewById.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_student;
    }

}
