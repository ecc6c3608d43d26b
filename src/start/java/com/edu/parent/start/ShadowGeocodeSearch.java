package com.edu.parent.start;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's geocoder (AMap search's GeocodeSearch), whose served SDK asks the maker's servers over
 * HTTPS: the app's query goes to the replacement server's map/geocode, and the app's listener
 * gets code 1000 with the addresses found (none when nothing is) on the main thread.
 */
@Implements(GeocodeSearch.class)
public class ShadowGeocodeSearch {

    private GeocodeSearch.OnGeocodeSearchListener listener;

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void getFromLocationNameAsyn(GeocodeQuery query) {
        JsonObject body = new JsonObject();
        body.addProperty("address", query.getLocationName());
        body.addProperty("city", query.getCity());
        List<GeocodeAddress> found = new ArrayList<>();
        for (JsonElement row : MapService.ask("geocode", body).getAsJsonArray()) {
            JsonObject place = row.getAsJsonObject();
            GeocodeAddress address = new GeocodeAddress();
            address.setProvince(MapService.text(place, "province"));
            address.setCity(MapService.text(place, "city"));
            address.setDistrict(MapService.text(place, "district"));
            address.setFormatAddress(address.getProvince() + address.getCity() + address.getDistrict() + MapService.text(place, "address"));
            address.setAdcode(MapService.text(place, "adcode"));
            address.setLatLonPoint(MapService.point(place));
            found.add(address);
        }
        GeocodeResult result = new GeocodeResult(query, found);
        MapService.answer(() -> listener.onGeocodeSearched(result, 1000));
    }
}
