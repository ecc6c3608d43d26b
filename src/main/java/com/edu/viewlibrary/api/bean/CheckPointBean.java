/*
 * Holds the entries of a grid, each with a name, an icon, a colour and a link.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Entries of the education check-point grid; each opens its link.
 */
public class CheckPointBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String name;
        private String icon;
        /**
         * The colour is text and has to be parsed before it can be used as a colour value; text
         * that is not valid fails at that parse.
         */
        private String colorhex;
        private String link;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getColorhex() {
            return colorhex;
        }

        public String getLink() {
            return link;
        }
    }
}
