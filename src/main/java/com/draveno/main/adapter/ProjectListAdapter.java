/*
 * Picks a card layout for each ProjectBean by its item type, gives every card the same white
 * rounded pressed-state background and delegates the content to a ProjectAdapterHelper created on
 * first use. Camera projects reuse the live layout.
 */
package com.draveno.main.adapter;

import android.view.View;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.R;

import java.util.List;

/**
 * A plain list of project cards, one layout per project type; the card's teacher name and avatar
 * are child clicks.
 */
public class ProjectListAdapter extends BaseMutiRecyclerAdapter<ProjectBean, BaseReclyViewHolder> {
    /**
     * Built on the first bind and reused for every later row.
     */
    private ProjectAdapterHelper mProjectAdapterHelper;

    public ProjectListAdapter(List<ProjectBean> data) {
        super(data);
        addItemType(ProjectBean.TYPE_CONTENT, R.layout.item_relcy_project_content);
        addItemType(ProjectBean.TYPE_COURSE, R.layout.item_relcy_project_course);
        addItemType(ProjectBean.TYPE_LIVE, R.layout.item_relcy_project_live);
        addItemType(ProjectBean.TYPE_CAMERA, R.layout.item_relcy_project_live);
        addItemType(ProjectBean.TYPE_PACKGE, R.layout.item_relcy_project_packge);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ProjectBean item) {
        // The background is set on every bind, so recycled cards always get the white one. When a
        // layout has no R.id.item, the root item view takes it.
        View card = helper.getView(R.id.item);
        (card != null ? card : helper.itemView).setBackgroundResource(R.drawable.press_raidius_5_color_white);
        if (mProjectAdapterHelper == null) {
            mProjectAdapterHelper = new ProjectAdapterHelper();
        }
        mProjectAdapterHelper.convert(helper, item);
        helper.addOnClickListener(R.id.tv_name, R.id.img_avator);
    }
}
