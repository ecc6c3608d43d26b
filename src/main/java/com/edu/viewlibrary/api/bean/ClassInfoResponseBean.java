/*
 * Holds four flat lists of grade and subject rows. The tree is rebuilt by matching each row's
 * parentId to an id in the list one level up.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The grade/subject tree, one list per level; parentId links a row to the level above.
 */
public class ClassInfoResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<LevelOneGradesBean> levelOneGrades;
        private List<LevelTwoGradesBean> levelTwoGrades;
        private List<LevelThreeGradesBean> levelThreeGrades;
        private List<LevelFourGradesBean> levelFourGrades;

        public List<LevelOneGradesBean> getLevelOneGrades() {
            return levelOneGrades;
        }

        public List<LevelTwoGradesBean> getLevelTwoGrades() {
            return levelTwoGrades;
        }

        public List<LevelThreeGradesBean> getLevelThreeGrades() {
            return levelThreeGrades;
        }

        public List<LevelFourGradesBean> getLevelFourGrades() {
            return levelFourGrades;
        }

        /**
         * Carries the fields that all four levels share. The three subclasses add nothing and give
         * each list its own element type.
         */
        public static class LevelOneGradesBean implements Serializable {

            private int id;
            private String name;
            /**
             * level repeats the list a row came from, so a row can be told apart after the lists
             * are merged.
             */
            private int level;
            /**
             * This is an int, so a row with no parent reads 0 and cannot be told apart from a
             * parent whose id is 0.
             */
            private int parentId;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }

            public int getParentId() {
                return parentId;
            }
        }

        /**
         * A row of the second level.
         */
        public static class LevelTwoGradesBean extends LevelOneGradesBean {
        }

        /**
         * A row of the third level.
         */
        public static class LevelThreeGradesBean extends LevelOneGradesBean {
        }

        /**
         * A row of the fourth level.
         */
        public static class LevelFourGradesBean extends LevelOneGradesBean {
        }
    }
}
