/*
 * Adds a content kind, an add time and a body to ProjectBean. Parcelling first reads or writes the
 * parent's fields, then these three in one fixed order, and the CREATOR makes the Parcel rebuild a
 * ContentBean rather than a plain ProjectBean.
 */
package com.draveno.inside.bean;

import android.os.Parcel;

/**
 * A content project: an image-text article, a video or an audio.
 */
public class ContentBean extends ProjectBean {
    /**
     * The values held in contentType.
     */
    public static final int CONTENT_IMAGE_TEXT = 1;
    public static final int CONTENT_VIDEO = 2;
    public static final int CONTENT_AUDIO = 3;

    /** 1 image-text, 2 video, 3 audio. */
    private int contentType;
    private String addTime;
    /** The body: HTML for image-text, the media URL for video and audio. */
    private String content;

    public ContentBean() {
        // A bean made with this constructor reports TYPE_CONTENT as its project and row type
        // unless setProjectType later changes it.
        setProjectType(TYPE_CONTENT);
    }

    protected ContentBean(Parcel in) {
        // Must stay in step with writeToParcel: parent fields first, then contentType, addTime and
        // content; any change to one order has to be made in the other.
        super(in);
        contentType = in.readInt();
        addTime = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(contentType);
        dest.writeString(addTime);
        dest.writeString(content);
    }

    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel in) {
            return new ContentBean(in);
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
