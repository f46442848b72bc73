/* Stand-in for the Kiwi pay SDK core (cn.kiwiapp.sdk_core): set-up succeeds; payments (KWPay) always answer unpaid. */
package cn.kiwiapp.sdk_core;

import android.content.Context;

public class KiwiSdk {

    public static void init(Context context, String appId, String appKey, KiwiSdkCallback callback) {
        callback.onSuccess();
    }
}
