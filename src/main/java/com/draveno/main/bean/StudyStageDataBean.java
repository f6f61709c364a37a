/*
 * Packs study stages into rows of SPAN_SIZE slots for a two-column grid.
 * addStudyStageBeanAndLoadList fills the current row, starts a fresh row once this one is full,
 * and returns whichever row took the stage.
 */
package com.draveno.main.bean;

public class StudyStageDataBean {
    private String title;
    private StudyStageBean[] mStudyStageBeans;
    /**
     * 两列
     */
    public static final int SPAN_SIZE = 2;
    /**
     * Next free slot in mStudyStageBeans; reaches SPAN_SIZE once the row is full.
     */
    private int index;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public StudyStageBean[] getStudyStageBean() {
        return mStudyStageBeans;
    }
    /**
     * 向当前实例中添加学习阶段，并且返回当前实例,超过2列则新建一个实例
     * @param studyStageBean
     * @return
     */
    public StudyStageDataBean addStudyStageBeanAndLoadList(StudyStageBean studyStageBean){
        // The array is created lazily, so getStudyStageBean returns null until the first add.
        if (mStudyStageBeans==null){
            mStudyStageBeans = new StudyStageBean[SPAN_SIZE];
        }
        // Example: the third add on one row finds index 2, so the stage goes into slot 0 of a new
        // instance, and that new instance is returned. This row is unchanged, so callers must keep
        // the returned instance.
        if (index==SPAN_SIZE){
            return new StudyStageDataBean().addStudyStageBeanAndLoadList(studyStageBean);
        }else{
            mStudyStageBeans[index]=studyStageBean;
            index++;
            return this;
        }
    }
}
