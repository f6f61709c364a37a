package com.draveno.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.draveno.common.CommonAppContext;
import com.draveno.common.R;

/**
 * Compares the installed version with the newest one the server names, and offers the update.
 */
public class VersionUtil {

    /** The installed versionName, "" when it cannot be read. */
    public static String getVersionName() {
        Context context = CommonAppContext.sInstance;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the installed version is the given one or newer; versions are compared number by
     * number ("1.0.10" is newer than "1.0.9"). An empty version counts as latest.
     */
    public static boolean isLatest(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String installed = getVersionName();
        if (version.trim().equals(installed.trim())) {
            return true;
        }
        int[] server = parse(version);
        int[] local = parse(installed);
        if (server == null || local == null) {
            return false;
        }
        int length = Math.max(server.length, local.length);
        for (int i = 0; i < length; i++) {
            int s = i < server.length ? server[i] : 0;
            int l = i < local.length ? local[i] : 0;
            if (l != s) {
                return l > s;
            }
        }
        return true;
    }

    /** The numbers of a version text like "1.2.3", or null when a part is not a number. */
    private static int[] parse(String version) {
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            Integer number = StringUtil.toInt(parts[i]);
            if (number == null) {
                return null;
            }
            numbers[i] = number;
        }
        return numbers;
    }

    /** The update text with a button that opens the download address in the browser. */
    public static void showDialog(final Context context, String updateDes, final String downloadUrl) {
        if (context == null) {
            return;
        }
        String content = TextUtils.isEmpty(updateDes) ? context.getString(R.string.version_update_tip) : updateDes;
        new DialogUitl.Builder(context)
                .setContent(content)
                .setCancelString(context.getString(R.string.version_update_later))
                .setConfrimString(context.getString(R.string.version_update_now))
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String text) {
                        openDownloadUrl(context, downloadUrl);
                    }
                })
                .build()
                .show();
    }

    private static void openDownloadUrl(Context context, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.show(R.string.version_open_failed);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.version_open_failed);
        }
    }
}
