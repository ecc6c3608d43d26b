/*
 * Carries one page of a school's teachers. The outer bean wraps an ObjectBean holding the row list
 * and the page count, and each row carries its own credential list. Every field is reached only
 * through getters, and there are no setters.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of the teachers of a school under the key eduCourseDtos.
 */
public class TeacherListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<EduCourseDtosBean> eduCourseDtos;
        /**
         * Total number of pages as received; nothing here checks it against the number of rows.
         */
        private int totalPages;

        public List<EduCourseDtosBean> getEduCourseDtos() {
            return eduCourseDtos;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class EduCourseDtosBean {

            /**
             * Stays 0 when no id was assigned, since it is a primitive int.
             */
            private int id;
            private String userName;
            private String avatar;
            private String systemGradeId3; // grade name
            private String systemGradeId4; // subject name
            private String teacherType;
            private String summary;
            private List<CredentialsBean> credentials;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSystemGradeId3() {
                return systemGradeId3;
            }

            public String getSystemGradeId4() {
                return systemGradeId4;
            }

            public String getTeacherType() {
                return teacherType;
            }

            public String getSummary() {
                return summary;
            }

            public List<CredentialsBean> getCredentials() {
                return credentials;
            }

            /**
             * Separate from TeacherDetailBean's credential type: here the name is read with
             * getCredentialsName, and the credentials hang directly off the row with no wrapper
             * bean in between.
             */
            public static class CredentialsBean {

                private String credentialsName;

                public String getCredentialsName() {
                    return credentialsName;
                }
            }
        }
    }
}
