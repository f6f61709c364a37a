package com.draveno.common.interfaces;

import java.io.File;

/**
 * The picture taken or picked through ProcessImageUtil.
 */
public interface ImageResultCallback {
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
