// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves: Translate = it slides in together with the content.
 */
public enum SpinnerStyle {
    Translate
}
