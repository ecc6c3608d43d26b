package com.edu.viewlibrary.api.db.bean;

import java.io.Serializable;

/**
 * A grade or subject of the course category tree, stored by CourseDBUtils.
 */
public class ClassinfoBean implements Serializable {

    private int id;
    private String name;
    private int level;
    private int parentId;
    // selection state of the picking screens
    private boolean checked;

    public ClassinfoBean() {
    }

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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
