/*
 * Collects edits to the parent's profile as strings. A screen sets only the fields it changed, and
 * the object is serialized with the @SerializedName keys. Only sex, address and the coordinates
 * have getters, so those are the only values a caller can read back before sending.
 */
package com.edu.utilslibrary.publicsbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of update/parent-information. Only the fields that are set are sent (Gson drops nulls).
 */
public class ParAddInfoRequestBean implements Serializable {
    @SerializedName("nickname")
    private String nickname;
    /**
     * "1" male, "2" female.
     */
    @SerializedName("sex")
    private String sex;
    /**
     * The birthday is passed as plain text and its format is not checked here, so the caller must
     * already have formatted it.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("autograph")
    private String autograph;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("familyAddress")
    private String familyAddress;
    /**
     * The coordinates are strings, as in LocationBean, so values can be copied from there without
     * conversion.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns null until setSex has been called.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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
