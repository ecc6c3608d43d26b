package com.edu.viewlibrary.publics.course.bean;

import java.io.Serializable;

/**
 * A chapter of a course's live lessons.
 */
public class LivedtoBean implements Serializable {

    private int chapter;
    private String chapterName;

    public int getChapter() {
        return chapter;
    }

    public String getChapterName() {
        return chapterName;
    }
}
