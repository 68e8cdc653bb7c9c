package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's rejection reason (com.zhihu.matisse.internal.entity.IncapableCause):
 * the message telling the user why an item cannot be picked.
 */
public class IncapableCause {

    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
