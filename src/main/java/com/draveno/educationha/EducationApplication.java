package com.draveno.educationha;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.CommonAppContext;

/**
 * The app's Application: sets up routing at start; the rest waits for the privacy consent
 * ({@link InitHelper}).
 */
public class EducationApplication extends CommonAppContext {

    public static EducationApplication getApp() {
        return (EducationApplication) sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}
