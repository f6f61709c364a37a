/*
 * Holds the form data for adding a wrong question: a local main image, answer image files and a
 * note, plus the remote names those files get after upload. Changing the main image, the answers
 * or the note calls observer(). observerCondition is true only with a main image and at least one
 * answer. Any change to the answer files clears both remote fields, so the next commit uploads
 * everything again.
 */
package com.draveno.homework.wrongtopic.bean;

import android.text.TextUtils;

import com.draveno.common.bean.commit.CommitEntity;
import com.draveno.common.utils.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWrongQuestionCommitBean extends CommitEntity {


    protected File content;
    protected List<File> answerList;
    protected String mark;


    private String remoteContent;
    private List<String> mRemoteAnswerFile;



    @Override
    public boolean observerCondition() {
        // For example, a main image with zero answers gives false, and a main image with one
        // answer gives true.
        return content != null && ListUtil.size(answerList) > 0;
    }

    public File getContent() {
        return content;
    }

    public void setContent(File content) {
        this.content = content;
        observer();
    }

    public void addFile(File file) {

        if (answerList == null)
            answerList = new ArrayList<>();

        // A null file is not added, but the call still clears the upload state and notifies.
        if (answerList != null && file != null)
            answerList.add(file);
        remoteContent = null;
        mRemoteAnswerFile = null;

        observer();
    }

    /**
     * 保存远程文件的地址
     */
    public void addRemoteFile(String file) {


        // Names are appended in call order. The list is cleared only by addFile, removeFile or
        // setRemoteAnswerFile.
        if (mRemoteAnswerFile == null)
            mRemoteAnswerFile = new ArrayList<>();

        mRemoteAnswerFile.add(file);
    }

    public List<File> getAnswerList() {
        return answerList;
    }

    public void removeFile(File file) {

        // Removing a null or absent file keeps the answers; any call asks for a new upload.
        if (answerList != null && file != null) {
            if (answerList.contains(file)) {
                answerList.remove(file);
            }
        }
        remoteContent = null;
        mRemoteAnswerFile = null;

        observer();
    }

    public void setMark(String mark) {
        this.mark = mark;
        observer();
    }

    public String getMark() {
        return mark;
    }

    public String getRemoteContent() {
        return remoteContent;
    }

    public void setRemoteContent(String remoteContent) {
        this.remoteContent = remoteContent;
    }

    public List<String> getRemoteAnswerFile() {
        return mRemoteAnswerFile;
    }

    public void setRemoteAnswerFile(List<String> remoteAnswerFile) {
        this.mRemoteAnswerFile = remoteAnswerFile;
    }

    /**
     * Only the main content's remote name is checked, not the remote answer list.
     */
    public boolean isUpLoadFile() {
        return !TextUtils.isEmpty(remoteContent) ;
    }
}
