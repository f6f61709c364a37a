package com.draveno.homework.busniess;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A repeating timer on the main thread: the action gets the tick count (0, 1, 2...) every period
 * until {@link #cancel()}. Starting a new interval cancels the one running.
 */
public class RxTimer {
    private Disposable mDisposable;

    public void interval(long millis, final RxAction action) {
        cancel();
        mDisposable = Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (action != null) {
                            action.action(number);
                        }
                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    public interface RxAction {
        void action(long number);
    }
}
