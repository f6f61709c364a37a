package com.draveno.homework.wrongtopic.bean;

import java.io.File;

/**
 * One answer-photo slot of the add-wrong-question screen; an empty slot (no file) is the add button.
 */
public class AddQuestionThumBean {
    public File mThumb;

    public AddQuestionThumBean() {
    }

    public void setThumb(File thumb) {
        mThumb = thumb;
    }
}
