/*
 * Gson fills five strings from the answer's object, and the class offers getters only. A caller
 * passes the values on exactly as received, because they arrive already signed.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of wxPay/unifiedorder: the signed parameters of a WeChat pay request.
 */
public class WxPayInfoResponseBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * partnerid is spelled all in lowercase while the other keys are camelCase; each
         * SerializedName string must match the server's spelling exactly.
         */
        @SerializedName("partnerid")
        private String partnerid;
        @SerializedName("prepayId")
        private String prepayId;
        @SerializedName("nonceStr")
        private String nonceStr;
        /**
         * sign covers the other values, so none of them may be altered or reformatted before use.
         */
        @SerializedName("sign")
        private String sign;
        /**
         * timestamp is a string, not a number, so it is passed on exactly as the server formatted
         * it.
         */
        @SerializedName("timestamp")
        private String timestamp;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
