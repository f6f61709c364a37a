// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), written from its one caller in this
// app (common.pay.PayPresenter): only the members it calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(PayReq req);

    void detach();
}
