/*
 * Checked exception offering the usual four Exception constructors.
 */
package com.obvilor.exceptions;

/**
 * 网络异常导致请求失败的时候抛出的异常
 */
public class NetErrorException extends Exception {
    public NetErrorException() {
        super();
    }

    public NetErrorException(String detailMessage) {
        super(detailMessage);
    }

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetErrorException(Throwable throwable) {
        // Like Exception(Throwable): the message becomes the cause's toString, or null when no
        // cause is given.
        super(throwable == null ? null : throwable.toString(), throwable);
    }
}
