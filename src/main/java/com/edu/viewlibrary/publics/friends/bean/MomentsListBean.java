/*
 * A page response that wraps MomentsBean rows in object.modelList, with last marking whether this
 * page is the final one.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of moments.
 */
public class MomentsListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<MomentsBean> modelList;
        /**
         * Defaults to false, so a missing flag reads as not the final page.
         */
        private boolean last;

        public List<MomentsBean> getModelList() {
            return modelList;
        }

        public boolean isLast() {
            return last;
        }
    }
}
