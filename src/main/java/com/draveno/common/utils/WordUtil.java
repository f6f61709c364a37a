/*
 * Resolves string resources on the application context held by CommonAppContext, with or without
 * format arguments, so callers need no Context.
 */
package com.draveno.common.utils;

import com.draveno.common.CommonAppContext;

/**
 * String resources from anywhere in the app.
 */
public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }

    public static String getString(int res, Object... args) {
        return CommonAppContext.sInstance.getString(res, args);
    }
}
