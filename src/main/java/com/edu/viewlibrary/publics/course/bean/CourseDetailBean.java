/*
 * Describes one course through an ObjectBean holding the course's own fields, its price periods,
 * teachers and related courses, and three lesson lists. Live and recorded lessons reuse
 * VideoSuperBean, while offline lessons use OffdtoBean. ObjectBean and every nested bean type it
 * names implement Serializable, which Java serialization of the whole course requires of the
 * objects it reaches.
 */
package com.edu.viewlibrary.publics.course.bean;

import com.edu.utilslibrary.BaseBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;

import java.io.Serializable;
import java.util.List;

/**
 * One course: prices, teachers, related courses and its live, recorded and offline lessons.
 */
public class CourseDetailBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String name;
        private int type;
        private int courseType;
        private String grade;
        private String subject;
        private String content;
        private List<String> pics;
        /**
         * Prices are kept as text, so arithmetic or comparison needs parsing first. favourableFlag
         * is a separate boolean and is not derived from favourablePrice here.
         */
        private String price;
        private String favourablePrice;
        private boolean favourableFlag;
        private boolean expenseFlag;
        /**
         * Each entry gives only a begin time and an end time, both as strings; PricesBean holds no
         * amount.
         */
        private List<PricesBean> prices;
        private String startTime;
        /**
         * nums and enterNums are independent ints; nothing here checks how one relates to the
         * other.
         */
        private int nums;
        private int enterNums;
        private int whetherToBuy;
        private String orderNumber;
        private int alertFlag;
        /**
         * A boxed Float, so it may be null; unboxing it to a float without a check throws
         * NullPointerException.
         */
        private Float progress;
        private List<TeachersBean> teachers;
        /**
         * Relates entries expose the picture through getPictrue, spelled the same as its field.
         */
        private List<Relates> relates;
        /**
         * livedto and recorddto both hold VideoSuperBean entries, so chapters and lessons arrive
         * in one flat list per kind and are told apart by each entry's parentId.
         */
        private List<VideoSuperBean> livedto;
        private List<VideoSuperBean> recorddto;
        /**
         * OffdtoBean has a setter for mobile, so that field can be filled in after the course
         * arrives.
         */
        private List<OffdtoBean> offdto;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getCourseType() {
            return courseType;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPrice() {
            return price;
        }

        public String getFavourablePrice() {
            return favourablePrice;
        }

        public boolean isFavourableFlag() {
            return favourableFlag;
        }

        public boolean isExpenseFlag() {
            return expenseFlag;
        }

        public List<PricesBean> getPrices() {
            return prices;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getNums() {
            return nums;
        }

        public int getEnterNums() {
            return enterNums;
        }

        public int getWhetherToBuy() {
            return whetherToBuy;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getAlertFlag() {
            return alertFlag;
        }

        public Float getProgress() {
            return progress;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public List<Relates> getRelates() {
            return relates;
        }

        public List<VideoSuperBean> getLivedto() {
            return livedto;
        }

        public List<VideoSuperBean> getRecorddto() {
            return recorddto;
        }

        public List<OffdtoBean> getOffdto() {
            return offdto;
        }
    }

    public static class PricesBean implements Serializable {

        private String beginTime;
        private String endTime;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class Relates implements Serializable {

        private int id;
        private String name;
        private String pictrue;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPictrue() {
            return pictrue;
        }
    }

    /**
     * Here tel is a plain String and credentials a list of names, unlike the credential beans of
     * TeacherDetailBean and TeacherListBean.
     */
    public static class TeachersBean implements Serializable {

        private int id;
        private int type;
        private String name;
        private String avatar;
        private String summary;
        private String tel;
        private List<String> credentials;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSummary() {
            return summary;
        }

        public String getTel() {
            return tel;
        }

        public List<String> getCredentials() {
            return credentials;
        }
    }
}
