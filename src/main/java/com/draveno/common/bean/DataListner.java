package com.draveno.common.bean;

/**
 * Told whether a form is complete, e.g. to enable its submit button.
 */
public interface DataListner {
    void compelete(boolean complete);
}
