/*
 * Feeds the proxy's lifecycle into a BehaviorSubject so RxLifecycle transformers can end streams
 * at a given event or at the event matching the one current when they subscribed.
 */
package com.draveno.common.proxy;

import com.draveno.common.activity.LifeEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A view proxy whose requests can be bound to its lifecycle.
 */
public abstract class RxViewProxy extends BaseViewProxy implements LifecycleProvider<LifeEvent> {
    /**
     * Starts at CREATE, and a BehaviorSubject replays its latest event, so a stream bound before
     * onStart still knows the state.
     */
    private final BehaviorSubject<LifeEvent> mLifecycleSubject = BehaviorSubject.createDefault(LifeEvent.CREATE);

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(LifeEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(LifeEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Pause, stop and destroy are emitted before the super call, while start and resume are
        // emitted after it, so bound streams stop before the children wind down and see start only
        // once they are up.
        mLifecycleSubject.onNext(LifeEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(LifeEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(LifeEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public Observable<LifeEvent> lifecycle() {
        return mLifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(LifeEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(mLifecycleSubject, LifeEvent.CORRESPONDING);
    }

    public <T> LifecycleTransformer<T> bindUntilOnDestoryEvent() {
        return bindUntilEvent(LifeEvent.DESTROY);
    }
}
