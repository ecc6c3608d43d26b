// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a SmartRefreshLayout, passed to its header and footer.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
