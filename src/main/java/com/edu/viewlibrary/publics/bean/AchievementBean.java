package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Subjects of the score analysis for one grade and exam type.
 */
public class AchievementBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int id; // subject id
        private String name; // subject name
        private int fullScore; // full score
        private boolean selectFlag; // true when the full score is picked from selectScore
        private String selectScore; // full score options, comma separated, e.g. "100,120,150"

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getFullScore() {
            return fullScore;
        }

        public void setFullScore(int fullScore) {
            this.fullScore = fullScore;
        }

        public boolean isSelectFlag() {
            return selectFlag;
        }

        public String getSelectScore() {
            return selectScore;
        }
    }
}
