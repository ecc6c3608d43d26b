/*
 * Maps a JSON response whose payload sits under object into an ObjectBean holding one double and
 * three ints, each tied to its JSON key by @SerializedName; the accessors do no conversion.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class MoneyBagBean extends BaseBean{

    /**
     * Null when the response lacks an object key, so check it before calling getBalance or the
     * counters.
     */
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        /**
         * Stored as a binary double, so a balance such as 0.1 is held approximately. Absent keys
         * leave balance and the three ints at 0.
         */
        @SerializedName("balance")
        private double balance;
        @SerializedName("cashAccountNum")
        private int cashAccountNum;
        @SerializedName("payPasswordStatus")
        private int payPasswordStatus;
        @SerializedName("couponNum")
        private int couponNum;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getCashAccountNum() {
            return cashAccountNum;
        }

        public void setCashAccountNum(int cashAccountNum) {
            this.cashAccountNum = cashAccountNum;
        }

        public int getPayPasswordStatus() {
            return payPasswordStatus;
        }

        public void setPayPasswordStatus(int payPasswordStatus) {
            this.payPasswordStatus = payPasswordStatus;
        }

        public int getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
        }
    }
}
