package com.draveno.im.utils;

import com.draveno.common.CommonAppContext;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's push service (JPush): messages pushed to the device while it runs.
 */
public class ImPushUtil {
    private static ImPushUtil sInstance;

    private ImPushUtil() {
    }

    public static synchronized ImPushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImPushUtil();
        }
        return sInstance;
    }

    /**
     * Turns the push service back on if it was stopped (e.g. by a log-out).
     */
    public void resumePush() {
        if (CommonAppContext.sInstance != null && JPushInterface.isPushStopped(CommonAppContext.sInstance)) {
            JPushInterface.resumePush(CommonAppContext.sInstance);
        }
    }
}
