/*
 * Holds the admission rows of one major under object; every figure, year and scores included, is
 * kept as text.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Admission figures of one major, one row per year and batch.
 */
public class MajorEnrollBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String year;
        private String batch;
        /**
         * Counts and scores are strings, so comparing them needs parsing first. A string compare
         * puts "100" before "99".
         */
        private String enrollNum;
        private String minScore;
        private String avgScore;

        public String getYear() {
            return year;
        }

        public String getBatch() {
            return batch;
        }

        public String getEnrollNum() {
            return enrollNum;
        }

        public String getMinScore() {
            return minScore;
        }

        public String getAvgScore() {
            return avgScore;
        }
    }
}
