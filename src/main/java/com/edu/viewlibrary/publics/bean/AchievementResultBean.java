package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Schools matching a score, with their admission figures.
 */
public class AchievementResultBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private String name;
        private String logo;
        private String acceptanceRate; // shown as sent, e.g. "85%"
        private int minScore;
        private int schoolYear; // year of minScore
        private int peopleNum; // admitted in the user's province
        private int provinceYear; // year of peopleNum

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAcceptanceRate() {
            return acceptanceRate;
        }

        public int getMinScore() {
            return minScore;
        }

        public int getSchoolYear() {
            return schoolYear;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public int getProvinceYear() {
            return provinceYear;
        }
    }
}
