/*
 * Wraps a ProjectBean as one row of a sectioned list, or stands in for a section header that
 * carries a header id, and reports a view type so a multi-type section adapter can choose a
 * layout. Rows with no wrapped project report TYPE_HEAD, while content rows pass through the
 * project's own type.
 */
package com.draveno.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.draveno.inside.bean.ProjectBean;

public class SectionProjectBean extends SectionEntity<ProjectBean> implements MultiItemEntity {


    public static final int TYPE_PROJECT_CONTENT = 0;
    public static final int TYPE_PROJECT_COURSE = 1;
    public static final int TYPE_PROJECT_LIVE = 2;
    public static final int TYPE_PROJECT_CAMERA = 3;
    public static final int TYPE_PROJECT_PACKGE = 4;
    /**
     * Kept well apart from the content types 0 to 4, so a header type never collides with a type
     * passed through from a project.
     */
    public static final int TYPE_HEAD = 1001;

    public static final int HEAD_ID_CONTENT = 0;
    public static final int HEAD_ID_COURSE = 1;
    public static final int HEAD_ID_LIVE = 2;
    public static final int HEAD_ID_PACKGE = 3;
    /**
     * Only the header constructor sets this; content rows keep 0, which equals HEAD_ID_CONTENT.
     */
    public int headerId;
    /**
     * Neither constructor sets it; callers assign it through the setter.
     */
    public int backgroudDrawableId;

    public SectionProjectBean(ProjectBean projectBean) {
        super(projectBean);
    }

    public SectionProjectBean(boolean isHeader, String header,int headerId) {
        super(isHeader,header);
        this.headerId=headerId;
    }

    public int getBackgroudDrawableId() {
        return backgroudDrawableId;
    }
    public void setBackgroudDrawableId(int backgroudDrawableId) {
        this.backgroudDrawableId = backgroudDrawableId;
    }

    @Override
    public int getItemType() {
        // 当为实体数据时 取其自身的type，否则为头部
        return  t==null?TYPE_HEAD:t.getItemType();
    }
}
