package com.fennovo.baselibrary.base.entity;

/**
 * The server's envelope {code, msg, content}: code 1 is success, 0 a failure with a message,
 * 400 no data and 401 an expired session.
 */
public class BaseResult<T> extends BaseEntity {

    private int code;
    private String msg;
    private T content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
