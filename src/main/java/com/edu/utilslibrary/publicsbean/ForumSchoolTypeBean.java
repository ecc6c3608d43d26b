/*
 * Maps the school-type list answer into id and name pairs, which Gson fills by the @SerializedName
 * keys. The list is null when the answer carries no object.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of system/get-school-type/v1.1: the school types that group the school forums.
 */
public class ForumSchoolTypeBean extends BaseBean {
    /**
     * A JSON array under object; each element becomes one ObjectBean, kept in the server's order.
     */
    @SerializedName("object")
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * id stays 0 when the key is missing, so 0 cannot be told apart from an absent id.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
