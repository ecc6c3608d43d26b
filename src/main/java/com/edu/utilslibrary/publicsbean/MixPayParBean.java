package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of common/reqCombinationPay: object.money is the part of the order left to pay by
 * WeChat or Alipay after the wallet balance is used.
 */
public class MixPayParBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * Amount as a decimal string, e.g. "12.50".
         */
        @SerializedName("money")
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
