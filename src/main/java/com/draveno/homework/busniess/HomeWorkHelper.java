/*
 * Static helpers that turn homework question data into display text and into the JSON the server
 * takes for answers. Three static maps keep formatted strings across calls (question numbers,
 * score labels and choice answer tips), and clear() empties them together with QuestionHelper's
 * cache. The check, change and create methods walk the HomeworkBean's answer list in order,
 * reading each question through OptionHelper.getAnswer and the bean's image and audio getters. The
 * JSON builders key each question by its 1-based position and always write the rs, img, audio and
 * audio_time fields.
 */
package com.draveno.homework.busniess;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.live.test.bean.SelfAnswerBean;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.bean.HomeworkBean;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import java.util.List;
import java.util.Map;

/**
 * 作业的辅助类
 */

public class HomeWorkHelper {
    /**
     * Keyed by the 1-based question number, not the list index.
     */
    private static Map<Integer, String> numMap;
    private static Map<Float, String> scoreMap;
    private static Map<String, String> answerMap;

    /**
     * Takes a 0-based index; index 0 gives "1、", which is then kept under key 1.
     */
    public static String getQuestionNumTip(int index) {
        if (numMap == null) {
            numMap = new ArrayMap<>();
        }
        index = index + 1;
        String tip = numMap.get(index);
        if (tip == null) {
            tip = index + "、";
            numMap.put(index, tip);
        }
        return tip;
    }

    /**
     * Keyed by the exact float value; the label text comes from score_tip_3 with the score
     * formatted by StringUtil.getFormatFloat.
     */
    public static String getScoreTip(float score) {
        if (scoreMap == null) {
            scoreMap = new ArrayMap<>();
        }
        String tip = scoreMap.get(score);
        if (tip == null) {
            tip = WordUtil.getString(R.string.score_tip_3, StringUtil.getFormatFloat(score));
            scoreMap.put(score, tip);
        }
        return tip;
    }

    /**
     * 把服务器传入的标准答案转成显示文字 如把   a  传成A
     *
     * @param answer 答案字符串
     * @param type   问题类型
     */
    public static String getAnswerTip(String answer, int type) {
        // Null or empty answers are returned unchanged and never cached.
        if (TextUtils.isEmpty(answer)) {
            return answer;
        }
        String tip;
        // Types 1, 2 and 5 share answerMap, keyed by type and answer text.
        if (type == 1) {//单选题，说明答案都是字母
            if (answerMap == null) {
                answerMap = new ArrayMap<>();
            }
            // The type prefix keeps identical answer text for different types apart, so "1:a" and
            // "2:a" are separate entries.
            tip = answerMap.get(type + ":" + answer);
            if (tip == null) {
                tip = OptionHelper.mappingShowAnswer(answer, type);
                answerMap.put(type + ":" + answer, tip);
            }
        } else if (type == 2 ||
                type == 5) {//多选题 可解析的
            if (answerMap == null) {
                answerMap = new ArrayMap<>();
            }
            tip = answerMap.get(type + ":" + answer);
            if (tip == null) {
                // Each comma-separated part is mapped alone and followed by two spaces, so "a,b"
                // yields both mapped letters with trailing spaces left in place.
                String[] split = answer.split(",");
                StringBuilder sb = new StringBuilder();
                for (String s : split) {
                    sb.append(OptionHelper.mappingShowAnswer(s, type)).append("  ");
                }
                tip = sb.toString();
                answerMap.put(type + ":" + answer, tip);
            }
        } else if (type == 0) {//判断题
            // Judgement answers are mapped again on each call, not cached.
            tip = OptionHelper.mappingShowAnswer(answer, type);
        }else{
            // Other types, such as writing and fill-in questions, come back as the raw answer.
            return answer;
        }
        return tip;
    }

