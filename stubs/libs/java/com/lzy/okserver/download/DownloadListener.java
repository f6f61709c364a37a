// Stand-in for OkServer (com.lzy.okserver), written from its callers in this app: what a
// DownloadTask reports, always on the main thread. A task keeps one listener per tag, so a new
// listener with the tag of a registered one replaces it.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The task was started (status WAITING until a pool thread takes it). */
    public abstract void onStart(Progress progress);

    /** Bytes arrived (about every 300 ms while LOADING), or the task was paused (status PAUSE). */
    public abstract void onProgress(Progress progress);

    /** The transfer failed; progress.exception says why. */
    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    /** The task was removed; its progress is back to NONE. */
    public abstract void onRemove(Progress progress);
}
