/*
 * Shows mixed search results in a list: section headers, teacher rows and five kinds of project
 * rows, each mapped to its own layout. convert picks a binding by item type. Teacher rows show
 * avatar and name, and project rows get a shared bordered background before ProjectAdapterHelper
 * fills them. A single item click listener dispatches by the same type. Teacher clicks open the
 * teacher's home page, project clicks go through IntentInsHelper, and header clicks open the
 * related-teacher list for the key id passed in through setKeyId.
 */
package com.draveno.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.R;
import com.draveno.main.bean.SearchSectionBean;
import com.draveno.main.view.activity.RelevantTeacherActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;

import java.util.List;

public class SearchAdapter extends BaseMutiRecyclerAdapter<SearchSectionBean, BaseReclyViewHolder> {
    private ProjectAdapterHelper mProjectAdapterHelper;
    private Context mContext;
    private Drawable mItemDrawable;
    private String mKeyId;

    public void setKeyId(String keyId) {
        mKeyId = keyId;
    }

    public SearchAdapter(List<SearchSectionBean> data, Context context) {
        super(data);
        mContext = context;
        // 1001: section header, 100: teacher, 0-4: project kinds
        addItemType(SearchSectionBean.TYPE_HEAD, R.layout.item_recly_head_home_page);
        addItemType(SearchSectionBean.TYPE_TEACHER, R.layout.item_recly_search_teacher);
        addItemType(1, R.layout.item_relcy_project_course);
        addItemType(2, R.layout.item_relcy_project_live);
        addItemType(3, R.layout.item_relcy_project_live);
        addItemType(0, R.layout.item_relcy_project_content);
        addItemType(4, R.layout.item_relcy_project_packge);

        // Loaded once here and reused as the background of every project row.
        mItemDrawable = ResourceUtil.getDrawable(R.drawable.bound_color_white_bolder_gray_radius_5, false);

        // Types not listed in the switch fall through with no action.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                SearchSectionBean item = getItem(position);
                int itemType = item.getItemType();
                L.e("itemType==" + itemType);
                switch (itemType) {
                    case SearchSectionBean.TYPE_HEAD:
                        clickHead(item);
                        break;
                    case SearchSectionBean.TYPE_TEACHER:
                        clickLecture(item);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 0:
                    case 4:
                        clickProject(item);
                        break;
                }
            }
        });
    }

    private void clickLecture(SearchSectionBean item) {
        // The instanceof check also rejects null, so a row whose payload is the wrong type is
        // ignored instead of crashing.
        if (item.t!=null&&item.t instanceof LecturerBean){
            LecturerBean lectureBean=(LecturerBean)item.t;
            TeacherHomeActivity.forward(mContext,lectureBean.getId());
        }
    }

    private void clickProject(SearchSectionBean item) {
        if (item.t!=null&&item.t instanceof ProjectBean){
            ProjectBean projectBean=(ProjectBean)item.t;
            IntentInsHelper.forward(mContext,new Intent(),projectBean);
        }

    }

    /**
     * Only headers flagged as needing more respond; mKeyId is whatever setKeyId last stored, or
     * null if it was never called.
     */
    private void clickHead(SearchSectionBean item) {
        if (item.isNeedMore){
            RelevantTeacherActivity.forward(mContext,mKeyId);
        }

    }

    @Override
    protected void convert(BaseReclyViewHolder helper, SearchSectionBean item) {

        int itemType = item.getItemType();
        switch (itemType) {
            case SearchSectionBean.TYPE_TEACHER:
                convertLecture(helper, item);
                break;
            case 1:
            case 2:
            case 3:
            case 0:
            case 4:
                // The background is applied only when the row layout has a view with this id.
                View itemView = helper.getView(R.id.item);
                if (itemView != null) {
                    itemView.setBackground(mItemDrawable);
                }
                // One helper, made on first use, binds every project row.
                if (mProjectAdapterHelper == null) {
                    mProjectAdapterHelper = new ProjectAdapterHelper();
                }
                // Assumes rows with a project type carry a ProjectBean; any other payload throws a
                // ClassCastException here.
                mProjectAdapterHelper.convert(helper, (ProjectBean) item.t);
                break;
            case SearchSectionBean.TYPE_HEAD:
                convertHead(helper, item);
                break;

        }

    }

    private void convertHead(BaseReclyViewHolder helper, SearchSectionBean item) {
        if (item.isNeedMore) {
            DrawableTextView textView = helper.getView(R.id.tv_more);
            // Recycled views keep their drawable, so the arrow is set only the first time a view
            // is bound.
            if (textView != null && textView.getRightDrawable() == null) {
                textView.setRightDrawable( ResourceUtil.getDrawable(R.mipmap.icon_arrow_right, false));
            }
            helper.setVisible(R.id.tv_more, true);
        } else {
            helper.setVisible(R.id.tv_more, false);
        }

        // The label text is set whether or not the view is visible.
        helper.setText(R.id.tv_more, WordUtil.getString(R.string.look_more));
        helper.setText(R.id.tv_head_title, item.header);
    }

    private void convertLecture(BaseReclyViewHolder helper, SearchSectionBean item) {
        // Assumes teacher rows carry a LecturerBean.
        LecturerBean lecture = (LecturerBean) item.t;
        helper.setImageUrl(lecture.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, lecture.getUserNiceName());
    }
}
