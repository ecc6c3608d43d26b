/*
 * Holds a position and its address as four strings, filled through setters and read back through
 * getters. With the @SerializedName keys, Gson writes it out as JSON, and being Serializable it
 * can also be stored or passed through Java serialization.
 */
package com.edu.utilslibrary.publicsbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A located position with its address, as the app sends it to the server (coordinates as text).
 */
public class LocationBean implements Serializable {
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    /**
     * Latitude and longitude are kept as strings, so a caller must parse them before comparing or
     * computing with them. Nothing here checks their format.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
