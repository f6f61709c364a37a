/*
 * Writes error-level log lines under a fixed tag unless a tag is given; null prints as "null".
 */
package com.draveno.common.utils;

import android.util.Log;

/**
 * Logging.
 */
public class L {
    private static final String TAG = "educationha";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
