/*
 * Holds one page of schools that have a forum. An ObjectBean carries the rows, the page count and
 * the last flag, and each row gives a school id, name and picture.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the schools that have a forum.
 */
public class ExchangeSchoolListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    /**
     * ObjectBean and its rows implement Serializable, but Java serialization of a page also needs
     * the list object itself to be serializable.
     */
    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private int totalPages;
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

        public static class ModelListBean implements Serializable {

            /**
             * Held as a long; narrowing it to an int would lose values above Integer.MAX_VALUE.
             */
            private long eduSchoolId;
            private String schoolName;
            private String schoolPicture;

            public long getEduSchoolId() {
                return eduSchoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getSchoolPicture() {
                return schoolPicture;
            }
        }
    }
}
