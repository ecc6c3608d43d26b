package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * The identity data a parent sent for certification.
 */
public class TeacherCertifiBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String userName;
        private String idNumber;
        private String idNumberPic1; // front of the ID card
        private String idNumberPic2; // back of the ID card

        public String getUserName() {
            return userName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIdNumberPic1() {
            return idNumberPic1;
        }

        public String getIdNumberPic2() {
            return idNumberPic2;
        }
    }
}
