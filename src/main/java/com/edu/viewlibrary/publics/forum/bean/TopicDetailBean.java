/*
 * Gson model of a post detail response: the "object" key is parsed into one PostDetailBean, which
 * stays null when the key is absent.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class TopicDetailBean extends BaseBean{

    @SerializedName("object")
    private PostDetailBean object;

    public PostDetailBean getObject() {
        return object;
    }

    public void setObject(PostDetailBean object) {
        this.object = object;
    }
}
