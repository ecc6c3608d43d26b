/*
 * Holds one page of per-major admission rows for a university, together with the last flag that
 * comes with the page; the outer bean only wraps that page.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of major admission figures of a university.
 */
public class UniversityDetailBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean {

            /**
             * Year, enrolment and score values are kept as Strings. Sorting or comparing them
             * numerically therefore means parsing first, and a parse can fail on empty text.
             */
            private String year;
            private String name; // major
            private String enrollNum;
            private String minScore;
            private String avgScore;

            public String getYear() {
                return year;
            }

            public String getName() {
                return name;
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
}
