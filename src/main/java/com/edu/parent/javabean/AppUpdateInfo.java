/*
 * Gson model for an app update check response. The top-level has_update and isMandatory flags are
 * kept as strings, beside a nested new_info object with the version, file size, update text and
 * APK URL. @SerializedName maps each JSON key to a camelCase field. The accessors are plain
 * getters and setters with no checks.
 */
package com.edu.parent.javabean;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {

    /**
     * Kept as a String, not a boolean, so callers compare text. It is null when the key is absent.
     */
    @SerializedName("has_update")
    private String hasUpdate;
    @SerializedName("isMandatory")
    private String isMandatory;
    /**
     * Null when the response has no new_info object, so read it only after checking hasUpdate.
     */
    @SerializedName("new_info")
    private NewInfoBean newInfo;

    public String getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public NewInfoBean getNewInfo() {
        return newInfo;
    }

    public void setNewInfo(NewInfoBean newInfo) {
        this.newInfo = newInfo;
    }

    /**
     * Static, so Gson can create it without an enclosing AppUpdateInfo instance.
     */
    public static class NewInfoBean {

        @SerializedName("new_version")
        private String newVersion;
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("update_content")
        private String updateContent;
        /**
         * Stored exactly as received. This class does no format checks on it.
         */
        @SerializedName("apk_url")
        private String apkUrl;

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }
}
