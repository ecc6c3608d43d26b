/*
 * Stand-in for the ShareSDK platform class for Weibo (sign-in and share); no registry serves ShareSDK.
 * Callers only read NAME to ask ShareSDK.getPlatform for it.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
