package com.draveno.common.activity;

import com.trello.rxlifecycle2.OutsideLifecycleException;

import io.reactivex.functions.Function;

/**
 * The lifecycle events of activities and view proxies that requests are bound to.
 */
public enum LifeEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY;

    /** For bindToLifecycle: the event that ends what began at the given one. */
    public static final Function<LifeEvent, LifeEvent> CORRESPONDING = new Function<LifeEvent, LifeEvent>() {
        @Override
        public LifeEvent apply(LifeEvent event) {
            switch (event) {
                case CREATE:
                    return DESTROY;
                case START:
                    return STOP;
                case RESUME:
                    return PAUSE;
                case PAUSE:
                    return STOP;
                case STOP:
                    return DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to lifecycle after destroy.");
            }
        }
    };
}
