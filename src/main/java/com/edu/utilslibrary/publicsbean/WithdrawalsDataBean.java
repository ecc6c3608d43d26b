/*
 * Maps the withdrawal-account answer into a list of entries, each holding an id, the account text
 * and a type code. Gson fills them by the @SerializedName keys. The list is null when object is
 * absent and empty when the JSON array is empty.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of common/withdrawals-info: the accounts the user can withdraw to.
 */
public class WithdrawalsDataBean extends BaseBean {
    @SerializedName("object")
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * id defaults to 0 when the key is missing, so a 0 cannot be told apart from an absent id.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("account")
        private String account;
        /**
         * Kind of account.
         */
        @SerializedName("type")
        private int type;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public int getType() {
            return type;
        }
    }
}
