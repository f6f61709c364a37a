package com.draveno.detail.live.test.bean;

import java.util.List;

/**
 * 题干：a question's text as shown in a list — its type (QuestionHelper's type codes), the title,
 * the options' texts in order (A, B, ...) and an optional picture.
 */
public class QuestionStemBean {
    private int type;
    private String title;
    private List<String> options;
    private String img;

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

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
