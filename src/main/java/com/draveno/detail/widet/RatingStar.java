package com.draveno.detail.widet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.draveno.common.utils.DpUtil;

/**
 * A row of five stars, the first ones lit: setNumber(n) lights n of them, setPosition(i) lights
 * those up to index i (-1 for none). Stars are drawn from the two bitmaps given.
 */
public class RatingStar extends View {
    private static final int MAX = 5;
    private final int mGap = DpUtil.dp2px(4);
    private Bitmap mNormalImg;
    private Bitmap mFocusImg;
    private int mNumber;

    public RatingStar(Context context) {
        super(context);
    }

    public RatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalImg(Bitmap normalImg) {
        mNormalImg = normalImg;
        requestLayout();
        invalidate();
    }

    public void setFocusImg(Bitmap focusImg) {
        mFocusImg = focusImg;
        invalidate();
    }

    /** How many stars are lit. */
    public void setNumber(int number) {
        mNumber = Math.max(0, Math.min(MAX, number));
        invalidate();
    }

    public int getNumber() {
        return mNumber;
    }

    /** Lights the stars up to this index. */
    public void setPosition(int position) {
        setNumber(position + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = mNormalImg == null ? DpUtil.dp2px(17) : mNormalImg.getWidth();
        int width = getPaddingLeft() + getPaddingRight() + MAX * size + (MAX - 1) * mGap;
        int height = getPaddingTop() + getPaddingBottom() + (mNormalImg == null ? size : mNormalImg.getHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNormalImg == null) {
            return;
        }
        int x = getPaddingLeft();
        for (int i = 0; i < MAX; i++) {
            Bitmap bitmap = i < mNumber && mFocusImg != null ? mFocusImg : mNormalImg;
            canvas.drawBitmap(bitmap, x, getPaddingTop(), null);
            x += mNormalImg.getWidth() + mGap;
        }
    }
}
