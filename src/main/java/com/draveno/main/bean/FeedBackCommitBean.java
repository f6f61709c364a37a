/*
 * Holds the feedback form's fields. Only a content change notifies the CommitEntity observer, and
 * the form counts as ready once the content has non-blank text.
 */
package com.draveno.main.bean;

import com.draveno.common.bean.commit.CommitEntity;

import java.io.File;

/**
 * The feedback form: its text, and a picture (the file until uploaded, then its remote name).
 */
public class FeedBackCommitBean extends CommitEntity {
    private String content;
    private File file;
    private String thumb;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        observer();
    }

    public File getFile() {
        return file;
    }

    /**
     * Setting the file or the thumb does not call observer(), so neither one changes readiness.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public boolean observerCondition() {
        return content != null && !content.trim().isEmpty();
    }
}
