// Stand-in for the privacy-view library (com.zfg.privacyview), written from its callers in this app:
// values kept in one SharedPreferences file, the type of the value (or default) choosing the accessor.
package com.zfg.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String FILE = "privacy_view_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = sp(context).edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value == null) {
            e.remove(key);
        } else {
            e.putString(key, value.toString());
        }
        e.apply();
    }

    /** Returns the stored value read as the default's type, or the default when absent. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        return sp.contains(key) ? sp.getAll().get(key) : defaultValue;
    }
}
