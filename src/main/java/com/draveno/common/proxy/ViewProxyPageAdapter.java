/*
 * Lets a ViewPager show view proxies: each page's proxy is added to the pager through the shared
 * manager and used as the page key, removal goes back through the manager, and the current page
 * gets a visibility hint.
 */
package com.draveno.common.proxy;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages of view proxies: a page is added through the manager when the pager needs it, removed
 * when the pager drops it, and told when it becomes (or stops being) the current page.
 */
public class ViewProxyPageAdapter extends PagerAdapter {
    private final BaseProxyMannger mMannger;
    private final List<? extends BaseViewProxy> mPages;
    private BaseViewProxy mCurrent;
    /**
     * When true, each page creation is written to the debug log.
     */
    public boolean isPrint;

    public ViewProxyPageAdapter(BaseProxyMannger mannger, List<? extends BaseViewProxy> pages) {
        mMannger = mannger;
        mPages = pages;
    }

    public void attachViewPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
    }

    public void attachViewPager(ViewPager viewPager, int index) {
        viewPager.setAdapter(this);
        viewPager.setCurrentItem(index);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseViewProxy proxy = mPages.get(position);
        // The manager starts or resumes the proxy here if the host is already that far.
        mMannger.addViewProxy(container, proxy, proxy.getDefaultTag());
        if (isPrint) {
            Log.d("ViewProxyPageAdapter", "instantiate " + position);
        }
        return proxy;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing also calls the proxy's onDestroy; clearing mCurrent lets the same proxy,
        // brought back later, get a fresh true hint.
        mMannger.removeViewProxy((BaseViewProxy) object);
        if (mCurrent == object) {
            mCurrent = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this often; the check sends hints only on a change, e.g. moving from
        // page 0 to 1 gives page 0 false and page 1 true once.
        if (object != mCurrent) {
            if (mCurrent != null) {
                mCurrent.setUserVisibleHint(false);
            }
            mCurrent = (BaseViewProxy) object;
            mCurrent.setUserVisibleHint(true);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BaseViewProxy) object).getContentView();
    }
}
