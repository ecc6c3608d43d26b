/*
 * Holds the classifications a question is filed under as a list of names, each read through a
 * getter; the list is null when never filled.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Classifications a question is filed under.
 */
public class EduFlowBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
