/*
 * Holds the current user's evaluation of a school forum: its text and its score.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;

/**
 * The current user's evaluation of a school forum.
 */
public class EvaluationBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String content;
        /**
         * A float, so fractional scores such as 3.5 are kept without rounding.
         */
        private float score;

        public String getContent() {
            return content;
        }

        public float getScore() {
            return score;
        }
    }
}
