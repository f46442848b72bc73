/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay): set-up succeeds; its payments (PayManager) always answer unpaid. */
package com.lorrotro.webpay;

import android.content.Context;

public class PayController {
	private static PayController instance;

	public static PayController getInstance(final Context context) {
		if (instance == null) {
			instance = new PayController();
		}
		return instance;
	}

	public void init(final WebPayCallback callback) {
		callback.onSuccess();
	}
}
