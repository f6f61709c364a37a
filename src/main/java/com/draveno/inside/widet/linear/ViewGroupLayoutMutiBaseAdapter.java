package com.draveno.inside.widet.linear;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.L;
import com.draveno.inside.R;

import java.util.List;

/**
 * A {@link ViewGroupLayoutBaseAdapter} whose items say their own view type, each type with the
 * layout given by {@link #addItemType(int, int)}; rows are filled through a BaseReclyViewHolder as
 * in the RecyclerView adapters. An item of a type with no layout gets an empty, hidden row.
 */
public abstract class ViewGroupLayoutMutiBaseAdapter<T extends MultiItemEntity> extends ViewGroupLayoutBaseAdapter<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public ViewGroupLayoutMutiBaseAdapter(List<T> data) {
        super(data);
    }

    public void addItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    public abstract void convert(BaseReclyViewHolder helper, T item);

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType, 0);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        if (getLayoutId(viewType) == 0) {
            L.e("ViewGroupLayoutMutiBaseAdapter", "no layout for item type " + viewType);
            View view = new View(parent.getContext());
            view.setVisibility(View.GONE);
            return view;
        }
        View view = super.createView(parent, viewType);
        view.setTag(R.id.inside_row_holder, new BaseReclyViewHolder(view));
        return view;
    }

    @Override
    public void convert(View convertView, T item, int position) {
        Object holder = convertView.getTag(R.id.inside_row_holder);
        if (holder instanceof BaseReclyViewHolder) {
            convert((BaseReclyViewHolder) holder, item);
        }
    }
}
