/*
 * Gson target for a reply whose object holds three int values under qqToken, wbToken and wxToken,
 * built on top of BaseBean.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ThirdBindListBean extends BaseBean {
    /**
     * object : {"qqToken":0,"wbToken":0,"wxToken":0}
     */

    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * A key missing from the JSON leaves its int at Java's default 0, the same value as in the
     * sample, so callers cannot tell an absent key from a zero.
     */
    public static class ObjectBean {
        /**
         * qqToken : 0
         * wbToken : 0
         * wxToken : 0
         */

        @SerializedName("qqToken")
        private int qqToken;
        @SerializedName("wbToken")
        private int wbToken;
        @SerializedName("wxToken")
        private int wxToken;

        public int getWxToken() {
            return wxToken;
        }

        public void setWxToken(int wxToken) {
            this.wxToken = wxToken;
        }

        public int getWbToken() {
            return wbToken;
        }

        public void setWbToken(int wbToken) {
            this.wbToken = wbToken;
        }

        public int getQqToken() {
            return qqToken;
        }

        public void setQqToken(int qqToken) {
            this.qqToken = qqToken;
        }
    }
}
