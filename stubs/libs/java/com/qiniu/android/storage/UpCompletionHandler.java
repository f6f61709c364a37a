// Stand-in for the Qiniu upload SDK (com.qiniu.android), written from its callers in this app.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told on the main thread how an upload ended; key is the key the file is stored under. */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
