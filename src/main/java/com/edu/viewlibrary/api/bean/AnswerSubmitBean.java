package com.edu.viewlibrary.api.bean;

import java.util.LinkedHashMap;

/**
 * One answer of the H5 exam page. JavaScriptBridge parses the page's JSON array into these and
 * ExamModel sends them on as "answerList", so every key the page wrote is kept as it came.
 */
public class AnswerSubmitBean extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
