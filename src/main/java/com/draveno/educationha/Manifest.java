/*
 * Holds the app's single custom permission name as a constant string.
 */
package com.draveno.educationha;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.draveno.educationha.permission.JPUSH_MESSAGE";
    }
}
