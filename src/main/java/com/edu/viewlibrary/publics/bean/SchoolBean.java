package com.edu.viewlibrary.publics.bean;

/**
 * One row of the sticky city and school lists. pinyin is the first letter of the name; it sorts
 * the rows (PinyinComparator) and is the title of the section the row sits under.
 */
public class SchoolBean {

    private String id;
    private int parentId;
    private String name;
    private String logo;
    private String pinyin;

    /**
     * A city or province row.
     */
    public SchoolBean(String id, int parentId, String name, String pinyin) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.pinyin = pinyin;
    }

    /**
     * A school row with its logo.
     */
    public SchoolBean(String id, String name, String logo, String pinyin) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.pinyin = pinyin;
    }

    /**
     * A school row without a logo.
     */
    public SchoolBean(String id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * The section title of the row, which is its first letter.
     */
    public String getTitle() {
        return pinyin;
    }
}
