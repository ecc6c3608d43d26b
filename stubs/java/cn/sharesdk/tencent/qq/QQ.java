/*
 * Stand-in for the ShareSDK platform class for QQ (sign-in and share); no registry serves ShareSDK.
 * Callers only read NAME to ask ShareSDK.getPlatform for it.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
