/*
 * Holds a list of historic schools. Each has a school id, its current and former names, alumni, a
 * founding date, a video link and up to four pictures.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Famous historic schools shown in the education services banner.
 */
public class GoodHistorySchoolBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        /**
         * The field name starts with a lower-case t, and its getter is getTEduSchoolId.
         */
        private int tEduSchoolId;
        private String name;
        private String oldSchoolName;
        private String alumnus;
        /**
         * The founding date is text kept as received; nothing here parses it.
         */
        private String schoolCreateDate;
        private String videoUrl;
        /**
         * picture plus three numbered slots hold at most four pictures. Any slot can be null, so
         * code that shows them should skip the empty ones.
         */
        private String picture;
        private String pictureUrl1;
        private String pictureUrl2;
        private String pictureUrl3;

        public int getTEduSchoolId() {
            return tEduSchoolId;
        }

        public String getName() {
            return name;
        }

        public String getOldSchoolName() {
            return oldSchoolName;
        }

        public String getAlumnus() {
            return alumnus;
        }

        public String getSchoolCreateDate() {
            return schoolCreateDate;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPicture() {
            return picture;
        }

        public String getPictureUrl1() {
            return pictureUrl1;
        }

        public String getPictureUrl2() {
            return pictureUrl2;
        }

        public String getPictureUrl3() {
            return pictureUrl3;
        }
    }
}
