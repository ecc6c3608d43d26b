package com.edu.viewlibrary.publics.forum.bean;

/**
 * The system forums of the exchange area. The answer has the same shape as the forums of one
 * school, so SystemBean.ObjectBean is SchoolForumBean.ObjectBean.
 */
public class SystemBean extends SchoolForumBean {
}
