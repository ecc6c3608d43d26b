/*
 * Stand-in for the ShareSDK platform class for WeChat chats (sign-in and share); no registry serves ShareSDK.
 * Callers only read NAME to ask ShareSDK.getPlatform for it.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
