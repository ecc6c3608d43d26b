/*
 * Holds a list of the user's comments on bought courses, each keyed by order number with its
 * comment status, star rating and text, all read-only through getters.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * The user's comment on a bought course.
 */
public class CourseCommonBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String orderNumber;
        private String commentStatus; // "1" once commented
        /**
         * Float rating that reads as 0 when never filled, which cannot be told apart from a real
         * rating of 0.
         */
        private float star;
        private String comment;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCommentStatus() {
            return commentStatus;
        }

        public float getStar() {
            return star;
        }

        public String getComment() {
            return comment;
        }
    }
}
