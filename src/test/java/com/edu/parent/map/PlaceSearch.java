package com.edu.parent.map;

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
import java.util.Collections;

/**
 * The map service's place search as the app sees it: the served AMap search would ask the maker's
 * servers, which cannot be reached here; this keeps the latest search, and a test answers it with
 * the place the map service would list, through the app's own listener.
 * Use with {@code instrumentedPackages = "com.amap.api.services.poisearch"} and this shadow.
 */
@Implements(PoiSearch.class)
public class PlaceSearch {

    private static PlaceSearch last;

    @RealObject
    private PoiSearch search;
    private PoiSearch.OnPoiSearchListener listener;

    @Resetter
    public static void reset() {
        last = null;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void searchPOIAsyn() {
        last = this;
    }

    /** The map service lists one place for the latest search. */
    static void answer(String title, String province, String city, String district, String street,
                       double latitude, double longitude) {
        PoiItem item = new PoiItem("B0" + Math.abs(title.hashCode()), new LatLonPoint(latitude, longitude), title, street);
        item.setProvinceName(province);
        item.setCityName(city);
        item.setAdName(district);
        ArrayList<PoiItem> items = new ArrayList<>();
        items.add(item);
        PoiResult result = PoiResult.createPagedResult(last.search.getQuery(), null, Collections.<String>emptyList(),
                Collections.<SuggestionCity>emptyList(), 20, 1, items);
        last.listener.onPoiSearched(result, 1000);
    }
}
