/*
 * Holds the student's profile. Gson fills object from the answer, and setObject plus the field
 * setters let code build or change a copy in memory. Its ObjectBean adds birthday, school, grade,
 * counts and study duration to the fields it inherits from UserInfoBean.ObjectBean.
 */
package com.edu.utilslibrary.publicsbean.userbean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of student/info: the signed-in student (student app type only).
 */
public class StudentInfoBean extends UserInfoBean {
    /**
     * Typed as the student ObjectBean so that Gson reads the student-only keys. It is null when
     * the answer has no object.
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
     * The student: the shared user fields plus the student's own.
     */
    public static class ObjectBean extends UserInfoBean.ObjectBean {
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("schoolName")
        private String schoolName;
        @SerializedName("gradeName")
        private String gradeName;
        /**
         * gradeId is a String, unlike the int ids in other answers, so compare it with equals
         * rather than as a number.
         */
        @SerializedName("gradeId")
        private String gradeId;
        /**
         * Each count defaults to 0 when its key is missing, so a 0 can also mean that the value
         * was not sent.
         */
        @SerializedName("parentCount")
        private int parentCount;
        @SerializedName("courseCount")
        private int courseCount;
        /**
         * hobbyCount is declared again in ParentInfoBean.ObjectBean, under the same JSON key.
         */
        @SerializedName("hobbyCount")
        private int hobbyCount;
        /**
         * Kept as the server's text with no unit fixed here, so parse it before doing any
         * arithmetic.
         */
        @SerializedName("studyDuration")
        private String studyDuration;

        public String getBirthday() {
            return birthday;
        }

        /**
         * These setters change only this in-memory object; nothing here sends the change to the
         * server.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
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
    }
}
