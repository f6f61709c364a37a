/*
 * Converts between the 0-based option numbers used in answer strings (such as "2" or "0,2") and
 * the letter labels A to Z. It builds QuestionOption lists whose right and select flags come from
 * those strings, and it turns user selections back into submission strings. The static
 * optionIndexList, filled once in the static block, is the shared index-to-letter table that
 * QuestionHelper also reads. getAnswerByAboutChecked writes the same comma-separated index form
 * that getDefaultOptionList and covertSelectAbout parse, so a submitted answer can be read back
 * with the same matching rule.
 */
package com.draveno.detail.live.test.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.bean.SelfAnswerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理选项的帮助类
 * 现在答案的格式为：
 * 判断题：0错误  1是正确
 * 单选：如果是ABCD格式，换算成。 0 1 2 3,如果是填空题用，回显
 */

public class OptionHelper {

    /**
     * Public, mutable and shared by every caller. Its position order is the index-to-letter
     * mapping used throughout the package.
     */
    public static List<String> optionIndexList = new ArrayList<>(26);

    /**
     * Maps a 0-based index to its letter, for example 0 to "A" and 25 to "Z". Any index from 26
     * upward gives null instead of an exception.
     */
    public static String getOptionIndex(int index){
        if (optionIndexList!=null&&index<optionIndexList.size()){
            return optionIndexList.get(index);
        }else {
            return null;
        }
    }

    public static final String INDEX_1 = "A";
    public static final String INDEX_2 = "B";
    public static final String INDEX_3 = "C";
    public static final String INDEX_4 = "D",INDEX_5 = "E",INDEX_6 = "F",INDEX_7 = "G",INDEX_8 = "H";
    public static final String INDEX_9 = "I",INDEX_10 = "J",INDEX_11 = "K",INDEX_12 = "L",INDEX_13 = "M";
    public static final String INDEX_14 = "N",INDEX_15 = "O",INDEX_16 = "P",INDEX_17= "Q",INDEX_18 = "R";
    public static final String INDEX_19 = "S",INDEX_20 = "T",INDEX_21 = "U",INDEX_22 = "V",INDEX_23 = "W";
    public static final String INDEX_24 = "X",INDEX_25 = "Y",INDEX_26 = "Z";
    //正确的选项
    public static final String INDEX_RIGHT = "对";
    public static final String INDEX_ERROR = "错";

    static {
        // The order of these adds fixes the mapping: the letter for index i is the (i+1)-th add.
        optionIndexList.add(INDEX_1);
        optionIndexList.add(INDEX_2);
        optionIndexList.add(INDEX_3);
        optionIndexList.add(INDEX_4);
        optionIndexList.add(INDEX_5);
        optionIndexList.add(INDEX_6);
        optionIndexList.add(INDEX_7);
        optionIndexList.add(INDEX_8);
        optionIndexList.add(INDEX_9);
        optionIndexList.add(INDEX_10);
        optionIndexList.add(INDEX_11);
        optionIndexList.add(INDEX_12);
        optionIndexList.add(INDEX_13);
        optionIndexList.add(INDEX_14);
        optionIndexList.add(INDEX_15);
        optionIndexList.add(INDEX_16);
        optionIndexList.add(INDEX_17);
        optionIndexList.add(INDEX_18);
        optionIndexList.add(INDEX_19);
        optionIndexList.add(INDEX_20);
        optionIndexList.add(INDEX_21);
        optionIndexList.add(INDEX_22);
        optionIndexList.add(INDEX_23);
        optionIndexList.add(INDEX_24);
        optionIndexList.add(INDEX_25);
        optionIndexList.add(INDEX_26);
    }

