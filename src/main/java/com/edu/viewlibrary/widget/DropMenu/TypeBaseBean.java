package com.edu.viewlibrary.widget.DropMenu;

/**
 * One option of a drop-down menu: the id sent to the server and the name shown. Options are the
 * same when their ids are, so a saved selection can be matched against a freshly built menu.
 */
public class TypeBaseBean {

    private int id;
    private String name;

    public TypeBaseBean(int id, String name) {
        this.id = id;
        this.name = name;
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

    @Override
    public boolean equals(Object o) {
        if (o instanceof TypeBaseBean) {
            return ((TypeBaseBean) o).id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
