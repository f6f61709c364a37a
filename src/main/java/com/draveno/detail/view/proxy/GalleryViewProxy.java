/*
 * Shows a list of pictures as a horizontal pager, one picture per page, with a "current/total"
 * label. mPosition is the state shared by the scroll listener, scrollToPosition, remove and
 * showIndex: it is set when a swipe settles or a page is asked for, clamped to the list, and
 * rendered by showIndex. Calls made before initView only store what they are given.
 */
package com.draveno.detail.view.proxy;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.inside.bean.GalleryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pictures (e.g. a live's PPT slides) one page at a time, with the page number. Args: "data" the
 * list of pictures (kept, not copied: add and remove change it) and "position" the first page.
 * A double tap zooms a picture when zoom is on; swiping can be turned off.
 */
public class GalleryViewProxy<T extends GalleryBean> extends RxViewProxy {
    private RecyclerView mRecyclerView;
    private TextView mTvIndex;
    private GalleryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read each time a picture is bound, so a change shows only on pages bound afterwards.
     */
    private boolean mEnableZoom = true;
    /**
     * Read live by the layout manager, so setCanScroll applies to the next swipe.
     */
    private boolean mCanScroll = true;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    private int mPosition;

    @Override
    public int getLayoutId() {
        return R.layout.view_gallery;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        List<T> data = (List<T>) getArgMap().get("data");
        Integer position = (Integer) getArgMap().get("position");
        if (position != null) {
            mPosition = position;
        }
        mRecyclerView = findViewById(R.id.reclyView);
        mTvIndex = findViewById(R.id.tv_index);
        // Horizontal scrolling is refused while mCanScroll is false, which blocks swipes without
        // changing the pages.
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return mCanScroll && super.canScrollHorizontally();
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The snap helper settles each swipe on a single page instead of stopping between
        // pictures.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new GalleryAdapter(data == null ? new ArrayList<T>() : data);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 when no page is fully on screen; the position then stays as it
                    // was.
                    int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first >= 0) {
                        mPosition = first;
                        showIndex();
                    }
                }
            }
        });
        // Applies the starting page, clamped to the list, and draws the label.
        scrollToPosition(mPosition);
    }

    public void enableZoom(boolean enableZoom) {
        mEnableZoom = enableZoom;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * Kept so initView can hand it to the adapter when it is set before the view exists.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public void scrollToPosition(int position) {
        mPosition = position;
        // Before initView the value is only stored; initView then replaces it when a "position"
        // arg is given.
        if (mRecyclerView == null) {
            return;
        }
        int size = mAdapter.size();
        if (size > 0) {
            // With 3 pictures, a request for 5 becomes 2 and -1 becomes 0, and the label reads 3/3
            // or 1/3.
            mPosition = Math.max(0, Math.min(position, size - 1));
            mRecyclerView.scrollToPosition(mPosition);
        }
        showIndex();
    }

    public void remove(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.size()) {
            mAdapter.remove(index);
            // Re-clamps the current page: removing the last of 3 pictures while on it leaves
            // position 2, which becomes 1, shown as 2/2.
            scrollToPosition(mPosition);
        }
    }

    public void add(T bean) {
        if (mAdapter != null && bean != null) {
            mAdapter.addData(bean);
            showIndex();
        }
    }

    private void showIndex() {
        // With no pictures the label is hidden and its text is 0/0, since the first number is
        // capped at the size.
        int size = mAdapter == null ? 0 : mAdapter.size();
        mTvIndex.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mTvIndex.setText(String.format(Locale.getDefault(), "%d/%d", Math.min(mPosition + 1, size), size));
    }

    private class GalleryAdapter extends BaseRecyclerAdapter<T, BaseReclyViewHolder> {

        GalleryAdapter(List<T> data) {
            super(data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_gallery;
        }

        @Override
        protected void convert(final BaseReclyViewHolder helper, T item) {
            final ImageView image = helper.getView(R.id.img);
            // Rows are reused, so a picture zoomed on another row starts at normal size.
            image.setScaleX(1);
            image.setScaleY(1);
            ImgLoader.display(helper.itemView.getContext(), item.getThumb(), image);
            if (!mEnableZoom) {
                // Clears any touch handler a reused row got while zoom was on.
                image.setOnTouchListener(null);
                return;
            }
            final GestureDetector detector = new GestureDetector(image.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event is what makes the detector receive the rest of the
                    // gesture.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The touch handler consumes the touches, so a confirmed single tap is passed
                    // on to the row as a click.
                    return helper.itemView.performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles between normal and double size: 1 goes to 2, and 2 goes back to 1.
                    float scale = image.getScaleX() > 1 ? 1 : 2;
                    image.setScaleX(scale);
                    image.setScaleY(scale);
                    return true;
                }
            });
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }
}
