/*
 * Holds one teacher's profile as nested read-only beans. The outer bean wraps an ObjectBean with
 * the teacher's names, lists and flags. Each credential sits two levels down, so a credential name
 * is read as getObject().getUserCredential().get(i).getCredentials().getName(), and any step in
 * that chain may be null.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Profile of one teacher.
 */
public class TeacherDetailBean extends BaseBean {

    /**
     * The class has no setter for this field, so callers only read it and must check it for null
     * before going deeper.
     */
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String userName;
        private String avatar;
        private String speciality;
        private String subject;
        private List<String> responsibleGrade;
        private List<String> eduSchool;
        /**
         * Because authStatus and follow are primitive ints, each reads 0 when no value was ever
         * assigned.
         */
        private int authStatus; // 2 certified
        private int follow; // 1 when followed
        private String summary;
        private List<UserCredentialBean> userCredential;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSpeciality() {
            return speciality;
        }

        public String getSubject() {
            return subject;
        }

        public List<String> getResponsibleGrade() {
            return responsibleGrade;
        }

        public List<String> getEduSchool() {
            return eduSchool;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public int getFollow() {
            return follow;
        }

        public String getSummary() {
            return summary;
        }

        public List<UserCredentialBean> getUserCredential() {
            return userCredential;
        }

        public static class UserCredentialBean {

            private CredentialsBean credentials;

            public CredentialsBean getCredentials() {
                return credentials;
            }
        }

        /**
         * Declared beside UserCredentialBean rather than inside it. It is also a different type
         * from TeacherListBean's credential bean, which names its field credentialsName.
         */
        public static class CredentialsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
