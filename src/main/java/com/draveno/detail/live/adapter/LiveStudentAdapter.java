/*
 * Shows each member's avatar and name with an online or offline label. The label's enabled state
 * follows the same isOnline value, so its look can change with presence.
 */
package com.draveno.detail.live.adapter;

import androidx.annotation.Nullable;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.LiveUserBean;

import java.util.List;

/**
 * 学员列表: each member's avatar and name, and whether they are in the room or away.
 */
public class LiveStudentAdapter extends BaseRecyclerAdapter<LiveUserBean, BaseReclyViewHolder> {

    public LiveStudentAdapter(@Nullable List<LiveUserBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_student;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LiveUserBean item) {
        // Only 1 counts as online; any other value shows offline.
        int state = item.getIsOnline() == 1 ? R.string.student_online : R.string.student_offline;
        helper.setText(R.id.tv_name, item.getUserNiceName())
                .setText(R.id.tv_state, helper.itemView.getContext().getString(state));
        // Reset on every bind, so a recycled label matches the current member.
        helper.getView(R.id.tv_state).setEnabled(item.getIsOnline() == 1);
        helper.setImageUrl(item.getAvatar(), R.id.img_avatar);
    }
}
