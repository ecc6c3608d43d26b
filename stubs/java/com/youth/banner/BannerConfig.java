// Stand-in for the Banner library (com.youth.banner 1.4.x API, not served at this API), written from the app's callers.
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle.
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
