/*
 * One page response. Its object holds the FollowBean rows together with totalElements and last.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of followed or blocked users.
 */
public class FollowListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<FollowBean> modelList;
        private int totalElements;
        /**
         * Defaults to false, so an answer without this flag reads as not the final page.
         */
        private boolean last;

        public List<FollowBean> getModelList() {
            return modelList;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public boolean isLast() {
            return last;
        }
    }
}
