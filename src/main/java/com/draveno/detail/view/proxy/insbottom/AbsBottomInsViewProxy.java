/*
 * Base class for bottom purchase bars. It holds the project and the buy-result listener that a
 * subclass uses when the user buys. Both setters only store their value, and subclasses may
 * override them.
 */
package com.draveno.detail.view.proxy.insbottom;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.inside.bean.ProjectBean;

public abstract class AbsBottomInsViewProxy extends RxViewProxy {
    protected IBuyer.Listner mListner;
    protected ProjectBean mProjectBean;

    public void setProject(ProjectBean bean) {
        mProjectBean = bean;
    }

    public void setSuccessListner(IBuyer.Listner listner) {
        mListner = listner;
    }
}
