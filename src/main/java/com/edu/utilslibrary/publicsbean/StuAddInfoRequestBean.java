/*
 * Carries the student's home address and coordinates as strings for the profile update. A caller
 * sets any subset of them and serializes the object with the @SerializedName keys.
 */
package com.edu.utilslibrary.publicsbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of update/student-information. Only the fields that are set are sent (Gson drops nulls).
 */
public class StuAddInfoRequestBean implements Serializable {
    @SerializedName("familyAddress")
    private String familyAddress;
    /**
     * The coordinates are text, so they can be copied straight from LocationBean's getters without
     * conversion.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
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
