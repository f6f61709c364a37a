package com.draveno.main.bean;

/**
 * A subject of the home subject strip ("courseclass" of the index).
 */
public class SubjectBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
