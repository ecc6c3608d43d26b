package com.edu.parent.start;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's location (AMap location's AMapLocationClient), which has no device here: once the
 * app starts location, its listener gets a fix (error code 0) on the main thread at the
 * edu.location setting ("lat,lng", by default the guide's Tianjin point), with the province, city
 * and district of the replacement server's region whose centre is nearest (map/regeocode).
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    private AMapLocationListener listener;

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        String[] point = System.getProperty("edu.location", "39.123846,117.175709").split(",");
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(point[0].trim()));
        fix.setLongitude(Double.parseDouble(point[1].trim()));
        JsonObject body = new JsonObject();
        body.addProperty("latitude", fix.getLatitude());
        body.addProperty("longitude", fix.getLongitude());
        JsonObject place = MapService.ask("regeocode", body).getAsJsonObject();
        fix.setProvince(MapService.text(place, "province"));
        fix.setCity(MapService.text(place, "city"));
        fix.setDistrict(MapService.text(place, "district"));
        fix.setAdCode(MapService.text(place, "adcode"));
        fix.setAddress(fix.getProvince() + fix.getCity() + fix.getDistrict());
        fix.setErrorCode(0);
        MapService.answer(() -> listener.onLocationChanged(fix));
    }
}
