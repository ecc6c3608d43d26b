package com.edu.viewlibrary.publics.bean;

/**
 * Holder of the course items of the special topic list (SpacialAdapter). The adapter only keeps
 * the list; no field of an item is read.
 */
public class CourseResultBean {

    public static class ObjectBean {
    }
}
