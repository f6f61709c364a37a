/*
 * Registered under an ARouter path, it gives detail pages a new pay bar each time
 * getShopBottomView() is called; init does nothing.
 */
package com.draveno.shop.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.shop.view.proxy.BuyTypeInsBottomViewProxy;

/**
 * The shop's navigation service: hands the detail pages their money-pay bar.
 */
@Route(path = "/shop/BuyTypeInsBottomViewProxy")
public class ShopNavProvider implements INavProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public BaseViewProxy getShopBottomView() {
        // A new proxy per call, so each detail page holds its own bar and its own buyer.
        return new BuyTypeInsBottomViewProxy();
    }
}
