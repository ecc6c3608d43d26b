/*
 * Callbacks a host activity implements so selection fragments can report a chosen province, city,
 * area or school by title and id.
 */
package com.edu.viewlibrary.publics.fragment;

public interface SelectFragmentInterface {
    void setProvince(String title, String id);
    void setCity(String title,String id);
    void setArea(String title,String id);
    void setSchool(String title,String id);

}
