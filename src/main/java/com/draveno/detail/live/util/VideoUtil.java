/*
 * Computes layout params that fit a w×h video into a FrameLayout or LinearLayout while keeping its
 * aspect ratio, centered in the container. The side whose ratio to the container is larger fills
 * the container, and the other side is scaled down from it. The usable area excludes the
 * container's padding. The height can come from the measured view or from a caller-supplied value.
 */
package com.draveno.detail.live.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draveno.common.utils.L;

public class VideoUtil {

    /**
     * Passes -1 as the container height, which means the measured height is used.
     */
    public static ViewGroup.LayoutParams getSurfaceParm(ViewGroup viewGroup, int w, int h) {
        return getSurfaceParm(viewGroup, w, h, -1);
    }

    public static ViewGroup.LayoutParams getSurfaceParm(ViewGroup viewGroup, int w, int h, int containerHeight) {
        ViewGroup.MarginLayoutParams layoutParams;
        if (viewGroup instanceof FrameLayout) {
            // Center gravity puts the fitted surface in the middle of the axis it does not fill.
            FrameLayout.LayoutParams temp = new FrameLayout.LayoutParams(0, 0);
            temp.gravity = Gravity.CENTER;
            layoutParams = temp;
        } else if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0, 0);
            temp.gravity = Gravity.CENTER;
            layoutParams = temp;
        } else {
            layoutParams = null;
        }

        // A zero video dimension means the size is unknown, so the surface fills the container.
        if (w == 0 || h == 0) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            return layoutParams;
        }
        double videoWidth = w;
        double videoHeight = h;
        double viewWidth = viewGroup.getMeasuredWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
        double viewHeight;
        // -1 selects the measured height; any other value is taken as the container height, minus
        // vertical padding, for when measurement is not yet final.
        if (containerHeight == -1) {
            viewHeight = viewGroup.getMeasuredHeight() - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom();
        } else {
            viewHeight = containerHeight - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom();
        }
        // Example: container 1080×600 and video 1920×1080 give scx≈1.778 and scy=1.8, so the
        // height matches the parent and the width is 1920/1.8 → 1066. A 1080×1920 container
        // instead gives scx≈1.778 > scy=0.5625, so the width matches the parent and the height is
        // 1080/1.778 → 607.
        double scx = videoWidth / viewWidth;
        double scy = videoHeight / viewHeight;
        if (scx > scy) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (videoHeight / scx);
        } else if (scy > scx) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = (int) (videoWidth / scy);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        L.e("layoutParams.height==" + layoutParams.height + "&&layoutParams.width==" + layoutParams.width);
        return layoutParams;
    }
}
