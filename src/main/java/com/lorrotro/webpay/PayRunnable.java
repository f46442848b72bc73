/*
 * Runs Alipay's PayTask.payV2 with the prepared pay string on a worker thread, logs the returned
 * map, and posts it as message 1 to PayALSDK.handler so the result is handled on that handler's
 * thread.
 */
package com.lorrotro.webpay;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import cn.pelderix.meetoftuhao.StringHelper;

import java.util.Map;

final class PayRunnable implements Runnable {
	final PayResultListener outer;
	private final Activity activity;
	private final String payInfo;

	PayRunnable(final PayResultListener outer, final Activity activity, final String payInfo) {
		this.outer = outer;
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		final PayTask alipay = new PayTask(activity);
		final Map<String, String> result = alipay.payV2(payInfo, true);
		Log.i(StringHelper.lookup(""), result.toString());

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		PayALSDK.handler.sendMessage(msg);
	}
}
