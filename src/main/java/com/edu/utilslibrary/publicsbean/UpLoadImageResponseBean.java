package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of common/upload-picture: object is the address of the stored picture.
 */
public class UpLoadImageResponseBean extends BaseBean {
    @SerializedName("object")
    private String object;

    public String getObject() {
        return object;
    }
}
