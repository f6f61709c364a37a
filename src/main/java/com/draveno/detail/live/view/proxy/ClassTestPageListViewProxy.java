/*
 * Lists the test papers of the current lesson and opens the chosen one. The LiveBean comes from
 * the activity's shared LiveTeachingModel, and getData requests the papers and hands them to the
 * adapter. A tap starts ClassRoomTestingViewProxy with the paper's title, id and status, plus the
 * LiveBean and the host dialog. The list reloads whenever "exam_checkchange" is posted, which
 * ClassRoomTestingViewProxy does when it is destroyed.
 */
package com.draveno.detail.live.view.proxy;

import android.app.Dialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.R;
import com.draveno.detail.live.adapter.ClassTestPageAdapter;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.ClassTextPaperBean;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.inside.bean.LiveBean;

import java.util.List;

public class ClassTestPageListViewProxy extends RxViewProxy implements BaseQuickAdapter.OnItemClickListener {

    private LiveBean mLiveBean;
    private RecyclerView mReclyView;
    private ClassTestPageAdapter mClassTestPageAdapter;
    /**
     * Ignores the posted value, so any post of "exam_checkchange" triggers a new request.
     */
    Observer mExamChangeObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            getData();
        }
    };

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mReclyView = findViewById(R.id.reclyView);
        mClassTestPageAdapter = new ClassTestPageAdapter(null);
        mReclyView.setAdapter(mClassTestPageAdapter);
        RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 5).settingRecyclerView(mReclyView);
        mClassTestPageAdapter.setOnItemClickListener(this);
        LiveTeachingModel liveTeachingModel = ViewModelProviders.of(getActivity()).get(LiveTeachingModel.class);
        mLiveBean = liveTeachingModel.getLiveBean();
        getData();
        // The activity is the lifecycle owner here, and it outlives this proxy. onDestroy removes
        // the observer so a closed list stops making requests.
        LiveEventBus.get("exam_checkchange").observe(getActivity(), mExamChangeObserver);
    }


    /**
     * Does nothing when the shared model holds no LiveBean. The request is tied to this proxy's
     * destroy event.
     */
    private void getData() {
        if (mLiveBean == null) {
            return;
        }
        LiveAPI.getExamList(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId())
                .compose(this.<List<ClassTextPaperBean>>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<List<ClassTextPaperBean>>() {
                    @Override
                    public void onNext(List<ClassTextPaperBean> classTextPaperBeans) {
                        mClassTestPageAdapter.setData(classTextPaperBeans);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_class_test_page_list;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The host dialog comes from this proxy's own arguments. It is passed on so the test page
        // can lock and unlock the dialog's cancelability.
        Dialog dialog = (Dialog) getArgMap().get("dialog");
        ClassTextPaperBean item = mClassTestPageAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // These keys must match what ClassRoomTestingViewProxy.initView reads. That method casts
        // "status" to int, so the value must not be null.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("title", item.getTitle());
        map.put("id", item.getId());
        map.put("status", item.getStatus());
        map.put("data", mLiveBean);
        map.put("dialog", dialog);
        startViewProxy(map, ClassRoomTestingViewProxy.class, "ClassRoomTestingViewProxy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExamChangeObserver != null) {
            LiveEventBus.get("exam_checkchange").removeObserver(mExamChangeObserver);
        }
    }
}
