/*
 * Disables the clicked view from subscription until the stream ends, so repeated taps cannot start
 * a second request while one runs. Values are passed on to onSucc.
 */
package com.draveno.common.server.observer;

import android.view.View;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the clicked view disabled while its request runs and hands the result to {@link #onSucc}.
 */
public abstract class LockClickObserver<T> extends DefaultObserver<T> {
    private final View mView;

    public LockClickObserver(View clickedView) {
        mView = clickedView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mView != null) {
            mView.setEnabled(false);
        }
    }

    @Override
    public void onNext(T t) {
        // The view stays disabled after a value and is enabled again only by onComplete or
        // onError.
        onSucc(t);
    }

    public abstract void onSucc(T t);

    @Override
    public void onError(Throwable e) {
        unlock();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        unlock();
    }

    private void unlock() {
        if (mView != null) {
            mView.setEnabled(true);
        }
    }
}