    /**
     * 标准化答案
     * 错题本里面的答案需要特殊处理 和异类
     */
    public static void standardAnswer(WrongQuestionBean wrongQuestionBean, JSONObject questionObject) {
        // The question object must contain an answer object, because its type is read before
        // anything else; only type 4 changes the bean.
        JSONObject answer = questionObject.getJSONObject("answer");
        int type = answer.getIntValue("type");
        HomeWorkQuestionBean questionBean = wrongQuestionBean.getAnswer();
        if (questionBean == null) {
            return;
        }
        if (type == 4) {
            JSONArray standardAnswer = answer.getJSONArray("rs");
            // The standard answer array is stored as its JSON text, and the user's rs array
            // likewise when rs_user and its rs are present.
            questionBean.setAnswer(standardAnswer.toJSONString());
            JSONObject userAnswer = answer.getJSONObject("rs_user");
            if (userAnswer != null) {
                JSONArray rs = userAnswer.getJSONArray("rs");
                if (rs != null) {
                    String selfAnswer = rs.toJSONString();
                    questionBean.setSelfAnswer(selfAnswer);
                }
            }
        }
    }

    /**
     * 获取到老师的精确属性答案
     *
     * @param answer               标准答案  使用 ， 分隔的字符串
     * @param type                 问题类型
     * @param isSupportReparseText 是否支持重新解析文本
     */
    public static String getAnswerTip2(String answer, int type, boolean isSupportReparseText) {
        if (TextUtils.isEmpty(answer)) {
            return answer;
        }
        // Unlike getAnswerTip, this method keeps no cache; judgement answers return directly from
        // the option mapping.
        if (type == 0) {
            return OptionHelper.mappingShowAnswer(answer, type);
        }
        String tip;
        if (type == 1) {//单选题，说明答案都是字母
            tip = OptionHelper.mappingShowAnswer(answer, type);
        } else if (type == 2 ||
                type == 5) {//多选题 可解析的
            // Each part is mapped and joined with " , ", so "a,c" gives the two mapped letters
            // separated by " , " once the tail is trimmed below.
            String[] split = answer.split(",");
            StringBuilder sb = new StringBuilder();
            for (String s : split) {
                sb.append(OptionHelper.mappingShowAnswer(s, type)).append(" , ");
            }
            // Removes the last " , ": "A , B , " becomes "A , B".
            if (sb.length() > 2) {
                sb.delete(sb.length() - 3, sb.length());
            }
            tip = sb.toString();
        } else if (type == 4) {//填空题
            // Without reparsing, the fill-in text goes to QuestionHelper; otherwise it is parsed
            // as a JSON array of answers and numbered, so blanks x and y give "1.x\n2.y\n".
            if (!isSupportReparseText) {
                tip = QuestionHelper.getFullBankRightAnswer(answer);
            } else {
                List<SelfAnswerBean> blankAnswers = JSON.parseArray(answer, SelfAnswerBean.class);
                StringBuilder tb = new StringBuilder();
                int size = ListUtil.size(blankAnswers);
                for (int i = 0; i < size; i++) {
                    SelfAnswerBean selfAnswerBean = blankAnswers.get(i);
                    tb.append(i + 1).append(".").append(selfAnswerBean.getRs()).append("\n");
                }
                tip = tb.toString();
            }
        } else {
            return answer;
        }
        return tip;
    }

