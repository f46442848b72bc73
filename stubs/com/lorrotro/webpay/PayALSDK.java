/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay): hands an Alipay answer on; always answers unpaid. */
package com.lorrotro.webpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrotro.webpay.manager.PayManager;

public class PayALSDK {
	public static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				PayManager.dispatchResult("");
			}
		}
	};
}
