/*
 * Shows a loading dialog from subscription until the first value, error or completion, then hands
 * values to onNextTo and errors to the logging base class. Each of these callbacks closes the
 * dialog before doing anything else.
 */
package com.draveno.common.server.observer;

import android.app.Dialog;
import android.content.Context;

import com.draveno.common.utils.DialogUitl;

import io.reactivex.disposables.Disposable;

/**
 * Shows a loading dialog while the request runs and hands the result to {@link #onNextTo}.
 */
public abstract class DialogObserver<T> extends DefaultObserver<T> {
    private Context mContext;
    private Dialog mDialog;

    public DialogObserver(Context context) {
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Closes a dialog left by an earlier subscription of this same observer, so a reused
        // observer never shows two at once.
        dismiss();
        if (mContext != null) {
            mDialog = DialogUitl.loadingDialog(mContext);
            mDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        onNextTo(t);
    }

    public abstract void onNextTo(T t);

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        DialogUitl.dismiss(mDialog);
        mDialog = null;
    }
}
