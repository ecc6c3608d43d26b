/*
 * Holds the items of a system dictionary as a list of id and name pairs. Unlike most beans here,
 * the items have setters, so a caller can create or edit an entry itself.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Items of one system dictionary.
 */
public class DictionaryBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    /**
     * Serializable so an item can go through Java serialization; both of its fields are of
     * serializable types.
     */
    public static class ObjectBean implements Serializable {

        private int id;
        private String name;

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
    }
}
