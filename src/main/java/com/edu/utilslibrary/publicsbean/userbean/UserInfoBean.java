/*
 * Gives the user-info reply beans a common base: UserInfoBean is abstract, so only its subclasses
 * are created. Its nested ObjectBean carries the profile fields those replies have in common. Gson
 * fills each field from the JSON key named in its annotation, and ObjectBean is Serializable so
 * the profile can go through Java serialization.
 */
package com.edu.utilslibrary.publicsbean.userbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no members of its own; being abstract only stops it from being created directly.
 */
public abstract class UserInfoBean extends BaseBean{//获取用户信息的

    /**
     * The user fields that the parent, student and teacher answers share. Each of those beans
     * extends this with its own fields.
     */
    public static class ObjectBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("userName")
        private String userName;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("email")
        private String email;
        @SerializedName("mobile")
        private String mobile;
        /**
         * 1 male, 2 female.
         */
        @SerializedName("sex")
        private int sex;
        @SerializedName("familyAddress")
        private String familyAddress;
        /**
         * Coordinates arrive as strings and are kept as text; a caller that needs numbers must
         * parse them and handle null or malformed values.
         */
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        /**
         * Certification state.
         */
        @SerializedName("authStatus")
        private String authStatus;
        @SerializedName("rejectReason")
        private String rejectReason;
        /**
         * Date the certification expires.
         */
        @SerializedName("endTime")
        private String endTime;
        /**
         * pushToken and freezeStatus have getters but no setters, so Java code can only read them,
         * while Gson still fills them by reflection when parsing.
         */
        @SerializedName("pushToken")
        private String pushToken;
        /**
         * 1 when the account is frozen.
         */
        @SerializedName("freezeStatus")
        private int freezeStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns 0 when the reply had no sex key, a value that matches neither of the two
         * documented codes.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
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

        /**
         * Kept as a String, unlike the int codes in this class, so it is compared as text.
         */
        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        /**
         * The expiry date stays an unparsed string in whatever format the reply sends.
         */
        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPushToken() {
            return pushToken;
        }

        /**
         * Returns 0 both for an account that is not frozen and for a reply without the key.
         */
        public int getFreezeStatus() {
            return freezeStatus;
        }
    }
}
