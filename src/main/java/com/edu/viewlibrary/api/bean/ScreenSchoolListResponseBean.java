/*
 * One page of schools matching the screening filters: modelList holds the schools, totalPages the
 * number of pages and last whether this page is the final one. Each school has both an id and a
 * schoolId, one picture string, a score, a distance and its position as latitude and longitude
 * strings, and every field is read-only.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of schools matching the screening filters.
 */
public class ScreenSchoolListResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private int totalPages;
        /**
         * last lets a pager stop loading without comparing page numbers against totalPages.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean implements Serializable {

            private int id;
            private int schoolId;
            private int type;
            private String typeName;
            private String name;
            private String className;
            private String picture;
            private float score;
            private String systemAreaArea;
            // metres from the user
            private int distance;
            /**
             * Coordinates are strings and need parsing before use on a map, whereas distance is
             * already a number.
             */
            private String latitude;
            private String longitude;

            public int getId() {
                return id;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public int getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getName() {
                return name;
            }

            public String getClassName() {
                return className;
            }

            public String getPicture() {
                return picture;
            }

            public float getScore() {
                return score;
            }

            public String getSystemAreaArea() {
                return systemAreaArea;
            }

            /**
             * Returns whole metres, so a kilometre display divides by 1000; for example 2350 gives
             * 2.35 km.
             */
            public int getDistance() {
                return distance;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
