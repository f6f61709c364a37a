/*
 * Chooses, adds and replaces the bottom purchase bar for a project. setProjectBean stores the
 * project and rebuilds the bar at once: it removes any earlier bar from the proxy manager, shows
 * nothing for a bought project, and otherwise picks a bar by pay type. setListner only stores the
 * listener, so it must be called before setProjectBean for the new bar to receive it.
 */
package com.draveno.detail.view.proxy.insbottom;

import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.INavProvider;

public class BottomViewHelper {

    private BaseProxyMannger mBaseProxyMannger;
    private AbsBottomInsViewProxy mBottomInsViewProxy;
    private ProjectBean mProjectBean;
    private IBuyer.Listner mListner;
    private ViewGroup mViewGroup;

    public BottomViewHelper(ViewGroup viewGroup, BaseProxyMannger baseProxyMannger) {
        mViewGroup = viewGroup;
        mBaseProxyMannger = baseProxyMannger;
    }

    public void setProjectBean(ProjectBean projectBean) {
        mProjectBean = projectBean;
        changeState();
    }

    public void setListner(IBuyer.Listner listner) {
        mListner = listner;
    }

    private void changeState() {
        // A null project returns without change, so any bar already shown stays in place.
        if (mProjectBean != null) {
            boolean ifBuy = mProjectBean.ifBuy();
            // The old bar is dropped before the bought check, so a project that becomes bought
            // loses its bar and gets none.
            if (mBottomInsViewProxy != null) {
                if (mBottomInsViewProxy.isAdd()) {
                    mBaseProxyMannger.removeViewProxy(mBottomInsViewProxy);
                }
                mBottomInsViewProxy = null;
            }
            if (ifBuy) {
                return;
            }
            int paytype = mProjectBean.getPaytype();
            // Pay type 2 builds the password bar here, and pay type 1 gets its bar from the
            // provider at the routed path. Any other value leaves no bar.
            if (paytype == 2) {
                mBottomInsViewProxy = new NormalPassWordBottomViewProxy();

            } else if (paytype == 1) {

                INavProvider navProvider = (INavProvider) ARouter.getInstance().build("/shop/BuyTypeInsBottomViewProxy").navigation();
                mBottomInsViewProxy = (AbsBottomInsViewProxy) navProvider.getShopBottomView();
            }
            // Covers an unmatched pay type and a provider that returns null.
            if (mBottomInsViewProxy == null) {
                return;
            }
            // The bar is attached under its default tag first, and only then receives the listener
            // and the project.
            mBaseProxyMannger.addViewProxy(mViewGroup, mBottomInsViewProxy, mBottomInsViewProxy.getDefaultTag());
            mBottomInsViewProxy.setSuccessListner(mListner);
            mBottomInsViewProxy.setProject(mProjectBean);
        }

    }
}
