/*
 * Maps each SectionProjectBean to a layout by its item type. Header rows are filled here; project
 * rows get the row's background and are then handed to a shared ProjectAdapterHelper. Camera rows
 * reuse the live layout, so they bind through the same card views. The helper is created on the
 * first project row and kept for the adapter's life.
 */
package com.draveno.main.adapter;

import android.view.View;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.main.R;
import com.draveno.main.bean.SectionProjectBean;

import java.util.List;

/**
 * The home feed's sections: a header row (title and a "more" link) over its project cards. A card
 * takes the background its row names, so a section's cards join into one; the card's teacher name
 * and avatar are child clicks.
 */
public class HomePageAdapter extends BaseMutiRecyclerAdapter<SectionProjectBean, BaseReclyViewHolder> {
    /**
     * Null until the first non-header row is bound, then reused for every later row.
     */
    private ProjectAdapterHelper mProjectAdapterHelper;

    public HomePageAdapter(List<SectionProjectBean> data) {
        super(data);
        addItemType(SectionProjectBean.TYPE_HEAD, R.layout.item_recly_head_home_page);
        addItemType(SectionProjectBean.TYPE_PROJECT_CONTENT, R.layout.item_relcy_project_content);
        addItemType(SectionProjectBean.TYPE_PROJECT_COURSE, R.layout.item_relcy_project_course);
        addItemType(SectionProjectBean.TYPE_PROJECT_LIVE, R.layout.item_relcy_project_live);
        // Camera projects have no layout of their own and show as live cards.
        addItemType(SectionProjectBean.TYPE_PROJECT_CAMERA, R.layout.item_relcy_project_live);
        addItemType(SectionProjectBean.TYPE_PROJECT_PACKGE, R.layout.item_relcy_project_packge);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, SectionProjectBean item) {
        if (item.getItemType() == SectionProjectBean.TYPE_HEAD) {
            helper.setText(R.id.tv_head_title, item.header);
            DrawableTextView more = helper.getView(R.id.tv_more);
            // Holders are recycled, so the arrow is set only when the view has none yet, not
            // loaded again on every rebind.
            if (more.getRightDrawable() == null) {
                more.setRightDrawable(ResourceUtil.getDrawable(R.mipmap.icon_arrow_right, true));
            }
            // Header rows stop here and skip the background, the project binding and the child
            // clicks below.
            return;
        }
        // A zero id means the row names no background, and none is set.
        if (item.backgroudDrawableId != 0) {
            // The layout's R.id.item view gets the background when it exists; otherwise the whole
            // item view does.
            View card = helper.getView(R.id.item);
            (card != null ? card : helper.itemView).setBackgroundResource(item.backgroudDrawableId);
        }
        if (mProjectAdapterHelper == null) {
            mProjectAdapterHelper = new ProjectAdapterHelper();
        }
        mProjectAdapterHelper.convert(helper, item.t);
        // Taps on the teacher name and avatar go to the adapter's child-click listener rather than
        // the row click.
        helper.addOnClickListener(R.id.tv_name, R.id.img_avator);
    }
}
