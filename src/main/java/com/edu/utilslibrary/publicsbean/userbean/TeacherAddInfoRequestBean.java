/*
 * Carries the teacher's address, coordinates and speciality as strings for the profile update. A
 * caller sets what changed and serializes the object with the @SerializedName keys. The address
 * fields can be read back, but speciality can only be written.
 */
package com.edu.utilslibrary.publicsbean.userbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of update/teacher-information. Only the fields that are set are sent (Gson drops nulls).
 */
public class TeacherAddInfoRequestBean implements Serializable {
    @SerializedName("familyAddress")
    private String familyAddress;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * speciality has a setter but no getter, so its value is visible only in the serialized JSON.
     */
    @SerializedName("speciality")
    private String speciality;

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

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}
