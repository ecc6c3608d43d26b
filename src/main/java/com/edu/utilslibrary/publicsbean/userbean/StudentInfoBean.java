package com.edu.utilslibrary.publicsbean.userbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of student/info: the signed-in student (student app type only).
 */
public class StudentInfoBean extends UserInfoBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("userName")
        private String userName;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("email")
        private String email;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("sex")
        private int sex;
        @SerializedName("schoolName")
        private String schoolName;
        @SerializedName("gradeName")
        private String gradeName;
        @SerializedName("gradeId")
        private String gradeId;
        @SerializedName("familyAddress")
        private String familyAddress;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("parentCount")
        private int parentCount;
        @SerializedName("courseCount")
        private int courseCount;
        @SerializedName("hobbyCount")
        private int hobbyCount;
        @SerializedName("studyDuration")
        private String studyDuration;
        @SerializedName("authStatus")
        private String authStatus;
        @SerializedName("rejectReason")
        private String rejectReason;
        @SerializedName("endTime")
        private String endTime;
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

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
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

        public int getParentCount() {
            return parentCount;
        }

        public void setParentCount(int parentCount) {
            this.parentCount = parentCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getHobbyCount() {
            return hobbyCount;
        }

        public void setHobbyCount(int hobbyCount) {
            this.hobbyCount = hobbyCount;
        }

        public String getStudyDuration() {
            return studyDuration;
        }

        public void setStudyDuration(String studyDuration) {
            this.studyDuration = studyDuration;
        }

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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPushToken() {
            return pushToken;
        }

        public int getFreezeStatus() {
            return freezeStatus;
        }
    }
}
