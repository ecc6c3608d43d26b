/*
 * Replacement server standing in for the map's web service (geocode and place search), which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map's web service, computed from the server's own places: the regions with their centre
 * points, the schools and the streets ("streets" {id, name, areaId, address, latitude,
 * longitude}). A place as the host's map shadows read it: {id (table-id), title, address (after
 * the city and district), province, city, district, adcode (its region's id), latitude, longitude}.
 */
public final class MapApi {

    /** The place's field named by a region of level 1, 2 and 3. */
    private static final String[] LEVELS = {"province", "city", "district"};

    private MapApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("map/geocode", MapApi::geocode);
        s.register("map/place-search", MapApi::search);
        s.register("map/regeocode", MapApi::regeocode);
    }

    /**
     * {address, city}: the places and regions named so, or with that address, in that city (any
     * city when none is sent); streets and schools first, then the regions from the smallest.
     */
    static Object geocode(Request r) {
        String name = r.str("address", "").trim();
        String city = r.str("city", "");
        List<JsonObject> all = places(r.store());
        List<JsonObject> regions = new ArrayList<>(r.store().table("regions"));
        regions.sort(Comparator.comparingInt(row -> -Store.integer(row, "level")));
        for (JsonObject region : regions) {
            all.add(place(r.store(), "regions", region, region, ""));
        }
        JsonArray found = new JsonArray();
        for (JsonObject place : all) {
            String full = Store.str(place, "city") + Store.str(place, "district") + Store.str(place, "address");
            if ((name.equals(Store.str(place, "title")) || name.equals(full))
                    && (city.isEmpty() || city.equals(Store.str(place, "city")))) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * {keyword, city, page, pageSize}: the streets and schools of that city whose name or address
     * holds the keyword, one page of them under "pois".
     */
    static Object search(Request r) {
        String keyword = r.str("keyword", "").trim();
        String city = r.str("city", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places(r.store())) {
            if (city.equals(Store.str(place, "city")) && (Store.str(place, "title").contains(keyword)
                    || Store.str(place, "address").contains(keyword))) {
                found.add(place);
            }
        }
        return Store.page(found, r.page(), r.size(), "pois");
    }

    /**
     * {latitude, longitude}: the region whose centre is nearest to the point.
     */
    static Object regeocode(Request r) {
        double lat = r.dbl("latitude");
        double lng = r.dbl("longitude");
        JsonObject nearest = Collections.min(r.store().table("regions"),
                Comparator.comparingInt(row -> Views.distance(lat, lng, row)));
        return place(r.store(), "regions", nearest, nearest, "");
    }

    private static List<JsonObject> places(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (String table : new String[]{"streets", "schools"}) {
            for (JsonObject row : store.table(table)) {
                out.add(place(store, table, row, store.find("regions", Store.lng(row, "areaId")), Store.str(row, "address")));
            }
        }
        return out;
    }

    /**
     * The row as a place in the region: province, city and district named from the region and
     * those above it, the address without the city and district.
     */
    private static JsonObject place(Store store, String table, JsonObject row, JsonObject region, String address) {
        JsonObject out = new JsonObject();
        out.addProperty("id", table + "-" + Store.str(row, "id"));
        out.addProperty("title", Store.str(row, "name"));
        out.addProperty("adcode", Store.str(region, "id"));
        for (String level : LEVELS) {
            out.addProperty(level, "");
        }
        for (JsonObject up = region; up != null; up = store.find("regions", Store.lng(up, "parentId"))) {
            out.addProperty(LEVELS[Store.integer(up, "level") - 1], Store.str(up, "name"));
        }
        String prefix = Store.str(out, "city") + Store.str(out, "district");
        out.addProperty("address", address.startsWith(prefix) ? address.substring(prefix.length()) : address);
        out.addProperty("latitude", Store.dbl(row, "latitude"));
        out.addProperty("longitude", Store.dbl(row, "longitude"));
        return out;
    }
}
