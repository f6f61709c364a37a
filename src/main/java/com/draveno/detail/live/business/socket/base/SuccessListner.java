package com.draveno.detail.live.business.socket.base;

/**
 * Told whether a request that precedes a socket message succeeded.
 */
public interface SuccessListner {
    void success(boolean isSuccess);
}
