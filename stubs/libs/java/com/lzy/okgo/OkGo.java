// Stand-in for OkGo (com.lzy.okgo), written from its callers in this app, which use it only to
// describe downloads: OkGo.get(url) makes the GET request that OkDownload.request(tag, request) runs.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public final class OkGo {
    private OkGo() {
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
