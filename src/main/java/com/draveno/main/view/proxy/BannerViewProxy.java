/*
 * Shows banner items in a ViewPager, one page per item, with a row of dots marking the selected
 * page. setData copies the items into mData, which the pager adapter reads, then rebuilds the dots
 * and shows or hides the whole view. A page change moves the selected dot. initView must run
 * before setData can update any views.
 */
package com.draveno.main.view.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DpUtil;
import com.draveno.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner carousel: one swipeable page per item (its picture, or its title on a plain card), dots
 * marking the current page; a tap hands the item its click. Hidden while it has no items.
 */
public class BannerViewProxy<T extends BannerViewProxy.BannerItem> extends RxViewProxy {
    /**
     * The proxy's own copy of the items: setData replaces its contents, and BannerAdapter reads it
     * for both the page count and the page items.
     */
    private final List<T> mData = new ArrayList<>();
    private ViewPager mViewPager;
    private LinearLayout mDots;

    /** What a banner page shows and does. */
    public interface BannerItem {
        String getBannerImage();

        String getBannerTitle();

        void onBannerClick(Context context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_banner;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mViewPager = findViewById(R.id.vp_banner);
        mDots = findViewById(R.id.banner_dots);
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // Starts hidden; only a setData call made after this point can make it visible, and only
        // when there are items.
        contentView.setVisibility(View.GONE);
    }

    public void setData(List<T> data) {
        mData.clear();
        // A null list is handled like an empty one.
        if (data != null) {
            mData.addAll(data);
        }
        // Before initView there are no views. The items are kept and reach the pager when its
        // adapter is set, but dots and visibility wait for a later setData call.
        if (mViewPager == null) {
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
        // reusing old ones.
        mViewPager.getAdapter().notifyDataSetChanged();
        mDots.removeAllViews();
        // Each dot is 6dp square with a 3dp margin on each side, so neighbouring dots are 6dp
        // apart.
        int size = DpUtil.dp2px(6);
        // The size check in the loop condition gives a single item no dots: one item adds none,
        // three items add three.
        for (int i = 0; i < mData.size() && mData.size() > 1; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.main_bg_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            mDots.addView(dot, params);
        }
        // The new dots start unselected, so the dot for the page now showing is marked again.
        selectDot(mViewPager.getCurrentItem());
        getContentView().setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Only the dot at position is selected; if there is no dot there, as when one page has
            // no dots, none is selected.
            mDots.getChildAt(i).setSelected(i == position);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop and recreate all pages,
            // so replaced items never leave stale pages behind.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final T item = mData.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, container, false);
            ImageView image = page.findViewById(R.id.img_thumb);
            // A page with no image URL leaves the picture unset and shows only its title.
            if (!TextUtils.isEmpty(item.getBannerImage())) {
                ImgLoader.display(container.getContext(), item.getBannerImage(), image);
            }
            ((TextView) page.findViewById(R.id.tv_title)).setText(item.getBannerTitle());
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to the item captured for this page, with the tapped view's
                    // context.
                    item.onBannerClick(v.getContext());
                }
            });
            // The page view is also the key returned to the pager, which isViewFromObject and
            // destroyItem rely on.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
