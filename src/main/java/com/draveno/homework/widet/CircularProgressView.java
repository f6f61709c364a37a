/*
 * Draws a round progress button: a gray track ring, an arc in the global colour swept clockwise
 * from the top by the progress, and a rounded square in the middle, all fitted to the padded area.
 * setProgress clamps the value and invalidates, and onDraw recomputes every rect from the current
 * size on each pass.
 */
package com.draveno.homework.widet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.draveno.common.utils.ResourceUtil;
import com.draveno.homework.R;

/**
 * A round progress button: a ring filled clockwise from the top by the progress (0 to 100) around
 * a square "stop" mark. Clickable.
 */
public class CircularProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private final RectF mStopRect = new RectF();
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4dp in pixels and is shared by track and arc; at density 3 it is 12 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(ResourceUtil.getColor(R.color.gray1));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ResourceUtil.getColor(R.color.global));
        mStopPaint.setColor(ResourceUtil.getColor(R.color.global));
        // Clickable by default, so it takes presses and clicks without a layout attribute.
        setClickable(true);
    }

    /** 0 to 100; values outside are clamped. */
    public void setProgress(int progress) {
        // For example 150 becomes 100 and -5 becomes 0, which keeps the sweep below between 0 and
        // 360 degrees.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius leaves half the stroke inside the smaller padded side so the ring is not cut
        // off: a 144 px square with a 12 px stroke gives r = 72 - 6 = 66.
        float r = size / 2 - half;
        // Nothing is drawn when the view is too small to hold the stroke.
        if (r <= 0) {
            return;
        }
        mRingRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(mRingRect, mTrackPaint);
        // The arc starts at -90 degrees, the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mRingRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        // The stop square's half side is r / 2.5, 26.4 px for r = 66, with corners rounded by a
        // quarter of that.
        float stop = r / 2.5f;
        mStopRect.set(cx - stop, cy - stop, cx + stop, cy + stop);
        canvas.drawRoundRect(mStopRect, stop / 4, stop / 4, mStopPaint);
    }
}
