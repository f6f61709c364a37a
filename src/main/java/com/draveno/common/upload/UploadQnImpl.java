/*
 * Fetches an upload token with the server request Upload.GetToken, then uploads the beans' files
 * one at a time through the Qiniu UploadManager, with each completion starting the next file. The
 * mCanceled flag and the token request's Disposable are shared with cancelUpload, which stops the
 * chain; a cancelled upload reports nothing to the callback.
 */
package com.draveno.common.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Uploads through Qiniu cloud storage: an upload token from the app's server, then the files one
 * after another, each bean getting the key its file is stored under.
 */
public class UploadQnImpl implements UploadStrategy {
    private final UploadManager mUploadManager = new UploadManager();
    private Disposable mTokenRequest;
    private boolean mCanceled;

    public UploadQnImpl(Context context) {
    }

    @Override
    public void upload(final List<UploadBean> list, boolean isImage, final UploadCallback callback) {
        mCanceled = false;
        // The copy keeps the caller's later changes to its list out of the running chain. The bean
        // objects themselves are shared, so their remote names appear in the caller's beans.
        final List<UploadBean> beans = new ArrayList<>(list);
        RequestFactory.post("Upload.GetToken").subscribe(new DefaultObserver<Data<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mTokenRequest = d;
            }

            @Override
            public void onNext(Data<JSONObject> data) {
                // An empty reply counts as failure. Otherwise the token is read from the first
                // info entry.
                if (data.getInfo_0() == null) {
                    callback.onFinish(beans, false);
                } else {
                    put(beans, 0, data.getInfo_0().getString("token"), callback);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFinish(beans, false);
            }
        });
    }

    private void put(final List<UploadBean> beans, final int index, final String token, final UploadCallback callback) {
        if (mCanceled) {
            return;
        }
        // Every bean has its remote name once index reaches the size, so an empty list succeeds as
        // soon as the token arrives.
        if (index == beans.size()) {
            callback.onFinish(beans, true);
            return;
        }
        // No key is passed in, so the stored name is taken from the key handed back to complete.
        mUploadManager.put(beans.get(index).getOriginFile(), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                if (mCanceled) {
                    return;
                }
                // The first failed file ends the whole upload, and the beans after it are left
                // untouched.
                if (!info.isOK()) {
                    callback.onFinish(beans, false);
                    return;
                }
                beans.get(index).setRemoteFileName(key);
                put(beans, index + 1, token, callback);
            }
        });
    }

    @Override
    public void cancelUpload() {
        mCanceled = true;
        if (mTokenRequest != null) {
            mTokenRequest.dispose();
        }
    }
}
