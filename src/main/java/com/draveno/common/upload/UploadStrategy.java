package com.draveno.common.upload;

import java.util.List;

/**
 * Uploads files to the app's storage.
 */
public interface UploadStrategy {
    /** @param isImage whether the files are pictures */
    void upload(List<UploadBean> list, boolean isImage, UploadCallback callback);

    void cancelUpload();
}
