package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of app/get-version: the newest published version of the app.
 */
public class AppUpdateInfo extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * Version code, compared with the installed versionCode.
         */
        @SerializedName("versionValue")
        private int versionValue;
        @SerializedName("versionName")
        private String versionName;
        /**
         * Download address of the apk.
         */
        @SerializedName("url")
        private String url;
        /**
         * Size as shown to the user, e.g. "12.5M".
         */
        @SerializedName("fileSize")
        private String fileSize;
        /**
         * What is new in this version.
         */
        @SerializedName("description")
        private String description;
        /**
         * true when the update may not be skipped.
         */
        @SerializedName("forceFlag")
        private boolean forceFlag;

        public int getVersionValue() {
            return versionValue;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForceFlag() {
            return forceFlag;
        }
    }
}
