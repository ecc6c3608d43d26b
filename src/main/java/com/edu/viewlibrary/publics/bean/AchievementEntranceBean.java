package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Entries of the score analysis screen.
 */
public class AchievementEntranceBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int type; // exam type the entry opens
        private String icon;
        private String backgroundColor; // hex color, e.g. "#FF8A00"

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }
    }
}
