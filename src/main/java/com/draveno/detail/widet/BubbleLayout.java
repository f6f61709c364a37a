package com.draveno.detail.widet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.draveno.common.utils.DpUtil;

/**
 * A vertical box drawn as a speech bubble: a rounded white body with a small arrow on top, its tip
 * setTriangleOffset pixels right of the middle (negative: left). The arrow's height is added to the
 * top padding.
 */
public class BubbleLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final int mTriangle = DpUtil.dp2px(8);
    private final int mRadius = DpUtil.dp2px(6);
    private int mTriangleOffset;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        setPadding(getPaddingLeft(), getPaddingTop() + mTriangle, getPaddingRight(), getPaddingBottom());
    }

    public void setTriangleOffset(int triangleOffset) {
        mTriangleOffset = triangleOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, mTriangle, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        float tip = getWidth() / 2f + mTriangleOffset;
        mPath.reset();
        mPath.moveTo(tip - mTriangle, mTriangle);
        mPath.lineTo(tip, 0);
        mPath.lineTo(tip + mTriangle, mTriangle);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
