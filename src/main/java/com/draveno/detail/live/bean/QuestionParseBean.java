/*
 * Holds one test paper's questions split by section, plus its answering time. Each list starts
 * empty, and each setter turns null into a new empty list, so readers can walk any section without
 * a null check.
 */
package com.draveno.detail.live.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷内容: a test paper's questions by section (choice, judgement, written; never null) and its
 * answering time in seconds (0: no countdown).
 */
public class QuestionParseBean {
    private List<QuestionBean> choice = new ArrayList<>();
    private List<QuestionBean> judge = new ArrayList<>();
    private List<QuestionBean> write = new ArrayList<>();
    private int times;

    public List<QuestionBean> getChoice() {
        return choice;
    }

    public void setChoice(List<QuestionBean> choice) {
        // A null section from the parsed data becomes an empty list, which keeps the never-null
        // rule that the getters rely on.
        this.choice = choice == null ? new ArrayList<QuestionBean>() : choice;
    }

    public List<QuestionBean> getJudge() {
        return judge;
    }

    public void setJudge(List<QuestionBean> judge) {
        this.judge = judge == null ? new ArrayList<QuestionBean>() : judge;
    }

    public List<QuestionBean> getWrite() {
        return write;
    }

    public void setWrite(List<QuestionBean> write) {
        this.write = write == null ? new ArrayList<QuestionBean>() : write;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
