/*
 * Handles a JSON result string delivered through ResultCallback. On one status value it builds a
 * signed parameter string from three entries of the map it was given and starts a thread that runs
 * PayRunnable with that string. On a second status value it passes the message to PayManager and
 * clears the pending order and callback held in PayState. Any other status does nothing, and a
 * malformed JSON string is only printed; onCancel does nothing.
 */
package com.lorrotro.webpay;

import android.app.Activity;

import com.lorrotro.mix.ResultCallback;
import com.lorrotro.webpay.manager.PayManager;
import com.lorrotro.webpay.util.LogUtil;

import cn.pelderix.meetoftuhao.StringHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zhongli.com.mylibrary.PayParamUtil;

final class PayResultListener implements ResultCallback {
	private final Activity activity;

	/**
	 * Read by key in onPayResult, where each of the three looked-up entries must be a non-null
	 * String, since the cast or toString would otherwise throw past the JSONException handler.
	 */
	private final Map params;

	PayResultListener(final Map params, final Activity activity) {
		this.params = params;
		this.activity = activity;
	}

	@Override
	public final void onPayResult(final String result) {
		try {
			LogUtil.logError(new StringBuilder(StringHelper.lookup("")).append(result).toString());
			final JSONObject json = new JSONObject(result);
			final String status = json.getString(StringHelper.lookup(""));
			String msg = "";
			// The message field is optional; when it is absent or JSON null, msg stays empty and
			// the dispatch below appends nothing after the prefix.
			if (!json.isNull(StringHelper.lookup(""))) {
				msg = json.getString(StringHelper.lookup(""));
			}

			if (StringHelper.lookup("").equals(status)) {

				final Map sortParamTemp = PayParamUtil.buildParamMap(StringHelper.lookup(""),
						true,
						((String) params.get(StringHelper.lookup(""))).toString(),
						((String) params.get(StringHelper.lookup(""))).toString(),
						((String) params.get(StringHelper.lookup(""))).toString());

				// This local shadows the params field, so from here on params means the built
				// string, not the map.
				final String params = PayParamUtil.buildParamString(sortParamTemp);
				final String signtoken = PayParamUtil.buildSign(sortParamTemp, StringHelper.lookup(""), true);

				final String alsdkPayParam = new StringBuilder(String.valueOf(params)).append(StringHelper.lookup("")).append(signtoken).toString();// 拼写最后调用alsdk的支付串

				final Runnable payRunnable = new PayRunnable(this, activity, alsdkPayParam);

				// The pay call runs off the calling thread; its outcome returns through
				// PayALSDK.handler, not through this method.
				final Thread payThread = new Thread(payRunnable);// 启动支付线程
				payThread.start();

			} else if (StringHelper.lookup("").equals(status)) {
				PayManager.dispatchResult(new StringBuilder(StringHelper.lookup("")).append(msg).toString());
				// Both are cleared only on this branch; the success branch leaves them set while
				// the pay thread runs.
				PayState.pendingOrder = null;
				PayState.pendingCallback = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCancel(final String string) {

	}

}