    /**
     * 根据问题的选项数量，构建出默认的集合，只不过是answer的字符索引变成了数字
     * @param answer
     * @param optionIndex
     * @param type
     * @return
     */
    public static List<QuestionOption> getDefaultOptionList(String answer, int optionIndex, int type) {
        // Only 1 to 26 options can be labelled. A count of 0, or one past the letter table, yields
        // null rather than a list.
        if (optionIndex>0&&optionIndex<=ListUtil.size(optionIndexList)){
            boolean isMulti=false;
            // A null answer is treated as "", which equals no index string, so no option is marked
            // right.
            if (answer==null){
                answer="";
            }
            // Any comma means multi-answer. The answer is wrapped in commas so each index is
            // tested as ",i,", e.g. "0,12" becomes ",0,12," and matches options 0 and 12 only.
            if (StringUtil.contains(answer,",")){
                answer=","+answer+",";//多选题，后台传的时候最后会多一个,所以前面的肯定是字符串都会多一个,
                isMulti=true;
            }
            List<QuestionOption> list=new ArrayList<>(optionIndex);
            QuestionOption option;
            for (int i=0;i<optionIndex;i++){
                option=new QuestionOption();
                option.setIndex(i);
                list.add(option);
                // Fill-in-the-blank options carry only their index. The name is null and the right
                // flag keeps its default.
                if (type== QuestionHelper.FULL_BLANK){
                    option.setName(null);
                }else {
                    option.setName(optionIndexList.get(i));//填空题理论上是不需要造选项的
                    String indexText=String.valueOf(i);
                    if (isMulti){
                        option.setRight(StringUtil.contains(answer,(","+indexText+",")));
                    }else {
                        // A single answer must equal the index text exactly. For example, answer
                        // "2" with a count of 4 gives options A to D, and only C (index 2) is
                        // right.
                        option.setRight(StringUtil.equals(answer,indexText));
                    }
                }
            }
            return list;
        }else {
            return null;
        }
    }

    /**
     * 根据题目的类型生产用来提交的答案
     * @param questionBean
     * @return
     */
    public static String getAnswer(QuestionBean questionBean){
        switch (questionBean.getType()){
            case QuestionHelper.SINGLE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_UNDIRECTED: {//未指定
                // getOptionList may build the default list here on first use if mergeData has not
                // installed one.
                return getAnswerByAboutChecked(questionBean.getOptionList());
            }
            // default sits above the judgement case, so unlisted types (including written
            // questions) fall through and submit the raw selfAnswer.
            default:
            case QuestionHelper.JUDGEMENT_QUESTION:
                return questionBean.getSelfAnswer();
            case QuestionHelper.FULL_BLANK:{
                return getAnswerByAboutFullBlank(questionBean.getOptionList());
            }
        }
    }

    /**
     * 填空题选项中的answer
     * @param optionList
     * @return
     */
    private static String getAnswerByAboutFullBlank(List<QuestionOption> optionList) {
        // Each option name, passed through StringUtil.getNotNullTrimString, becomes one element of
        // a JSON string array in option order. Zero options give "[]".
        final int size=ListUtil.size(optionList);
        String[] result=new String[size];
        for (int i=0;i<size;i++){
            result[i]=StringUtil.getNotNullTrimString(optionList.get(i).getName());
        }
        return JSON.toJSONString(result);
    }

