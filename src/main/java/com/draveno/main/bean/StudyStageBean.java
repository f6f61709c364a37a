/*
 * A plain id, name and checked flag. The flag is exposed through IChecker, and nothing here keeps
 * only one stage checked at a time.
 */
package com.draveno.main.bean;

import com.draveno.inside.busniess.ui.IChecker;

/**
 * A study stage (grade) the user can choose.
 */
public class StudyStageBean implements IChecker {
    private String id;
    private String name;
    private boolean checked;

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

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
