/*
 * Defines the question type codes used across the package and builds display text for question
 * titles, option lists and fill-in-the-blank answers. It keeps that text in static maps that
 * outlive any single paper until clear() empties them. mergeData prepares server-loaded questions:
 * it copies each user answer into the bean and, for choice and fill-in-the-blank types, rebuilds
 * the option list through OptionHelper, so later getOptionList calls see the stored state instead
 * of a default list.
 */
package com.draveno.detail.live.test.busniess;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SpannableStringUtils;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.SelfAnswerBean;

import java.util.List;

public class QuestionHelper {
    //自己创建的试卷
    public static final int TYPE_BUILD_SELF=0;
    /**
     * The paper-source codes reuse the numbers of the question type codes (1 is also
     * SINGLE_CHOICE_QUESTION), but the two sets are never compared with each other.
     */
    public static final int TYPE_QUESTION_BANK=1;
    /**
     * These codes are stored in QuestionBean.type and select behaviour in OptionHelper and the tip
     * text below.
     */
    public static final int SINGLE_CHOICE_QUESTION=1;
    public static final int JUDGEMENT_QUESTION=0;
    public static final int MORE_CHOICE_QUESTION=2;
    public static final int WIRTE_QUESTION=3;
    public static final int FULL_BLANK=4;
    //5 多选题未指定【最后回显到界面相当于多选题】
    public static final int MORE_CHOICE_UNDIRECTED=5;


    //标题也是存入缓存，不重复生成
    private static ArrayMap<Integer,CharSequence> mTitleMap;

    /**
     * The cache is keyed by position alone. With openCache, a different question at a position
     * already seen gets the earlier title until clear() runs. needDisplayIndexText is consulted
     * only on the cached path.
     */
    public static CharSequence getQuestionTitle(int type,int position,String title, boolean needDisplayIndexText, boolean openCache){
        if (mTitleMap ==null){
            mTitleMap =new ArrayMap<>();
        }
        CharSequence charSequence = mTitleMap.get(position);
        if (openCache){
            if (charSequence!=null){
                return charSequence;
            }
            // For example, position 2 gives the prefix "3.", and a negative position or a false
            // flag gives no number. The type tip is appended next, then the gray1 colour is set,
            // and the title comes last.
            String dest=(position<0||!needDisplayIndexText)?"":((position+1)+".");
            charSequence =SpannableStringUtils.getBuilder(dest)
                    .append(getQuestionTypeTip(type))
                    .setForegroundColor(ResourceUtil.getColor(R.color.gray1))
                    .append(title)
                    .create();
            mTitleMap.put(position,charSequence);
            return charSequence;
        }else {
            // Built fresh on every call and never stored. Any position of 0 or more is always
            // numbered.
            return SpannableStringUtils.getBuilder(position<0?"":((position+1)+"."))
                    .append(getQuestionTypeTip(type))
                    .setForegroundColor(ResourceUtil.getColor(R.color.gray1))
                    .append(title)
                    .create();
        }
    }

    /**
     * An unknown type yields an empty tip, so the title is just the number and the text.
     */
    private static CharSequence getQuestionTypeTip(int type) {
        switch (type){
            case SINGLE_CHOICE_QUESTION:{
                return WordUtil.getString(R.string.question_type_1);
            }
            case MORE_CHOICE_QUESTION:{
                return WordUtil.getString(R.string.question_type_2);
            }
            case MORE_CHOICE_UNDIRECTED:{
                return WordUtil.getString(R.string.question_type_3);
            }
            case FULL_BLANK:{
                return WordUtil.getString(R.string.question_type_5);
            }
            case JUDGEMENT_QUESTION:{
                return WordUtil.getString(R.string.question_type_4);
            }
            case WIRTE_QUESTION:{
                return WordUtil.getString(R.string.question_type_6);
            }
            default:{
                return "";
            }
        }
    }

    private static ArrayMap<String,String> mOptionTitleMap;

