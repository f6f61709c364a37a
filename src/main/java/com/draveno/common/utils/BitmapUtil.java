package com.draveno.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * The drawable resource as a bitmap of exactly width x height pixels: an image is
     * scaled, any other drawable (a shape, a vector) is drawn at that size.
     */
    public static Bitmap thumbImageWithMatrix(Resources res, int drawableId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(res, drawableId);
        if (source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(width, 1), Math.max(height, 1), true);
            if (scaled != source) {
                source.recycle();
            }
            return scaled;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Drawable drawable = res.getDrawable(drawableId, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
