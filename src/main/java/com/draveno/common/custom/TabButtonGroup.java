package com.draveno.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab buttons driving a ViewPager: each direct child is one tab, in page order. A tap
 * on a tab shows its page; the current page's tab is selected (and checked when it is
 * Checkable), so selectors on state_selected or state_checked show it.
 */
public class TabButtonGroup extends LinearLayout implements View.OnClickListener {
    private ViewPager mViewPager;
    private int mCurrentIndex = -1;

    public TabButtonGroup(Context context) {
        super(context);
    }

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tabs switch the pager's pages; page changes move the selection. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTag(com.draveno.common.R.id.tab_button_index, i);
            child.setOnClickListener(this);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentTab(position);
                }
            });
            setCurrentTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(com.draveno.common.R.id.tab_button_index);
        if (!(tag instanceof Integer)) {
            return;
        }
        int index = (Integer) tag;
        setCurrentTab(index);
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    /** Selects the tab at this index (and only it). */
    public void setCurrentTab(int index) {
        mCurrentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == index;
            child.setSelected(selected);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(selected);
            }
        }
    }

    public int getCurrentTab() {
        return mCurrentIndex;
    }
}
