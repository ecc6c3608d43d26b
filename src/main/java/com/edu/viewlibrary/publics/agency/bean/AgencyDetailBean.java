/*
 * Holds a Gson-parsed agency detail response. The outer bean extends BaseBean and carries one
 * ObjectBean, which holds the agency's scalar fields plus lists of LabelSetsBean and PhotoSetsBean
 * entries. Gson fills the private fields directly by reflection, using each @SerializedName key,
 * so the getters and setters play no part in parsing and only serve later reads and writes. Keys
 * absent from the JSON leave Java defaults: null for strings and lists, 0 for numbers and false
 * for the boolean, so readers must handle those values.
 */
package com.edu.viewlibrary.publics.agency.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response type; any fields inherited from BaseBean are parsed alongside the object
 * payload.
 */
public class AgencyDetailBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private int type;
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        @SerializedName("summary")
        private String summary;
        @SerializedName("logo")
        private String logo;
        @SerializedName("authentication")
        private String authentication;
        @SerializedName("mechanismLevel")
        private String mechanismLevel;
        /**
         * Parsed as a float, so a JSON number such as 4.5 keeps its fraction; a missing key reads
         * as 0.0.
         */
        @SerializedName("score")
        private float score;
        @SerializedName("studentNumber")
        private int studentNumber;
        /**
         * Raw integer status kept as sent; a missing key reads as 0, which cannot be told apart
         * from a sent 0.
         */
        @SerializedName("enterChannelStatus")
        private int enterChannelStatus;
        @SerializedName("enterlosecNotice")
        private String enterlosecNotice;
        /**
         * Exposed through isEnterTimerFlag rather than a get method; a missing key reads as false.
         */
        @SerializedName("enterTimerFlag")
        private boolean enterTimerFlag;
        /**
         * The timer begin and end dates are kept as raw strings; nothing here parses or checks
         * their format.
         */
        @SerializedName("timerBeginDate")
        private String timerBeginDate;
        @SerializedName("timerEndDate")
        private String timerEndDate;
        @SerializedName("enterUrl")
        private String enterUrl;
        @SerializedName("recruitmentInfo")
        private String recruitmentInfo;
        /**
         * name : 金牌
         */

        @SerializedName("labelSets")
        private List<LabelSetsBean> labelSets;

        /**
         * Both lists are null, not empty, when their keys are missing, so a null check is needed
         * before iterating labelSets or photoSets.
         */
        @SerializedName("photoSets")
        private List<PhotoSetsBean> photoSets;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAuthentication() {
            return authentication;
        }

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public String getMechanismLevel() {
            return mechanismLevel;
        }

        public void setMechanismLevel(String mechanismLevel) {
            this.mechanismLevel = mechanismLevel;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getStudentNumber() {
            return studentNumber;
        }

        public void setStudentNumber(int studentNumber) {
            this.studentNumber = studentNumber;
        }

        public List<LabelSetsBean> getLabelSets() {
            return labelSets;
        }

        public void setLabelSets(List<LabelSetsBean> labelSets) {
            this.labelSets = labelSets;
        }

        public List<PhotoSetsBean> getPhotoSets() {
            return photoSets;
        }

        public void setPhotoSets(List<PhotoSetsBean> photoSets) {
            this.photoSets = photoSets;
        }

        public int getEnterChannelStatus() {
            return enterChannelStatus;
        }

        public void setEnterChannelStatus(int enterChannelStatus) {
            this.enterChannelStatus = enterChannelStatus;
        }

        public String getEnterlosecNotice() {
            return enterlosecNotice;
        }

        public void setEnterlosecNotice(String enterlosecNotice) {
            this.enterlosecNotice = enterlosecNotice;
        }

        public boolean isEnterTimerFlag() {
            return enterTimerFlag;
        }

        public void setEnterTimerFlag(boolean enterTimerFlag) {
            this.enterTimerFlag = enterTimerFlag;
        }

        public String getTimerBeginDate() {
            return timerBeginDate;
        }

        public void setTimerBeginDate(String timerBeginDate) {
            this.timerBeginDate = timerBeginDate;
        }

        public String getTimerEndDate() {
            return timerEndDate;
        }

        public void setTimerEndDate(String timerEndDate) {
            this.timerEndDate = timerEndDate;
        }

        public String getEnterUrl() {
            return enterUrl;
        }

        public void setEnterUrl(String enterUrl) {
            this.enterUrl = enterUrl;
        }

        public String getRecruitmentInfo() {
            return recruitmentInfo;
        }

        public void setRecruitmentInfo(String recruitmentInfo) {
            this.recruitmentInfo = recruitmentInfo;
        }
    }

    /**
     * One label entry of labelSets, holding only its name.
     */
    public static class LabelSetsBean {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One media entry of photoSets. Its type is kept as a raw int that nothing here interprets,
     * and a missing type reads as 0.
     */
    public static class PhotoSetsBean {
        @SerializedName("type")
        private int type;
        @SerializedName("mediaurl")
        private String mediaurl; //媒体视频，音频
        @SerializedName("coverurl")
        private String coverurl;//图片

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public void setMediaurl(String mediaurl) {
            this.mediaurl = mediaurl;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }
    }
}
