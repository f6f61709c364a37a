// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), written from its one caller in this
// app (common.pay.PayPresenter). There is no WeChat here: the api reports it is not installed and
// sends nothing, so no WeChat payment is ever made.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }

            @Override
            public void detach() {
            }
        };
    }
}
