package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * Answer to posting a question: the new question id.
 */
public class QuestionAfterBean extends BaseBean {

    private String object;

    public String getObject() {
        return object;
    }
}
