/*
 * Holds one page of the user's timetable. An ObjectBean carries the entries and a last flag, and
 * each entry gives a type, a course name, a time, a chapter name and a number.
 */
package com.edu.viewlibrary.publics.course.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's course timetable.
 */
public class CourseTableBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public boolean isLast() {
            return last;
        }
    }

    /**
     * Declared beside ObjectBean rather than inside it, so it is referenced as
     * CourseTableBean.ModelListBean.
     */
    public static class ModelListBean implements Serializable {

        private int type;
        private String name;
        /**
         * The time is kept as text, so any date arithmetic or sorting needs parsing first.
         */
        private String time;
        private String chapterName;
        private int num;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getNum() {
            return num;
        }
    }
}
