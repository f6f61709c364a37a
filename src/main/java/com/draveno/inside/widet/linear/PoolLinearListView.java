package com.draveno.inside.widet.linear;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A {@link LinearLayoutForListView} whose put-aside rows go to a {@link ListPool} given to it, which
 * may be shared with other lists.
 */
public class PoolLinearListView extends LinearLayoutForListView {

    public PoolLinearListView(Context context) {
        super(context);
    }

    public PoolLinearListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PoolLinearListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Call before setAdapter, so the first rows already come from and go to this pool. */
    public void setListPool(ListPool listPool) {
        setListPoolInternal(listPool);
    }
}
