// Stand-in for OkServer (com.lzy.okserver), written from its callers in this app: the threads that
// run downloads. The core pool size is how many run at once (3 at first); the others wait in order.
package com.lzy.okserver.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadPool {
    private final ThreadPoolExecutor mExecutor;

    public DownloadThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "okdownload-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public synchronized void setCorePoolSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException("pool size " + size);
        }
        if (size > mExecutor.getMaximumPoolSize()) {
            mExecutor.setMaximumPoolSize(size);
            mExecutor.setCorePoolSize(size);
        } else {
            mExecutor.setCorePoolSize(size);
            mExecutor.setMaximumPoolSize(size);
        }
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /** Takes a runnable that has not begun out of the queue. */
    public boolean remove(Runnable runnable) {
        return mExecutor.remove(runnable);
    }
}
