/*
 * Holds one page of course comments. The outer bean wraps an ObjectBean with the comment rows and
 * the page count, and each row carries the author, the text, the anonymous flag and a star rating.
 */
package com.edu.viewlibrary.publics.course.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a course's comments.
 */
public class CourseCommentBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<EduCourseDtosBean> eduCourseDtos;
        private int totalPages;

        public List<EduCourseDtosBean> getEduCourseDtos() {
            return eduCourseDtos;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }

    /**
     * Declared beside ObjectBean rather than inside it, so it is referenced as
     * CourseCommentBean.EduCourseDtosBean. Both types implement Serializable, which Java
     * serialization of a page needs for every row it reaches.
     */
    public static class EduCourseDtosBean implements Serializable {

        private long userId;
        private int userType;
        private String nickName;
        private String avatar;
        // 1 when the comment was posted anonymously
        private int anonymousFlag;
        private String comment;
        /**
         * A float rather than an int, so a rating can hold fractions.
         */
        private float star;

        public long getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAnonymousFlag() {
            return anonymousFlag;
        }

        public String getComment() {
            return comment;
        }

        public float getStar() {
            return star;
        }
    }
}
