/*
 * Holds one page of a school's course list. The ObjectBean pairs the courses of that page with the
 * total page count; each course carries its pictures and teachers, and each teacher carries
 * credentials. All values are read-only through getters and stay null or zero until filled, and
 * the nested types are Serializable so a page can go through Java serialization.
 */
package com.edu.viewlibrary.publics.agency.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a school's courses.
 */
public class SchoolCourseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<EduCourseDtosBean> eduCourseDtos;
        /**
         * Total number of pages, which lets a caller compare the page it has fetched against it to
         * know whether more remain; it is zero when never filled.
         */
        private int totalPages;

        public List<EduCourseDtosBean> getEduCourseDtos() {
            return eduCourseDtos;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }

    public static class EduCourseDtosBean implements Serializable {

        /**
         * Course id is an int here, while CourseBean uses a long for its id.
         */
        private int id;
        private int type;
        private String name;
        private String grade;
        private String subject;
        private List<String> pics;
        private List<TeachersBean> teachers;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public List<String> getPics() {
            return pics;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }
    }

    public static class TeachersBean implements Serializable {

        private String name;
        private String avatar;
        private String summary;
        private int authStatus;
        /**
         * Credential entries as strings, one per item; the list is null when never filled.
         */
        private List<String> credentials;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSummary() {
            return summary;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public List<String> getCredentials() {
            return credentials;
        }
    }
}
