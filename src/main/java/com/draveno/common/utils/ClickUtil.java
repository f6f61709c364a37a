package com.draveno.common.utils;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the last accepted one.
 */
public class ClickUtil {
    private static final long INTERVAL = 1000;
    private static long sLastClickTime = -INTERVAL;

    public static boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now >= sLastClickTime && now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
