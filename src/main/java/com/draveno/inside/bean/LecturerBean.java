package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.draveno.common.bean.UserBean;

/**
 * A lecturer (teacher or tutor) as the server describes it: the user, the tags and experience shown
 * beside the name, the follow state and the resume.
 */
public class LecturerBean extends UserBean implements Parcelable {
    private String experience;
    /** 1 when the signed-in user follows this lecturer. */
    private int isFollow;
    /** The lecturer's tags, comma separated, e.g. "特级教师,金牌讲师". */
    private String identitys;
    private int fansNum;
    private ResumeBean resumeBean;
    /** Set on the client: 1 when shown as a project's main lecturer. */
    private int isMainLecturer;

    public LecturerBean() {
    }

    protected LecturerBean(Parcel in) {
        setId(in.readString());
        setUserNiceName(in.readString());
        setAvatar(in.readString());
        setHide(in.readInt() == 1);
        experience = in.readString();
        isFollow = in.readInt();
        identitys = in.readString();
        fansNum = in.readInt();
        resumeBean = in.readParcelable(ResumeBean.class.getClassLoader());
        isMainLecturer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getUserNiceName());
        dest.writeString(getAvatar());
        dest.writeInt(isHide() ? 1 : 0);
        dest.writeString(experience);
        dest.writeInt(isFollow);
        dest.writeString(identitys);
        dest.writeInt(fansNum);
        dest.writeParcelable(resumeBean, flags);
        dest.writeInt(isMainLecturer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LecturerBean> CREATOR = new Creator<LecturerBean>() {
        @Override
        public LecturerBean createFromParcel(Parcel in) {
            return new LecturerBean(in);
        }

        @Override
        public LecturerBean[] newArray(int size) {
            return new LecturerBean[size];
        }
    };

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getIdentitys() {
        return identitys;
    }

    public void setIdentitys(String identitys) {
        this.identitys = identitys;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public ResumeBean getResumeBean() {
        return resumeBean;
    }

    public void setResumeBean(ResumeBean resumeBean) {
        this.resumeBean = resumeBean;
    }

    /**
     * The resume as saved by the resume editor: the JSON text of a {@link ResumeBean}. Read when the
     * server sends the saved text ("intro") rather than a resume object.
     */
    public void setIntro(String intro) {
        if (resumeBean == null && intro != null && intro.trim().startsWith("{")) {
            try {
                resumeBean = JSON.parseObject(intro, ResumeBean.class);
            } catch (Exception e) {
                resumeBean = null;
            }
        }
    }

    public int getIsMainLecturer() {
        return isMainLecturer;
    }

    public void setIsMainLecturer(int isMainLecturer) {
        this.isMainLecturer = isMainLecturer;
    }
}
