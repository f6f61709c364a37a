/*
 * Base for proxies shown inside a dialog. It takes the host Dialog from the argument map so that
 * subclasses can close it through dismiss.
 */
package com.draveno.detail.view.proxy;

import android.app.Dialog;
import android.view.ViewGroup;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DialogUitl;
import com.draveno.detail.live.view.dialog.AbsContainerDialogFragment;

public abstract class DialogViewProxy extends RxViewProxy {

    protected Dialog mMainDialog;

    @Override
    protected void initView(ViewGroup root) {
        super.initView(root);
        // The "dialog" entry has to be in the argument map before initView runs, or mMainDialog
        // stays null.
        mMainDialog=(Dialog)getArgMap().get("dialog");
    }

    public void dismiss(){
        DialogUitl.dismiss(mMainDialog);
    }

    /**
     * description: 改for 是否是不停清
     */
    public void changeClearMode(boolean isNotClear){
        // The fragment is read fresh on every call. A missing entry makes the call do nothing, and
        // an entry of another type fails the cast.
        AbsContainerDialogFragment dialogFragment=(AbsContainerDialogFragment)getArgMap().get("dialogFragment");
        if (dialogFragment!=null) {
            dialogFragment.setNotClear(isNotClear);
        }
    }

}
