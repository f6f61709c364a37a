package com.draveno.detail.course.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.ProjectBean;

/**
 * A lesson of a course. Its type: 1 image-text, 2 video, 3 audio (contents); 4 PPT, 5 video,
 * 6 audio (large-class lives); 7 small-class live. isenter 0 means the user may not open it yet.
 */
public class CourseLevel1Bean implements MultiItemEntity {
    public static final int TYPE_LEVEL_1 = 1;

    private String id;
    private String title;
    private int type;
    /** The live's state: 0 not started, 1 live, 2 ended. */
    private int islive;
    private int isenter;
    /** 1 when the lesson may be tried before buying. */
    private int istrial;
    /** The body of a content lesson when it may be opened (HTML, or the media's address). */
    private String content;
    /** Seconds, for video and audio. */
    private int duration;
    private String beginTime;
    private String chapterId;
    private int index;

    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        return TYPE_LEVEL_1;
    }

    /** The lesson as a content of the course (types 1-3). */
    public ContentBean parseContentBean(CourseBean course) {
        ContentBean bean = new ContentBean();
        copy(bean, course);
        bean.setContentType(type);
        bean.setContent(content);
        return bean;
    }

    /** The lesson as a live of the course (types 4-7): its id is the course's, as the rooms want. */
    public LiveBean parseLiveBean(CourseBean course) {
        LiveBean bean = new LiveBean();
        copy(bean, course);
        if (course != null) {
            bean.setId(course.getId());
            bean.setLiveUid(course.getLecturerUid());
        }
        bean.setLessionId(id);
        bean.setLiveState(islive);
        bean.setBeginTime(beginTime);
        bean.setTempType(type == 4 ? 1 : type == 6 ? 3 : 2);
        if (type == 7) {
            bean.setProjectType(ProjectBean.TYPE_CAMERA);
        }
        return bean;
    }

    private void copy(ProjectBean bean, CourseBean course) {
        bean.setId(id);
        bean.setTitle(title);
        bean.setIsBuy(isenter);
        if (course != null) {
            bean.setThumb(course.getThumb());
            bean.setPaytype(course.getPaytype());
            bean.setLecturerBean(course.getLecturerBean());
        }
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIslive() {
        return islive;
    }

    public void setIslive(int islive) {
        this.islive = islive;
    }

    public int getIsenter() {
        return isenter;
    }

    public void setIsenter(int isenter) {
        this.isenter = isenter;
    }

    public int getIstrial() {
        return istrial;
    }

    public void setIstrial(int istrial) {
        this.istrial = istrial;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
