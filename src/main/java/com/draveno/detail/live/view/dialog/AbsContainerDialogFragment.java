package com.draveno.detail.live.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;

/**
 * A dialog that shows one view proxy: the proxy gets the dialog under "dialog" and this fragment
 * under "dialogFragment", is added by the given manager when the dialog is built, and is removed
 * (destroyed) when the dialog closes, or only taken out of it with setNotClear(true). Subclasses
 * place the window in setWindowManagerParams.
 */
public abstract class AbsContainerDialogFragment extends AbsDialogFragment {
    private BaseViewProxy mViewProxy;
    private BaseProxyMannger mProxyMannger;
    private boolean mNotClear;

    public void setViewProxy(BaseViewProxy proxy, BaseProxyMannger mannger) {
        mViewProxy = proxy;
        mProxyMannger = mannger;
    }

    public BaseViewProxy getViewProxy() {
        return mViewProxy;
    }

    /** true: closing the dialog keeps the proxy alive in its manager. */
    public void setNotClear(boolean notClear) {
        mNotClear = notClear;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_view_proxy_container;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (mViewProxy == null || mProxyMannger == null) {
            // Rebuilt by the system without its proxy: nothing to show.
            dismissAllowingStateLoss();
            return dialog;
        }
        mViewProxy.putArgs("dialog", dialog);
        mViewProxy.putArgs("dialogFragment", this);
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        mProxyMannger.addViewProxy(container, mViewProxy, mViewProxy.getDefaultTag());
        return dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowManagerParams(window, params);
        window.setAttributes(params);
    }

    /** Sizes and places the window; the params are applied afterwards. */
    public void setWindowManagerParams(Window window, WindowManager.LayoutParams params) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mViewProxy != null && mProxyMannger != null) {
            if (mNotClear) {
                mProxyMannger.hide(mViewProxy);
            } else {
                mProxyMannger.removeViewProxy(mViewProxy);
            }
        }
    }
}
