/*
 * Holds the introduction of a school or training agency as a read-only tree. The outer bean
 * exposes one ObjectBean, which carries the type, score and description plus three lists:
 * teachers, media items and campuses. No field has a setter, so these classes never assign values
 * themselves, and each getter returns the stored value or reference unchanged. The nested types
 * implement Serializable, so the ObjectBean and its list elements can go through Java
 * serialization together.
 */
package com.edu.viewlibrary.publics.agency.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Introduction of a school or training agency: description, teachers, media and campuses.
 */
public class AgencyIntroductionBean extends BaseBean {

    /**
     * Single payload of the response; it stays null until filled, so callers check it before
     * reading its lists.
     */
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int type;
        private String typeName;
        /**
         * Kept as a double, while the campus score below is a float; each is read through a getter
         * of its own type.
         */
        private double score;
        private String description;
        /**
         * Each of these lists may be null as well as empty, since nothing here initializes it.
         */
        private List<TeacherListBean> teacherList;
        private List<SchoolMediaListBean> schoolMediaList;
        private List<CampusListBean> campusList;

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public double getScore() {
            return score;
        }

        public String getDescription() {
            return description;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public List<SchoolMediaListBean> getSchoolMediaList() {
            return schoolMediaList;
        }

        public List<CampusListBean> getCampusList() {
            return campusList;
        }
    }

    public static class CampusListBean implements Serializable {

        private int id;
        private String campusName;
        private int type;
        private String typeName;
        private String className;
        private String address;
        private String area;
        private String schooltel;
        /**
         * Picture urls of the campus, one string per picture, returned in stored order.
         */
        private List<String> picture;
        private float score;
        /**
         * Latitude and longitude are kept as strings, so a caller needing numbers must parse them;
         * for example, Double.parseDouble("30.5") gives 30.5 but throws on an empty or non-numeric
         * string.
         */
        private String latitude;
        private String longitude;

        public int getId() {
            return id;
        }

        public String getCampusName() {
            return campusName;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getClassName() {
            return className;
        }

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getSchooltel() {
            return schooltel;
        }

        public List<String> getPicture() {
            return picture;
        }

        public float getScore() {
            return score;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    public static class SchoolMediaListBean implements Serializable {

        // cover picture of the video
        private String surfaceplot;

        public String getSurfaceplot() {
            return surfaceplot;
        }
    }

    public static class TeacherListBean implements Serializable {

        /**
         * The teacher id is a String here, while campus ids are int, so the two cannot be compared
         * directly.
         */
        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
