package com.edu.parent.profile;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map's place search as the app sees it. The served AMap search sends each query to the
 * maker's servers, which cannot be reached here; this keeps the queries the app sends, and a test
 * answers them with the places the map service would list, through the app's own listener.
 * Use with {@code @Config(instrumentedPackages = "com.amap.api.services.poisearch", shadows = MapSearch.class)}.
 */
@Implements(PoiSearch.class)
public class MapSearch {

    private static final List<MapSearch> SENT = new ArrayList<>();

    @RealObject
    private PoiSearch search;
    private PoiSearch.OnPoiSearchListener listener;

    @Resetter
    public static void reset() {
        SENT.clear();
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void searchPOIAsyn() {
        SENT.add(this);
    }

    /** The query of the latest search. */
    static PoiSearch.Query lastQuery() {
        return SENT.get(SENT.size() - 1).search.getQuery();
    }

    /** The map service answers the latest search with these places. */
    static void answer(PoiItem... places) {
        MapSearch last = SENT.get(SENT.size() - 1);
        PoiResult result = PoiResult.createPagedResult(last.search.getQuery(), null, Collections.<String>emptyList(),
                Collections.<SuggestionCity>emptyList(), 20, 1, new ArrayList<>(Arrays.asList(places)));
        last.listener.onPoiSearched(result, 1000);
    }

    /** A place as the map service lists it. */
    static PoiItem place(String title, String district, String street, double latitude, double longitude) {
        PoiItem item = new PoiItem("B0" + Math.abs(title.hashCode()), new LatLonPoint(latitude, longitude), title, street);
        item.setProvinceName("天津市");
        item.setCityName("天津市");
        item.setAdName(district);
        return item;
    }
}
