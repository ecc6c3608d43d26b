// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

/**
 * Both callbacks in one listener.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
