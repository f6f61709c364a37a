/*
 * Bottom bar for a paid project on a detail page, showing its price and reacting to two buttons.
 * setProject may come before or after initView. showPrice runs after both and does nothing until
 * the price view and the project both exist. Buy passes a one-item list to BuyerProxy and relays
 * the outcome to the base class's listener. Add-to-cart calls the cart API and publishes the
 * returned count through ShopCartModel.
 */
package com.draveno.shop.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.business.buy.BuyerProxy;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.detail.view.proxy.insbottom.AbsBottomInsViewProxy;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.shop.R;
import com.draveno.shop.api.ShopAPI;
import com.draveno.shop.business.ShopCartModel;

import java.util.Collections;

/**
 * The bottom bar of a project to pay for: its price, "add to cart" and "buy now". Buying goes
 * through BuyerProxy (the pay dialog, an order, the payment); a purchase posts "BuyStateEvent".
 */
public class BuyTypeInsBottomViewProxy extends AbsBottomInsViewProxy implements View.OnClickListener {
    private TextView mTvPrice;
    private BuyerProxy mBuyerProxy;

    @Override
    public int getLayoutId() {
        return R.layout.view_buy_type_ins_bottom;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        super.initView(contentView);
        mTvPrice = findViewById(R.id.tv_price);
        findViewById(R.id.btn_add_cart).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        // The buyer needs the host activity, so it exists only after initView; onDestroy checks it
        // for null.
        mBuyerProxy = new BuyerProxy(getActivity());
        showPrice();
    }

    @Override
    public void setProject(ProjectBean bean) {
        super.setProject(bean);
        showPrice();
    }

    private void showPrice() {
        // Covers either call order: whichever of initView and setProject runs second fills in the
        // price.
        if (mTvPrice != null && mProjectBean != null) {
            mTvPrice.setText(mProjectBean.getHandlePrice());
            mTvPrice.setTextColor(UIFactory.getPriceViewColor(mProjectBean.getPaytype()));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any project is set are ignored.
        if (mProjectBean == null) {
            return;
        }
        if (v.getId() == R.id.btn_buy) {
            mBuyerProxy.buy(Collections.singletonList(mProjectBean), new IBuyer.Listner() {
                @Override
                public void onSuccess() {
                    // The project's id is the payload; observers such as the cart screen reload on
                    // any post.
                    LiveEventBus.get("BuyStateEvent").post(mProjectBean.getId());
                    // mListner is optional; each outcome is passed on only when one is set.
                    if (mListner != null) {
                        mListner.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (mListner != null) {
                        mListner.onError();
                    }
                }
            });
        } else if (v.getId() == R.id.btn_add_cart) {
            ShopAPI.addCart(mProjectBean.getId()).compose(this.<Integer>bindUntilOnDestoryEvent())
                    .subscribe(new LockClickObserver<Integer>(v) {
                        @Override
                        public void onSucc(Integer num) {
                            // Updates the shared count the badges observe, then confirms with a
                            // toast.
                            ShopCartModel.setShopCartNum(num);
                            ToastUtil.show(R.string.add_cart_succ);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // The base class's destroy runs first, then the buyer is cleared if initView ever created
        // it.
        super.onDestroy();
        if (mBuyerProxy != null) {
            mBuyerProxy.clear();
        }
    }
}