    /**
     * Returns null for any type not listed, for example 6.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return WordUtil.getString(R.string.single_choice_question);
            case 2:
                return WordUtil.getString(R.string.more_choice_question_1);
            case HomeWorkQuestionBean.WIRTE_QUESTION:
                return WordUtil.getString(R.string.writing_problem);
            case 4:
                return WordUtil.getString(R.string.full_blank);
            case 5:
                return WordUtil.getString(R.string.more_choice_question_2);
            case 0:
                return WordUtil.getString(R.string.judgement_question);
        }
        return null;
    }

    /**
     * 检查是否是答完全部作业
     */
    public static boolean checkAnswerIsFull(HomeworkBean homeworkBean) {
        // A missing or empty list counts as not fully answered, and the first unanswered question
        // ends the check with false.
        List<HomeWorkQuestionBean> questionBeans = homeworkBean.getAnswer();
        if (!ListUtil.haveData(questionBeans)) {
            return false;
        }
        for (HomeWorkQuestionBean questionBean : questionBeans) {
            String answer = OptionHelper.getAnswer(questionBean);
            // A writing question counts as answered if any of text, audio URL or image is present;
            // those getters may copy values from the user's answer as they are read.
            if (questionBean.getType() == HomeWorkQuestionBean.WIRTE_QUESTION) {
                if (TextUtils.isEmpty(answer) && TextUtils.isEmpty(questionBean.getSelfAudioUrl())
                        && TextUtils.isEmpty(questionBean.getSelfImage())) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(answer)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 改成正在修改
     */
    public static void changeRevising(HomeworkBean homeworkBean) {
        // Marks every question as revising; getItemType then shows writing questions as revising
        // unless the homework status is 0 or the question is reviewed.
        List<HomeWorkQuestionBean> answerList = homeworkBean.getAnswer();
        if (!ListUtil.haveData(answerList)) {
            return;
        }
        for (HomeWorkQuestionBean questionBean : answerList) {
            questionBean.setIsrevising(1);
        }
    }

    /**
     * 创建正在修改的作业
     *{
     *     "题目序号":{
     *             "rs":"答案",(填空传数组)
     *             "img":"图片",
     *             "audio":"音频",
     *             "audio_time":"音频时长"
     *     }
     *}
     */
    public static String createRevisingAnswer(HomeworkBean homeworkBean) {
        // Output keys are 1-based positions as strings, so the third question sits under "3".
        List<HomeWorkQuestionBean> answerList = homeworkBean.getAnswer();
        int size = ListUtil.size(answerList);
        JSONObject root = new JSONObject();
        for (int i = 0; i < size; i++) {
            HomeWorkQuestionBean questionBean = answerList.get(i);
            JSONObject tb = new JSONObject();
            // Null values become empty strings so every key is written for each question.
            String answer = StringUtil.getNotNullString(OptionHelper.getAnswer(questionBean));
            String img = StringUtil.getNotNullString(questionBean.getSelfImage());
            String audio = StringUtil.getNotNullString(questionBean.getSelfAudioUrl());
            int voiceLength = questionBean.getVoiceLength();
            // A fill-in answer is held as JSON array text and parsed into a list of strings so rs
            // goes out as an array.
            if (questionBean.getType() == 4) {//填空题的服务器需要数组，jsonArray转一下
                tb.put("rs", JSON.parseArray(answer, String.class));
            } else {
                tb.put("rs", answer);
            }
            tb.put("img", img);
            tb.put("audio", audio);
            // A zero length is sent as an empty string instead of 0.
            if (voiceLength != 0) {
                tb.put("audio_time", voiceLength);
            } else {
                tb.put("audio_time", "");
            }
            root.put(String.valueOf(i + 1), tb);
        }
        return root.toJSONString();
    }

    /**
     * 提交作业的答案之前需要把所有的答案包装jsonString
     * {"题目序号":{
     *             "rs":"答案",(填空传数组)
     *             "img":"图片",
     *             "audio":"音频",
     *             "audio_time":"音频时长"
     *     }
     *}
     */
    public static String createAnswer(HomeworkBean homeworkBean) {
        // Builds the same per-question object, keyed the same way, as createRevisingAnswer.
        List<HomeWorkQuestionBean> answerList = homeworkBean.getAnswer();
        int size = ListUtil.size(answerList);
        JSONObject root = new JSONObject();
        for (int i = 0; i < size; i++) {
            HomeWorkQuestionBean questionBean = answerList.get(i);
            JSONObject tb = new JSONObject();
            String answer = StringUtil.getNotNullString(OptionHelper.getAnswer(questionBean));
            String img = StringUtil.getNotNullString(questionBean.getSelfImage());
            String audio = StringUtil.getNotNullString(questionBean.getSelfAudioUrl());
            int voiceLength = questionBean.getVoiceLength();
            if (questionBean.getType() == 4) {//填空题的服务器需要数组，jsonArray转一下
                tb.put("rs", JSON.parseArray(answer, String.class));
            } else {
                tb.put("rs", answer);
            }
            tb.put("img", img);
            tb.put("audio", audio);
            if (voiceLength != 0) {
                tb.put("audio_time", voiceLength);
            } else {
                tb.put("audio_time", "");
            }
            root.put(String.valueOf(i + 1), tb);
        }
        return root.toJSONString();
    }

    /**
     * Empties the three maps but keeps their instances, then clears QuestionHelper's cache so both
     * sets of tips are rebuilt on the next call.
     */
    public static void clear() {
        if (numMap != null) {
            numMap.clear();
        }
        if (scoreMap != null) {
            scoreMap.clear();
        }
        if (answerMap != null) {
            answerMap.clear();
        }
        QuestionHelper.clear();//同时清空题目帮助类的缓存
    }


}
