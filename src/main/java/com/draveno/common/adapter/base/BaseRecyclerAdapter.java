// Missing class of the app's common module, written from its callers: a one-layout list adapter on
// BaseQuickAdapter (BaseRecyclerViewAdapterHelper stand-in). The item layout is asked for when a row
// is created, so subclasses may answer getLayoutId() from their own fields.
package com.draveno.common.adapter.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseRecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    public abstract int getLayoutId();

    @Override
    protected abstract void convert(VH helper, T item);

    @Override
    protected int getItemLayoutId(int viewType) {
        return getLayoutId();
    }

    public int size() {
        return getData().size();
    }

    /** Replaces the data (null means empty) and redraws the list. */
    public void setData(@Nullable List<T> data) {
        setNewData(data);
    }

    public List<T> getArray() {
        return getData();
    }
}
