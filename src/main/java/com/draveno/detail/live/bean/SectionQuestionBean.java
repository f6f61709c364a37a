package com.draveno.detail.live.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 试卷列表的一行: a section header (its title) or one question of a test paper.
 */
public class SectionQuestionBean extends SectionEntity<QuestionBean> {
    public SectionQuestionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionQuestionBean(QuestionBean questionBean) {
        super(questionBean);
    }
}
