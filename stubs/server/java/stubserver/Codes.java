/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * SMS and e-mail verification codes, in place of the gateway: each request makes a random 6-digit
 * code, stores it in table "codes" {target, type, code, channel, expires, used} and prints
 * "[sms] target code" (or "[mail] …") to the log.
 */
public final class Codes {

    public static final long LIFETIME_MILLIS = 10L * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Codes() {
    }

    /**
     * Makes and logs a code for target (a mobile number or an e-mail address) and code type.
     * channel is "sms" or "mail".
     */
    public static String send(Store store, String channel, String target, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("target", target);
        row.addProperty("type", type);
        row.addProperty("code", code);
        row.addProperty("channel", channel);
        row.addProperty("created", System.currentTimeMillis());
        row.addProperty("expires", System.currentTimeMillis() + LIFETIME_MILLIS);
        row.addProperty("used", false);
        store.insert("codes", row);
        System.out.println("[" + channel + "] " + target + " " + code);
        return code;
    }

    /**
     * Refuses unless code is the latest unused code sent to target for this type (any type when
     * type is null) and has not expired. The code stays valid.
     */
    public static JsonObject check(Store store, String target, String type, String code) {
        JsonObject latest = latest(store, target, type);
        if (latest == null) {
            throw new Refused("请先获取验证码");
        }
        if (code == null || !code.equals(Store.str(latest, "code"))) {
            throw new Refused("验证码错误");
        }
        if (Store.lng(latest, "expires") <= System.currentTimeMillis()) {
            throw new Refused("验证码已过期，请重新获取");
        }
        return latest;
    }

    /**
     * check, then marks the code used so it cannot be used again.
     */
    public static void use(Store store, String target, String type, String code) {
        check(store, target, type, code).addProperty("used", true);
    }

    /**
     * The latest code sent to target, whatever its type or state; null when none.
     */
    public static String last(Store store, String target) {
        List<JsonObject> rows = store.where("codes", "target", target);
        return rows.isEmpty() ? null : Store.str(rows.get(rows.size() - 1), "code");
    }

    private static JsonObject latest(Store store, final String target, final String type) {
        List<JsonObject> rows = store.filter("codes", row -> target != null && target.equals(Store.str(row, "target"))
                && (type == null || type.equals(Store.str(row, "type"))) && !Store.bool(row, "used"));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
