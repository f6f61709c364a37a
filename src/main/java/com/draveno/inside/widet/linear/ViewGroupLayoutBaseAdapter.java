package com.draveno.inside.widet.linear;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.draveno.inside.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list drawn as the rows of a LinearLayout ({@link LinearLayoutForListView},
 * {@link PoolLinearListView}) rather than a RecyclerView: it makes a row of each item and fills it
 * in. The list it is given is kept (not copied), so a caller may change that list and then call
 * {@link #notifyDataChanged()}.
 *
 * <p>Subclasses give the row layout of a view type and fill a row in {@link #convert(View, Object,
 * int)}; child views whose clicks should reach the {@link OnItemChildClickListener} are registered
 * there with {@link #addChildClickViewIds(View, int...)}.
 */
public abstract class ViewGroupLayoutBaseAdapter<T> {
    protected List<T> mData;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;
    private DataObserver mDataObserver;

    public ViewGroupLayoutBaseAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** The row layout of a view type. */
    @LayoutRes
    protected abstract int getLayoutId(int viewType);

    /** Fills a row (new or recycled) with the item at position. */
    public abstract void convert(View convertView, T item, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items (null for none) and redraws the list. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataChanged();
    }

    /** Redraws every row. */
    public void notifyDataChanged() {
        if (mDataObserver != null) {
            mDataObserver.onChanged();
        }
    }

    /** Redraws the row at position. */
    public void notifyDataChanged(int position) {
        if (mDataObserver != null) {
            mDataObserver.onItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    /** The list that draws this adapter; set by the list in its setAdapter. */
    public void setDataObserver(DataObserver dataObserver) {
        mDataObserver = dataObserver;
    }

    /** A new row of the view type. */
    protected View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
    }

    /**
     * The row of the item at position: convertView filled in again when it is a row of the same
     * view type, otherwise a new row.
     */
    public View getView(ViewGroup parent, View convertView, int position) {
        int viewType = getItemViewType(position);
        if (convertView == null || getViewType(convertView) != viewType) {
            convertView = createView(parent, viewType);
        }
        RowInfo info = (RowInfo) convertView.getTag(R.id.inside_row_info);
        if (info == null) {
            info = new RowInfo();
            convertView.setTag(R.id.inside_row_info, info);
            final View row = convertView;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getPosition(row);
                    if (mOnItemClickListener != null && pos >= 0 && pos < getCount()) {
                        mOnItemClickListener.onItemClicked(ViewGroupLayoutBaseAdapter.this, row, getItem(pos), pos);
                    }
                }
            });
        }
        info.viewType = viewType;
        info.position = position;
        convert(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Clicks on these children of the row go to the OnItemChildClickListener, with the row's
     * position at the time of the click and the clicked child.
     */
    protected void addChildClickViewIds(final View convertView, @IdRes int... viewIds) {
        for (int id : viewIds) {
            View child = convertView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getPosition(convertView);
                    if (mOnItemChildClickListener != null && pos >= 0 && pos < getCount()) {
                        mOnItemChildClickListener.onItemClick(pos, getItem(pos), v);
                    }
                }
            });
        }
    }

    /** The view type a row was made for, -1 for a view that is not a row of an adapter. */
    static int getViewType(View row) {
        Object info = row.getTag(R.id.inside_row_info);
        return info instanceof RowInfo ? ((RowInfo) info).viewType : -1;
    }

    /** The position a row was last filled for, -1 for a view that is not a row of an adapter. */
    static int getPosition(View row) {
        Object info = row.getTag(R.id.inside_row_info);
        return info instanceof RowInfo ? ((RowInfo) info).position : -1;
    }

    private static class RowInfo {
        int viewType;
        int position;
    }

    /** The list drawing an adapter, told when the adapter's items change. */
    public interface DataObserver {
        void onChanged();

        void onItemChanged(int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(ViewGroupLayoutBaseAdapter<T> adapter, View convertView, T object, int position);
    }

    public interface OnItemChildClickListener<T> {
        /** convertView is the clicked child view. */
        void onItemClick(int position, T item, View convertView);
    }
}
