package com.edu.viewlibrary.api;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Nearby schools and agencies for the home page (edu-school/get-nearby-school/v1.1).
 */
public class HomeSchoolList extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        // school type, passed to the agency detail screen
        private int type;
        private String name;
        private String summary;
        private String pic;
        // metres from the user
        private int distance;
        // school level tags
        private List<String> dicts;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getPic() {
            return pic;
        }

        public int getDistance() {
            return distance;
        }

        public List<String> getDicts() {
            return dicts;
        }
    }
}
