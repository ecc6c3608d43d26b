/*
 * Groups one parent VideoSuperBean with a list of children; the constructor starts childBean as an
 * empty ArrayList, so getChildBean is non-null until setChildBean replaces it.
 */
package com.edu.viewlibrary.publics.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseMenuVideoBean implements Serializable{
    /**
     * Java serialization works only if VideoSuperBean is Serializable too.
     */
    private VideoSuperBean parentBean;
    private List<VideoSuperBean> childBean;

    public CourseMenuVideoBean(){
        childBean = new ArrayList<>();
    }

    public VideoSuperBean getParentBean() {
        return parentBean;
    }

    public void setParentBean(VideoSuperBean parentBean) {
        this.parentBean = parentBean;
    }

    public List<VideoSuperBean> getChildBean() {
        return childBean;
    }

    public void setChildBean(List<VideoSuperBean> childBean) {
        this.childBean = childBean;
    }
}
