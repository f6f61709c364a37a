package com.draveno.common.server;

/**
 * A reply whose code is not 0, where the caller expected a value; the message is the server's.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
