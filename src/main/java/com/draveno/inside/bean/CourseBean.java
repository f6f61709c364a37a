package com.draveno.inside.bean;

import android.os.Parcel;

/**
 * A course project: lessons grouped in chapters (the catalogue), taught by its lecturer or tutors.
 */
public class CourseBean extends ProjectBean {
    /** 1 shows the catalogue's head tip. */
    private int mode;
    /** 1 when the course comes with teaching material. */
    private int isMaterial;
    /** The lesson count as shown, e.g. "12课时". */
    private String lesson;

    public CourseBean() {
        setProjectType(TYPE_COURSE);
    }

    protected CourseBean(Parcel in) {
        super(in);
        mode = in.readInt();
        isMaterial = in.readInt();
        lesson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mode);
        dest.writeInt(isMaterial);
        dest.writeString(lesson);
    }

    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(int isMaterial) {
        this.isMaterial = isMaterial;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }
}
