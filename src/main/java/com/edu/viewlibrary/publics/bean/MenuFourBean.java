/*
 * Holds the four levels of a filter menu as four lists inside object. A level 1 entry carries its
 * own id plus two more keys: dictionaryId, which level 3 entries point to, and leve4, which level
 * 4 entries point to. Levels 2 to 4 share one shape of id, name and parentId, because the level 3
 * and level 4 types add nothing to the level 2 type. It does not extend BaseBean, and unlike the
 * response beans it has setters, so code can build or edit it directly.
 */
package com.edu.viewlibrary.publics.bean;

import java.util.List;

/**
 * The four levels of the school filter menu.
 */
public class MenuFourBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        private List<OneMenuBean> oneMenu;
        private List<TwoMenuBean> twoMenu;
        private List<ThreeMenuBean> threeMenu;
        private List<FourMenuBean> fourMenu;

        public List<OneMenuBean> getOneMenu() {
            return oneMenu;
        }

        public void setOneMenu(List<OneMenuBean> oneMenu) {
            this.oneMenu = oneMenu;
        }

        public List<TwoMenuBean> getTwoMenu() {
            return twoMenu;
        }

        public void setTwoMenu(List<TwoMenuBean> twoMenu) {
            this.twoMenu = twoMenu;
        }

        public List<ThreeMenuBean> getThreeMenu() {
            return threeMenu;
        }

        public void setThreeMenu(List<ThreeMenuBean> threeMenu) {
            this.threeMenu = threeMenu;
        }

        public List<FourMenuBean> getFourMenu() {
            return fourMenu;
        }

        public void setFourMenu(List<FourMenuBean> fourMenu) {
            this.fourMenu = fourMenu;
        }
    }

    /**
     * A level 1 entry. Its id, dictionaryId and leve4 are three separate keys, so a child's
     * parentId must be matched against the right one for the child's level.
     */
    public static class OneMenuBean {

        private int id;
        private String name;
        private int dictionaryId; // parent of the level 3 entries
        private int leve4; // parent of the level 4 entries

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDictionaryId() {
            return dictionaryId;
        }

        public int getLeve4() {
            return leve4;
        }
    }

    /**
     * ThreeMenuBean and FourMenuBean extend this type, so a list of either can be handled by code
     * written for TwoMenuBean.
     */
    public static class TwoMenuBean {

        private int id;
        private String name;
        private int parentId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }

    /**
     * An entry of the third level.
     */
    public static class ThreeMenuBean extends TwoMenuBean {
    }

    /**
     * An entry of the fourth level.
     */
    public static class FourMenuBean extends TwoMenuBean {
    }
}
