/*
 * Stand-in for a ShareSDK platform (no registry serves ShareSDK, and the platforms' sign-in and
 * share services cannot be reached). Authorising (showUser) completes on the main thread with a
 * fixed stand-in identity for the platform, stored in its PlatformDb, so the app's own bind/login
 * code then runs against the replacement server. A share reports completion and sends nothing.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.get("token"));
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Chooses between the platform's client app and web sign-in; neither exists here, so the
     * choice changes nothing.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Authorises and fetches the user. The stand-in identity is the same on every sign-in for a
     * platform, so the server can recognise a bound account.
     */
    public void showUser(String account) {
        final String uid = "standin-" + name.toLowerCase(Locale.US) + "-user";
        final String userName = name + " user";
        final String userIcon = "";
        db.put("userID", uid);
        db.put("unionid", uid);
        db.put("token", uid);
        db.putUser(userName, userIcon);
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", uid);
        res.put("nickname", userName);
        res.put("icon", userIcon);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    public void share(ShareParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * What to share; ShareUtils fills in a web page.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
