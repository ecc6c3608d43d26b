/*
 * Holds the article category list under object, each entry pairing a numeric id with a display
 * name, on top of the BaseBean fields.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Article categories.
 */
public class ArticleTypeResponseBean extends BaseBean {

    /**
     * Has no initializer or setter, so it stays null unless deserialization fills it.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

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