    /**
     * 选择相关的题目生成提交答案
     * @param optionList
     * @return
     */
    public static String getAnswerByAboutChecked(List<QuestionOption> optionList) {
        // Walks the options in list order and collects the indices of selected ones. For example,
        // selected indices 0 and 2 give "0,2", a single selection of 2 gives "2", and no selection
        // gives "".
        final int size=ListUtil.size(optionList);
        QuestionOption optionBean;
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<size;i++){
            optionBean=optionList.get(i);
            if (optionBean.isSelect()){
                sb.append(optionBean.getIndex());
                sb.append(",");
            }
        }
        //去掉最后一个,
        if (sb.length()>0){
            // Removes the separator left after the last index, so a multi-answer never ends with a
            // comma.
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * 将答案生成一个人看得懂的文字
     * @param answer
     * @param questionType
     * @return
     */
    public static final String mappingShowAnswer(String answer,int questionType){
        // Choice types map only a single integer to a letter, for example "2" to "C". A
        // multi-answer such as "0,2" is not an int, so it breaks out and returns null.
        switch (questionType){
            case QuestionHelper.MORE_CHOICE_QUESTION:
            case QuestionHelper.SINGLE_CHOICE_QUESTION:
            case QuestionHelper.MORE_CHOICE_UNDIRECTED:{
                if (StringUtil.isInt(answer)){
                    int index= StringUtil.toInt(answer);
                    return  optionIndexList.get(index);
                }
            }
            break;
            case QuestionHelper.JUDGEMENT_QUESTION:{
                if (StringUtil.isInt(answer)){
                    int index=StringUtil.toInt(answer);
                    // 0 maps to INDEX_ERROR, and any other integer maps to INDEX_RIGHT.
                    return index==0?OptionHelper.INDEX_ERROR:OptionHelper.INDEX_RIGHT;
                }
            }
            break;
            // Fill-in-the-blank, written and unknown types are shown exactly as given.
            default:
                return answer;
        }
        return null;
    }

    /**
     * 获取展示的选项集合，用处：后台返回的是某几个选项是正确的，我们需要将其展示到界面上，同时需要
     * 转换成可供提交正确答案的格式
     * optionBeans
     * selfAnswer 个人选择的答案
     * answer 最终正确的答案
     * @param selfAnswer 我的答案
     * @param answer 正确的答案
     */
    public static void covertSelectAbout(String selfAnswer, String answer, QuestionBean questionBean) {
        // Always replaces the question's option list and sizes it from getOptionIndex. Options
        // past the 26th get a null name. Right flags come from answer and select flags from
        // selfAnswer, using the same comma-wrapped matching as getDefaultOptionList.
        boolean isMulti=false;
        // The correct answer and the user's answer are checked separately, so one can be a
        // multi-answer while the other is single.
        if (StringUtil.contains(answer,",")){
            answer=","+answer+",";//多选题，后台传的时候最后会多一个,所以前面的肯定是字符串都会多一个
            isMulti=true;
        }
        boolean isMultiSelf =false;
        if (StringUtil.contains(selfAnswer,",")){
            selfAnswer=","+selfAnswer+",";//多选题，后台传的时候最后会多一个,所以前面的肯定是字符串都会多一个
            isMultiSelf=true;
        }
        int count = questionBean.getOptionIndex();
        List<QuestionOption> list = new ArrayList<>(count);
        questionBean.setOptionList(list);
        QuestionOption option;
        String indexText;
        for (int i=0;i<count;i++){
            option=new QuestionOption();
            option.setIndex(i);
            option.setName(getOptionIndex(i));
            indexText=String.valueOf(option.getIndex());
            if (isMulti){
                option.setRight(StringUtil.contains(answer,(","+indexText+",")));
            }else {
                option.setRight(StringUtil.equals(answer,indexText));
            }
            // Select flags follow the same rule. For example, selfAnswer "1,3" with a count of 4
            // selects B and D only.
            if (isMultiSelf){
                option.setSelect(StringUtil.contains(selfAnswer,(","+indexText+",")));
            }else {
                option.setSelect(StringUtil.equals(selfAnswer,indexText));
            }
            list.add(option);
        }
    }

    /**
     * 处理填空题的
     * @param selfAnswer
     * @param questionBean
     */
    public static void covertFullBlankAbout(String selfAnswer, QuestionBean questionBean) {
        // The error is reported through DebugUtil and the method returns, leaving the question's
        // option list as it was.
        if (TextUtils.isEmpty(selfAnswer)){
            DebugUtil.sendException("selfAnswer不能为null");
            return;
        }
        // The user answer is a JSON array with one SelfAnswerBean per blank. Its rs becomes the
        // option name and isok == 1 marks it right. These options are given no index.
        List<SelfAnswerBean> answerList = JSON.parseArray(selfAnswer, SelfAnswerBean.class);
        List<QuestionOption> optionBeans=new ArrayList<>(answerList.size());
        questionBean.setOptionList(optionBeans);
        QuestionOption optionBean;
        for (SelfAnswerBean bean : answerList){
            optionBean=new QuestionOption();
            optionBean.setName(bean.getRs());
            optionBean.setRight(bean.getIsok()==1);
            optionBeans.add(optionBean);
        }
        questionBean.setOptionList(optionBeans);
    }
}
