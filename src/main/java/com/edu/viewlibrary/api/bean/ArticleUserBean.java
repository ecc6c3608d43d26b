/*
 * Gson model for a response whose object field carries three integer states for the current user
 * on an article: collect, thumb-up and thumb-down. Each field is bound by @SerializedName to the
 * JSON key of the same name, and a key missing from the JSON leaves its int at 0.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ArticleUserBean extends BaseBean {
    /**
     * object : {"collectStatus":0,"thumbupStatus":0,"thumbdownStatus":0}
     */

    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * Nested holder read through getObject(); it stays null when the response has no object key.
     */
    public static class ObjectBean {
        /**
         * collectStatus : 0
         * thumbupStatus : 0
         * thumbdownStatus : 0
         */

        @SerializedName("collectStatus")
        private int collectStatus;
        @SerializedName("thumbupStatus")
        private int thumbupStatus;
        @SerializedName("thumbdownStatus")
        private int thumbdownStatus;

        public int getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(int collectStatus) {
            this.collectStatus = collectStatus;
        }

        public int getThumbupStatus() {
            return thumbupStatus;
        }

        public void setThumbupStatus(int thumbupStatus) {
            this.thumbupStatus = thumbupStatus;
        }

        public int getThumbdownStatus() {
            return thumbdownStatus;
        }

        public void setThumbdownStatus(int thumbdownStatus) {
            this.thumbdownStatus = thumbdownStatus;
        }
    }
}
