/*
 * One page of school search results that also serves as the map's data: modelList holds the page's
 * schools and totalPages tells how many pages exist. Unlike the other list beans, each school has
 * setters and two client-side fields, selectedMark and marker, so the map screen can tie a school
 * to its marker and record which one is selected. The marker field is transient, so Java
 * serialization skips it and a school read back from serialized form has a null marker.
 */
package com.edu.viewlibrary.api.bean;

import com.amap.api.maps.model.Marker;
import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of schools from a search; also the map's marker model.
 */
public class SchoolListResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        /**
         * totalPages counts pages, not schools; this bean has no last flag as
         * ScreenSchoolListResponseBean does, so the end of the list has to be judged from this
         * count.
         */
        private int totalPages;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class ModelListBean implements Serializable {

            private int schoolId;
            private int type;
            private String typeName;
            private String className;
            private String name;
            private String address;
            private String schooltel;
            private String systemAreaArea;
            private List<String> picture;
            private float score;
            /**
             * distance is a float here, while ScreenSchoolListResponseBean keeps distance as an
             * int, so converting between the two drops the fraction.
             */
            private float distance;
            /**
             * Coordinates arrive as strings, so they must be parsed to numbers before a map
             * position can be built; a malformed value fails at that parse, not here.
             */
            private String latitude;
            private String longitude;
            // map state: whether this school's marker is the selected one
            private boolean selectedMark;
            // map marker of this school; not serialized
            private transient Marker marker;

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSchooltel() {
                return schooltel;
            }

            public void setSchooltel(String schooltel) {
                this.schooltel = schooltel;
            }

            public String getSystemAreaArea() {
                return systemAreaArea;
            }

            public void setSystemAreaArea(String systemAreaArea) {
                this.systemAreaArea = systemAreaArea;
            }

            public List<String> getPicture() {
                return picture;
            }

            public void setPicture(List<String> picture) {
                this.picture = picture;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public float getDistance() {
                return distance;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public boolean isSelectedMark() {
                return selectedMark;
            }

            /**
             * Only the flag is stored; changing it does not touch the marker itself, so the caller
             * must also update the marker to keep the map in step.
             */
            public void setSelectedMark(boolean selectedMark) {
                this.selectedMark = selectedMark;
            }

            public Marker getMarker() {
                return marker;
            }

            /**
             * A school holds at most one marker reference; setting a new one replaces the
             * reference but does not remove the old marker from the map.
             */
            public void setMarker(Marker marker) {
                this.marker = marker;
            }
        }
    }
}
