/*
 * Like, follow and load-finished callbacks that both presenters' listener interfaces extend.
 */
package com.edu.viewlibrary.publics.article.common;

public interface DetailCallBack {

    void onCancelPriseSuccess(boolean isPriseChild);

    void onPriseSuccess(boolean isPriseChild);

    void onCancelFollowSuccess();

    void onAddFollowSuccess();

    void onLoadFinish();
}
