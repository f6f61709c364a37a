// Stand-in for OkGo (com.lzy.okgo), written from its callers in this app: the live state of one
// download. Its DownloadTask updates the same object as the transfer goes on (sizes in bytes,
// fraction 0..1, speed in bytes per second), and listeners and DownloadManager see that object.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    /** -1 while the server has not said how long the file is. */
    public long totalSize = -1;
    public long currentSize;
    public long speed;
    public int status = NONE;
    /** Why the download stopped, when status is ERROR. */
    public Throwable exception;
    public Serializable extra1;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction + ", currentSize="
                + currentSize + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}
