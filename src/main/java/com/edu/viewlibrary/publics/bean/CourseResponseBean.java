/*
 * Wraps one page of CourseBean items with the total page count and a last flag, so a pager can
 * stop once last is true or the fetched page reaches totalPages.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of courses under the key eduCourseDtos.
 */
public class CourseResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<CourseBean> eduCourseDtos;
        private int totalPages;
        private boolean last;

        public List<CourseBean> getEduCourseDtos() {
            return eduCourseDtos;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isLast() {
            return last;
        }
    }
}
