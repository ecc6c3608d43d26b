package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of common/get-answer-reply-flag: whether the current user may reply to an answer.
 */
public class AnswerDetailsReplayFlagBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * Reply permission code read by the answer screens.
         */
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
