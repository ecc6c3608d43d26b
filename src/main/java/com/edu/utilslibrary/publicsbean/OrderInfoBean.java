package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of common/create-course-order: the new order and the amount to pay.
 */
public class OrderInfoBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        @SerializedName("orderNumber")
        private String orderNumber;
        /**
         * Amount to pay, in yuan.
         */
        @SerializedName("money")
        private double money;

        public String getOrderNumber() {
            return orderNumber;
        }

        public double getMoney() {
            return money;
        }
    }
}
