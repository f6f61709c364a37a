package com.draveno.detail.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 试卷题目: one question of a classroom test paper or of a rush answer, as the server sends it
 * (id, the paper's examid, type as in QuestionHelper: 0 judgement, 1 single choice, 3 written;
 * title, optional picture and the options' texts), with the user's own answer ("0"-based option
 * index, "1"/"0" for judgement, text for written) and, once known, the right answer in the same
 * form.
 */
public class QuestionBean {
    private String id;
    private String examid;
    private int type;
    private String title;
    private String img;
    private List<String> options;
    private String score;
    private String selfAnswer;
    private String rightAnswer;
    //在整张试卷中的序号，从0开始
    @JSONField(serialize = false)
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSelfAnswer() {
        return selfAnswer;
    }

    public void setSelfAnswer(String selfAnswer) {
        this.selfAnswer = selfAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
