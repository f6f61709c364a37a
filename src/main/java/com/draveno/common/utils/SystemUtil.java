package com.draveno.common.utils;

import android.os.Looper;

/**
 * System information for the log.
 */
public class SystemUtil {

    /** Logs which thread the caller runs on and whether it is the main thread. */
    public static void logCurrentThread() {
        Thread thread = Thread.currentThread();
        L.e("SystemUtil", "thread=" + thread.getName() + "(" + thread.getId() + ") main="
                + (Looper.myLooper() == Looper.getMainLooper()));
    }
}
