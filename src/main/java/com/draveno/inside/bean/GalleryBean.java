/*
 * Holds one picture address and can go in a Parcel. Equality and hash both rest on that address
 * alone, so list searches and hash sets treat two beans with the same address as one picture.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a gallery, e.g. a slide of a live's PPT. Two beans are the same picture when
 * their addresses match.
 */
public class GalleryBean implements Parcelable {
    private String thumb;

    public GalleryBean() {
    }

    public GalleryBean(String thumb) {
        this.thumb = thumb;
    }

    protected GalleryBean(Parcel in) {
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<GalleryBean> CREATOR = new Creator<GalleryBean>() {
        @Override
        public GalleryBean createFromParcel(Parcel in) {
            return new GalleryBean(in);
        }

        @Override
        public GalleryBean[] newArray(int size) {
            return new GalleryBean[size];
        }
    };

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GalleryBean)) {
            return false;
        }
        String other = ((GalleryBean) o).thumb;
        // Null-aware: two beans without an address are equal, and one with and one without are
        // not.
        return thumb == null ? other == null : thumb.equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal addresses give equal hashes, and a null address hashes to 0.
        return thumb == null ? 0 : thumb.hashCode();
    }
}
