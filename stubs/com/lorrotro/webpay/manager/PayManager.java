/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay.manager): always answers unpaid -- the cashier closes with no payment made. */
package com.lorrotro.webpay.manager;

import android.app.Activity;

import com.lorrotro.webpay.PayState;

public class PayManager {

	public static void pay(final Activity activity, final String orderNo, final String arg1, final String arg2,
			final String arg3, final String arg4, final String arg5, final String arg6, final String arg7,
			final String arg8, final PayCallback callback, final String payCode) {
		PayState.pendingOrder = orderNo;
		PayState.pendingCallback = callback;
		dispatchResult("");
		PayState.pendingOrder = null;
		PayState.pendingCallback = null;
	}

	public static void dispatchResult(final String result) {
		if (PayState.pendingCallback != null) {
			PayState.pendingCallback.onFailure(result);
		}
	}
}
