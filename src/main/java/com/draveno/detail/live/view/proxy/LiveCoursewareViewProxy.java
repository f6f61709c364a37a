/*
 * Lists the courseware of a live lesson, with a download control on each item. initView takes the
 * LiveBean from the activity's LiveTeachingModel and loads the list through LiveAPI. Each loaded
 * item is matched by URL and name to any existing DownLoadModel task, and that task's progress is
 * attached before the adapter shows it. The download button pauses, starts, resumes or clears a
 * task depending on the item's state, and onDestroy unregisters each item's listener from
 * DownLoadModel.
 */
package com.draveno.detail.live.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Progress;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.R;
import com.draveno.detail.business.download.DownLoadModel;
import com.draveno.detail.live.adapter.LiveCoursewareAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.CoursewareBean;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.inside.bean.LiveBean;

import java.util.List;

/**
 * 课件列表
 */
public class LiveCoursewareViewProxy extends RxViewProxy implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView mReclyView;
    private LiveCoursewareAdapter mLiveCoursewareAdapter;
    private LiveBean mLiveBean;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mReclyView = findViewById(R.id.reclyView);
        mLiveCoursewareAdapter = new LiveCoursewareAdapter(null);
        mReclyView.setAdapter(mLiveCoursewareAdapter);
        mLiveCoursewareAdapter.setOnItemChildClickListener(this);
        // The ViewModel is scoped to the activity, so it is the same instance the activity's other
        // views get.
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        mLiveBean = liveTeachingModel.getLiveBean();
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()).settingRecyclerView(mReclyView);
        initData();
    }

    private void initData() {
        // Without a LiveBean, no request is made and the list stays empty.
        if (mLiveBean == null) {
            return;
        }
        LiveAPI.getCourseWareList(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId())
                .compose(this.<List<CoursewareBean>>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<List<CoursewareBean>>() {
                    @Override
                    public void onNext(List<CoursewareBean> coursewareBeans) {
                        for (CoursewareBean coursewareBean : coursewareBeans) {
                            Progress taskProgress = DownLoadModel.getInstance().getTaskProgress(coursewareBean.getFileUrl(), coursewareBean.getName());
                            if (taskProgress == null) {
                                coursewareBean.getDownLoadPositionListner();
                            }
                            coursewareBean.setProgress(taskProgress);
                        }
                        mLiveCoursewareAdapter.setData(coursewareBeans);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_courseware;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on any other child view are ignored.
        if (view.getId() != R.id.btn_download) {
            return;
        }
        final CoursewareBean coursewareBean = mLiveCoursewareAdapter.getItem(position);
        int state = coursewareBean.getState();
        final String url = coursewareBean.getFileUrl();
        // LOADING pauses the task; NONE starts it with the item's listener; PAUSE resumes it and
        // registers the listener again; ERROR clears the cached task and resets the item's
        // progress. Any other state does nothing, and pausing does not refresh the row.
        if (state == Progress.LOADING) {
            DownLoadModel.getInstance().pauseTask(coursewareBean.getFileUrl());
        } else if (state == Progress.NONE) {
            DownLoadModel.getInstance().startDownload(url,
                    coursewareBean.getName(),
                    coursewareBean.getDownLoadPositionListner());
            mLiveCoursewareAdapter.notifyItemChanged(position);
        } else if (state == Progress.PAUSE) {
            DownLoadModel.getInstance().resume(url);
            DownLoadModel.getInstance().addListner(url, coursewareBean.getDownLoadPositionListner());
            mLiveCoursewareAdapter.notifyItemChanged(position);
        } else if (state == Progress.ERROR) {
            //清除没用的缓存
            DownLoadModel.getInstance().clearNoUsedTask(url, coursewareBean.getName());
            coursewareBean.setProgress(null);
            mLiveCoursewareAdapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllDownLoadListner();
    }

    /**
     * DownLoadModel is a process-wide singleton, so listeners left registered would outlive this
     * view.
     */
    private void removeAllDownLoadListner() {
        List<CoursewareBean> data = mLiveCoursewareAdapter.getData();
        if (data == null) {
            return;
        }
        for (CoursewareBean datum : data) {
            DownLoadModel.getInstance().removeListner(datum.getFileUrl(), datum.getDownLoadPositionListner());
        }
    }

}
