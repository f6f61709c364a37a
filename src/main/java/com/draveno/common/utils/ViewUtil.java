package com.draveno.common.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Small view helpers.
 */
public class ViewUtil {

    /** Takes the view out of its parent, if it has one. */
    public static void removeToParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Sets the visibility of a view that may be null, only when it changes. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Sets the image of a view that may be null, only when it changes. */
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null && imageView.getDrawable() != drawable) {
            imageView.setImageDrawable(drawable);
        }
    }

    /** True when the touch falls inside the view's bounds on screen. */
    public static boolean inRangeOfView(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
