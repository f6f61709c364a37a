/*
 * Plain data holder for one evaluation: who wrote it (uid, name, avatar), the star count, the text
 * and the time added, each with a getter and setter.
 */
package com.draveno.detail.bean;

/**
 * One user's evaluation of a project: the stars (1-5), the words and when.
 */
public class EvaluateBean {
    /**
     * The evaluation's own id, separate from uid, which identifies the writer.
     */
    private String id;
    private String uid;
    private String userNiceName;
    private String avatar;
    /**
     * Stored as given; nothing here keeps it within 1 to 5.
     */
    private int star;
    private String content;
    /**
     * Kept as text, not parsed into a time.
     */
    private String addTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
