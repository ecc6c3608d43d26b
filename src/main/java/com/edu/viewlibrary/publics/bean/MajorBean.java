/*
 * Maps a JSON response whose payload sits under the key object into a nested ObjectBean of 16
 * fields, each tied to its JSON key by @SerializedName. The accessors only read or write their
 * field and do no conversion. The ints and the boolean fall back to 0 and false when a key is
 * missing, while the Strings and the Object field stay null.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class MajorBean extends BaseBean {

    /**
     * Null when the response carries no object key, so check it before reading any field.
     */
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * The Java field is named codeX but binds to the JSON key code, so renaming the field
         * leaves parsing intact, while changing the key string would break it.
         */
        @SerializedName("code")
        private String codeX;
        /**
         * Primitive boolean, so an absent openFlag reads as false, the same as an explicit false.
         */
        @SerializedName("openFlag")
        private boolean openFlag;
        @SerializedName("degree")
        private String degree;
        /**
         * openYear, openBeginTime and openEndTime are raw Strings; nothing here parses them as
         * dates or numbers.
         */
        @SerializedName("openYear")
        private String openYear;
        @SerializedName("openBeginTime")
        private String openBeginTime;
        @SerializedName("openEndTime")
        private String openEndTime;
        @SerializedName("schoolSystem")
        private String schoolSystem;
        /**
         * Typed Object, so Gson keeps whatever shape arrives: a string as a String, a number as a
         * Double (7 becomes 7.0), and an object as a map. Cast only after checking its type.
         */
        @SerializedName("majorType")
        private Object majorType;
        @SerializedName("trainObjective")
        private String trainObjective;
        @SerializedName("trainRequirements")
        private String trainRequirements;
        /**
         * Primitive ints: a missing key reads as 0, and a fractional JSON value such as 2.5 makes
         * parsing fail.
         */
        @SerializedName("applyRanking")
        private int applyRanking;
        @SerializedName("applyMajorRanking")
        private int applyMajorRanking;
        @SerializedName("description")
        private String description;
        @SerializedName("employment")
        private String employment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The getter and setter keep the codeX spelling, while the JSON key stays code.
         */
        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getSchoolSystem() {
            return schoolSystem;
        }

        public void setSchoolSystem(String schoolSystem) {
            this.schoolSystem = schoolSystem;
        }

        public String getTrainObjective() {
            return trainObjective;
        }

        public void setTrainObjective(String trainObjective) {
            this.trainObjective = trainObjective;
        }

        public String getTrainRequirements() {
            return trainRequirements;
        }

        public void setTrainRequirements(String trainRequirements) {
            this.trainRequirements = trainRequirements;
        }

        public int getApplyRanking() {
            return applyRanking;
        }

        public void setApplyRanking(int applyRanking) {
            this.applyRanking = applyRanking;
        }

        public int getApplyMajorRanking() {
            return applyMajorRanking;
        }

        public void setApplyMajorRanking(int applyMajorRanking) {
            this.applyMajorRanking = applyMajorRanking;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEmployment() {
            return employment;
        }

        public void setEmployment(String employment) {
            this.employment = employment;
        }

        public boolean isOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(boolean openFlag) {
            this.openFlag = openFlag;
        }

        public String getOpenYear() {
            return openYear;
        }

        public void setOpenYear(String openYear) {
            this.openYear = openYear;
        }

        public String getOpenBeginTime() {
            return openBeginTime;
        }

        public void setOpenBeginTime(String openBeginTime) {
            this.openBeginTime = openBeginTime;
        }

        public String getOpenEndTime() {
            return openEndTime;
        }

        public void setOpenEndTime(String openEndTime) {
            this.openEndTime = openEndTime;
        }

        /**
         * Returns the untyped parse result; see the field for the runtime types it may hold.
         */
        public Object getMajorType() {
            return majorType;
        }

        public void setMajorType(Object majorType) {
            this.majorType = majorType;
        }
    }
}
