package com.draveno.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.draveno.common.R;

/**
 * An ImageView with a checked state. It shows its normal image (attribute civ_normal_src, or
 * android:src) or its checked image (civ_checked_src); without a checked image the drawable
 * gets state_checked, so a selector as android:src works too. A tap toggles it only when a
 * {@link OnCheckClickListner} is set, which then hears the new state; taps sooner than
 * {@link #setLimitClickTime(int)} after the last one are ignored. Plain click listeners see
 * every tap and leave the state to their owner.
 */
public class CheckImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private final Drawable[] mDrawables = new Drawable[2];
    private boolean mChecked;
    private OnCheckClickListner mCheckClickListner;
    private int mLimitClickTime;
    private long mLastCheckClickTime;
    private boolean mLastCheckClickSet;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView, defStyleAttr, 0);
        Drawable normal = ta.getDrawable(R.styleable.CheckImageView_civ_normal_src);
        mDrawables[1] = ta.getDrawable(R.styleable.CheckImageView_civ_checked_src);
        mChecked = ta.getBoolean(R.styleable.CheckImageView_android_checked, false);
        ta.recycle();
        mDrawables[0] = normal != null ? normal : getDrawable();
        for (int i = 0; i < mDrawables.length; i++) {
            // Own copies, so tinting one button leaves the others alone.
            if (mDrawables[i] != null) {
                mDrawables[i] = mDrawables[i].mutate();
            }
        }
        refeshUI();
    }

    /** 0 the normal image, 1 the checked image; null when not given. */
    public Drawable getImageDrawable(int index) {
        return index >= 0 && index < mDrawables.length ? mDrawables[index] : null;
    }

    /** Sets both images in code. */
    public void setImageDrawables(Drawable normal, Drawable checked) {
        mDrawables[0] = normal;
        mDrawables[1] = checked;
        refeshUI();
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            refeshUI();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /** Shows the current state's image again (after it was changed, tinted for instance). */
    public void refeshUI() {
        if (mDrawables[1] == null) {
            invalidate();
            return;
        }
        Drawable drawable = mChecked ? mDrawables[1] : mDrawables[0];
        setImageDrawable(null);
        setImageDrawable(drawable);
    }

    public void setCheckClickListner(OnCheckClickListner checkClickListner) {
        mCheckClickListner = checkClickListner;
        if (checkClickListner != null) {
            setClickable(true);
        }
    }

    /** Milliseconds during which a further check tap is ignored. */
    public void setLimitClickTime(int limitClickTime) {
        mLimitClickTime = limitClickTime;
    }

    @Override
    public boolean performClick() {
        if (mCheckClickListner != null) {
            long now = SystemClock.uptimeMillis();
            if (mLastCheckClickSet && now - mLastCheckClickTime < mLimitClickTime) {
                return true;
            }
            mLastCheckClickSet = true;
            mLastCheckClickTime = now;
            toggle();
            mCheckClickListner.onCheckClick(this, mChecked);
        }
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public interface OnCheckClickListner {
        void onCheckClick(CheckImageView checkImageView, boolean isChecked);
    }
}
