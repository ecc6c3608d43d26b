/*
 * Stand-in for the ShareSDK platform class for WeChat Moments (share); no registry serves ShareSDK.
 * Callers only read NAME to ask ShareSDK.getPlatform for it.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
