/*
 * Wraps one object that holds the list of a city's schools, each with a string id, a name and a
 * logo. The getters return the held fields as they are, so an absent list stays null.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * All schools of one city.
 */
public class AreaSchoolResultBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        /**
         * This list is reached through getObject().getCityAllSchoolDTOS(), so either step can be
         * null.
         */
        private List<CityAllSchoolDTOSBean> cityAllSchoolDTOS;

        public List<CityAllSchoolDTOSBean> getCityAllSchoolDTOS() {
            return cityAllSchoolDTOS;
        }
    }

    public static class CityAllSchoolDTOSBean implements Serializable {

        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
