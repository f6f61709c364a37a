// Stand-in for OkGo (com.lzy.okgo), written from its callers in this app: a GET request of one URL,
// run by a DownloadTask.
package com.lzy.okgo.request;

public class GetRequest {
    private final String mUrl;

    public GetRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
