package com.edu.utilslibrary.publicsbean.userbean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of parent/info: the signed-in parent. UserUtils also stores and rebuilds it locally.
 */
public class ParentInfoBean extends UserInfoBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * The parent: the shared user fields plus the parent's own.
     */
    public static class ObjectBean extends UserInfoBean.ObjectBean {
        /**
         * Personal signature.
         */
        @SerializedName("autograph")
        private String autograph;
        @SerializedName("hobbyCount")
        private int hobbyCount;
        /**
         * Number of students bound to this parent.
         */
        @SerializedName("studentCount")
        private int studentCount;

        public String getAutograph() {
            return autograph;
        }

        public int getHobbyCount() {
            return hobbyCount;
        }

        public void setHobbyCount(int hobbyCount) {
            this.hobbyCount = hobbyCount;
        }

        public int getStudentCount() {
            return studentCount;
        }
    }
}
