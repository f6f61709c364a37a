/*
 * Holds one homework question's data on top of the parent question type, adding the student's
 * image, audio and review state. Several getters copy a value from the attached SelfAnswerBean the
 * first time they are read while the local field is still null (or zero for voice length), then
 * keep it in the field. setSelfImage writes through to that answer object as well. getItemType
 * turns a writing question into one of three display types from the homework status, review flag
 * and revising flag, so those setters must be called before the type is used to pick a view.
 */
package com.draveno.homework.bean;

import android.text.TextUtils;

import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.SelfAnswerBean;

import java.io.File;

/**
 * 作业题目数据
 */

public class HomeWorkQuestionBean extends QuestionBean {

    /**
     * Display type codes: 3 is the stored type of a writing question, while 7 and 8 are produced
     * only by getItemType for writing questions.
     */
    public final static int WIRTE_QUESTION = 3;//问答
    public static final int WIRTE_QUESTION_REVISING = 8;//简答题正在修改
    public static final int WIRTE_QUESTION_WAIT_APPROVED = 7;//简答题待批阅
    public static final int TIME_OUT = 9;//作业超时状态

    private String selfImage;// 图片地址
    private String selfAudioUrl;//音频地址
    private String selfLocalAudioFileUrl;//音频文件，本地文件
    private int voiceLength;//音频或视频时长
    /**
     * -1 means not set; getItemType treats only the value 1 as reviewed.
     */
    private int isreview = -1;//是否批阅
    private int isrevising;//是否正在修改 1正在修改    0 不在修改
    private String des;//解析
    private File selfImageFile;//编辑的图片地址,这个文件可能是压缩后的图片文件
    /**
     * When left at 0, getItemType shows a writing question with its plain type whatever the review
     * and revising flags say.
     */
    private int homeworkStatus;

    public HomeWorkQuestionBean() {

    }

    @Override
    public SelfAnswerBean getUserAnswer() {
        return userAnswer;
    }

    @Override
    public void setUserAnswer(SelfAnswerBean userAnswer) {
        this.userAnswer = userAnswer;
    }


    @Override
    public String getSelfAnswer() {
        // Copied from userAnswer only once; after selfAnswer is non-null, later changes to the
        // answer's rs are not seen here.
        if (selfAnswer == null && userAnswer != null) {
            selfAnswer = userAnswer.getRs();
        }
        return selfAnswer;
    }

    public String getSelfImage() {
        if (selfImage == null && userAnswer != null) {
            selfImage = userAnswer.getImg();
        }
        return selfImage;
    }

    /**
     * Keeps the cached field and the answer object in step, so a later read from either side gives
     * the same image.
     */
    public void setSelfImage(String selfImage) {
        this.selfImage = selfImage;
        if (userAnswer != null) {
            userAnswer.setImg(selfImage);
        }
    }

    public void setIsreview(int isreview) {
        this.isreview = isreview;
    }


    @Override
    public boolean isRight() {
        if (userAnswer != null) {
            // Only an isok value of exactly 1 counts as right; a question with no answer object
            // counts as wrong.
            return userAnswer.getIsok() == 1;
        }
        return false;


    }

    public String getSelfScore() {
        if (userAnswer != null) {
            return userAnswer.getScore();
        }
        return null;
    }

    public int getIsreview() {
        return isreview;
    }

    public int getIsrevising() {
        return isrevising;
    }

    public void setIsrevising(int isrevising) {
        this.isrevising = isrevising;
    }

    public String getSelfAudioUrl() {
        if (selfAudioUrl == null && userAnswer != null) {
            selfAudioUrl = userAnswer.getAudio();
        }
        return selfAudioUrl;
    }

    public void setSelfAudioUrl(String selfAudioUrl) {
        this.selfAudioUrl = selfAudioUrl;
    }

    public String getSelfLocalAudioFileUrl() {
        return selfLocalAudioFileUrl;
    }

    public void setSelfLocalAudioFileUrl(String selfLocalAudioFileUrl) {
        this.selfLocalAudioFileUrl = selfLocalAudioFileUrl;
    }

    @Override
    public int getItemType() {
        // Example: type 3, homeworkStatus 2, isreview -1, isrevising 0 gives 7; with isrevising 1
        // it gives 8; with isreview 1 it gives 3 again.
        if (type == WIRTE_QUESTION) {
            if (homeworkStatus == 0 || this.isreview == 1) {
                return type;
            }
            if (this.isrevising == 1) {
                return WIRTE_QUESTION_REVISING;
            } else {
                return WIRTE_QUESTION_WAIT_APPROVED;
            }
        }
        return type;
    }

    public String getPlayUrl() {
        // A local recording wins over the uploaded URL; selfAudioUrl is read as a field here,
        // without the fallback to userAnswer that getSelfAudioUrl applies.
        if (selfLocalAudioFileUrl != null) {
            return selfLocalAudioFileUrl;
        }
        return selfAudioUrl;
    }

    public int getVoiceLength() {
        // Zero is taken as unknown, so the length is parsed from the answer's text; "12.8" becomes
        // 12, and text that is not a number makes Float.parseFloat throw.
        if (voiceLength == 0 && userAnswer != null) {
            String audio_length = userAnswer.getAudioLength();
            if (!TextUtils.isEmpty(audio_length)) {
                //这样处理是为了把字符串转成整数   小数点后的数字直接忽略
                voiceLength = (int) Float.parseFloat(audio_length);
            }
        }
        return voiceLength;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public File getSelfImageFile() {
        return selfImageFile;
    }

    public void setSelfImageFile(File selfImageFile) {
        this.selfImageFile = selfImageFile;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }
}
