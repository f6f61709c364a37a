package com.draveno.common.bean;

/**
 * A user as the server describes it; two beans are the same user when their ids match.
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String avatar;
    private boolean hide;
    /** 1 for a teacher (the login reply says so). */
    private int isTeacher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserBean && id != null && id.equals(((UserBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
