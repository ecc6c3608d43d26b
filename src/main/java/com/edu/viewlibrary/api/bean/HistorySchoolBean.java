/*
 * Response listing recommended schools, each with an id, name, summary, address and logo read
 * through getters. itemColor is the only field with a setter, so it is the one value a screen may
 * change after the list arrives.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended schools for the home and education services banners.
 */
public class HistorySchoolBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String name;
        private String summary;
        private String address;
        private String logo;
        // card background set by the home page, not sent by the server
        private int itemColor;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getAddress() {
            return address;
        }

        public String getLogo() {
            return logo;
        }

        public int getItemColor() {
            return itemColor;
        }

        /**
         * Stores the colour as given; until it is set the field stays at 0, so getItemColor
         * returns 0 for a school that was never coloured.
         */
        public void setItemColor(int itemColor) {
            this.itemColor = itemColor;
        }
    }
}