    public static CharSequence getQuestionOption(List<String> optionDatas) {
        if (optionDatas ==null){
            return null;
        }
        if (mOptionTitleMap==null){
            mOptionTitleMap=new ArrayMap<>();
        }
        // The key is the list's toString, so two lists with equal text share one cached result.
        final String keyX= optionDatas.toString();
        String value= mOptionTitleMap.get(keyX);
        if (value!=null){
            return value;
        }
        int count= optionDatas.size();
        StringBuilder sb=new StringBuilder();
        // Entry i is labelled with letter i from OptionHelper. For example, ["x","y"] gives
        // "A.\tx\nB.\ty\n".
        for (int i=0;i<count;i++){
            sb.append(OptionHelper.optionIndexList.get(i)).append(".").append("\t")
                    .append(optionDatas.get(i)).append("\n");
        }
        value=sb.toString();
        mOptionTitleMap.put(keyX,value);
        return value;
    }

    /**
     * 用来显示正确的答案，填空题的答案转化到界面上，需要处理一下格式
     */
    private static ArrayMap<String,String> mAnswerMap;
    /**
     * string    ->  toShowText
     * [["县"],["台","台东县"]]  ->  [1.县      2.台  台东县]
     */
    public static String getFullBankRightAnswer(String answer){
        // An empty or null answer gives null without creating or touching the cache.
        if (TextUtils.isEmpty(answer)){
            return null;
        }
        if (mAnswerMap==null){
            mAnswerMap=new ArrayMap<>();
        }
        // The cache is keyed by the raw JSON text, so each distinct answer is parsed only once
        // until clear().
        String sbValue=mAnswerMap.get(answer);
        if (sbValue==null){
            //json格式
            JSONArray parse = JSONObject.parseArray(answer);
            JSONArray option;
            StringBuilder sb=new StringBuilder();
            int size=parse.size();
            String optionItem;
            int optionSize;
            // Each blank gets a "n." prefix. Its first accepted answer follows directly, and any
            // further ones start with a tab. Every item ends with a newline. For example,
            // [["a"],["b","c"]] gives "1.a\n2.b\n\tc\n".
            for (int i=0;i<size;i++){
                option = parse.getJSONArray(i);
                sb.append((i+1)).append(".");
                optionSize=option.size();
                for (int k=0;k<optionSize;k++){
                    optionItem = option.getString(k);
                    if (k>0){
                        sb.append("\t");
                    }
                    sb.append(optionItem).append("\n");
                }
            }
            sbValue=sb.toString();
            mAnswerMap.put(answer,sbValue);
        }
        return sbValue;
    }

    public static void mergeData(List<QuestionBean> datas) {
        SelfAnswerBean selfAnswer;
        String selfAnswerText;
        String answer;
        for (QuestionBean questionBean:datas){
            selfAnswer = questionBean.getUserAnswer();
            selfAnswerText=null;
            // Without a user answer, selfAnswerText stays null: choice options are then matched
            // against null, and fill-in-the-blank reports the error and keeps its options.
            if (selfAnswer!=null){
                selfAnswerText=selfAnswer.getRs();
                questionBean.setSelfAnswer(selfAnswer.getRs());
                // Setting the server's verdict here fills the cached flag, so isRight returns it
                // instead of comparing strings.
                questionBean.setRight(selfAnswer.getIsok()==1);
            }
            answer=questionBean.getAnswer();
            // Judgement and written questions get no list here. Their options, if any, come from
            // the lazy default in getOptionList.
            switch (questionBean.getType()){
                case SINGLE_CHOICE_QUESTION:
                case MORE_CHOICE_QUESTION:
                case MORE_CHOICE_UNDIRECTED: {
                    OptionHelper.covertSelectAbout(selfAnswerText,answer,questionBean);
                }
                break;
                case FULL_BLANK:{
                    OptionHelper.covertFullBlankAbout(selfAnswerText,questionBean);
                }
                break;
            }
        }
    }

    /**
     * 清除缓存的数据
     */
    public static void clear() {
        // All three maps are static and survive between papers. The title map is keyed only by
        // position, so it must be cleared before another paper's titles are shown.
        if (mTitleMap!=null){
            mTitleMap.clear();
        }
        if (mOptionTitleMap!=null){
            mOptionTitleMap.clear();
        }
        if (mAnswerMap!=null){
            mAnswerMap.clear();
        }
    }
}
