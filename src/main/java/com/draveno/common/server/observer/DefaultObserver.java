package com.draveno.common.server.observer;

import com.draveno.common.server.ApiException;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that may be subscribed again and again: errors are logged, and a server's refusal
 * is shown to the user.
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        L.e("DefaultObserver", String.valueOf(e));
        if (e instanceof ApiException) {
            ToastUtil.show(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
