/*
 * Abstract download callbacks: onNext, onStart, onComplete and updateProgress must be implemented,
 * while onPuase, onStop and onError do nothing by default.
 */
package com.edu.viewlibrary.download.listener;

/**
 * 下载监听类
 */

public abstract class HttpDownOnNextListener<T> {

    /**
     * 成功后回调方法
     */
    abstract public void onNext(T t);

    /**
     * 开始下载时的回调方法
     */
    public abstract void onStart();

    /**
     * 完成下载后回调
     */
    public abstract void onComplete();

    /**
     * Receives bytes read so far and the total length.
     */
    public abstract void updateProgress(long readLength, long countLength);

    public void onPuase() {
    }

    public void onStop() {
    }

    /**
     * 失败或者错误方法
     * 可以根据不同错误类型做相应的提示
     */
    public void onError(Throwable e) {
    }

}
