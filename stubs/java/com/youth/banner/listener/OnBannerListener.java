// Stand-in for the Banner library (com.youth.banner 1.4.x API, not served at this API), written from the app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * A page was tapped; position is its index in the list given to setImages.
     */
    void OnBannerClick(int position);
}
