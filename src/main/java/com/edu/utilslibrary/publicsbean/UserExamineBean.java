package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of user-auth-info: the state of the user's identity certification.
 */
public class UserExamineBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * Certification state code.
         */
        @SerializedName("authStatus")
        private int authStatus;
        /**
         * Date the certification expires.
         */
        @SerializedName("endTime")
        private String endTime;
        /**
         * Why the last application was refused.
         */
        @SerializedName("rejectReason")
        private String rejectReason;

        public int getAuthStatus() {
            return authStatus;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRejectReason() {
            return rejectReason;
        }
    }
}
