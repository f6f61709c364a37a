/*
 * Binds a ProjectBean to a row holder: the shared fields first, then one tag whose source depends
 * on the bean's subclass, checked in instanceof order. The price colour comes from UIFactory by
 * pay type and is also public.
 */
package com.draveno.detail.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.PackgeBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.ui.UIFactory;

/**
 * Fills a project row (the item_relcy_project_* layouts): cover, title, price, learners, the
 * lecturer, and what the type adds (a content's kind, a course's or package's lessons, a live's
 * start time).
 */
public class ProjectAdapterHelper {

    public void convert(BaseReclyViewHolder helper, ProjectBean item) {
        if (item == null) {
            return;
        }
        helper.setImageUrl(item.getThumb(), R.id.img_thumb);
        helper.setText(R.id.tv_title, item.getTitle());
        // Views are looked up by id and may be missing from some row layouts, so each one is
        // null-checked before use.
        TextView price = helper.getView(R.id.tv_price);
        if (price != null) {
            price.setText(item.getHandlePrice());
            price.setTextColor(getPriceTextViewColor(item));
        }
        TextView studyCount = helper.getView(R.id.tv_study_count);
        if (studyCount != null) {
            // A null or empty count shows as 0 learners.
            studyCount.setText(studyCount.getResources().getString(R.string.study_person_count,
                    TextUtils.isEmpty(item.getStudyCount()) ? "0" : item.getStudyCount()));
        }
        LecturerBean lecturer = item.getLecturerBean();
        // With no lecturer, name and avatar are still set, with null, so every row writes these
        // views.
        helper.setText(R.id.tv_name, lecturer == null ? null : lecturer.getUserNiceName());
        helper.setImageUrl(lecturer == null ? null : lecturer.getAvatar(), R.id.img_avator);
        String tag = null;
        if (item instanceof ContentBean) {
            // lesson_types is a comma-separated string indexed by content type; only types 1 to 3
            // pick an entry, e.g. type 2 takes the third item, while 0 or any other value leaves
            // the tag null.
            String[] types = helper.itemView.getResources().getString(R.string.lesson_types).split(",");
            int type = ((ContentBean) item).getContentType();
            tag = type > 0 && type < 4 ? types[type] : null;
        } else if (item instanceof CourseBean) {
            tag = ((CourseBean) item).getLesson();
        } else if (item instanceof PackgeBean) {
            tag = ((PackgeBean) item).getLesson();
        } else if (item instanceof LiveBean) {
            tag = ((LiveBean) item).getBeginTime();
        }
        helper.setText(R.id.tv_tag, tag);
    }

    /** The colour of the price: by the pay type (money, password, free). */
    public int getPriceTextViewColor(ProjectBean item) {
        return UIFactory.getPriceViewColor(item.getPaytype());
    }
}
