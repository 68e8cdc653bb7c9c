/*
 * Callback contract with a single onNext method receiving a typed result.
 */
package com.fennovo.baselibrary.common;

public interface OnApiResultListener<T>{
    void onNext(T result);
}
