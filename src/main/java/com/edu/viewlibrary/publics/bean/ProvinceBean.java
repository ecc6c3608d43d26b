/*
 * Holds general id and name entries under object, each with a numeric parentId. Only id and name
 * have setters.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A list of id/name entries: regions, countries, school types.
 */
public class ProvinceBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int id;
        private String name;
        /**
         * Both id and parentId are ints here, so a child's parentId compares directly with a
         * parent's id without conversion.
         */
        private int parentId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }
    }
}
