// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from its callers in this app:
// a RecyclerView.Adapter over a List<T> with one optional header row (all header views stacked in it),
// item and item-child click listeners (positions are data positions) and a load-more request fired
// when the last data row is bound. Holders are created as the holder class named in the subclass's
// type arguments when it has a public (View) constructor, else as BaseViewHolder.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** View type of the header row; far from the item types the app uses. */
    private static final int HEADER_VIEW = Integer.MIN_VALUE + 0x111;

    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable = true;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private Constructor<?> mHolderCtor;
    private boolean mHolderCtorResolved;

    public BaseQuickAdapter(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Layout of a data row of this view type. */
    protected abstract int getItemLayoutId(int viewType);

    /** View type of the data row at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null when out of range. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    /** Appends rows at the end (a further page). */
    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void addData(int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    // ---- header ----

    /** Adds a view to the header row (created on first use) above the data rows. */
    public void addHeaderView(View header) {
        boolean hadHeader = getHeaderLayoutCount() == 1;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (!hadHeader) {
            notifyItemInserted(0);
        }
    }

    /** 1 when there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Called for a click on a child view registered with BaseViewHolder.addOnClickListener. */
    protected void dispatchItemChildClick(View view, int position) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    void childClicked(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (position >= 0) {
            dispatchItemChildClick(view, position);
        }
    }

    private int dataPosition(BaseViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        position -= getHeaderLayoutCount();
        return position >= 0 && position < mData.size() ? position : -1;
    }

    // ---- load more ----

    /** Load-more is on by default; it fires only once a listener is set. */
    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
    }

    /** The requested page has arrived; binding the last row may ask for the next one. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** No more pages: no further requests until setNewData. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    private void requestLoadMore() {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null && mLoadMoreEnable) {
                    mLoadMoreListener.onLoadMoreRequested();
                } else {
                    mLoading = false;
                }
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        return position < headers ? HEADER_VIEW : getDefItemViewType(position - headers);
    }

    /** Used when stable ids are on: the header row has a fixed id, a data row its item's identity. */
    @Override
    public long getItemId(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return Long.MIN_VALUE;
        }
        return System.identityHashCode(mData.get(position - headers)) & 0xffffffffL;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder;
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            holder = createHolder(mHeaderLayout);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
            holder = createHolder(view);
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return;
        }
        if (mOnItemClickListener != null && !holder.itemClickSet) {
            holder.itemClickSet = true;
            final BaseViewHolder h = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = dataPosition(h);
                    if (p >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, p);
                    }
                }
            });
        }
        int dataPosition = position - headers;
        convert(holder, mData.get(dataPosition));
        if (dataPosition == mData.size() - 1 && mLoadMoreEnable && mLoadMoreListener != null
                && !mLoading && !mLoadMoreEnd) {
            requestLoadMore();
        }
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        if (!mHolderCtorResolved) {
            mHolderCtor = findHolderConstructor();
            mHolderCtorResolved = true;
        }
        if (mHolderCtor == null) {
            return (K) new BaseViewHolder(view);
        }
        try {
            return (K) mHolderCtor.newInstance(view);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("cannot create " + mHolderCtor.getDeclaringClass().getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + mHolderCtor.getDeclaringClass().getName(), e);
        }
    }

    /** The public (View) constructor of the holder class in the nearest parameterised superclass. */
    private Constructor<?> findHolderConstructor() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Class<?> raw = rawClass(arg);
                if (raw == null || !BaseViewHolder.class.isAssignableFrom(raw)) {
                    continue;
                }
                if (Modifier.isAbstract(raw.getModifiers()) || raw == BaseViewHolder.class) {
                    return null;
                }
                try {
                    return raw.getConstructor(View.class);
                } catch (NoSuchMethodException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? rawClass(bounds[0]) : null;
        }
        return null;
    }
}
