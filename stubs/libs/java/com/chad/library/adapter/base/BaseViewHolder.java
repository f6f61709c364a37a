// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from its callers in this app:
// a RecyclerView holder with cached view lookups and small setters. Works on any item view, inside a
// RecyclerView or not; child clicks reach the BaseQuickAdapter that created the holder.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    /** The adapter that created this holder, if any; set by BaseQuickAdapter. */
    BaseQuickAdapter<?, ?> adapter;
    boolean itemClickSet;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The view with this id inside the item (the item itself for its own id), or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    /** VISIBLE or INVISIBLE (the view keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    /** Clicks on these child views go to the adapter's item child click listener(s). */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.childClicked(BaseViewHolder.this, v);
                    }
                }
            });
        }
        return this;
    }
}
