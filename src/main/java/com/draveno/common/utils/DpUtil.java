package com.draveno.common.utils;

import android.content.Context;

import com.draveno.common.CommonAppContext;

/**
 * Converts dp sizes to pixels.
 */
public class DpUtil {

    public static int dp2px(int dp) {
        float density = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** A dimension resource in pixels. */
    public static int dp2pxResource(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
