/*
 * Wraps a list of ObjectBean entries under the field object and flattens it on demand.
 * getListImages walks that list in order and collects each entry's remoteUrl into a new list, so
 * its result lines up index for index with getObject(). ObjectBean is a plain holder with a no-arg
 * constructor and a two-argument one that fills only name and remoteUrl, leaving the ints at 0 and
 * the other fields null.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AdvBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    /**
     * Returns null, not an empty list, when object is null, so callers must check for null; an
     * empty object list gives an empty result. A null remoteUrl is copied in as null: three
     * entries with one missing URL give a three-element list that holds one null.
     */
    public List<String> getListImages(){
        List<String>  advlist =object == null?null :new ArrayList<>();
        String remoteUrl = null;
        if(object !=null) {
            for (ObjectBean o : object) {
                remoteUrl = (o.getRemoteUrl());
                advlist.add(remoteUrl);
            }
        }
        return advlist;
    }

    public static class ObjectBean {

        private String id;
        private String name;
        /**
         * Float rather than float, so sort stays null when it is never set instead of reading as
         * 0.
         */
        private Float sort;
        private int advType;
        private int fileType;
        private String clickUrl;
        private String logo;
        private String remoteUrl;
        private int insideFlag;

        public ObjectBean() {
        }

        public ObjectBean(String name, String remoteUrl) {
            this.name = name;
            this.remoteUrl = remoteUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Float getSort() {
            return sort;
        }

        public void setSort(Float sort) {
            this.sort = sort;
        }

        public int getAdvType() {
            return advType;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getInsideFlag() {
            return insideFlag;
        }

        public void setInsideFlag(int insideFlag) {
            this.insideFlag = insideFlag;
        }
    }
}
