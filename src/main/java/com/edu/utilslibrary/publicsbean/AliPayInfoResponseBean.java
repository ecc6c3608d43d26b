package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of aliPay/unifiedorder: object is the signed order string handed to the Alipay SDK.
 */
public class AliPayInfoResponseBean extends BaseBean {
    @SerializedName("object")
    private String object;

    public String getObject() {
        return object;
    }
}
