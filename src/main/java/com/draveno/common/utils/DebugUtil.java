package com.draveno.common.utils;

import android.util.Log;

/**
 * Reports a problem that the caller works around: it is logged with the place it came from and
 * never thrown.
 */
public class DebugUtil {
    private static final String TAG = "DebugUtil";

    public static void sendException(String message) {
        try {
            Log.e(TAG, String.valueOf(message), new Throwable("reported here"));
        } catch (Throwable ignored) {
            // Logging must never break the caller.
        }
    }
}
