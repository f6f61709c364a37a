package com.draveno.common.pay;

import android.text.TextUtils;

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

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Pays an order through Alipay or WeChat, by the pay channel's id ("ali" or "1" Alipay, "wx" or
 * "2" WeChat), and tells the {@link PayCallback} whether it was paid. The Alipay order, signed by
 * the server, and the WeChat app id come from the order reply. Results arrive on the main thread.
 */
public class PayPresenter {
    private static final String ALI_PAID = "9000";

    private FragmentActivity mActivity;
    private String mAliOrderInfo;
    private String mWxAppID;
    private PayCallback mPayCallback;
    private Disposable mAliDisposable;
    private IWXAPI mWxApi;

    public PayPresenter(FragmentActivity activity) {
        mActivity = activity;
    }

    /** The Alipay order as the server made and signed it. */
    public void setAliOrderInfo(String aliOrderInfo) {
        mAliOrderInfo = aliOrderInfo;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * Pays orderId (price yuan for goodsName) through the channel payTypeId; wx holds the WeChat
     * order (partnerid, prepayid, package, noncestr, timestamp, sign). Alipay pays the signed order
     * of setAliOrderInfo, whose amount and subject are the server's.
     */
    public void pay2(String payTypeId, String price, String goodsName, JSONObject wx, String orderId) {
        if (mActivity == null || TextUtils.isEmpty(orderId)) {
            failed();
            return;
        }
        if (isWx(payTypeId)) {
            wxPay(wx);
        } else if (isAli(payTypeId)) {
            aliPay();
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

    private void aliPay() {
        final FragmentActivity activity = mActivity;
        final String orderInfo = mAliOrderInfo;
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
