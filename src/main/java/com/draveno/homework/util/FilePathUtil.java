package com.draveno.homework.util;

import android.content.Context;

import java.io.File;

/**
 * Paths of the app's own files: a folder under the app's external files folder (its internal one
 * when there is no external storage), made when missing.
 */
public class FilePathUtil {

    public static String makeFilePath(Context context, String dirName, String fileName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
