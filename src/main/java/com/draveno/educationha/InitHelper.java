package com.draveno.educationha;

/**
 * The start-up work that may run only once the user has agreed to the privacy policy.
 */
public class InitHelper {

    public void startInit(EducationApplication app) {
    }
}
