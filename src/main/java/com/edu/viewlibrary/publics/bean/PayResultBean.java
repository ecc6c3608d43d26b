/*
 * Holds the outcome of an order under object: a status code and the ids of the courses it covers,
 * kept as strings.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * State of a paid order.
 */
public class PayResultBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        /**
         * A missing status reads as 0, which is not the paid value.
         */
        private int payStatus; // 1 paid
        private List<String> eduCourseId; // courses of the order

        public int getPayStatus() {
            return payStatus;
        }

        public List<String> getEduCourseId() {
            return eduCourseId;
        }
    }
}
