/* Stand-in for the Kiwi pay SDK (cn.kiwiapp.paysdk): always answers unpaid -- every payment fails, and no paid order is ever found. */
package cn.kiwiapp.paysdk;

import android.content.Context;

public class KWPay {

    public enum PAY_METHOD {
        WX_H5
    }

    public static void pay(Context context, String orderNo, int amount, String desc, PAY_METHOD method, KWPayCallback callback) {
        callback.onFailure(orderNo, "");
    }

    /** No payment is ever pending here, so there is no result to report. */
    public static void queryPayResult(Context context, KWPayCallback callback) {
    }
}
