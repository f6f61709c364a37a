/*
 * Shows a package's detail screen, starting from a PackgeBean passed in the launching Intent. The
 * activity fetches the full package from DetailApi and refetches each time a "BuyStateEvent" is
 * posted. Each reply replaces the stored bean, fills the header text and project list, and shows
 * or removes a purchase bar. About 300 ms later it loads the package's content page into a WebView
 * that is created once. Tapping a project row forwards to that project's own screen.
 */
package com.draveno.detail.packge.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.detail.packge.adapter.PackgeProjectAdapter;
import com.draveno.detail.view.proxy.insbottom.AbsBottomInsViewProxy;
import com.draveno.inside.bean.PackgeBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.HtmlHelper;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.inside.widet.linear.LinearLayoutForListView;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PackgeInsDetailActivity extends BaseActivity implements ViewGroupLayoutBaseAdapter.OnItemClickListener<ProjectBean> {
    private ImageView mImgThumb;
    private TextView mTvTitle;
    private TextView mTvProjectIntroduce;
    private TextView mTvPrice;
    private TextView mTvStudyCount;
    private TextView mTvCenterTag;
    private LinearLayoutForListView mReclyView;
    private FrameLayout mWebContainer;
    protected WebView mWebView;
    private FrameLayout mVpBottom;
    private PackgeProjectAdapter mPackgeProjectAdapter;
    private PackgeBean mPackgeBean;
    private LinearLayout mVpContainer;
    private AbsBottomInsViewProxy mBuyTypeInsBottomViewProxy;

    @Override
    protected boolean shouldBindButterKinfe() {
        // Returning false keeps the base class from doing annotation binding, so init looks up
        // every view with findViewById.
        return false;
    }

    @Override
    public void init() {
        setTabTitle(getString(R.string.packge_detail));
        // Without the "data" extra there is no id to fetch with, so the screen closes at once.
        mPackgeBean = getIntent().getParcelableExtra("data");
        if (mPackgeBean == null) {
            finish();
            return;
        }
        mVpContainer = findViewById(R.id.vp_container);
        mTvTitle = findViewById(R.id.tv_title);
        mTvProjectIntroduce = findViewById(R.id.tv_project_introduce);
        mTvPrice = findViewById(R.id.tv_price);
        mTvCenterTag = findViewById(R.id.tv_center_tag);
        mTvStudyCount = findViewById(R.id.tv_study_count);
        mReclyView = findViewById(R.id.reclyView);
        mWebContainer = findViewById(R.id.web_container);
        mVpBottom = findViewById(R.id.vp_bottom);
        mImgThumb = findViewById(R.id.img_thumb);
        // The thumbnail comes from the passed-in bean and is not updated by later fetches, unlike
        // the text fields.
        ImgLoader.display(this, mPackgeBean.getThumb(), mImgThumb);
        getInsDetail();
        // The adapter starts with no rows, and setData fills it once the detail reply arrives.
        mPackgeProjectAdapter = new PackgeProjectAdapter(null);
        mPackgeProjectAdapter.setOnItemClickListener(this);
        mReclyView.setAdapter(mPackgeProjectAdapter);
        // Spacing between project rows is given as 5 dp and converted to pixels here.
        mReclyView.setItemPadding(DpUtil.dp2px(5));
        // reload details whenever the purchase state changes
        LiveEventBus.get("BuyStateEvent").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                getInsDetail();
            }
        });
    }

    private void setBottomView() {
        if (mBuyTypeInsBottomViewProxy == null) {
            // The ARouter route returns an object that is cast to INavProvider, and its bottom
            // view is then cast to AbsBottomInsViewProxy and mounted in mVpBottom under its
            // default tag.
            mBuyTypeInsBottomViewProxy = (AbsBottomInsViewProxy) ((INavProvider) ARouter.getInstance().build("/shop/BuyTypeInsBottomViewProxy").navigation(this))
                    .getShopBottomView();
            getViewProxyMannger().addViewProxy(mVpBottom, mBuyTypeInsBottomViewProxy, mBuyTypeInsBottomViewProxy.getDefaultTag());
        }
    }

    private void getInsDetail() {
        // Binding until destroy drops the reply if the activity has already been destroyed.
        DetailApi.getPackgeDeatail(mPackgeBean.getId()).compose(bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<PackgeBean>() {
            @Override
            public void onNext(PackgeBean packgeBean) {
                // A bought package has no purchase bar, so any mounted proxy is removed and the
                // field cleared, which lets setBottomView mount a fresh one if a later reply says
                // it is not bought.
                if (packgeBean.ifBuy()) {
                    if (mBuyTypeInsBottomViewProxy != null) {
                        getViewProxyMannger().removeViewProxy(mBuyTypeInsBottomViewProxy);
                        mBuyTypeInsBottomViewProxy = null;
                    }
                    ViewUtil.setVisibility(mVpBottom, View.GONE);
                } else {
                    setBottomView();
                    if (mBuyTypeInsBottomViewProxy != null) {
                        mBuyTypeInsBottomViewProxy.setProject(packgeBean);
                    }
                }
                // The field must be updated before startDelayInitWeb, because the delayed callback
                // reads mPackgeBean to build the page URL.
                mPackgeBean = packgeBean;
                setData(packgeBean);
                startDelayInitWeb();
            }
        });
    }

    private void startDelayInitWeb() {
        // The timer emits off the main thread, so observeOn moves the WebView work back onto it,
        // and each fetch reloads the page in the same WebView.
        Observable.timer(300L, TimeUnit.MILLISECONDS).compose(this.<Long>bindUntilOnDestoryEvent()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                String url = createDetailLink(mPackgeBean, "/appapi/package/content?");
                initWebView();
                mWebView.loadUrl(url);
            }
        });
    }

    private String createDetailLink(PackgeBean packgeBean, String url) {
        // The link is the given path plus the user token and a "packageid" parameter set to the
        // package's id.
        return HtmlHelper.newHtmlHelper().appendUrl(url).appendUToken().appendParm("packageid", packgeBean.getId()).create();
    }

    private void initWebView() {
        // Returning early keeps exactly one WebView in the container across repeated reloads.
        if (mWebView != null) {
            return;
        }
        mWebView = UIFactory.createWebView(this);
        // The WebView fills the container's width and is sized to its content height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebContainer.addView(mWebView, layoutParams);
    }

    private void setData(PackgeBean item) {
        L.e("onMeasure==setData");
        // The list of project rows is replaced with the projects from the latest reply.
        mPackgeProjectAdapter.setData(item.getProjectBeanList());
        mTvTitle.setText(item.getTitle());
        mTvPrice.setText(item.getHandlePrice());
        // The price colour depends on the package's pay type, through UIFactory.
        mTvPrice.setTextColor(UIFactory.getPriceViewColor(item.getPaytype()));
        mTvStudyCount.setText(item.getStudyCount());
        // This formatted count replaces the plain count set on the line before, so only this text
        // stays shown.
        mTvStudyCount.setText(getString(R.string.study_person_count, item.getStudyCount()));
        mTvProjectIntroduce.setText(item.getIntroduce());
        mTvCenterTag.setText(item.getLesson());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_packge_ins_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before being destroyed, and the field is
        // cleared afterwards.
        if (mWebView != null) {
            mWebContainer.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onItemClicked(ViewGroupLayoutBaseAdapter<ProjectBean> adapter, View view, ProjectBean bean, int position) {
        // A new empty Intent is passed along with the clicked project, and IntentInsHelper handles
        // the navigation.
        IntentInsHelper.forward(this, new Intent(), bean);
    }
}
