// Stand-in for OkGo (com.lzy.okgo), written from its callers in this app: the saved download
// records (DownloadTask.save() stores its Progress, remove deletes it), one per tag in save order.
// They are kept in memory for the app's process only: nothing in the app restores downloads after a
// new launch, so nothing is written to storage.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, Progress> mRecords = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(mRecords.values());
    }

    /** Saves the record of progress.tag, replacing an older one. */
    public synchronized void replace(Progress progress) {
        mRecords.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        mRecords.remove(tag);
    }
}
