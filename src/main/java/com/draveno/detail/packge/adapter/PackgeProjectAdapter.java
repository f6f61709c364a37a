/*
 * Lists a package's projects as rows whose layout is picked by each ProjectBean's item type. Each
 * row gets the same bordered background, then a ProjectAdapterHelper fills in the fields. The
 * helper is created on the first bind and reused after that. Its only custom rule is the price
 * colour, which is red for bought items and the normal text colour otherwise.
 */
package com.draveno.detail.packge.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.draveno.common.CommonAppContext;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.widet.linear.ViewGroupLayoutMutiBaseAdapter;

import java.util.List;

public class PackgeProjectAdapter extends ViewGroupLayoutMutiBaseAdapter<ProjectBean> {
    ProjectAdapterHelper mProjectAdapterHelper;
    /**
     * Both colours are resolved once, when the adapter is built, from the application context, so
     * they are ready before any row is bound.
     */
    private int mRedColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.red);
    private int mBlackColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.textColor);
    /**
     * This one Drawable instance is set as the background of every row's R.id.item view.
     */
    private Drawable mItemDrawable;

    public PackgeProjectAdapter(List<ProjectBean> data) {
        super(data);
        // item types: 1 = course, 2 = live, 0 = content
        addItemType(ProjectBean.TYPE_COURSE, R.layout.item_relcy_project_course);
        addItemType(ProjectBean.TYPE_LIVE, R.layout.item_relcy_project_live);
        addItemType(ProjectBean.TYPE_CONTENT, R.layout.item_relcy_project_content);
        mItemDrawable = ResourceUtil.getDrawable(R.drawable.bound_color_white_bolder_gray_radius_5, true);
    }

    @Override
    public void convert(BaseReclyViewHolder helper, ProjectBean item) {
        // Some row layouts may lack R.id.item, and those rows keep their own background.
        View itemView = helper.getView(R.id.item);
        if (itemView != null) {
            itemView.setBackground(mItemDrawable);
        }
        // Built lazily once, then kept in the field, so every later bind reuses the same helper
        // and colour rule.
        if (mProjectAdapterHelper == null) {
            mProjectAdapterHelper = new ProjectAdapterHelper() {
                @Override
                public int getPriceTextViewColor(ProjectBean item) {
                    if (item.ifBuy()) {
                        return mRedColor;
                    } else {
                        return mBlackColor;
                    }
                }
            };
        }
        // The helper binds everything else about the row, calling back into getPriceTextViewColor
        // for the price text.
        mProjectAdapterHelper.convert(helper, item);
    }
}
