package com.draveno.common.pay;

/**
 * The outcome of one payment started through {@link PayPresenter}.
 */
public interface PayCallback {
    void onSuccess();

    void onFailed();
}
