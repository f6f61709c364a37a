package com.draveno.common;

import android.app.Application;

/**
 * The application object shared by every module: code that has no activity at hand uses
 * {@link #sInstance} as its context.
 */
public class CommonAppContext extends Application {
    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonAppConfig.initPaths(this);
    }
}
