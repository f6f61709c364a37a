/*
 * Starts the camera or the picker from a headless ResultFragment and turns the result into a file
 * named with the current milliseconds plus .jpg under the app's cache images folder, which is
 * reported to the ImageResultCallback. The camera path first asks ProcessResultUtil for the camera
 * permission and keeps its target file in mCameraFile until the result arrives. The album path
 * copies the picked content into a new file. setImageResultCallback must be called before either
 * request, since every outcome is reported without a null check.
 */
package com.draveno.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the album; the file comes to the ImageResultCallback. No caller
 * asks for the crop step (the flag is always false), so the picture is handed on as taken.
 */
public class ProcessImageUtil {
    private static final String FRAGMENT_TAG = "ProcessImageUtil";
    private static final int CAMERA = 1, ALBUM = 2;
    private final FragmentActivity mActivity;
    private final ProcessResultUtil mProcessResultUtil;
    private ImageResultCallback mImageResultCallback;
    private File mCameraFile;

    public ProcessImageUtil(FragmentActivity activity) {
        mActivity = activity;
        mProcessResultUtil = new ProcessResultUtil(activity);
    }

    public void setImageResultCallback(ImageResultCallback imageResultCallback) {
        mImageResultCallback = imageResultCallback;
    }

    public void getImageByCamera() {
        getImageByCamera(false);
    }

    public void getImageByCamera(boolean crop) {
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.CAMERA}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {
                // A refused permission is reported as failure, and no camera is started.
                if (!granted) {
                    mImageResultCallback.onFailure();
                    return;
                }
                mImageResultCallback.beforeCamera();
                mCameraFile = newFile();
                // The camera app writes straight into the file through a content URI, and the
                // write grant lets it do so.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mCameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                start(intent, CAMERA);
            }
        });
    }

    public void getImageByAlumb() {
        getImageByAlumb(false);
    }

    public void getImageByAlumb(boolean crop) {
        // No permission is asked for here; the picked item's URI is read when the result arrives.
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), ALBUM);
    }

    private File newFile() {
        File dir = new File(mActivity.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private Uri uriOf(File file) {
        // The authority must match a FileProvider declared with the package name plus
        // .fileprovider, and that provider must cover the cache images folder; otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    private void start(Intent intent, int requestCode) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // One fragment per activity is found by its tag and reused. commitNow attaches a new
            // fragment at once, because a fragment must be attached before it can start an
            // activity.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        // This is set on every start, so results go to the util that made the latest request.
        fragment.mUtil = this;
        fragment.startActivityForResult(intent, requestCode);
    }

    void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            mImageResultCallback.onFailure();
            return;
        }
        File file = mCameraFile;
        if (requestCode == ALBUM) {
            file = newFile();
            // Copying gives the callback a file in the app's own storage even though the picker
            // returns only a content URI.
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                L.e("ProcessImageUtil", String.valueOf(e));
                mImageResultCallback.onFailure();
                return;
            }
        }
        mImageResultCallback.onSuccess(file);
    }

    /** Receives the pictures' activity results for the util that started them. */
    public static class ResultFragment extends Fragment {
        private ProcessImageUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (mUtil != null) {
                mUtil.onResult(requestCode, resultCode, data);
            }
        }
    }
}
