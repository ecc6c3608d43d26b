package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of students-background: object is the address of the background picture.
 */
public class SchoolBgBean extends BaseBean {
    @SerializedName("object")
    private String object;

    public String getObject() {
        return object;
    }
}
