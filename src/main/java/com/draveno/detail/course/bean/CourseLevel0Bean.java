package com.draveno.detail.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A chapter of a course's catalogue and its lessons; a group row that opens and closes.
 */
public class CourseLevel0Bean implements MultiItemEntity {
    public static final int TYPE_LEVEL_0 = 0;

    private String id;
    private String title;
    private List<CourseLevel1Bean> list;

    /** Numbers the lessons within the course's order, for the rows. */
    public void format() {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChapterId(id);
            list.get(i).setIndex(i + 1);
        }
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CourseLevel1Bean> getList() {
        return list;
    }

    public void setList(List<CourseLevel1Bean> list) {
        this.list = list;
    }
}
