/*
 * Holds a lecturer's resume as three text fields and reports it complete only when all three hold
 * visible text. It goes through a Parcel as exactly these three strings in a fixed order. Each
 * setter stores its value and then calls the inherited observer(), so whatever that triggers sees
 * the form's current state through observerCondition.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.draveno.common.bean.commit.CommitEntity;

/**
 * A lecturer's resume, also the resume editor's form: complete when school, teaching experience
 * and teaching features are all filled in. Saved as its fastjson text (the listener is not part of
 * it).
 */
@JSONType(ignores = {"stability"})
public class ResumeBean extends CommitEntity implements Parcelable {
    private String school;
    private String teachingExperience;
    /** The teaching features. */
    private String peculiarity;

    public ResumeBean() {
    }

    // The read order must match writeToParcel; reading in any other order would put each string
    // into the wrong field.
    protected ResumeBean(Parcel in) {
        school = in.readString();
        teachingExperience = in.readString();
        peculiarity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(school);
        dest.writeString(teachingExperience);
        dest.writeString(peculiarity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResumeBean> CREATOR = new Creator<ResumeBean>() {
        @Override
        public ResumeBean createFromParcel(Parcel in) {
            return new ResumeBean(in);
        }

        @Override
        public ResumeBean[] newArray(int size) {
            return new ResumeBean[size];
        }
    };

    @Override
    public boolean observerCondition() {
        // A school of "  " counts as blank here, so the form stays incomplete until every field
        // has non-space text.
        return !isBlank(school) && !isBlank(teachingExperience) && !isBlank(peculiarity);
    }

    private static boolean isBlank(String s) {
        // TextUtils.isEmpty catches null and the empty string, and trim() also rejects text made
        // only of whitespace.
        return TextUtils.isEmpty(s) || s.trim().isEmpty();
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
        // The field is assigned before observer() runs, so the completeness check sees the new
        // value.
        observer();
    }

    public String getTeachingExperience() {
        return teachingExperience;
    }

    public void setTeachingExperience(String teachingExperience) {
        this.teachingExperience = teachingExperience;
        observer();
    }

    public String getPeculiarity() {
        return peculiarity;
    }

    public void setPeculiarity(String peculiarity) {
        this.peculiarity = peculiarity;
        observer();
    }
}
