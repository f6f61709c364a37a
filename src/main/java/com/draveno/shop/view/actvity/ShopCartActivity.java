/*
 * Shows the cart as a refreshable list without paging, with a total of the chosen projects and a
 * settle button. Every load ends by republishing the cart count to ShopCartModel and redrawing the
 * total. A delete reloads after the server answers. Any BuyStateEvent post reloads as well,
 * including the one this screen sends after paying. Check-box taps only toggle the adapter and
 * redraw the total, with no request. The BuyerProxy made in init is cleared in onDestroy.
 */
package com.draveno.shop.view.actvity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.business.buy.BuyerProxy;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.shop.R;
import com.draveno.shop.adapter.ShopCartAdapter;
import com.draveno.shop.api.ShopAPI;
import com.draveno.shop.business.ShopCartModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

/**
 * The shopping cart: its projects, the total of the chosen ones and "pay", which buys them the way
 * a detail page's pay bar does (BuyerProxy). A purchase posts "BuyStateEvent".
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
    private RxRefreshView<ProjectBean> mRefreshView;
    private ShopCartAdapter mAdapter;
    private TextView mTvTotal;
    private BuyerProxy mBuyerProxy;

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void init() {
        setTabTitle(R.string.shop_cart);
        mBuyerProxy = new BuyerProxy(this);
        mTvTotal = findViewById(R.id.tv_total);
        findViewById(R.id.btn_settle).setOnClickListener(this);
        mRefreshView = findViewById(R.id.rx_refresh_view);
        mAdapter = new ShopCartAdapter(null);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click other than delete is treated as the check box, the only other id
                // the adapter registers.
                if (view.getId() == R.id.btn_delete) {
                    delete(mAdapter.getItem(position));
                } else {
                    mAdapter.toggle(position);
                    showTotal();
                }
            }
        });
        mRefreshView.setAdapter(mAdapter);
        // The whole cart comes from one request, so paging is off and loadData ignores page.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setNoDataTip(getString(R.string.shop_cart_empty));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ProjectBean>() {
            @Override
            public Observable<List<ProjectBean>> loadData(int page) {
                return ShopAPI.getCartList().compose(ShopCartActivity.this.<List<ProjectBean>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<ProjectBean> data) {
                // The count comes from the adapter's row count here, not from a server field as it
                // does after a delete.
                ShopCartModel.setShopCartNum(mAdapter.size());
                showTotal();
            }

            @Override
            public void error(Throwable e) {
            }
        });
        mRefreshView.initData();
        // A post from any sender, this screen or a detail page's bar, reloads the cart from the
        // server.
        LiveEventBus.get("BuyStateEvent").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                mRefreshView.initData();
            }
        });
    }

    private void showTotal() {
        // Two decimals in the device locale, placed into the shop_cart_total string: a total of
        // 29.8 shows as 29.80, with a comma in locales that use one.
        mTvTotal.setText(getString(R.string.shop_cart_total, String.format(Locale.getDefault(), "%.2f", mAdapter.getCheckedPrice())));
    }

    private void delete(ProjectBean bean) {
        // getItem can return null for a stale position; in that case nothing is requested.
        if (bean == null) {
            return;
        }
        ShopAPI.delCart(bean.getId()).compose(this.<Integer>bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<Integer>() {
            @Override
            public void onNext(Integer num) {
                // The count in the delete reply updates the badges at once, before the reload
                // finishes.
                ShopCartModel.setShopCartNum(num);
                mRefreshView.initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        List<ProjectBean> checked = mAdapter.getChecked();
        // With nothing chosen, settle only shows a toast and no purchase starts.
        if (checked.isEmpty()) {
            ToastUtil.show(R.string.shop_cart_choose);
            return;
        }
        mBuyerProxy.buy(checked, new IBuyer.Listner() {
            @Override
            public void onSuccess() {
                // The payload is "cart"; this screen's own observer in init then reloads the list.
                LiveEventBus.get("BuyStateEvent").post("cart");
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The buyer is cleared before the base class's destroy runs.
        mBuyerProxy.clear();
        super.onDestroy();
    }
}
