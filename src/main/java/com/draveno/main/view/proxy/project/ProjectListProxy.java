/*
 * Shows projects in a refreshable, paged list. initView builds the adapter and its two click
 * handlers, gives the refresh view a data listener and starts the first load. Each load asks
 * getData(page) for a reply and turns it into beans through toProjects in a map step. The request
 * is tied to the proxy's destroy event. mDataProvider is read each time a load begins, while
 * mFromTeacher is read at click time, so either setter changes later behaviour without rebuilding
 * the view.
 */
package com.draveno.main.view.proxy.project;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.ApiException;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.adapter.ProjectListAdapter;
import com.draveno.main.api.project.ProjectDataProvider;
import com.draveno.main.view.activity.TeacherHomeActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of project cards, its pages from {@link #getData(int)} (the data provider unless a
 * subclass answers). A card opens its detail page, its teacher the teacher's page (not when the
 * list is already a teacher's own).
 */
public class ProjectListProxy extends RxViewProxy {
    protected RxRefreshView<ProjectBean> mRefreshView;
    private ProjectListAdapter mAdapter;
    private ProjectDataProvider mDataProvider;
    private boolean mFromTeacher;

    @Override
    public int getLayoutId() {
        return R.layout.view_project_list;
    }

    /**
     * Views here are found by hand with findViewById in initView rather than through a generated
     * binding.
     */
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    public void setDataProvider(ProjectDataProvider dataProvider) {
        mDataProvider = dataProvider;
    }

    /** The list is a teacher's own projects: the cards' teacher does not open that page again. */
    public void setFromTeacher(boolean fromTeacher) {
        mFromTeacher = fromTeacher;
    }

    /** The page (1 first) of projects, in the reply's info. */
    public Observable<Data<JSONObject>> getData(int pageIndex) {
        // With no provider the result is Observable.empty(), which completes without emitting, so
        // that page delivers no list.
        return mDataProvider == null ? Observable.<Data<JSONObject>>empty() : mDataProvider.getData(pageIndex);
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mRefreshView = findViewById(R.id.refreshView);
        // Starts with no data; rows only arrive through the refresh view's loads.
        mAdapter = new ProjectListAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the bean of the clicked row
                // is what gets forwarded.
                IntentInsHelper.forward(getActivity(), new Intent(), mAdapter.getData().get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read when the click happens, not when the view is built.
                if (!mFromTeacher) {
                    TeacherHomeActivity.forward(getActivity(), mAdapter.getData().get(position).getLecturerUid());
                }
            }
        });
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 8));
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ProjectBean>() {
            @Override
            public Observable<List<ProjectBean>> loadData(int page) {
                // When toProjects throws inside map, the stream ends in error and error() below
                // runs in place of delivering a page.
                return getData(page).map(new Function<Data<JSONObject>, List<ProjectBean>>() {
                    @Override
                    public List<ProjectBean> apply(Data<JSONObject> data) {
                        return toProjects(data);
                    }
                }).compose(ProjectListProxy.this.<List<ProjectBean>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<ProjectBean> data) {
            }

            @Override
            public void error(Throwable e) {
                // Only ApiException messages become toasts; any other Throwable ends the load
                // without a message.
                if (e instanceof ApiException) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });
        // Called only after the listener is installed, because the first load goes through it.
        mRefreshView.initData();
    }

    /**
     * Throws ApiException with the reply's code and message when isSucc() is false; that type is
     * what error() checks before showing a toast.
     */
    private static List<ProjectBean> toProjects(Data<JSONObject> data) {
        if (!data.isSucc()) {
            throw new ApiException(data.getCode(), data.getMsg());
        }
        List<ProjectBean> list = new ArrayList<>();
        // Converts the first data.size() entries of getInfo(), one bean each, keeping the reply's
        // order.
        for (int i = 0; i < data.size(); i++) {
            list.add(ProjectDataHelper.formatProject(data.getInfo().get(i)));
        }
        return list;
    }
}
