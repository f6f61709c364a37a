/*
 * Binds each LecturerBean to one strip cell and sends a tap on a cell to the teacher's home page,
 * looked up by the teacher id.
 */
package com.draveno.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.view.activity.TeacherHomeActivity;

import java.util.List;

/**
 * The home teacher strip: avatar, name and first tag; a tap opens the teacher's page.
 */
public class FamousTeacherSimpleAdapter extends BaseRecyclerAdapter<LecturerBean, BaseReclyViewHolder> {

    public FamousTeacherSimpleAdapter(List<LecturerBean> data) {
        super(data);
        // The click listener is registered once, here. It reads getData() at tap time, so it
        // follows the adapter's current list rather than an item captured at bind time.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherHomeActivity.forward(view.getContext(), getData().get(position).getId());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_famous_teacher_simple;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LecturerBean item) {
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        // The tag view must be a TextView in item_famous_teacher_simple, or this cast throws
        // ClassCastException.
        UIFactory.setTeacherTag((TextView) helper.getView(R.id.tv_tag), item.getIdentitys());
    }
}
