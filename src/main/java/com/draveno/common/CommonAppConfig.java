package com.draveno.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;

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
}
