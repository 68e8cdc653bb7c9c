package com.fennovo.baselibrary.network;

/**
 * A server answer whose code is not 1; the message is the server's msg.
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
