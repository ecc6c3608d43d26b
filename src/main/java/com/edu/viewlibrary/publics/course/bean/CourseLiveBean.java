/*
 * Wraps a single liveFlag for a course; as a primitive int it reads 0 when never assigned.
 */
package com.edu.viewlibrary.publics.course.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;

/**
 * Live state of a course.
 */
public class CourseLiveBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int liveFlag;

        public int getLiveFlag() {
            return liveFlag;
        }
    }
}
