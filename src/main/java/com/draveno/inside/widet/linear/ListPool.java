package com.draveno.inside.widet.linear;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows put aside by a {@link PoolLinearListView} for reuse, kept by view type. One pool may serve
 * several lists whose adapters use the same view types for the same layouts.
 */
public class ListPool {
    private static final int DEFAULT_MAX_PER_TYPE = 20;
    private final SparseArray<List<View>> mScrap = new SparseArray<>();
    private int mMaxPerType = DEFAULT_MAX_PER_TYPE;

    public ListPool() {
    }

    /** How many rows of one type are kept at most. */
    public void setMaxPerType(int maxPerType) {
        mMaxPerType = maxPerType;
    }

    /** The first kept row of the view type (taken out of the pool), or null. */
    public View get(int viewType) {
        List<View> views = mScrap.get(viewType);
        if (views == null || views.isEmpty()) {
            return null;
        }
        return views.remove(0);
    }

    /** Keeps a row, already out of its parent, for reuse. */
    public void put(int viewType, View view) {
        if (view == null || view.getParent() != null) {
            return;
        }
        List<View> views = mScrap.get(viewType);
        if (views == null) {
            views = new ArrayList<>();
            mScrap.put(viewType, views);
        }
        if (views.size() < mMaxPerType && !views.contains(view)) {
            views.add(view);
        }
    }

    public void clear() {
        mScrap.clear();
    }
}
