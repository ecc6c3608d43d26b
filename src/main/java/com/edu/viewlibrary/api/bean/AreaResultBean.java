/*
 * Holds a list of areas, each with a string id, a name and a level.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Child areas of one area (region picker).
 */
public class AreaResultBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String id;
        private String name;
        // 2 province, 3 city, 4 county
        private int level;

        /**
         * An area built here keeps level 0, which is outside the 2, 3 and 4 listed for the field.
         */
        public ObjectBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
    }
}
