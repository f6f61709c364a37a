// Stand-in for OkServer (com.lzy.okserver), written from its callers in this app: the download tasks
// by tag, the folder new tasks save into and the pool that runs them. Tasks live in memory for the
// app's process; restore(list) turns saved records (DownloadManager) back into tasks.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> mTaskMap =
            Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    private final DownloadThreadPool mThreadPool = new DownloadThreadPool();
    private String mFolder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * The task of this tag: a new one (status NONE, saving into the folder under the URL's last
     * path segment until fileName() says otherwise), or the existing one when the tag has a task.
     * The task is kept from here on, so getTask(tag) finds it.
     */
    public static DownloadTask request(String tag, GetRequest request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.mTaskMap.get(tag);
            if (task == null) {
                Progress progress = new Progress();
                progress.tag = tag;
                progress.url = request.getUrl();
                progress.folder = INSTANCE.getFolder();
                task = new DownloadTask(progress);
                INSTANCE.mTaskMap.put(tag, task);
            }
            return task;
        }
    }

    /** The tasks of these records: existing tasks as they are, new (not started) ones for the rest. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Progress progress : progressList) {
                DownloadTask task = INSTANCE.mTaskMap.get(progress.tag);
                if (task == null) {
                    task = new DownloadTask(progress);
                    INSTANCE.mTaskMap.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        mFolder = folder;
        return this;
    }

    /** The folder set, else "okdownload" in the temporary folder. */
    public String getFolder() {
        if (mFolder == null) {
            return new File(System.getProperty("java.io.tmpdir"), "okdownload").getPath();
        }
        return mFolder;
    }

    public DownloadThreadPool getThreadPool() {
        return mThreadPool;
    }

    public DownloadTask getTask(String tag) {
        return mTaskMap.get(tag);
    }

    /** The tasks by tag (the live map: iterate it synchronized on itself). */
    public Map<String, DownloadTask> getTaskMap() {
        return mTaskMap;
    }

    /** Stops and forgets the task of this tag and its record (as its remove(false)); its file stays. */
    public DownloadTask removeTask(String tag) {
        DownloadTask task = mTaskMap.remove(tag);
        if (task != null) {
            task.remove(false);
        }
        return task;
    }
}
