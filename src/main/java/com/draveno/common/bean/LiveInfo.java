package com.draveno.common.bean;

/**
 * Who joins which live room, as the room's socket needs it to join: the signed-in user (uid and
 * token) and the room (its owner, stream, course, lesson and live type). Built by
 * {@code LiveBean.parseLiveInfo()}.
 */
public class LiveInfo {
    private String uid;
    private String token;
    /** The room owner's (lecturer's) id. */
    private String liveUid;
    /** The room's stream name. */
    private String stream;
    private String courseId;
    private String lessonId;
    private int liveType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
