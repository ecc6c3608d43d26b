// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A view shown below the content while it is pulled up and while loading more.
 */
public interface RefreshFooter {

    View getView();

    /**
     * Loading ended; returns how many ms the footer stays open before it closes.
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * True when there is nothing more to load; the footer then shows the all-loaded text.
     */
    void setLoadmoreFinished(boolean finished);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
