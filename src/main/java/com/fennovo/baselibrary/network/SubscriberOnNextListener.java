/*
 * Receives a request's result, as an observer's onNext hands it on.
 */
package com.fennovo.baselibrary.network;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
