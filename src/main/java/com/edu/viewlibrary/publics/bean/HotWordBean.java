/*
 * Holds hot search keywords under object as entries with one field each. The list, or any keyword,
 * is null when never filled.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Hot search words.
 */
public class HotWordBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
