/*
 * Shows a lecturer list as a horizontal RecyclerView through TutorAdapter, using views found by
 * hand in initView. setLecturerBeanToUI hands the whole list to the adapter. When a row is tapped,
 * the item at that position opens that lecturer's home page, and null items are skipped.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.R;
import com.draveno.detail.adapter.TutorAdapter;
import com.draveno.inside.bean.LecturerBean;

import java.util.List;

public class TutorItemViewProxy extends RxViewProxy implements ITeacherItemProxy, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mReclyView;
    private TutorAdapter mTutorAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_tutor;
    }

    @Override
    protected void initView(ViewGroup root) {
        super.initView(root);
        mReclyView = findViewById(R.id.reclyView);
        // The adapter starts with no data. Rows appear only after setLecturerBeanToUI.
        mTutorAdapter = new TutorAdapter(null);
        mReclyView.setAdapter(mTutorAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mReclyView.setLayoutManager(layoutManager);
        mTutorAdapter.setOnItemClickListener(this);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void setLecturerBeanToUI(List<LecturerBean> lecturerBeanList) {
        // The adapter exists only after initView. A list passed in earlier is dropped and not kept
        // for later.
        if (mTutorAdapter != null) {
            mTutorAdapter.setData(lecturerBeanList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes the adapter's current data.
        toLecturer(mTutorAdapter.getItem(position));
    }

    private void toLecturer(LecturerBean lecturerBean) {
        if (lecturerBean != null) {
            RouteUtil.forwardTeacherHome(getActivity(), lecturerBean.getId());
        }
    }
}
