/*
 * Keeps one process-wide map from caller tags to Rx Subscriptions so requests can be cancelled by
 * tag. get() creates the instance lazily with double-checked locking on a volatile field. cancel()
 * and cancelAll() unsubscribe and drop entries, while remove() and removeAll() only drop them and
 * leave the subscriptions running. The ArrayMap has no locking of its own.
 */
package com.edu.utilslibrary;

import android.annotation.TargetApi;
import android.util.ArrayMap;

import java.util.HashSet;
import java.util.Set;

import rx.Subscription;

/**
 * 用来管理Subscription
 */
public class RequestManger implements RxActionManager<Object> {
    private static volatile RequestManger sInstance = null;
    private ArrayMap<Object, Subscription> maps = new ArrayMap<>();

    public static RequestManger get() {
        if (sInstance == null) {
            synchronized (RequestManger.class) {
                if (sInstance == null) {
                    sInstance = new RequestManger();
                }
            }
        }
        return sInstance;
    }

    @TargetApi(19)
    private RequestManger() {
    }

    @TargetApi(19)
    @Override
    public void add(Object tag, Subscription subscription) {
        if (null == tag) {
            return;
        }
        // A second add with the same tag replaces the stored Subscription without unsubscribing
        // the old one.
        maps.put(tag, subscription);
    }

    @TargetApi(19)
    @Override
    public void remove(Object tag) {
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    @TargetApi(19)
    public void removeAll() {
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    @TargetApi(19)
    @Override
    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }

        // An entry whose subscription is already unsubscribed stays in the map; remove() drops it.
        if (!maps.get(tag).isUnsubscribed()) {
            maps.get(tag).unsubscribe();
            maps.remove(tag);
        }
    }

    @TargetApi(19)
    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Set<Object> keys = new HashSet<>(maps.keySet());
        for (Object apiKey : keys) {
            cancel(apiKey);
        }
    }
}
