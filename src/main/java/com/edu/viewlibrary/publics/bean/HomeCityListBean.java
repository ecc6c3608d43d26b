/*
 * Holds city or province entries under object, each with an id kept as text, a numeric parentId
 * and a name.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Cities (or provinces) for the city pickers.
 */
public class HomeCityListBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        /**
         * The id is a String while parentId is an int, so matching a child to its parent needs a
         * conversion between the two.
         */
        private String id;
        private int parentId;
        private String name;

        public String getId() {
            return id;
        }

        /**
         * Only id and name have setters; parentId can be read but not changed through this class.
         */
        public void setId(String id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
