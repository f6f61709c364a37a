package com.draveno.detail.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.detail.view.proxy.insbottom.BottomViewHelper;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.ProjectBean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's detail page: a top area, tabs of view proxies (loadViewProxy, getTitleArray) and a
 * bottom bar. The project comes in the extra "data". While the user may not use it, the bottom
 * bar buys it (by pay type: the password bar or the shop's money bar); once they may, the commit
 * button does the page's action (commit). A purchase (or "BuyStateEvent") refreshes the page.
 */
public abstract class BaseInsDetailActivity<T extends ProjectBean> extends BaseActivity {
    @BindView(R2.id.img_title_right)
    protected ImageView mImgTitleRight;
    @BindView(R2.id.vp_top_container)
    protected ViewGroup mVpTopContainer;
    @BindView(R2.id.indicator)
    protected MagicIndicator mIndicator;
    @BindView(R2.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R2.id.btn_commit)
    protected Button mBtnCommit;
    @BindView(R2.id.vp_bottom)
    protected ViewGroup mVpBottom;
    protected T mProjectBean;
    protected List<BaseViewProxy> mViewProxyList;
    private ViewGroup mVpBuyBar;
    private BottomViewHelper mBottomViewHelper;

    @Override
    public void init() {
        mProjectBean = getIntent().getParcelableExtra("data");
        if (mProjectBean == null) {
            finish();
            return;
        }
        mVpBuyBar = findViewById(R.id.vp_buy_bar);
        if (mVpBuyBar == null) {
            mVpBuyBar = mVpBottom;
        }
        mBottomViewHelper = new BottomViewHelper(mVpBuyBar, getViewProxyMannger());
        mBottomViewHelper.setListner(new IBuyer.Listner() {
            @Override
            public void onSuccess() {
                refreshData();
            }

            @Override
            public void onError() {
            }
        });
        mViewProxyList = new ArrayList<>();
        loadViewProxy(mViewProxyList);
        mViewPager.setOffscreenPageLimit(Math.max(1, mViewProxyList.size() - 1));
        new ViewProxyPageAdapter(getViewProxyMannger(), mViewProxyList).attachViewPager(mViewPager);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new GreenNavigatorAdapter(getTitleArray(), this, mViewPager));
        mIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mImgTitleRight.setImageResource(R.drawable.icon_evaluate);
        mImgTitleRight.setVisibility(View.VISIBLE);
        setDataToUI(mProjectBean);
        checkWatchPermisson();
        LiveEventBus.get("BuyStateEvent").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                refreshData();
            }
        });
    }

    /** Shows the project in the top area; the page's own views come from its subclass. */
    protected void setDataToUI(T bean) {
    }

    /**
     * Whether the user may use the project (free, bought or unlocked). Shows the commit button
     * then, the buy bar otherwise.
     */
    public boolean checkWatchPermisson() {
        boolean allowed = mProjectBean != null && mProjectBean.ifBuy();
        mBtnCommit.setVisibility(allowed ? View.VISIBLE : View.GONE);
        mVpBuyBar.setVisibility(allowed ? View.GONE : View.VISIBLE);
        mBottomViewHelper.setProjectBean(mProjectBean);
        return allowed;
    }

    /** The page's action once the project may be used. */
    public void commit() {
    }

    /** After a purchase: the page applies the project's state again (subclasses load it anew). */
    public void refreshData() {
        if (mProjectBean != null) {
            checkWatchPermisson();
        }
    }

    @OnClick(R2.id.btn_commit)
    protected void clickCommit() {
        if (mProjectBean != null && mProjectBean.ifBuy()) {
            commit();
        }
    }

    /** Shows the evaluations (the last tab). */
    @OnClick(R2.id.img_title_right)
    protected void toEvaluate() {
        if (mViewProxyList != null && !mViewProxyList.isEmpty()) {
            mViewPager.setCurrentItem(mViewProxyList.size() - 1);
        }
    }

    public abstract void loadViewProxy(List<BaseViewProxy> list);

    public abstract String[] getTitleArray();
}
