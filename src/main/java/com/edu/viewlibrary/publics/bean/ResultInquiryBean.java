/*
 * Holds links under object, each with a name, an icon, a colour as hex text and a target link.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Links to score inquiry sites.
 */
public class ResultInquiryBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String name;
        private String icon;
        /**
         * Text, not an int, so turning it into a colour needs parsing, and a malformed value fails
         * only at that point.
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
