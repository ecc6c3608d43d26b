/*
 * Holds the user's cart as a list of course entries. Every field except selected has only a
 * getter; selected has a setter for screen state.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shopping cart.
 */
public class BuyCarResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<UserCartDTOSBean> userCartDTOS;

        public List<UserCartDTOSBean> getUserCartDTOS() {
            return userCartDTOS;
        }

        public static class UserCartDTOSBean implements Serializable {

            /**
             * id is the cart entry's own id and eduCourseId is the course it points to, so
             * removing from the cart and opening the course use different ids.
             */
            private int id;
            private int eduCourseId;
            /**
             * type and whetherType are plain ints that nothing here interprets.
             */
            private int type;
            private int whetherType;
            private String name;
            private String url;
            private String grade;
            private String subject;
            /**
             * The price is a String kept as received, so any total over selected entries has to
             * parse it first, and a value that is not numeric will fail there.
             */
            private String price;
            private String period;
            private String curriculaTime;
            private String systemAreaCityName;
            private String teacherName;
            /**
             * An int count that defaults to 0 when not filled.
             */
            private int transactionNumber;
            // checkbox state of the cart screen, not sent by the server
            private boolean selected;

            public int getId() {
                return id;
            }

            public int getEduCourseId() {
                return eduCourseId;
            }

            public int getType() {
                return type;
            }

            public int getWhetherType() {
                return whetherType;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getGrade() {
                return grade;
            }

            public String getSubject() {
                return subject;
            }

            public String getPrice() {
                return price;
            }

            public String getPeriod() {
                return period;
            }

            public String getCurriculaTime() {
                return curriculaTime;
            }

            public String getSystemAreaCityName() {
                return systemAreaCityName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getTransactionNumber() {
                return transactionNumber;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
