package com.draveno.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.StringUtil;

import java.io.File;

/**
 * The app's shared state: the server address, the signed-in user and the chosen study stage
 * (kept across launches) and the config loaded at start.
 */
public final class CommonAppConfig {
    /** The server address setting; the system property "edu.host" points it elsewhere. */
    public static final String DEFAULT_HOST = "http://127.0.0.1:8765/";
    private static final String SP_NAME = "common_app_config";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_GRADE_ID = "grade_id";
    private static final String KEY_GRADE_NAME = "grade_name";
    /** The grade id while none has been chosen. */
    public static final String NO_GRADE_ID = "0";

    private static ConfigBean sConfig;

    /**
     * Folder of downloaded files, under the app's own files folder. Set by {@link #initPaths}
     * when the application starts, so it follows the running application.
     */
    public static String DOWN_LOAD_PATH;
    /** Folder of recorded voice clips, beside {@link #DOWN_LOAD_PATH}. */
    public static String MUSIC_PATH;

    private CommonAppConfig() {
    }

    public static String getHost() {
        return System.getProperty("edu.host", DEFAULT_HOST);
    }

    private static SharedPreferences sp() {
        return CommonAppContext.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getUid() {
        return sp().getString(KEY_UID, "");
    }

    /** The uid as a number (the live rooms' user id); 0 when signed out or not a number. */
    public static int getIntegerUid() {
        Integer uid = StringUtil.toInt(getUid());
        return uid == null ? 0 : uid;
    }

    /** True when the bean is the signed-in user. */
    public static boolean isSelf(UserBean bean) {
        String uid = getUid();
        return bean != null && !TextUtils.isEmpty(uid) && uid.equals(bean.getId());
    }

    public static String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    public static UserBean getUserBean() {
        String json = sp().getString(KEY_USER, null);
        return json == null ? null : JSON.parseObject(json, UserBean.class);
    }

    /** Keeps the signed-in user; null values sign out. */
    public static void setLoginInfo(String uid, String token, UserBean user) {
        sp().edit().putString(KEY_UID, uid).putString(KEY_TOKEN, token)
                .putString(KEY_USER, user == null ? null : JSON.toJSONString(user)).apply();
    }

    public static ConfigBean getConfig() {
        return sConfig;
    }

    public static void setConfig(ConfigBean config) {
        sConfig = config;
    }

    public static boolean isNoGradeId() {
        String gradeId = getGradeId();
        return TextUtils.isEmpty(gradeId) || NO_GRADE_ID.equals(gradeId);
    }

    public static String getGradeId() {
        return sp().getString(KEY_GRADE_ID, NO_GRADE_ID);
    }

    public static String getGradeName() {
        return sp().getString(KEY_GRADE_NAME, "");
    }

    public static void setGrade(String gradeId, String gradeName) {
        sp().edit().putString(KEY_GRADE_ID, gradeId).putString(KEY_GRADE_NAME, gradeName).apply();
    }

    /** Sets the folders from the application's files folder (the external one when there is one). */
    static void initPaths(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        DOWN_LOAD_PATH = new File(base, "download").getAbsolutePath();
        MUSIC_PATH = new File(base, "music").getAbsolutePath();
    }

    /** Height of the screen in pixels. */
    public static int getWindowHeight() {
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int statuBarHeight() {
        return systemDimension("status_bar_height");
    }

    /** Height of the navigation bar in pixels, 0 when the system names none. */
    public static int navigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = CommonAppContext.sInstance.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
