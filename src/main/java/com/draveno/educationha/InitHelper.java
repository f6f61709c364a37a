package com.draveno.educationha;

import com.draveno.im.utils.ImPushUtil;

/**
 * The start-up work that may run only once the user has agreed to the privacy policy.
 */
public class InitHelper {

    public void startInit(EducationApplication app) {
        ImPushUtil.getInstance().resumePush();
    }
}
