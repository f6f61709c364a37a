package com.draveno.inside.busniess;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draveno.common.proxy.BaseViewProxy;

/**
 * A module's navigation service, found by its ARouter path, that hands out its views to other
 * modules; the shop module's one gives the buy bar of the detail pages.
 */
public interface INavProvider extends IProvider {
    /** A new buy bar for a project's detail page (a detail {@code AbsBottomInsViewProxy}). */
    BaseViewProxy getShopBottomView();
}
