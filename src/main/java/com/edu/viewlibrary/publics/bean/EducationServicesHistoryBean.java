package com.edu.viewlibrary.publics.bean;

/**
 * A school the user opened from the education services screen, kept in the
 * local database. Coordinates are kept as text.
 */
public class EducationServicesHistoryBean {

    private int schoolId;
    private int type; // agency type passed to the detail screen
    private String schoolName;
    private String schoolImage;
    private String longitude;
    private String latitude;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolImage() {
        return schoolImage;
    }

    public void setSchoolImage(String schoolImage) {
        this.schoolImage = schoolImage;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
