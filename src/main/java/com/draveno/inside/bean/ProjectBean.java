package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A sellable project as the server describes it: a content item, a course, a live, a small-class
 * live or a package. {@link #getProjectType()} says which, and is also the row type lists show it
 * with; {@code ProjectDataHelper} parses each into its subclass. Sent in Intents (extra "data"),
 * each subclass comes back out of a Parcel as itself.
 */
public class ProjectBean implements MultiItemEntity, Parcelable {
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_LIVE = 2;
    /** Small-class (camera) live. */
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_PACKGE = 4;

    public static final int PAY_FREE = 0;
    public static final int PAY_MONEY = 1;
    public static final int PAY_PASSWORD = 2;

    private String id;
    private String title;
    private String thumb;
    /** 0 content, 1 course, 2 live, 3 small-class live, 4 package. */
    private int projectType;
    /** The price as shown, e.g. "¥99.00" or "免费". */
    private String handlePrice;
    private double numberPrice;
    /** 0 free, 1 money, 2 password. */
    private int paytype;
    private int isBuy;
    private String studyCount;
    private String introduce;
    private String lecturerUid;
    private LecturerBean lecturerBean;
    private List<LecturerBean> tutor;
    /** Non-zero when part of the project can be tried before buying. */
    private int trialtype;
    /** The trial length in seconds. */
    private int trialval;
    /** The average evaluation. */
    private float star;

    public ProjectBean() {
    }

    protected ProjectBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumb = in.readString();
        projectType = in.readInt();
        handlePrice = in.readString();
        numberPrice = in.readDouble();
        paytype = in.readInt();
        isBuy = in.readInt();
        studyCount = in.readString();
        introduce = in.readString();
        lecturerUid = in.readString();
        lecturerBean = in.readParcelable(LecturerBean.class.getClassLoader());
        tutor = in.createTypedArrayList(LecturerBean.CREATOR);
        trialtype = in.readInt();
        trialval = in.readInt();
        star = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeInt(projectType);
        dest.writeString(handlePrice);
        dest.writeDouble(numberPrice);
        dest.writeInt(paytype);
        dest.writeInt(isBuy);
        dest.writeString(studyCount);
        dest.writeString(introduce);
        dest.writeString(lecturerUid);
        dest.writeParcelable(lecturerBean, flags);
        dest.writeTypedList(tutor);
        dest.writeInt(trialtype);
        dest.writeInt(trialval);
        dest.writeFloat(star);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };

    /** The row type of the project in lists: its project type. */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        return projectType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getHandlePrice() {
        return handlePrice;
    }

    public void setHandlePrice(String handlePrice) {
        this.handlePrice = handlePrice;
    }

    public double getNumberPrice() {
        return numberPrice;
    }

    public void setNumberPrice(double numberPrice) {
        this.numberPrice = numberPrice;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /** 1 bought (or unlocked), 0 not. */
    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    /** Whether the user owns or has unlocked the project. */
    public boolean ifBuy() {
        return isBuy == 1;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /** The main lecturer's id, or that of the lecturer bean when the server sends only that. */
    public String getLecturerUid() {
        if (lecturerUid == null && lecturerBean != null) {
            return lecturerBean.getId();
        }
        return lecturerUid;
    }

    public void setLecturerUid(String lecturerUid) {
        this.lecturerUid = lecturerUid;
    }

    public LecturerBean getLecturerBean() {
        return lecturerBean;
    }

    public void setLecturerBean(LecturerBean lecturerBean) {
        this.lecturerBean = lecturerBean;
    }

    /** The tutors of a multi-tutor course; null for class and open courses. */
    public List<LecturerBean> getTutor() {
        return tutor;
    }

    public void setTutor(List<LecturerBean> tutor) {
        this.tutor = tutor;
    }

    public int getTrialtype() {
        return trialtype;
    }

    public void setTrialtype(int trialtype) {
        this.trialtype = trialtype;
    }

    public int getTrialval() {
        return trialval;
    }

    public void setTrialval(int trialval) {
        this.trialval = trialval;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
