/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The server's state: named tables of JSON rows, each row with a numeric "id". Catalogue tables
 * come from the seed file; users, codes, orders, posts and the like are added by the endpoints.
 * All methods lock the store, and the server runs each request under the same lock.
 */
public class Store {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String SEED_RESOURCE = "/stubserver/seed.json";
    static final String SEED_FILE = "stubs/server/stubserver/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    /**
     * A store holding the seed's catalogue: read from the class path, else from the source tree.
     */
    public static Store seeded() {
        Store store = new Store();
        InputStream in = ReplacementServer.class.getResourceAsStream(SEED_RESOURCE);
        try {
            if (in == null) {
                in = new FileInputStream(SEED_FILE);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                store.load(reader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("seed data not found: " + SEED_RESOURCE + " or " + SEED_FILE, e);
        }
        return store;
    }

    /**
     * Adds the rows of a JSON object {table: [rows]} to the tables; entries that are not arrays
     * (such as the seed's "_about" note) are skipped.
     */
    public synchronized void load(Reader reader) {
        JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                insert(entry.getKey(), row.getAsJsonObject());
            }
        }
    }

    /**
     * The live list of a table, created empty when it does not exist yet.
     */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized Set<String> tableNames() {
        return tables.keySet();
    }

    /**
     * Appends a row; a row without an id gets the next free one. Returns the stored row.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long last = lastIds.containsKey(table) ? lastIds.get(table) : 0L;
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", last + 1);
        }
        lastIds.put(table, Math.max(last, row.get("id").getAsLong()));
        table(table).add(row);
        return row;
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (lng(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * The first row whose field, read as text, equals value.
     */
    public synchronized JsonObject findBy(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The matching rows in table order, as a new list.
     */
    public synchronized List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Rows whose field, read as text, equals value.
     */
    public synchronized List<JsonObject> where(String table, final String key, final String value) {
        return filter(table, row -> value != null && value.equals(str(row, key)));
    }

    public synchronized int count(String table, Predicate<JsonObject> test) {
        return filter(table, test).size();
    }

    public synchronized boolean delete(String table, long id) {
        return table(table).remove(find(table, id));
    }

    public synchronized int deleteWhere(String table, Predicate<JsonObject> test) {
        List<JsonObject> gone = filter(table, test);
        table(table).removeAll(gone);
        return gone.size();
    }

    // ---- row helpers ----

    /**
     * The field as text (numbers and booleans too), or null when absent or null.
     */
    public static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long lng(JsonObject row, String key) {
        String s = str(row, key);
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s.trim());
        }
    }

    public static int integer(JsonObject row, String key) {
        return (int) lng(row, key);
    }

    public static double dbl(JsonObject row, String key) {
        String s = str(row, key);
        return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
    }

    /**
     * true for JSON true, "true" and non-zero numbers.
     */
    public static boolean bool(JsonObject row, String key) {
        String s = str(row, key);
        if (s == null) {
            return false;
        }
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        try {
            return Double.parseDouble(s) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether a JSON array field holds value (compared as text).
     */
    public static boolean contains(JsonObject row, String key, String value) {
        JsonElement e = row == null ? null : row.get(key);
        if (e == null || !e.isJsonArray() || value == null) {
            return false;
        }
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonNull() && value.equals(item.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new object with copies of the named fields that the row has.
     */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.add(key, row.get(key).deepCopy());
            }
        }
        return out;
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    public static JsonArray strings(String... items) {
        JsonArray array = new JsonArray();
        for (String item : items) {
            array.add(new JsonPrimitive(item));
        }
        return array;
    }

    /**
     * One 1-based page of items: {listKey:[…], totalPages, totalElements, last, first, number, size}.
     */
    public static JsonObject page(List<? extends JsonElement> items, int page, int size, String listKey) {
        int total = items.size();
        int totalPages = size <= 0 ? 1 : (total + size - 1) / size;
        int from = Math.min(total, Math.max(0, (page - 1) * size));
        int to = Math.min(total, from + size);
        JsonObject out = new JsonObject();
        out.add(listKey, array(items.subList(from, to)));
        out.addProperty("totalPages", totalPages);
        out.addProperty("totalElements", total);
        out.addProperty("last", page >= totalPages);
        out.addProperty("first", page <= 1);
        out.addProperty("number", page);
        out.addProperty("size", size);
        return out;
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    public static String format(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }
}
