package com.draveno.detail.live.util;

import android.content.Context;

import java.io.File;

/**
 * Files of the RTC engine.
 */
public class AFileUtil {

    /**
     * The engine's log file, logs/agora-rtc.log under the app's external files folder (its files
     * folder when there is none); the folder is created.
     */
    public static String initializeLogFile(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "agora-rtc.log").getAbsolutePath();
    }
}
