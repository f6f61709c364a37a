/*
 * Shows a bitmap scaled to fit and centred, with a crop frame over it. layoutImage computes the
 * picture rect and scale and resets the frame whenever the bitmap or the view size changes;
 * touches move or resize the frame in view pixels within the picture rect; getCropRect divides by
 * the same scale to give picture pixels. Until the view has a size and a bitmap, the picture rect
 * is empty and drawing and touch do nothing.
 */
package com.draveno.homework.widet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a picture whole (centred, scaled to fit) under a crop frame the user moves by dragging
 * inside it and sizes by dragging its corners; outside the frame the picture is dimmed.
 * {@link #getCropRect()} gives the frame in the picture's pixels.
 */
public class CropFrameView extends View {
    /**
     * Drag modes: which part of the frame the current gesture holds, chosen on ACTION_DOWN.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    /**
     * How far in both x and y from a corner a touch still grabs it, 24dp; half of it is also the
     * size of the drawn corner marks.
     */
    private final float mTouchRadius;
    /**
     * Smallest frame side, 48dp, lowered in drag to the picture's shorter side when the picture is
     * smaller.
     */
    private final float mMinSize;
    private Bitmap mBitmap;
    /**
     * View pixels per picture pixel; meaningful only while mImageRect is not empty.
     */
    private float mScale;
    private int mDragMode;
    private float mLastX, mLastY;

    public CropFrameView(Context context) {
        this(context, null);
    }

    public CropFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is reset here too, so a size change drops the frame the user set.
        layoutImage();
    }

    /** Fits the picture into the view and puts the frame over its middle (a tenth in from each side). */
    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            mImageRect.setEmpty();
            return;
        }
        // Example: a 2048x1536 picture in a 1080x1920 view gives scale min(0.527, 1.25) = 0.527, a
        // 1080x810 picture rect from y 555 to 1365, and a frame inset by 108 and 81.
        mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale, h = mBitmap.getHeight() * mScale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        mFrame.set(mImageRect);
        mFrame.inset(w / 10, h / 10);
    }

    /** The frame in the picture's pixels; the whole picture before the view is laid out. */
    public Rect getCropRect() {
        if (mBitmap == null) {
            return new Rect();
        }
        if (mImageRect.isEmpty()) {
            return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        // Maps the frame back to picture pixels: in the example above, left 108 / 0.527 = 204.8
        // rounds to 205 and top (636 - 555) / 0.527 = 153.6 rounds to 154.
        Rect rect = new Rect(Math.round((mFrame.left - mImageRect.left) / mScale), Math.round((mFrame.top - mImageRect.top) / mScale),
                Math.round((mFrame.right - mImageRect.left) / mScale), Math.round((mFrame.bottom - mImageRect.top) / mScale));
        // Rounding can step one pixel past the picture edge, so the rect is cut to the bitmap
        // bounds; a rect left with no width or height is replaced by the whole picture.
        rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // The mask is four bands: full width above and below the frame, then left and right of it
        // between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mMaskPaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mMaskPaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame, mFramePaint);
        float c = mTouchRadius / 2;
        // Corner marks are stroked squares of half the touch radius, reaching 2 px out past each
        // corner of the frame.
        canvas.drawRect(mFrame.left - 2, mFrame.top - 2, mFrame.left + c, mFrame.top + c, mFramePaint);
        canvas.drawRect(mFrame.right - c, mFrame.top - 2, mFrame.right + 2, mFrame.top + c, mFramePaint);
        canvas.drawRect(mFrame.left - 2, mFrame.bottom - c, mFrame.left + c, mFrame.bottom + 2, mFramePaint);
        canvas.drawRect(mFrame.right - c, mFrame.bottom - c, mFrame.right + 2, mFrame.bottom + 2, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = pick(x, y);
                mLastX = x;
                mLastY = y;
                if (mDragMode != NONE && getParent() != null) {
                    // Keeps a scrolling parent from taking over once a corner or the inside of the
                    // frame is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false when the touch misses the frame means the rest of that gesture
                // is not sent here.
                return mDragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                drag(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int pick(float x, float y) {
        // Corners are tested before the inside and in this order, so a touch near a corner resizes
        // even inside the frame, and when corners lie closer together than the touch radius the
        // first match wins.
        if (near(x, y, mFrame.left, mFrame.top)) return LEFT_TOP;
        if (near(x, y, mFrame.right, mFrame.top)) return RIGHT_TOP;
        if (near(x, y, mFrame.left, mFrame.bottom)) return LEFT_BOTTOM;
        if (near(x, y, mFrame.right, mFrame.bottom)) return RIGHT_BOTTOM;
        return mFrame.contains(x, y) ? MOVE : NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= mTouchRadius && Math.abs(y - py) <= mTouchRadius;
    }

    /** Moves the frame or one corner by (dx, dy), kept inside the picture and not smaller than the minimum. */
    private void drag(float dx, float dy) {
        RectF img = mImageRect;
        // With 48dp at density 3 (144 px) and a picture rect 100 px tall, the minimum becomes 100.
        float min = Math.min(mMinSize, Math.min(img.width(), img.height()));
        switch (mDragMode) {
            case MOVE:
                // The move is clamped so the frame stays on the picture: with frame left 108 and
                // picture left 0, dx cannot go below -108.
                dx = Math.max(img.left - mFrame.left, Math.min(img.right - mFrame.right, dx));
                dy = Math.max(img.top - mFrame.top, Math.min(img.bottom - mFrame.bottom, dy));
                mFrame.offset(dx, dy);
                break;
            case LEFT_TOP:
                // Each dragged edge stays between the picture's edge and the opposite frame edge
                // less the minimum size.
                mFrame.left = clamp(mFrame.left + dx, img.left, mFrame.right - min);
                mFrame.top = clamp(mFrame.top + dy, img.top, mFrame.bottom - min);
                break;
            case RIGHT_TOP:
                mFrame.right = clamp(mFrame.right + dx, mFrame.left + min, img.right);
                mFrame.top = clamp(mFrame.top + dy, img.top, mFrame.bottom - min);
                break;
            case LEFT_BOTTOM:
                mFrame.left = clamp(mFrame.left + dx, img.left, mFrame.right - min);
                mFrame.bottom = clamp(mFrame.bottom + dy, mFrame.top + min, img.bottom);
                break;
            case RIGHT_BOTTOM:
                mFrame.right = clamp(mFrame.right + dx, mFrame.left + min, img.right);
                mFrame.bottom = clamp(mFrame.bottom + dy, mFrame.top + min, img.bottom);
                break;
            default:
                break;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
