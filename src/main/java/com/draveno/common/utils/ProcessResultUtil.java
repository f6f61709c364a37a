/*
 * Checks every permission with the activity and, if all are already granted, answers true at once.
 * Otherwise it adds a headless PermissionFragment with commitNow; the fragment carries the
 * permission list and callback in its fields, asks in onCreate, and reports true only when every
 * result is granted, then removes itself. The callback runs either synchronously here or later
 * from the permission result.
 */
package com.draveno.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.interfaces.CommonCallback;

/**
 * Asks for runtime permissions through a headless fragment of the activity and reports whether
 * all of them were granted.
 */
public class ProcessResultUtil {
    /** The permissions of a live class: camera, microphone and storage. */
    private static final String[] DEFAULT_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public void requestPermissions(CommonCallback<Boolean> callback) {
        requestPermissions(DEFAULT_PERMISSIONS, callback);
    }

    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        // Starts true, so an empty array yields true and the callback fires without any request.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.callback(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Both fields must be set before the add below, because onCreate reads them.
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
    }

    /** Asks once it is attached, reports the answer, then removes itself. */
    public static class PermissionFragment extends Fragment {
        private String[] mPermissions;
        private CommonCallback<Boolean> mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the framework has neither field set, so it removes itself
            // without asking.
            if (mPermissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // commit() is asynchronous, so the fragment is still attached while the callback runs.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            mCallback.callback(granted);
        }
    }
}
