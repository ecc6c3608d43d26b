/*
 * Carries a position string together with a map from string keys to AMap PoiItem search results.
 * It only holds them and does no lookup of its own.
 */
package com.edu.viewlibrary.publics.bean;

import com.amap.api.services.core.PoiItem;

import java.util.HashMap;

public class SearchResultBean {


    String currentPosition;
    HashMap<String,PoiItem> resultMap;

    /**
     * Leaves both fields null until the setters are called.
     */
    public SearchResultBean() {
    }

    public SearchResultBean(String currentPosition, HashMap<String, PoiItem> resultMap) {
        this.currentPosition = currentPosition;
        this.resultMap = resultMap;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns the map itself, so edits through it change this bean; HashMap allows a null key and
     * null values.
     */
    public HashMap<String, PoiItem> getResultMap() {
        return resultMap;
    }

    public void setResultMap(HashMap<String, PoiItem> resultMap) {
        this.resultMap = resultMap;
    }
}
