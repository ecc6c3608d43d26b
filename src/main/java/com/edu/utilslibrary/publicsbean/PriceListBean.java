package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of edu/course-price-list: the ticket kinds of a course. selectNum is not sent by the
 * server; the order screens keep the chosen count in it.
 */
public class PriceListBean extends BaseBean {
    @SerializedName("object")
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * List price, in yuan.
         */
        @SerializedName("price")
        private double price;
        /**
         * true when a discounted price applies between beginTime and endTime.
         */
        @SerializedName("favourableFlag")
        private boolean favourableFlag;
        @SerializedName("favourablePrice")
        private double favourablePrice;
        @SerializedName("beginTime")
        private String beginTime;
        @SerializedName("endTime")
        private String endTime;
        /**
         * true for a free ticket.
         */
        @SerializedName("expenseFlag")
        private boolean expenseFlag;
        /**
         * Tickets issued in total.
         */
        @SerializedName("num")
        private int num;
        /**
         * Tickets still for sale.
         */
        @SerializedName("vendibilityNum")
        private int vendibilityNum;
        /**
         * Tickets the user has chosen.
         */
        @SerializedName("selectNum")
        private int selectNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public boolean isFavourableFlag() {
            return favourableFlag;
        }

        public double getFavourablePrice() {
            return favourablePrice;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isExpenseFlag() {
            return expenseFlag;
        }

        public int getNum() {
            return num;
        }

        public int getVendibilityNum() {
            return vendibilityNum;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }
    }
}
