/*
 * Stand-in for the ShareSDK entry point (no registry serves ShareSDK, and its sign-in and share
 * services cannot be reached). getPlatform hands out a stand-in Platform for the five platforms
 * the app names.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /**
     * Returns the platform of that name, or null for a name that is not one of the five.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name) || QQ.NAME.equals(name)
                || QZone.NAME.equals(name) || SinaWeibo.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
