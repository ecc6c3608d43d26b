/*
 * Stands in for AMap's PoiSearch under Robolectric. The listener from setOnPoiSearchListener is
 * kept, and searchPOIAsyn sends the real object's query to the replacement server's
 * map/place-search. It turns each returned place into a PoiItem and posts a paged result with code
 * 1000 to the main thread.
 */
package com.edu.parent.start;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The map's place search (AMap search's PoiSearch), whose served SDK asks the maker's servers over
 * HTTPS: the app's query (keyword, city, page) goes to the replacement server's map/place-search,
 * and the app's listener gets code 1000 with the page of places found on the main thread.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {

    /**
     * The PoiSearch this shadow backs; its query holds the keyword, city and paging that the app
     * set.
     */
    @RealObject
    private PoiSearch search;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void searchPOIAsyn() {
        PoiSearch.Query query = search.getQuery();
        JsonObject body = new JsonObject();
        body.addProperty("keyword", query.getQueryString());
        body.addProperty("city", query.getCity());
        body.addProperty("page", query.getPageNum());
        body.addProperty("pageSize", query.getPageSize());
        // Blocks until the server answers; a failed request throws UncheckedIOException, and the
        // listener is then never called.
        JsonObject page = MapService.ask("place-search", body).getAsJsonObject();
        ArrayList<PoiItem> items = new ArrayList<>();
        for (JsonElement row : page.getAsJsonArray("pois")) {
            JsonObject place = row.getAsJsonObject();
            PoiItem item = new PoiItem(MapService.text(place, "id"), MapService.point(place),
                    MapService.text(place, "title"), MapService.text(place, "address"));
            item.setProvinceName(MapService.text(place, "province"));
            item.setCityName(MapService.text(place, "city"));
            item.setAdName(MapService.text(place, "district"));
            item.setAdCode(MapService.text(place, "adcode"));
            items.add(item);
        }
        // The page count comes from the answer's totalPages; no bound (null) and no suggestions
        // are given.
        PoiResult result = PoiResult.createPagedResult(query, null, Collections.<String>emptyList(),
                Collections.<SuggestionCity>emptyList(), query.getPageSize(), page.get("totalPages").getAsInt(), items);
        // The listener field is read when the posted task runs on the main looper, not when the
        // search starts.
        MapService.answer(() -> listener.onPoiSearched(result, 1000));
    }
}
