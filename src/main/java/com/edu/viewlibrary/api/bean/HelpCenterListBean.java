/*
 * Response model for the help center: object holds the groups, and each group holds its name and a
 * list of title/content entries. The class has only getters, so nothing here changes the data once
 * it is filled, and the nested types are Serializable so a group or an entry can be passed on
 * whole.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Help center: groups, each with its questions and answers.
 */
public class HelpCenterListBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        // group title
        private String name;
        private List<HelpInfoBean> helpInfo;

        public String getName() {
            return name;
        }

        public List<HelpInfoBean> getHelpInfo() {
            return helpInfo;
        }

        public static class HelpInfoBean implements Serializable {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
