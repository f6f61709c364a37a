package com.draveno.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.draveno.inside.bean.ProjectBean;

/**
 * A search result row: a section header (with a "more" link when isNeedMore), a teacher
 * (LecturerBean) or a project (ProjectBean, typed by its project type).
 */
public class SearchSectionBean extends SectionEntity<Object> implements MultiItemEntity {
    public static final int TYPE_HEAD = 1001;
    public static final int TYPE_TEACHER = 100;

    public boolean isNeedMore;

    public SearchSectionBean(Object t) {
        super(t);
    }

    public SearchSectionBean(String header, boolean isNeedMore) {
        super(true, header);
        this.isNeedMore = isNeedMore;
    }

    @Override
    public int getItemType() {
        if (isHeader) {
            return TYPE_HEAD;
        }
        return t instanceof ProjectBean ? ((ProjectBean) t).getItemType() : TYPE_TEACHER;
    }
}
