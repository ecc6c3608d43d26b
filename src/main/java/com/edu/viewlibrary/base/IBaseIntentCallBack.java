/*
 * Generic callback that hands one value of type T back to its caller.
 */
package com.edu.viewlibrary.base;

public interface IBaseIntentCallBack<T> {
    void onIntentCallBack(T data);
}
