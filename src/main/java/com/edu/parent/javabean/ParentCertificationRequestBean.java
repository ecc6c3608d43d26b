package com.edu.parent.javabean;

/**
 * Body of parent/certification.
 */
public class ParentCertificationRequestBean {

    private String userName;
    private String idNumber;
    // front of the ID card (uploaded url)
    private String idNumberPic1;
    // back of the ID card (uploaded url)
    private String idNumberPic2;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdNumberPic1(String idNumberPic1) {
        this.idNumberPic1 = idNumberPic1;
    }

    public void setIdNumberPic2(String idNumberPic2) {
        this.idNumberPic2 = idNumberPic2;
    }
}
