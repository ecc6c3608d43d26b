/*
 * Carries one pick from the region and school pickers between screens. resultType tells which
 * level was picked, and the id and name pairs hold the province, city, county and school. It is
 * filled through setters rather than received whole. cityId, areaId, showCounty and scoolId have
 * setters but no getters, so code outside this class reads back only resultType, provinceId and
 * the names.
 */
package com.edu.viewlibrary.publics.bean;

/**
 * What the region and school pickers hand back. resultType is -1 when
 * nothing was picked, 1 for a county and 2 for a province.
 */
public class SchoolSelectResultBean {

    /**
     * Defaults to 0 when never set. That is none of -1, 1 or 2, so a result built without calling
     * setResultType matches no listed case.
     */
    private int resultType;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String countyName;
    /**
     * Has a setter only; nothing in this class reads it.
     */
    private boolean showCounty;
    private String scoolId;
    private String schoolName;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setShowCounty(boolean showCounty) {
        this.showCounty = showCounty;
    }

    public void setScoolId(String scoolId) {
        this.scoolId = scoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
