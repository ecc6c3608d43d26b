/*
 * Gson model of a school forum summary response: the "object" key is parsed into an ObjectBean
 * carrying the school's id, picture, name and two counts, alongside whatever fields BaseBean
 * declares.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class SchoolForunDetailsBean extends BaseBean {

    /**
     * Left null by Gson when the response has no "object" key, so callers must check it before
     * reading the nested values.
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
     * Plain data holder; each field is filled from the JSON key named in its annotation, and an
     * int field keeps 0 when its key is missing.
     */
    public static class ObjectBean {

        @SerializedName("eduSchoolId")
        private int eduSchoolId;
        @SerializedName("schoolPicture")
        private String schoolPicture;
        @SerializedName("schoolName")
        private String schoolName;
        @SerializedName("forumCount")
        private int forumCount;
        @SerializedName("userCount")
        private int userCount;

        public int getEduSchoolId() {
            return eduSchoolId;
        }

        public void setEduSchoolId(int eduSchoolId) {
            this.eduSchoolId = eduSchoolId;
        }

        public String getSchoolPicture() {
            return schoolPicture;
        }

        public void setSchoolPicture(String schoolPicture) {
            this.schoolPicture = schoolPicture;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getForumCount() {
            return forumCount;
        }

        public void setForumCount(int forumCount) {
            this.forumCount = forumCount;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }
    }
}
