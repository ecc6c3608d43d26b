// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header in onInitialized. The app's header takes nothing from it.
 */
public interface RefreshKernel {
}
