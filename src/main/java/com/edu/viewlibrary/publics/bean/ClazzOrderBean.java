/*
 * Holds one page of the user's course orders, pairing the order list with a total page count. Each
 * ContentBean merges the order itself (number, status, time, quantity, amount) with the bought
 * course (name, picture, type, grade, subject, start time, lessons). It also carries the user's
 * comment and the refund answer. Boxed fields such as id, money, period and commentStatus can be
 * null, where primitive fields fall back to zero, so callers unbox them only after a null check.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of course orders under the key content.
 */
public class ClazzOrderBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ContentBean> content;
        private int totalPages;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class ContentBean {

            /**
             * Boxed Long, so it may be null; assigning it straight to a long then throws
             * NullPointerException.
             */
            private Long id;
            private String orderNumber;
            private int orderStatus;
            private String createTime;
            /**
             * Primitive long, so a missing course id reads as 0 rather than null, unlike id above.
             */
            private long eduCourseId;
            private String name; // course name
            private String url; // course picture
            private int type; // course type: 1 offline, 2 recorded, 3 live
            /**
             * A second type field kept next to type; each has its own getter, and this class does
             * not relate the two.
             */
            private int courseType;
            private String grade;
            private String subject;
            private String offlinePriceName;
            /**
             * Quantity bought; it reads as 0 when never filled.
             */
            private int num;
            /**
             * Boxed Double, so a missing amount stays null rather than 0.0; formatting it, e.g.
             * String.format("%.2f", money) turning 12.5 into "12.50", needs a null check first.
             */
            private Double money;
            private String city;
            private String curriculaTime; // course start time
            private Integer period; // number of lessons, null when unknown
            private Integer commentStatus; // 0 not commented, 1 commented
            /**
             * Star rating as a float, e.g. 4.5; read it together with commentStatus, which tells
             * whether a comment exists.
             */
            private float star;
            private String comment;
            private String reason; // refund answer

            public Long getId() {
                return id;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public long getEduCourseId() {
                return eduCourseId;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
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

            public String getOfflinePriceName() {
                return offlinePriceName;
            }

            public int getNum() {
                return num;
            }

            public Double getMoney() {
                return money;
            }

            public String getCity() {
                return city;
            }

            public String getCurriculaTime() {
                return curriculaTime;
            }

            public Integer getPeriod() {
                return period;
            }

            public Integer getCommentStatus() {
                return commentStatus;
            }

            public float getStar() {
                return star;
            }

            public String getComment() {
                return comment;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
