/*
 * Holds one page of universities. object carries the rows in modelList plus totalPages, the number
 * of pages that a caller can compare its page index against.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of foreign universities.
 */
public class ForeignSchoolBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * An int, so it reads as 0 when never filled, the same as a real count of zero pages.
         */
        private int totalPages;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class ModelListBean {

            private int id;
            private String cname;
            private String coverUrl;
            private String website;
            /**
             * Type and category are kept as free text, not codes, so they are shown as they are
             * rather than looked up.
             */
            private String universityType;
            private String universityCategory;
            /**
             * A list of labels for each university; it is null when absent, so iterate it only
             * after a null check.
             */
            private List<String> typeClass;
            /**
             * An int, so a missing rank reads as 0 rather than null.
             */
            private int ranking;

            public int getId() {
                return id;
            }

            public String getCname() {
                return cname;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getWebsite() {
                return website;
            }

            public String getUniversityType() {
                return universityType;
            }

            public String getUniversityCategory() {
                return universityCategory;
            }

            public List<String> getTypeClass() {
                return typeClass;
            }

            public int getRanking() {
                return ranking;
            }
        }
    }
}
