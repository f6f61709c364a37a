package com.draveno.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left, top and right drawables are set one at a time; the others stay. A
 * drawable without bounds is shown at its own size; null removes it.
 */
public class DrawableTextView extends TextView {
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftDrawable(Drawable drawable) {
        setDrawable(LEFT, drawable);
    }

    public void setTopDrawable(Drawable drawable) {
        setDrawable(TOP, drawable);
    }

    public void setRightDrawable(Drawable drawable) {
        setDrawable(RIGHT, drawable);
    }

    /** The right drawable, or null when there is none. */
    public Drawable getRightDrawable() {
        return getCompoundDrawables()[RIGHT];
    }

    private void setDrawable(int index, Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawables();
        drawables[index] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
