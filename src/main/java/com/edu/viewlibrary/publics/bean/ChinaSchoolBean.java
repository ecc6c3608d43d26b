/*
 * Holds one page of domestic universities. The ObjectBean carries the school list with the total
 * page count and a last flag, and each ModelListBean describes one university with its type,
 * category, tags, ranking and the minimum score of a given year. Every value is read-only through
 * getters.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of domestic universities.
 */
public class ChinaSchoolBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        private int totalPages;
        /**
         * True on the final page; a caller can check it alongside totalPages to decide whether to
         * request another page.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean {

            private int id;
            private String cname; // Chinese name
            private String coverUrl;
            private String universityType;
            private String universityCategory;
            private List<String> typeClass; // tags such as "985", "211"
            /**
             * Primitive int, so a ranking that was never filled reads as 0 and cannot be told
             * apart from a real value of 0.
             */
            private int applyRanking;
            private int year; // year of minScore
            private int minScore; // 0 when unknown

            public int getId() {
                return id;
            }

            public String getCname() {
                return cname;
            }

            public String getCoverUrl() {
                return coverUrl;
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

            public int getApplyRanking() {
                return applyRanking;
            }

            public int getYear() {
                return year;
            }

            public int getMinScore() {
                return minScore;
            }
        }
    }
}
