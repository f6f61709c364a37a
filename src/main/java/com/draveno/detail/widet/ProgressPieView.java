/*
 * Paints a wedge behind the button's text in proportion to the progress.
 */
package com.draveno.detail.widet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A download button: its label in the middle over a pie filled to the progress (0-100).
 */
public class ProgressPieView extends TextView {
    private final Paint mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Translucent blue, so the label stays readable over the fill.
        mPiePaint.setColor(0x332196F3);
    }

    /** How much of the pie is filled, 0 to 100. */
    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, so 150 draws a full circle.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            // Starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per point, so 25
            // gives a quarter. useCenter makes it a wedge, and it is drawn before super so the
            // text lies on top.
            canvas.drawArc(mRect, -90, mProgress * 3.6f, true, mPiePaint);
        }
        super.onDraw(canvas);
    }
}
