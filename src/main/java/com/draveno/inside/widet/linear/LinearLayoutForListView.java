package com.draveno.inside.widet.linear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout showing the items of a {@link ViewGroupLayoutBaseAdapter} as its rows, all of
 * them (no scrolling of its own, so it fits inside a scrolling page). When the data change, the
 * rows are filled in again, reusing the old rows of the same view type.
 */
public class LinearLayoutForListView extends LinearLayout implements ViewGroupLayoutBaseAdapter.DataObserver {
    private ViewGroupLayoutBaseAdapter<?> mAdapter;
    private ListPool mListPool;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ViewGroupLayoutBaseAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.setDataObserver(null);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setDataObserver(this);
        }
        onChanged();
    }

    public ViewGroupLayoutBaseAdapter<?> getAdapter() {
        return mAdapter;
    }

    /** Space in pixels between two rows. */
    public void setItemPadding(int px) {
        if (px <= 0) {
            setShowDividers(SHOW_DIVIDER_NONE);
            return;
        }
        GradientDrawable space = new GradientDrawable();
        space.setColor(Color.TRANSPARENT);
        space.setSize(px, px);
        setDividerDrawable(space);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    /** The pool the rows of this list are put aside in and taken from. */
    protected ListPool getListPool() {
        if (mListPool == null) {
            mListPool = new ListPool();
        }
        return mListPool;
    }

    protected void setListPoolInternal(ListPool listPool) {
        mListPool = listPool;
    }

    @Override
    public void onChanged() {
        ListPool pool = getListPool();
        List<View> oldRows = new ArrayList<>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            oldRows.add(getChildAt(i));
        }
        removeAllViews();
        for (View row : oldRows) {
            pool.put(ViewGroupLayoutBaseAdapter.getViewType(row), row);
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = pool.get(mAdapter.getItemViewType(i));
            addView(mAdapter.getView(this, convertView, i));
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (mAdapter == null || position < 0) {
            return;
        }
        if (position >= getChildCount() || position >= mAdapter.getCount()) {
            onChanged();
            return;
        }
        View old = getChildAt(position);
        View row = mAdapter.getView(this, old, position);
        if (row != old) {
            removeViewAt(position);
            getListPool().put(ViewGroupLayoutBaseAdapter.getViewType(old), old);
            addView(row, position);
        }
    }
}
