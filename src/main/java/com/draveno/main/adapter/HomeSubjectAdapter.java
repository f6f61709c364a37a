/*
 * Fills one item_home_subject cell per SubjectBean with only its name; no click listener is set
 * here.
 */
package com.draveno.main.adapter;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.main.R;
import com.draveno.main.bean.SubjectBean;

import java.util.List;

/**
 * The home subject strip: one pill per subject.
 */
public class HomeSubjectAdapter extends BaseRecyclerAdapter<SubjectBean, BaseReclyViewHolder> {

    public HomeSubjectAdapter(List<SubjectBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_subject;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, SubjectBean item) {
        helper.setText(R.id.tv_subject, item.getName());
    }
}
