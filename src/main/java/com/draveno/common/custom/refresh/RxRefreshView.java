package com.draveno.common.custom.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draveno.common.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: a pull-to-refresh layout around a RecyclerView, with a no-data view (a tip and
 * an image) shown when the first page comes back empty. Pages come from
 * {@link DataListner#loadData(int)}, the first being page 1: {@link #initData()} (and a pull)
 * reloads page 1 into the adapter, reaching the end of the list asks the adapter's load-more for
 * the next page, and an empty page ends the paging. Each page is reported to
 * {@link DataListner#compelete(List)} after the adapter has it; failures go to
 * {@link DataListner#error(Throwable)}.
 * <p>A custom no-data layout ({@link #setEmptyLayoutId(int)}) shows the tip in its TextView
 * {@code tv_no_data_tip} and the image in its ImageView {@code img_no_data}, when it has them.
 */
public class RxRefreshView<T> extends FrameLayout {
    private static final int FIRST_PAGE = 1;

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final FrameLayout mEmptyContainer;
    private View mEmptyView;
    private int mEmptyLayoutId = R.layout.view_rx_refresh_empty;
    private String mNoDataTip;
    private int mNoDataImgId;

    private BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    private DataListner<T> mDataListner;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshEnable = true;
    private boolean mDisEnable;
    /** The last page loaded. */
    private int mPage;
    /** The page request in flight, if any. */
    private PageObserver mCurrent;
    /** Whether page 1 is being loaded. */
    private boolean mRefreshing;

    public RxRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public RxRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.setColorSchemeResources(R.color.global);
        FrameLayout content = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(View.GONE);
        content.addView(mEmptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshLayout.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The list, not its frame, decides whether a pull means refresh.
        mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return mRecyclerView.canScrollVertically(-1);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        mAdapter = adapter;
        if (mRecyclerView.getLayoutManager() == null) {
            ReclyViewSetting.createLinearSetting(getContext()).settingRecyclerView(mRecyclerView);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mRecyclerView);
            applyLoadMore();
        }
    }

    public void setReclyViewSetting(ReclyViewSetting setting) {
        if (setting != null) {
            setting.settingRecyclerView(mRecyclerView);
        }
    }

    public void setDataListner(DataListner<T> dataListner) {
        mDataListner = dataListner;
    }

    public void setNoDataTip(String tip) {
        mNoDataTip = tip;
        applyNoData();
    }

    public void setNodataImaId(@DrawableRes int resId) {
        mNoDataImgId = resId;
        applyNoData();
    }

    /** The no-data layout; 0 shows nothing when there is no data. */
    public void setEmptyLayoutId(@LayoutRes int layoutId) {
        mEmptyLayoutId = layoutId;
        mEmptyContainer.removeAllViews();
        mEmptyView = null;
        if (mEmptyContainer.getVisibility() == View.VISIBLE) {
            showNoData(true);
        }
    }

    /** Whether reaching the end of the list loads the next page (on by default). */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        applyLoadMore();
    }

    /** Whether a pull reloads the list (on by default). */
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        mRefreshLayout.setEnabled(mRefreshEnable && !mDisEnable);
    }

    /** true stops all loading: no pull, no paging, initData() does nothing, a load in flight is dropped. */
    public void setDisEnable(boolean disEnable) {
        mDisEnable = disEnable;
        mRefreshLayout.setEnabled(mRefreshEnable && !mDisEnable);
        applyLoadMore();
        if (disEnable) {
            cancel();
            finishRefresh();
        }
    }

    /** Empties the list and shows the no-data view. */
    public void statusChangeToNoData() {
        cancel();
        finishRefresh();
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
        showNoData(true);
    }

    /** Loads page 1 again, replacing the adapter's data. */
    public void initData() {
        if (mDisEnable || mDataListner == null || mAdapter == null) {
            finishRefresh();
            return;
        }
        cancel();
        Observable<List<T>> observable = mDataListner.loadData(FIRST_PAGE);
        if (observable == null) {
            finishRefresh();
            return;
        }
        mRefreshing = true;
        mCurrent = new PageObserver(FIRST_PAGE);
        observable.subscribe(mCurrent);
    }

    private void loadMore() {
        if (mDisEnable || !mLoadMoreEnable || mRefreshing || mDataListner == null || mAdapter == null) {
            if (mAdapter != null) {
                mAdapter.loadMoreComplete();
            }
            return;
        }
        cancel();
        int page = mPage + 1;
        Observable<List<T>> observable = mDataListner.loadData(page);
        if (observable == null) {
            mAdapter.loadMoreComplete();
            return;
        }
        mCurrent = new PageObserver(page);
        observable.subscribe(mCurrent);
    }

    private void onPage(int page, List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == FIRST_PAGE) {
            mAdapter.setNewData(new ArrayList<>(list));
            showNoData(list.isEmpty());
        } else if (list.isEmpty()) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
        mPage = page;
        mDataListner.compelete(list);
    }

    private void onPageError(int page, Throwable e) {
        if (page != FIRST_PAGE && mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
        if (mDataListner != null) {
            mDataListner.error(e);
        }
    }

    private void applyLoadMore() {
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(mLoadMoreEnable && !mDisEnable);
        }
    }

    private void cancel() {
        if (mCurrent != null) {
            mCurrent.dispose();
            mCurrent = null;
        }
        mRefreshing = false;
    }

    private void finishRefresh() {
        mRefreshing = false;
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void showNoData(boolean show) {
        if (!show || mEmptyLayoutId == 0) {
            mEmptyContainer.setVisibility(View.GONE);
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, mEmptyContainer, false);
            if (mEmptyView.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) mEmptyView.getLayoutParams();
                if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    lp.gravity = Gravity.CENTER;
                }
            }
            mEmptyContainer.addView(mEmptyView);
            applyNoData();
        }
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    private void applyNoData() {
        if (mEmptyView == null) {
            return;
        }
        TextView tip = mEmptyView.findViewById(R.id.tv_no_data_tip);
        if (tip != null && mNoDataTip != null) {
            tip.setText(mNoDataTip);
        }
        ImageView image = mEmptyView.findViewById(R.id.img_no_data);
        if (image != null && mNoDataImgId != 0) {
            image.setImageResource(mNoDataImgId);
        }
    }

    /** Delivers one page; a reply to a request that was cancelled or replaced since is dropped. */
    private class PageObserver implements Observer<List<T>> {
        private final int mRequestPage;
        private Disposable mUpstream;

        PageObserver(int page) {
            mRequestPage = page;
        }

        void dispose() {
            if (mUpstream != null) {
                mUpstream.dispose();
            }
        }

        private boolean isCurrent() {
            return mCurrent == this;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mUpstream = d;
        }

        @Override
        public void onNext(List<T> list) {
            if (!isCurrent()) {
                return;
            }
            if (mRequestPage == FIRST_PAGE) {
                finishRefresh();
            }
            onPage(mRequestPage, list);
        }

        @Override
        public void onError(Throwable e) {
            if (!isCurrent()) {
                return;
            }
            mCurrent = null;
            if (mRequestPage == FIRST_PAGE) {
                finishRefresh();
            }
            onPageError(mRequestPage, e);
        }

        @Override
        public void onComplete() {
            if (!isCurrent()) {
                return;
            }
            mCurrent = null;
            if (mRequestPage == FIRST_PAGE) {
                finishRefresh();
            }
        }
    }

    /**
     * Where the data comes from and where each page's outcome goes.
     */
    public interface DataListner<T> {
        /** The given page (1 first); may ignore the page when the list is not paged. */
        Observable<List<T>> loadData(int page);

        /** A page arrived; the adapter already holds it. */
        void compelete(List<T> data);

        void error(Throwable e);
    }

    /**
     * How a RecyclerView lays out: a vertical list with an optional gap (in dp) between rows.
     */
    public static class ReclyViewSetting {
        private final Context mContext;
        private final int mSpaceDp;

        private ReclyViewSetting(Context context, int spaceDp) {
            mContext = context;
            mSpaceDp = spaceDp;
        }

        public static ReclyViewSetting createLinearSetting(Context context) {
            return new ReclyViewSetting(context, 0);
        }

        /** A vertical list with spaceDp dp between rows. */
        public static ReclyViewSetting createLinearSetting(Context context, int spaceDp) {
            return new ReclyViewSetting(context, spaceDp);
        }

        public void settingRecyclerView(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            Context context = mContext != null ? mContext : recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof SpaceDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            if (mSpaceDp > 0) {
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSpaceDp,
                        context.getResources().getDisplayMetrics());
                recyclerView.addItemDecoration(new SpaceDecoration(px));
            }
        }
    }

    /** A gap above every row but the first. */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        SpaceDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.top = parent.getChildAdapterPosition(view) > 0 ? mSpace : 0;
        }
    }
}
