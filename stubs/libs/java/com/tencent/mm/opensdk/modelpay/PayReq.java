// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), written from its one caller in this
// app (common.pay.PayPresenter): the fields of a payment request.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
