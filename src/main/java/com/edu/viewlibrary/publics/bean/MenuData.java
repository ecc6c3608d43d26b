package com.edu.viewlibrary.publics.bean;

/**
 * One entry of a drop-down menu level. Level 2 entries point to a level 1 id,
 * level 3 entries to a level 1 dictionaryId.
 */
public class MenuData {

    private int id;
    private String name;
    private int parentId;
    private int dictionaryId;
    private boolean select; // picked in the menu list

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
