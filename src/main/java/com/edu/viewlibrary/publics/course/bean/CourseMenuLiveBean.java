/*
 * Groups one parent LivedtoBean with its child LivedtoBeans and a system date string, as one live
 * entry of a course menu.
 */
package com.edu.viewlibrary.publics.course.bean;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuLiveBean {
    private LivedtoBean praentBean;
    /**
     * Starts as an empty list, so getChildBean returns non-null until setChildBean replaces it,
     * possibly with null.
     */
    private List<LivedtoBean> childBean = new ArrayList<>();
    private String sysDate;

    public LivedtoBean getPraentBean() {
        return praentBean;
    }

    public void setPraentBean(LivedtoBean praentBean) {
        this.praentBean = praentBean;
    }

    public List<LivedtoBean> getChildBean() {
        return childBean;
    }

    public void setChildBean(List<LivedtoBean> childBean) {
        this.childBean = childBean;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }
}
