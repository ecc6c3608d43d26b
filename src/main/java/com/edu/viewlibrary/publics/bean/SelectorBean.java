/*
 * Wraps a Gson-parsed response whose object holds a city id and three lists of MenuData. No field
 * has @SerializedName, so the JSON keys must match the field names exactly: object, cityId,
 * oneMenu, twoMenu and threeMenu. Renaming any of these fields changes the key Gson expects.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

public class SelectorBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        /**
         * Kept as a String, so a numeric city id in the JSON is read as its text.
         */
        private String cityId;
        /**
         * Each menu list is null when its key is absent and empty for an empty JSON array.
         */
        private List<MenuData> oneMenu;
        private List<MenuData> twoMenu;
        private List<MenuData> threeMenu;

        public List<MenuData> getOneMenu() {
            return oneMenu;
        }

        public void setOneMenu(List<MenuData> oneMenu) {
            this.oneMenu = oneMenu;
        }

        public List<MenuData> getTwoMenu() {
            return twoMenu;
        }

        public void setTwoMenu(List<MenuData> twoMenu) {
            this.twoMenu = twoMenu;
        }

        public List<MenuData> getThreeMenu() {
            return threeMenu;
        }

        public void setThreeMenu(List<MenuData> threeMenu) {
            this.threeMenu = threeMenu;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }
}
