/*
 * Stand-in for the ShareSDK platform class for QQ Zone (share); no registry serves ShareSDK.
 * Callers only read NAME to ask ShareSDK.getPlatform for it.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
