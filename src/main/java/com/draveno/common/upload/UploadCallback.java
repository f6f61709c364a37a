package com.draveno.common.upload;

import java.util.List;

/**
 * The end of an upload: the caller's own beans, in their order, with their remote names filled in.
 */
public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
