// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * What listeners and headers receive: the refresh layout that called them.
 */
public interface RefreshLayout {

    /**
     * Lets load-more run again after the list was marked as fully loaded.
     */
    RefreshLayout resetNoMoreData();
}
