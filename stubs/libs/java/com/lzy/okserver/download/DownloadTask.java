// Stand-in for OkServer (com.lzy.okserver), written from its callers in this app: one real download
// over HTTP (HttpURLConnection GET) on OkDownload's pool into progress.folder/progress.fileName.
// start() queues it (WAITING), a pool thread moves it to LOADING and on to FINISH or ERROR; pause()
// stops the transfer at the next buffer (PAUSE) and a later start() continues from the bytes already
// in the file with a Range header (from the start when the server ignores the range). Listeners are
// called on the main thread with the task's own Progress object.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    private static final long PROGRESS_INTERVAL = 300;
    private static final int TIMEOUT = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;
    private final Map<Object, DownloadListener> mListeners = new LinkedHashMap<>();
    /** Bumped by start, pause and remove: a transfer whose run is no longer current stops. */
    private int mRun;
    private boolean mActive;
    private Runnable mWorker;
    /** Held by the transfer writing the file, so two runs never write it at once. */
    private final Object mFileLock = new Object();

    /** A task for this record; without a file name it saves under the URL's last path segment. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        if (progress.fileName == null) {
            fileName(fileNameOf(progress.url));
        }
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        progress.filePath = new File(progress.folder, fileName).getPath();
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Saves the task's record in DownloadManager. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public synchronized DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            mListeners.put(listener.tag != null ? listener.tag : listener, listener);
        }
        return this;
    }

    public synchronized void unRegister(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        Object key = listener.tag != null ? listener.tag : listener;
        if (mListeners.get(key) == listener) {
            mListeners.remove(key);
        }
    }

    /**
     * Starts or resumes the download. Does nothing while it is queued or running; a finished task
     * whose file is still there only reports onFinish again.
     */
    public synchronized void start() {
        if (mActive) {
            return;
        }
        if (progress.status == Progress.FINISH && new File(progress.filePath).exists()) {
            final File file = new File(progress.filePath);
            post(new Callback() {
                @Override
                void call(DownloadListener l) {
                    l.onFinish(file, progress);
                }
            });
            return;
        }
        final int run = ++mRun;
        mActive = true;
        progress.status = Progress.WAITING;
        progress.speed = 0;
        progress.exception = null;
        mWorker = new Runnable() {
            @Override
            public void run() {
                transfer(run);
            }
        };
        OkDownload.getInstance().getThreadPool().execute(mWorker);
        post(new Callback() {
            @Override
            void call(DownloadListener l) {
                l.onStart(progress);
            }
        });
    }

    /** Stops the transfer (or takes it out of the queue) and reports PAUSE through onProgress. */
    public synchronized void pause() {
        if (!mActive) {
            return;
        }
        stopRun();
        progress.status = Progress.PAUSE;
        progress.speed = 0;
        post(new Callback() {
            @Override
            void call(DownloadListener l) {
                l.onProgress(progress);
            }
        });
    }

    /** Throws the bytes away and downloads the file again from the start. */
    public void restart() {
        synchronized (this) {
            stopRun();
            deleteFile();
            resetProgress();
        }
        start();
    }

    /** remove(false). */
    public DownloadTask remove() {
        return remove(false);
    }

    /**
     * Stops the task, forgets it (OkDownload and its record) and reports onRemove with the progress
     * back to NONE; the listeners are dropped afterwards.
     */
    public DownloadTask remove(boolean deleteFile) {
        final List<DownloadListener> listeners;
        synchronized (this) {
            stopRun();
            if (deleteFile) {
                deleteFile();
            }
            resetProgress();
            listeners = new ArrayList<>(mListeners.values());
            mListeners.clear();
        }
        OkDownload.getInstance().getTaskMap().remove(progress.tag, this);
        DownloadManager.getInstance().delete(progress.tag);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onRemove(progress);
                }
            }
        });
        return this;
    }

    private void stopRun() {
        mRun++;
        mActive = false;
        if (mWorker != null) {
            OkDownload.getInstance().getThreadPool().remove(mWorker);
            mWorker = null;
        }
    }

    private void resetProgress() {
        progress.status = Progress.NONE;
        progress.fraction = 0;
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.speed = 0;
        progress.exception = null;
    }

    private void deleteFile() {
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
    }

    private synchronized boolean isCurrent(int run) {
        return run == mRun;
    }

    /** The transfer of one run, on a pool thread. */
    private void transfer(int run) {
        synchronized (mFileLock) {
            synchronized (this) {
                if (run != mRun) {
                    return;
                }
                progress.status = Progress.LOADING;
            }
            HttpURLConnection conn = null;
            try {
                File file = new File(progress.filePath);
                File folder = file.getParentFile();
                if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                long offset = file.isFile() ? file.length() : 0;
                conn = open(offset);
                int code = conn.getResponseCode();
                if (code == 416 && offset > 0) {
                    // the range lies past the file on the server: fetch it whole again
                    conn.disconnect();
                    offset = 0;
                    conn = open(0);
                    code = conn.getResponseCode();
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    offset = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + progress.url);
                }
                long length = contentLength(conn);
                synchronized (this) {
                    if (run != mRun) {
                        return;
                    }
                    progress.currentSize = offset;
                    progress.totalSize = length < 0 ? -1 : offset + length;
                    progress.fraction = fraction();
                }
                postProgress();
                long lastPost = SystemClock.uptimeMillis();
                long lastSize = offset;
                byte[] buf = new byte[8192];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (!isCurrent(run)) {
                            return;
                        }
                        out.write(buf, 0, n);
                        long now = SystemClock.uptimeMillis();
                        synchronized (this) {
                            progress.currentSize += n;
                            progress.fraction = fraction();
                            if (now - lastPost >= PROGRESS_INTERVAL) {
                                progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastPost);
                            }
                        }
                        if (now - lastPost >= PROGRESS_INTERVAL) {
                            lastPost = now;
                            lastSize = progress.currentSize;
                            postProgress();
                        }
                    }
                }
                synchronized (this) {
                    if (run != mRun) {
                        return;
                    }
                    if (progress.totalSize > 0 && progress.currentSize < progress.totalSize) {
                        throw new IOException("connection closed after " + progress.currentSize + " of "
                                + progress.totalSize + " bytes");
                    }
                    mActive = false;
                    mWorker = null;
                    progress.totalSize = progress.currentSize;
                    progress.fraction = 1;
                    progress.speed = 0;
                    progress.status = Progress.FINISH;
                }
                final File done = file;
                post(new Callback() {
                    @Override
                    void call(DownloadListener l) {
                        l.onFinish(done, progress);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                synchronized (this) {
                    if (run != mRun) {
                        return;
                    }
                    mActive = false;
                    mWorker = null;
                    progress.speed = 0;
                    progress.exception = e;
                    progress.status = Progress.ERROR;
                }
                post(new Callback() {
                    @Override
                    void call(DownloadListener l) {
                        l.onError(progress);
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    private HttpURLConnection open(long offset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(progress.url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setInstanceFollowRedirects(true);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return conn;
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length").trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private float fraction() {
        return progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
    }

    private void postProgress() {
        post(new Callback() {
            @Override
            void call(DownloadListener l) {
                l.onProgress(progress);
            }
        });
    }

    private abstract static class Callback {
        abstract void call(DownloadListener l);
    }

    /** Calls the listeners registered when the call runs, on the main thread. */
    private void post(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> listeners;
                synchronized (DownloadTask.this) {
                    listeners = new ArrayList<>(mListeners.values());
                }
                for (DownloadListener l : listeners) {
                    callback.call(l);
                }
            }
        });
    }

    /** The last path segment of the URL, else a name made from it. */
    private static String fileNameOf(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (RuntimeException e) {
            // not a URI: fall through
        }
        if (TextUtils.isEmpty(name)) {
            name = "download_" + Integer.toHexString(String.valueOf(url).hashCode());
        }
        return name;
    }
}
