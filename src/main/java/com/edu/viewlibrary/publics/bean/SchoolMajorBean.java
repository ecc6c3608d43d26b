/*
 * Holds one page of a university's majors: object carries id and name rows in modelList, together
 * with totalPages.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of the majors of a university.
 */
public class SchoolMajorBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * The only end-of-paging signal here, since there is no last flag. It reads as 0 when
         * missing.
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
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
