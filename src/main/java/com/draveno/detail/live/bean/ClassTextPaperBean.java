package com.draveno.detail.live.bean;

/**
 * 课堂试卷: one test paper of a lesson in the paper list: its id, title, answering time in seconds
 * and status (0 open for answering; 1 answered by this user; 2 over).
 */
public class ClassTextPaperBean {
    public static final int STATUS_OPEN = 0;
    private String id;
    private String title;
    private int times;
    private int status;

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

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
