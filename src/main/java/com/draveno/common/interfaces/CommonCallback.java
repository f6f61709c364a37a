package com.draveno.common.interfaces;

/**
 * A result handed back later.
 */
public interface CommonCallback<T> {
    void callback(T bean);
}
