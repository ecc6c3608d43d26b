/*
 * Tag-keyed contract for storing, forgetting and cancelling Rx Subscriptions.
 */
package com.edu.utilslibrary;

import rx.Subscription;

/**
 * 用来管理Subscription
 */
public interface RxActionManager<T> {
    void add(T tag, Subscription subscription);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
