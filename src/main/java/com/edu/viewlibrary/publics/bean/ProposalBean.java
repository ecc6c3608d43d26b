/*
 * Holds suggestions under object as text entries. A null or empty list means there are no
 * suggestions, and each content may also be null.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Study suggestions for a score.
 */
public class ProposalBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
