package com.draveno.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.draveno.common.CommonAppContext;

/**
 * Colours and drawables from anywhere in the app. A drawable asked for with cache=true is one
 * shared instance per id (callers may tint it) until {@link #clearDrawable} drops it.
 */
public class ResourceUtil {
    private static final SparseArray<Drawable> sDrawableCache = new SparseArray<>();
    private static Context sCacheContext;

    public static Drawable getDrawable(int res, boolean cache) {
        Context context = CommonAppContext.sInstance;
        if (!cache) {
            return context.getDrawable(res);
        }
        synchronized (sDrawableCache) {
            if (sCacheContext != context) {
                // A new application object: drawables of the old one are not reused.
                sDrawableCache.clear();
                sCacheContext = context;
            }
            Drawable drawable = sDrawableCache.get(res);
            if (drawable == null) {
                drawable = context.getDrawable(res);
                if (drawable != null) {
                    drawable = drawable.mutate();
                    sDrawableCache.put(res, drawable);
                }
            }
            return drawable;
        }
    }

    public static int getColor(int res) {
        return getColor(CommonAppContext.sInstance, res);
    }

    public static int getColor(Context context, int res) {
        return context.getResources().getColor(res, context.getTheme());
    }

    /** Drops the cached drawables of these ids. */
    public static void clearDrawable(int... res) {
        if (res == null) {
            return;
        }
        synchronized (sDrawableCache) {
            for (int id : res) {
                sDrawableCache.remove(id);
            }
        }
    }
}
