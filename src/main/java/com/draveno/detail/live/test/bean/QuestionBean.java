/*
 * Holds one quiz question as read from JSON, with the same field names ("rs", "rs_user", "nums")
 * declared for both fastjson and Gson. getItemType returns the question type, so a multi-item list
 * adapter picks a layout per kind of question. Correctness is worked out on the first isRight call
 * and then kept, unless setRight replaces it. The option list is built on first use from answer
 * and the option count through OptionHelper, unless QuestionHelper.mergeData has already installed
 * one with setOptionList.
 */
package com.draveno.detail.live.test.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;

import java.util.List;

/**
 * 题目实体类：
 */
public class QuestionBean implements MultiItemEntity {
    //正确答案
    @JSONField(name = "rs")
    @SerializedName("rs")
    protected String answer;
    //题目图片
    private String img;
    //判断题，答案是1是正确，其它是错误
    public static final String ANSWER_RIGHT = "1";
    public static final String ANSWER_ERROR = "0";
    //判断题
    public static final int JUDGEMENT_QUESTION = QuestionHelper.JUDGEMENT_QUESTION;
    //单选题
    public static final int SINGLE_CHOICE_QUESTION = QuestionHelper.SINGLE_CHOICE_QUESTION;
    //多选题
    public static final int MORE_CHOICE_QUESTION = QuestionHelper.MORE_CHOICE_QUESTION;

    //个人选择的答案
    protected String selfAnswer;
    //自己的答案，自己的答案需要格式化！更加json格式生成
    @JSONField(name = "rs_user")
    @SerializedName("rs_user")
    protected SelfAnswerBean userAnswer;
    //选项的数量
    @JSONField(name = "nums")
    @SerializedName("nums")
    private int optionIndex;
    //当前答案是否正确
    private Boolean isRight;
    //当前题目的最终得分
    private float score;
    private String selfAudio;
    //选项s
    private List<QuestionOption> mOptionList;
    //类型
    protected int type;
    public String getSelfAnswer() {
        return selfAnswer;
    }

    public void setSelfAnswer(String selfAnswer) {
        this.selfAnswer = selfAnswer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same value as getType, so the question type codes from QuestionHelper also serve
     * as the adapter's view types.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    /**
     * The result is worked out once and cached in the Boolean field, with null meaning "not yet
     * known". Changing selfAnswer afterwards does not recompute it; only setRight replaces it.
     */
    public boolean isRight(){
        if (isRight==null){
            isRight=checkAnswer();
        }
        return isRight;
    }

    /**
     * Choice and judgement answers are compared as whole strings. For example, "0,2" matches "0,2"
     * but not "2,0". Fill-in-the-blank and any unlisted type always count as wrong here.
     */
    private Boolean checkAnswer() {
        final int type = getType();
        switch (type){
            case QuestionHelper.SINGLE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_QUESTION: {
                return StringUtil.equals(selfAnswer,answer);
            }
            case QuestionHelper.JUDGEMENT_QUESTION: {
                return StringUtil.equals(selfAnswer,answer);
            }
            case QuestionHelper.FULL_BLANK://填空题
            default: {
                return false;
            }
        }
    }

    /**
     * mergeData calls this with the server's isok flag, so for merged questions isRight never
     * reaches checkAnswer.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * The default list is built only when the count is positive and nothing has been set. If
     * getDefaultOptionList returns null (a count above 26), the field stays null and the build is
     * tried again on every call.
     */
    public List<QuestionOption> getOptionList() {
        if (optionIndex>0&&mOptionList==null){
            //生成默认的选项列表
            mOptionList=OptionHelper.getDefaultOptionList(answer,optionIndex,type);
        }
        return mOptionList;
    }

    public void setOptionList(List<QuestionOption> optionList) {
        mOptionList = optionList;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public SelfAnswerBean getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(SelfAnswerBean userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getSelfAudio() {
        return selfAudio;
    }

    public void setSelfAudio(String selfAudio) {
        this.selfAudio = selfAudio;
    }
}
