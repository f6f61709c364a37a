/*
 * Shows each class test paper's title and a state label chosen from its status: open, answered
 * (status 1) or over (any other value). The open state also marks the label selected so its look
 * can differ.
 */
package com.draveno.detail.live.adapter;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.ClassTextPaperBean;

import java.util.List;

/**
 * 课堂试卷列表: each paper's title and whether it is open, answered or over.
 */
public class ClassTestPageAdapter extends BaseRecyclerAdapter<ClassTextPaperBean, BaseReclyViewHolder> {

    public ClassTestPageAdapter(@Nullable List<ClassTextPaperBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_test_page;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ClassTextPaperBean item) {
        int status = item.getStatus();
        // Nested ternary: STATUS_OPEN gives test_paper_open, 1 gives test_paper_answered, anything
        // else falls to test_paper_over.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_state, helper.itemView.getContext().getString(status == ClassTextPaperBean.STATUS_OPEN
                        ? R.string.test_paper_open : status == 1 ? R.string.test_paper_answered : R.string.test_paper_over));
        // Reset on every bind, so a recycled row that was open does not stay selected.
        helper.getView(R.id.tv_state).setSelected(status == ClassTextPaperBean.STATUS_OPEN);
    }
}
