/*
 * Maps a JSON response whose payload sits under the key object into a nested ObjectBean of 23
 * fields, each tied to its JSON key by @SerializedName, so renaming a field does not affect
 * parsing. The accessors do no conversion or checking. Fields declared as Object take whatever
 * JSON shape arrives, while the int and boolean fields fall back to 0 and false when their key is
 * missing.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChinaSchoolDetail extends BaseBean {

    /**
     * Null when the response has no object key or that key is JSON null, so callers should check
     * it before calling any ObjectBean getter.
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

        /**
         * Primitive int, so a missing or null id reads as 0 and cannot be told apart from a real
         * id of 0.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("areaProvince")
        private String areaProvince;
        @SerializedName("areaCity")
        private String areaCity;
        @SerializedName("universityType")
        private String universityType;
        @SerializedName("universityCategory")
        private String universityCategory;
        @SerializedName("cname")
        private String cname;
        /**
         * ename, universityRanking, colligateRanking, classification and sort are typed Object, so
         * Gson stores whatever it finds: a JSON string becomes a String, a number becomes a Double
         * (12 arrives as 12.0), and a JSON object becomes a map.
         */
        @SerializedName("ename")
        private Object ename;
        @SerializedName("website")
        private String website;
        @SerializedName("universityRanking")
        private Object universityRanking;
        @SerializedName("colligateRanking")
        private Object colligateRanking;
        /**
         * applyRanking and applyMajorRanking are ints. Unlike the Object-typed rankings above, a
         * fractional JSON value such as 3.5 makes parsing fail instead of being kept.
         */
        @SerializedName("applyRanking")
        private int applyRanking;
        @SerializedName("applyMajorRanking")
        private int applyMajorRanking;
        @SerializedName("badgeUrl")
        private String badgeUrl;
        @SerializedName("coverUrl")
        private String coverUrl;
        @SerializedName("dictionary")
        private String dictionary;
        @SerializedName("qualifications")
        private String qualifications;
        /**
         * buildDate is a raw String; nothing here parses it as a date, so its format is whatever
         * the JSON sends.
         */
        @SerializedName("buildDate")
        private String buildDate;
        @SerializedName("classification")
        private Object classification;
        @SerializedName("universityDescription")
        private String universityDescription;
        /**
         * showFlag and deleteFlag are primitive booleans that default to false when absent, so a
         * missing flag reads the same as an explicit false.
         */
        @SerializedName("showFlag")
        private boolean showFlag;
        @SerializedName("sort")
        private Object sort;
        @SerializedName("deleteFlag")
        private boolean deleteFlag;
        /**
         * Stays null rather than empty when the key is missing, so iterate over it only after a
         * null check.
         */
        @SerializedName("typeClass")
        private List<String> typeClass;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaProvince() {
            return areaProvince;
        }

        public void setAreaProvince(String areaProvince) {
            this.areaProvince = areaProvince;
        }

        public String getAreaCity() {
            return areaCity;
        }

        public void setAreaCity(String areaCity) {
            this.areaCity = areaCity;
        }

        public String getUniversityType() {
            return universityType;
        }

        public void setUniversityType(String universityType) {
            this.universityType = universityType;
        }

        public String getUniversityCategory() {
            return universityCategory;
        }

        public void setUniversityCategory(String universityCategory) {
            this.universityCategory = universityCategory;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        /**
         * Returns the raw Object from parsing, so callers must check its runtime type before
         * casting, since a JSON string and a JSON number give different classes.
         */
        public Object getEname() {
            return ename;
        }

        public void setEname(Object ename) {
            this.ename = ename;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public Object getUniversityRanking() {
            return universityRanking;
        }

        public void setUniversityRanking(Object universityRanking) {
            this.universityRanking = universityRanking;
        }

        public Object getColligateRanking() {
            return colligateRanking;
        }

        public void setColligateRanking(Object colligateRanking) {
            this.colligateRanking = colligateRanking;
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

        public String getBadgeUrl() {
            return badgeUrl;
        }

        public void setBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getDictionary() {
            return dictionary;
        }

        public void setDictionary(String dictionary) {
            this.dictionary = dictionary;
        }

        public String getQualifications() {
            return qualifications;
        }

        public void setQualifications(String qualifications) {
            this.qualifications = qualifications;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public void setBuildDate(String buildDate) {
            this.buildDate = buildDate;
        }

        public Object getClassification() {
            return classification;
        }

        public void setClassification(Object classification) {
            this.classification = classification;
        }

        public String getUniversityDescription() {
            return universityDescription;
        }

        public void setUniversityDescription(String universityDescription) {
            this.universityDescription = universityDescription;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        /**
         * Typed Object like ename, so a numeric sort comes back as a Double, not an Integer.
         */
        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public void setDeleteFlag(boolean deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean's state.
         */
        public List<String> getTypeClass() {
            return typeClass;
        }

        public void setTypeClass(List<String> typeClass) {
            this.typeClass = typeClass;
        }
    }
}
