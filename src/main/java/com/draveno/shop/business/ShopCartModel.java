package com.draveno.shop.business;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * The number of projects in the user's cart, kept for the badges that show it; set on the main
 * thread whenever a reply tells it.
 */
public class ShopCartModel {
    private static final MutableLiveData<Integer> sShopCartNum = new MutableLiveData<>();

    private ShopCartModel() {
    }

    public static int getShopCartNum() {
        Integer num = sShopCartNum.getValue();
        return num == null ? 0 : num;
    }

    /** The observer hears every new count while the owner is active. */
    public static void obserShopCartNum(LifecycleOwner owner, Observer<Integer> observer) {
        sShopCartNum.observe(owner, observer);
    }

    public static void setShopCartNum(int num) {
        sShopCartNum.setValue(num);
    }
}
