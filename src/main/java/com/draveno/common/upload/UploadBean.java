package com.draveno.common.upload;

import java.io.File;

/**
 * A file to upload; the upload fills in the name it is stored under.
 */
public class UploadBean {
    private final File mOriginFile;
    private String mRemoteFileName;

    public UploadBean(File file) {
        mOriginFile = file;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
