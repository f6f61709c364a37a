package com.draveno.common.pay;

import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.draveno.common.R;
import com.draveno.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Pays an order through Alipay or WeChat, by the pay channel's id ("ali" or "1" Alipay, "wx" or
 * "2" WeChat), and tells the {@link PayCallback} whether it was paid. The Alipay and WeChat keys
 * come from the order reply. Results arrive on the main thread.
 */
public class PayPresenter {
    private static final String ALI_PAID = "9000";

    private FragmentActivity mActivity;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private PayCallback mPayCallback;
    private Disposable mAliDisposable;
    private IWXAPI mWxApi;

    public PayPresenter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * Pays orderId (price yuan for goodsName) through the channel payTypeId; wx holds the WeChat
     * order (partnerid, prepayid, package, noncestr, timestamp, sign).
     */
    public void pay2(String payTypeId, String price, String goodsName, JSONObject wx, String orderId) {
        if (mActivity == null || TextUtils.isEmpty(orderId)) {
            failed();
            return;
        }
        if (isWx(payTypeId)) {
            wxPay(wx);
        } else if (isAli(payTypeId)) {
            aliPay(price, goodsName, orderId);
        } else {
            failed();
        }
    }

    /** Drops the activity and the callback; a payment still running reports to no one. */
    public void release() {
        if (mAliDisposable != null) {
            mAliDisposable.dispose();
            mAliDisposable = null;
        }
        if (mWxApi != null) {
            mWxApi.detach();
            mWxApi = null;
        }
        mPayCallback = null;
        mActivity = null;
    }

    private static boolean isWx(String payTypeId) {
        return "wx".equalsIgnoreCase(payTypeId) || "2".equals(payTypeId);
    }

    private static boolean isAli(String payTypeId) {
        return "ali".equalsIgnoreCase(payTypeId) || "1".equals(payTypeId);
    }

    private void aliPay(String price, String goodsName, String orderId) {
        final FragmentActivity activity = mActivity;
        final String orderInfo = buildAliOrder(price, goodsName, orderId);
        if (mAliDisposable != null) {
            mAliDisposable.dispose();
        }
        // The SDK call blocks until the user leaves Alipay, so it runs off the main thread.
        mAliDisposable = Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        mAliDisposable = null;
                        if (result != null && ALI_PAID.equals(result.get("resultStatus"))) {
                            succeeded();
                        } else {
                            failed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mAliDisposable = null;
                        failed();
                    }
                });
    }

    private String buildAliOrder(String price, String goodsName, String orderId) {
        String order = "partner=\"" + mAliPartner + "\""
                + "&seller_id=\"" + mAliSellerId + "\""
                + "&out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + goodsName + "\""
                + "&body=\"" + goodsName + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        String sign = sign(order, mAliPrivateKey);
        if (sign != null) {
            order += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        }
        return order;
    }

    /** The order signed with the RSA (PKCS#8, base64) key, URL-encoded; null without a usable key. */
    private static String sign(String content, String privateKey) {
        if (TextUtils.isEmpty(privateKey)) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private void wxPay(JSONObject wx) {
        String appId = !TextUtils.isEmpty(mWxAppID) ? mWxAppID : (wx == null ? null : wx.getString("appid"));
        if (wx == null || TextUtils.isEmpty(appId)) {
            failed();
            return;
        }
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(mActivity, appId);
            mWxApi.registerApp(appId);
        }
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.pay_wx_not_installed);
            failed();
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = wx.getString("partnerid");
        req.prepayId = wx.getString("prepayid");
        req.packageValue = wx.getString("package");
        req.nonceStr = wx.getString("noncestr");
        req.timeStamp = wx.getString("timestamp");
        req.sign = wx.getString("sign");
        if (!mWxApi.sendReq(req)) {
            failed();
        }
    }

    private void succeeded() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess();
        }
    }

    private void failed() {
        if (mPayCallback != null) {
            mPayCallback.onFailed();
        }
    }
}
