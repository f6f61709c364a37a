/*
 * Shows each lecturer in the class managers row by nickname and avatar URL, one lecturer per item
 * with nothing else bound.
 */
package com.draveno.detail.live.adapter;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.inside.bean.LecturerBean;

import java.util.List;

/**
 * 课堂管理者: the lesson's teachers in a row, avatar above name.
 */
public class LiveStudentManngerAdapter extends BaseRecyclerAdapter<LecturerBean, BaseReclyViewHolder> {

    public LiveStudentManngerAdapter(@Nullable List<LecturerBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_student_mannger;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LecturerBean item) {
        // Both values are set on every bind, so a recycled row never keeps the previous lecturer's
        // name or avatar.
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setImageUrl(item.getAvatar(), R.id.img_avatar);
    }
}
