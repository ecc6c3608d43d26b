/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Session tokens. A user row of table "users" holds "token" and "tokenExpires" (epoch millis); a
 * token stays the same until it expires, then the next login issues a new one.
 */
public final class Tokens {

    public static final long LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private Tokens() {
    }

    /**
     * The user holding this unexpired token, or null.
     */
    public static JsonObject user(Store store, final String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        final long now = System.currentTimeMillis();
        return store.first("users", row -> token.equals(Store.str(row, "token"))
                && Store.lng(row, "tokenExpires") > now);
    }

    /**
     * The user's current token, or a new one when it has none or it has expired.
     */
    public static String issue(JsonObject user) {
        long now = System.currentTimeMillis();
        String token = Store.str(user, "token");
        if (token == null || token.isEmpty() || Store.lng(user, "tokenExpires") <= now) {
            token = UUID.randomUUID().toString().replace("-", "");
            user.addProperty("token", token);
            user.addProperty("tokenExpires", now + LIFETIME_MILLIS);
        }
        return token;
    }
}
