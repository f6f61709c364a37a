// Missing class of the app's common module, written from its callers: a multi-type list adapter on
// BaseMultiItemQuickAdapter (BaseRecyclerViewAdapterHelper stand-in), with a child-click listener that
// also receives the row's item.
package com.draveno.common.adapter.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMutiRecyclerAdapter<T extends MultiItemEntity, VH extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, VH> {

    /** Fired for a click on a child view registered with addOnClickListener. */
    public interface OnItemChildClickListener2<T> {
        void onItemClick(BaseQuickAdapter adapter, int position, T data, View view);
    }

    private OnItemChildClickListener2<T> mOnItemChildClickListener2;

    public BaseMutiRecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected abstract void convert(VH helper, T item);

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

    public void setOnItemChildClickListener2(@Nullable OnItemChildClickListener2<T> listener) {
        mOnItemChildClickListener2 = listener;
    }

    @Override
    protected void dispatchItemChildClick(View view, int position) {
        super.dispatchItemChildClick(view, position);
        if (mOnItemChildClickListener2 != null) {
            mOnItemChildClickListener2.onItemClick(this, position, getItem(position), view);
        }
    }
}
