package com.draveno.detail.live.util;

import android.graphics.Color;

/**
 * Colour conversions for the whiteboard's pen: "#RRGGBB" text to a colour int, and a colour int to
 * its {r, g, b}.
 */
public class ColorUtil {

    public static int hex2Int(String hex) {
        return Color.parseColor(hex);
    }

    public static int[] int2Rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
