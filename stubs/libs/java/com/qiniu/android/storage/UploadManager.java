// Stand-in for the Qiniu upload SDK (com.qiniu.android), written from its callers in this app. The
// stub server's file store stands in for the cloud storage: the file goes to POST {edu.host}upload
// with the upload token, and the key the store gives back is reported on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The key argument is ignored in this stub, so the key handed to complete is whatever the stub
     * server's store returns, unlike the Qiniu SDK, which stores the file under the given key.
     */
    public void put(final File file, String key, final String token, final UpCompletionHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                JSONObject response = null;
                try {
                    URL url = new URL(System.getProperty("edu.host", "http://127.0.0.1:8765/") + "upload?token="
                            + URLEncoder.encode(token, "UTF-8") + "&name=" + URLEncoder.encode(file.getName(), "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    status = conn.getResponseCode();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream()) {
                        copy(in, body);
                    }
                    response = new JSONObject(body.toString("UTF-8"));
                    error = response.optString("error", null);
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final ResponseInfo info = new ResponseInfo(status, error);
                final JSONObject reply = response;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(reply == null ? null : reply.optString("key", null), info, reply);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
