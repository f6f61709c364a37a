package com.draveno.inside.busniess.ui;

/**
 * Data behind a button of a {@link RadioGroupHelper}: whether it is the checked one.
 */
public interface IChecker {
    boolean isChecked();

    void setChecked(boolean checked);
}
