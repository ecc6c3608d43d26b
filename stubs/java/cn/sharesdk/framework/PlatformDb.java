/*
 * Stand-in for ShareSDK's per-platform account store (no registry serves ShareSDK). It keeps the
 * signed-in identity that ThirdLoginUtils reads: the id under "userID", "unionid" or "token", plus
 * user name and icon. It lives in SharedPreferences once MobSDK.init has given a context, else in
 * memory.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private static final String USER_NAME = "userName";
    private static final String USER_ICON = "userIcon";

    private final SharedPreferences prefs;
    private final Map<String, String> memory = new HashMap<>();

    PlatformDb(String platformName) {
        Context context = MobSDK.getContext();
        prefs = context == null ? null
                : context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs != null ? prefs.getString(key, null) : memory.get(key);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public String getUserIcon() {
        return get(USER_ICON);
    }

    void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    void putUser(String name, String icon) {
        put(USER_NAME, name);
        put(USER_ICON, icon);
    }

    void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        } else {
            memory.clear();
        }
    }
}
