package com.draveno.homework.wrongtopic.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.homework.bean.HomeWorkQuestionBean;

import java.util.List;

/**
 * A question of the wrong-question book. Type 0 was added by the user from photos: its content is
 * the question photo's address (content0), with answer photos and a remark. Type 1 comes from the
 * question bank: its content is the stem (content1) and answer holds the standard and the user's
 * answer. The JSON "content" is a string or an object by type, so it is no property here: see
 * {@link #parse(JSONObject)}.
 */
public class WrongQuestionBean implements MultiItemEntity {
    private String id;
    private int type;
    private int status;//1 已掌握
    private String addtime;
    private String content0;
    private QuestionStemBean content1;
    private HomeWorkQuestionBean answer;
    @JSONField(name = "answer_imgs")
    private List<String> answerImgs;
    private String remark;

    /** A bean of the book's JSON, its content put by type. */
    public static WrongQuestionBean parse(JSONObject json) {
        WrongQuestionBean bean = json.toJavaObject(WrongQuestionBean.class);
        if (bean.getType() == 0) {
            bean.setContent0(json.getString("content"));
        } else {
            JSONObject s = json.getJSONObject("content");
            if (s != null) {
                bean.setContent1(s.toJavaObject(QuestionStemBean.class));
            }
        }
        return bean;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent0() {
        return content0;
    }

    public void setContent0(String content0) {
        this.content0 = content0;
    }

    public QuestionStemBean getContent1() {
        return content1;
    }

    public void setContent1(QuestionStemBean content1) {
        this.content1 = content1;
    }

    public HomeWorkQuestionBean getAnswer() {
        return answer;
    }

    public void setAnswer(HomeWorkQuestionBean answer) {
        this.answer = answer;
    }

    public List<String> getAnswerImgs() {
        return answerImgs;
    }

    public void setAnswerImgs(List<String> answerImgs) {
        this.answerImgs = answerImgs;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
