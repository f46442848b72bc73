/* Stand-in for the Alipay SDK (com.alipay.sdk.app): always answers unpaid -- an empty result, which the app reads as not paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return new HashMap<String, String>();
    }
}
