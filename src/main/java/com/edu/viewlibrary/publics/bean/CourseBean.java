/*
 * Describes one course inside a course page: its identity and classification, list and favourable
 * prices with their period, free flag, start time, sign-up and lesson counts, city and teachers.
 * Unlike the response beans, it does not extend BaseBean; it is a plain item held in
 * CourseResponseBean's list. Prices are strings, shown as sent, and must be parsed before any
 * arithmetic.
 */
package com.edu.viewlibrary.publics.bean;

import java.util.List;

/**
 * One course of a course list (the eduCourseDtos of CourseResponseBean).
 */
public class CourseBean {

    /**
     * Long id here, while the school course bean keeps an int id.
     */
    private long id;
    private String name;
    private int type; // 1 offline, 2 recorded, 3 live
    private int courseType;
    private String grade;
    private String subject;
    private List<String> pics;
    /**
     * Kept as text, e.g. "199.00"; new BigDecimal("199.00") gives an exact value, whereas parsing
     * to double can round.
     */
    private String price;
    private String favourablePrice;
    /**
     * The class does not tie this flag to favourablePrice, so a caller checks it before showing
     * the favourable price.
     */
    private boolean favourableFlag;
    private String preferentialPriceTime; // end of the favourable price
    private boolean expenseFlag; // true when free
    private List<PricesBean> prices; // offline price options
    private String startTime;
    private int enterNums; // people signed up
    private int nums; // number of lessons
    private String systemAreaCityName;
    private List<TeachersBean> teachers;

    public long getId() {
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

    public String getPreferentialPriceTime() {
        return preferentialPriceTime;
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

    public int getEnterNums() {
        return enterNums;
    }

    public int getNums() {
        return nums;
    }

    public String getSystemAreaCityName() {
        return systemAreaCityName;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    /**
     * One offline price option, of which only the two time strings of its period are kept.
     */
    public static class PricesBean {

        private String beginTime; // favourable price period
        private String endTime;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * Minimal teacher entry with only name and avatar, separate from the teacher types of the
     * other beans.
     */
    public static class TeachersBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
