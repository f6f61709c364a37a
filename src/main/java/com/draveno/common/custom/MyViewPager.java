/*
 * Disabling swiping makes the pager ignore touch. For a height that is not exact, onMeasure
 * measures every page without a height limit and then fixes the pager's height at the tallest
 * page, capped by any AT_MOST limit.
 */
package com.draveno.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can refuse swiping ({@link #setCanScroll(boolean)}; pages still change in
 * code) and that, given wrap_content height, is as tall as its tallest page.
 */
public class MyViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent keeps drags away from ViewPager's paging, while
        // setCurrentItem still changes pages.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact heights, such as match_parent or a fixed size, pass through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // With an unspecified height, each page reports its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages, or only zero-height ones, the original spec is kept.
            if (height > 0) {
                // For example, a tallest page of 900 px under AT_MOST 600 gives exactly 600, while
                // UNSPECIFIED gives 900.
                int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                        ? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, max), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
