package com.draveno.inside.bean;

import android.os.Parcel;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.LiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A live project (a large-class live or a small-class one) and, once the room is entered, the
 * room's data: its stream, pull address, chat server, viewer count, slides and state.
 */
public class LiveBean extends ProjectBean {
    public static final int LIVE_TYPE_PPT = 1;
    public static final int LIVE_TYPE_VIDEO = 2;
    public static final int LIVE_TYPE_AUDIO = 3;
    public static final int LIVE_TYPE_PUSH_PPT = 5;

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_LIVE = 1;
    public static final int STATE_END = 2;

    /** The id of the user who owns the room (the lecturer). */
    private String liveUid;
    /** The lesson of the course this live belongs to. */
    private String lessionId;
    /** The room's stream name, also the channel of its RTC room. */
    private String stream;
    /** Viewer count. */
    private int nums;
    /** The (encrypted) address the live is pulled from. */
    private String pull;
    /** 1 PPT, 2 video, 3 audio, 5 push-flow PPT. */
    private int liveType;
    /** The address of the room's chat socket. */
    private String chatserver;
    private String liveGuide;
    /** 0 not started, 1 live, 2 ended. */
    private int liveState;
    private List<GalleryBean> pptList;
    /** JSON text with shutup_me, shutup_room, sound_appid and pptindex. */
    private String expandParm;
    private int liveMode;
    /** "1" when the user only watches (an auditor, not a seat of the small class). */
    private String noPerson = "0";
    private String beginTime;
    /** The lesson kind as shown by the title icon: 1 PPT, 2 and 5 video, 3 audio. */
    private int tempType;

    public LiveBean() {
        setProjectType(TYPE_LIVE);
    }

    protected LiveBean(Parcel in) {
        super(in);
        liveUid = in.readString();
        lessionId = in.readString();
        stream = in.readString();
        nums = in.readInt();
        pull = in.readString();
        liveType = in.readInt();
        chatserver = in.readString();
        liveGuide = in.readString();
        liveState = in.readInt();
        pptList = in.createTypedArrayList(GalleryBean.CREATOR);
        expandParm = in.readString();
        liveMode = in.readInt();
        noPerson = in.readString();
        beginTime = in.readString();
        tempType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(liveUid);
        dest.writeString(lessionId);
        dest.writeString(stream);
        dest.writeInt(nums);
        dest.writeString(pull);
        dest.writeInt(liveType);
        dest.writeString(chatserver);
        dest.writeString(liveGuide);
        dest.writeInt(liveState);
        dest.writeTypedList(pptList);
        dest.writeString(expandParm);
        dest.writeInt(liveMode);
        dest.writeString(noPerson);
        dest.writeString(beginTime);
        dest.writeInt(tempType);
    }

    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    /** The room's identity for joining its socket, with the signed-in user's uid and token. */
    public LiveInfo parseLiveInfo() {
        LiveInfo info = new LiveInfo();
        info.setUid(CommonAppConfig.getUid());
        info.setToken(CommonAppConfig.getToken());
        info.setLiveUid(liveUid);
        info.setStream(stream);
        info.setCourseId(getId());
        info.setLessonId(lessionId);
        info.setLiveType(liveType);
        return info;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getLessionId() {
        return lessionId;
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    public String getLiveGuide() {
        return liveGuide;
    }

    public void setLiveGuide(String liveGuide) {
        this.liveGuide = liveGuide;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /** Never null: a bean without slides gets an empty list, which the gallery keeps and changes. */
    public List<GalleryBean> getPptList() {
        if (pptList == null) {
            pptList = new ArrayList<>();
        }
        return pptList;
    }

    public void setPptList(List<GalleryBean> pptList) {
        this.pptList = pptList;
    }

    public String getExpandParm() {
        return expandParm;
    }

    public void setExpandParm(String expandParm) {
        this.expandParm = expandParm;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getNoPerson() {
        return noPerson;
    }

    public void setNoPerson(String noPerson) {
        this.noPerson = noPerson;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getTempType() {
        return tempType;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }
}
