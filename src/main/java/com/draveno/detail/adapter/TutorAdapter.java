/*
 * Binds each LecturerBean to an item_tutor row: avatar and name always, then the tag.
 */
package com.draveno.detail.adapter;

import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;

import java.util.List;

/**
 * A project's lecturers in a row: avatar, name and tag, "main lecturer" for the project's own.
 */
public class TutorAdapter extends BaseRecyclerAdapter<LecturerBean, BaseReclyViewHolder> {

    public TutorAdapter(List<LecturerBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tutor;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LecturerBean item) {
        helper.setImageUrl(item.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUserNiceName());
        // A main lecturer (flag 1) gets the main_lecturer text and a visible tag; any other value
        // leaves the tag view's text and visibility to UIFactory.setTeacherTag with the lecturer's
        // identities.
        if (item.getIsMainLecturer() == 1) {
            helper.setText(R.id.tv_tag, helper.itemView.getResources().getString(R.string.main_lecturer));
            helper.setVisible(R.id.tv_tag, true);
        } else {
            UIFactory.setTeacherTag(helper.getView(R.id.tv_tag), item.getIdentitys());
        }
    }
}
