package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * Answer of the test upload: the picture url.
 */
public class TestBean extends BaseBean {

    private String object;

    public String getObject() {
        return object;
    }
}
