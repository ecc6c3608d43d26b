package com.edu.parent.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map service's geocoder as the app sees it. The served AMap search sends each query to the
 * maker's servers, which cannot be reached here; this keeps the queries the app sends, and a test
 * answers them with the point the map service would give, through the app's own listener.
 * Use with {@code @Config(instrumentedPackages = "com.amap.api.services.geocoder", shadows = MapService.class)}.
 */
@Implements(GeocodeSearch.class)
public class MapService {

    private static final List<MapService> SENT = new ArrayList<>();

    private GeocodeSearch.OnGeocodeSearchListener listener;
    private GeocodeQuery query;

    @Resetter
    public static void reset() {
        SENT.clear();
    }

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void getFromLocationNameAsyn(GeocodeQuery query) {
        this.query = query;
        SENT.add(this);
    }

    /** The place name of the latest query, or null when none was sent. */
    static String lastQuery() {
        return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1).query.getLocationName();
    }

    /** The map service finds the latest queried place at this point. */
    static void answer(double latitude, double longitude) {
        MapService last = SENT.get(SENT.size() - 1);
        GeocodeAddress address = new GeocodeAddress();
        address.setFormatAddress(last.query.getLocationName());
        address.setLatLonPoint(new LatLonPoint(latitude, longitude));
        List<GeocodeAddress> found = new ArrayList<>();
        found.add(address);
        last.listener.onGeocodeSearched(new GeocodeResult(last.query, found), 1000);
    }

    /** The map service finds no place for the latest query. */
    static void answerNothing() {
        MapService last = SENT.get(SENT.size() - 1);
        last.listener.onGeocodeSearched(new GeocodeResult(last.query, Collections.<GeocodeAddress>emptyList()), 1000);
    }
}
