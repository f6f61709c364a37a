// Stand-in for the privacy-view library (com.zfg.privacyview), written from its callers in this app:
// the installed version code of the app.
package com.zfg.privacyview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtil {

    /** The app's version code, or 0 when the package cannot be read. */
    @SuppressWarnings("deprecation")
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
