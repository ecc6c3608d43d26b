/*
 * Holds search hits under object as title and HTML content pairs. getObject returns the field's
 * own list, so changes one caller makes to it are seen by every other holder.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Help center entries matching a search.
 */
public class HelpSearchResultBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String title;
        private String content; // HTML

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
