/*
 * A plain holder whose getter returns the same list that was set, or null until setAnswer is
 * called.
 */
package com.draveno.homework.bean;

import java.util.List;

/**
 * 作业：一份作业的题目（连同学员的作答），按题号顺序排列。
 */
public class HomeworkBean {
    private List<HomeWorkQuestionBean> answer;

    public List<HomeWorkQuestionBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<HomeWorkQuestionBean> answer) {
        this.answer = answer;
    }
}
