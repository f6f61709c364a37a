// Stand-in for the Alipay SDK (com.alipay.sdk), written from its one caller in this app
// (common.pay.PayPresenter). There is no Alipay here: every payment comes back as cancelled by
// the user (resultStatus "6001"), so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Pays an order; answers the result map (resultStatus, result, memo). Never paid here. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
