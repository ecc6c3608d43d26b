/*
 * Holds an album's photos as a flat list, each photo exposing its url and creation time through
 * getters.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Photos of one album.
 */
public class AlbumDetailsBean extends BaseBean {

    /**
     * Null when never filled, so callers check it before iterating.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String url;
        private String createTime; // "yyyy-MM-dd HH:mm:ss"

        public String getUrl() {
            return url;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
