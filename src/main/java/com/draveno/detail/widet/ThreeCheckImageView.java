package com.draveno.detail.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button with three states (1, 2, 3; e.g. hand down, hand raised, on the mic). The state
 * is the image level, so a level-list image shows each; states past 1 also select the view.
 */
public class ThreeCheckImageView extends ImageView {
    private int mCheck = 1;

    public ThreeCheckImageView(Context context) {
        super(context);
        setChecked(1);
    }

    public ThreeCheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(1);
    }

    public int getCheck() {
        return mCheck;
    }

    public void setChecked(int check) {
        if (check < 1 || check > 3) {
            return;
        }
        mCheck = check;
        setImageLevel(check);
        setSelected(check != 1);
    }
}
