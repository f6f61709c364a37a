package com.draveno.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox drawn by its compound drawable: when the layout gives it one (say a state_checked
 * selector as android:drawableLeft or drawableTop), the standard check mark is removed and the
 * drawable shows the state. Without a compound drawable it is a plain CheckBox.
 */
public class DrawableCheckBox extends CheckBox {

    public DrawableCheckBox(Context context) {
        super(context);
    }

    public DrawableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        dropButtonIfDrawn();
    }

    public DrawableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dropButtonIfDrawn();
    }

    private void dropButtonIfDrawn() {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                setButtonDrawable(null);
                return;
            }
        }
    }
}
