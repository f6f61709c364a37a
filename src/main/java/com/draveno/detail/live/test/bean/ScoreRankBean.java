/*
 * Holds one parsed row of a practice's score rank, which the rank adapter reads: the place, the
 * member's uid, nickname and avatar, the score as text, and the answering time in whole seconds.
 */
package com.draveno.detail.live.test.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 排行: one row of a practice's score rank: the place, the member and their score and answering
 * time in seconds.
 */
public class ScoreRankBean {
    private int rank;
    private String uid;
    /**
     * The server's key is user_nicename, and fastjson maps it onto this field through the
     * annotation, so renaming the field does not change the key it parses.
     */
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private String avatar;
    private String score;
    /**
     * Whole seconds; the rank adapter splits it into minutes and seconds with / 60 and % 60.
     */
    private int duration;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
