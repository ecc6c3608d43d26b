/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One call as a handler sees it: the endpoint path (after "api/v1.0/"), the JSON body and the
 * user of the bearer token.
 */
public class Request {

    public static final int DEFAULT_PAGE_SIZE = 10;

    private final ReplacementServer server;
    private final String path;
    private final JsonElement body;
    private final String token;

    Request(ReplacementServer server, String path, JsonElement body, String token) {
        this.server = server;
        this.path = path;
        this.body = body;
        this.token = token;
    }

    public String path() {
        return path;
    }

    public ReplacementServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /**
     * The body as sent: an object, an array, or an empty object when there was none.
     */
    public JsonElement body() {
        return body;
    }

    /**
     * The body as an object; an empty object when the body is an array.
     */
    public JsonObject json() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /**
     * The body as an array; an empty array when the body is an object.
     */
    public JsonArray array() {
        return body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    /**
     * The bearer token sent, or null.
     */
    public String token() {
        return token;
    }

    /**
     * The user of the bearer token, or null when there is none or it is unknown or expired.
     */
    public JsonObject user() {
        return Tokens.user(store(), token);
    }

    /**
     * The user of the bearer token; without one the call is answered with HTTP 401.
     */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new Unauthorized(token == null ? "请先登录" : "登录已失效，请重新登录");
        }
        return user;
    }

    // ---- body fields (numbers may arrive as strings and strings as numbers) ----

    public boolean has(String key) {
        return str(key) != null;
    }

    /**
     * The field as text, or null when absent or null.
     */
    public String str(String key) {
        return Store.str(json(), key);
    }

    public String str(String key, String def) {
        String value = str(key);
        return value == null ? def : value;
    }

    /**
     * The field as text; refused when absent or empty.
     */
    public String require(String key) {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused("缺少参数 " + key);
        }
        return value.trim();
    }

    /**
     * The field as a number, or null when absent, empty or not a number.
     */
    public Long lng(String key) {
        String value = str(key);
        if (value == null) {
            return null;
        }
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long lng(String key, long def) {
        Long value = lng(key);
        return value == null ? def : value;
    }

    public Integer integer(String key) {
        Long value = lng(key);
        return value == null ? null : value.intValue();
    }

    public int integer(String key, int def) {
        Integer value = integer(key);
        return value == null ? def : value;
    }

    public Double dbl(String key) {
        String value = str(key);
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * true for true, "true" and 1.
     */
    public boolean bool(String key) {
        return Store.bool(json(), key);
    }

    /**
     * The 1-based "page" (1 when absent or below 1).
     */
    public int page() {
        return Math.max(1, integer("page", 1));
    }

    /**
     * "size" or "pageSize", else {@link #DEFAULT_PAGE_SIZE}.
     */
    public int size() {
        int size = integer("size", integer("pageSize", DEFAULT_PAGE_SIZE));
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }
}
