package com.draveno.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens of other modules by their routes.
 */
public class RouteUtil {
    public static final String PATH_MAIN = "/main/MainActivity";

    public static void forwardMain(Context context) {
        ARouter.getInstance().build(PATH_MAIN).navigation(context);
    }
}
