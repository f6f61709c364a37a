/*
 * Shows short toasts on the application context held by CommonAppContext; null or empty text,
 * including a resource that resolves to empty, shows nothing.
 */
package com.draveno.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.draveno.common.CommonAppContext;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(CommonAppContext.sInstance, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
