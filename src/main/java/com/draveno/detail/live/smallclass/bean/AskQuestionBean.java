package com.draveno.detail.live.smallclass.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 课堂提问: one question put to the class, as an "ask" frame carries it (its id, the asker and the
 * text), and whether the signed-in user marked it as their own question too.
 */
public class AskQuestionBean implements MultiItemEntity {
    private String id;
    private String uid;
    @JSONField(name = "user_nickname")
    private String userNickName;
    private String avatar;
    private String content;
    //1: 我也有同样的问题
    private int sameQuestion;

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

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSameQuestion() {
        return sameQuestion;
    }

    public void setSameQuestion(int sameQuestion) {
        this.sameQuestion = sameQuestion;
    }

    /**
     * One row layout for every question.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        return 0;
    }
}
