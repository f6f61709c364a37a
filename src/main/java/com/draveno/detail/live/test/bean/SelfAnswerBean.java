package com.draveno.detail.live.test.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的答案: the user's answer to a question as the server returns it ("rs_user", or one blank of a
 * fill-blank question): the answer text, whether it is right (isok 1), the score it got, and for
 * homework an answer picture and a recorded answer with its length in seconds.
 */
public class SelfAnswerBean {
    private String rs;
    private int isok;
    private String score;
    private String img;
    private String audio;
    @JSONField(name = "audio_length", alternateNames = {"audioLength"})
    private String audioLength;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public int getIsok() {
        return isok;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }
}
