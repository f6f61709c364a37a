package com.draveno.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens of other modules by their routes.
 */
public class RouteUtil {
    public static final String PATH_MAIN = "/main/MainActivity";
    public static final String PATH_TEACHER_HOME = "/main/TeacherHomeActivity";

    public static void forwardMain(Context context) {
        ARouter.getInstance().build(PATH_MAIN).navigation(context);
    }

    /** A lecturer's page; the screen reads the lecturer id from the "id" extra. */
    public static void forwardTeacherHome(Context context, String uid) {
        ARouter.getInstance().build(PATH_TEACHER_HOME).withString("id", uid).navigation(context);
    }
}
