/*
 * Search history response in which object is a list of entries, each carrying only its keyword;
 * there are getters alone, so entries are read here, never built.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's search history.
 */
public class HistoryBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
