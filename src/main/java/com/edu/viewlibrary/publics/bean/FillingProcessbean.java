/*
 * Wraps a list of process steps under object, each with a type, an icon, a background colour kept
 * as text and HTML content. Only getters are declared.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Steps of the application process, each an HTML page.
 */
public class FillingProcessbean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int type;
        private String icon;
        /**
         * The colour is a string, so turning it into a colour value is left to whoever reads it.
         */
        private String backgroundColor;
        private String content; // HTML

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getContent() {
            return content;
        }
    }
}
