/*
 * Writes error-level log lines under one fixed tag, optionally prefixed by a caller tag and a
 * separator, and swallows any Throwable from logging so callers never see it.
 */
package com.lorrotro.webpay.util;

import android.util.Log;

import cn.pelderix.meetoftuhao.StringHelper;

public class LogUtil {
	private static final String TAG = StringHelper.lookup("");

	public static void logError(final String message) {
		try {
			Log.e(TAG, message);
		} catch (final Throwable ex) {
		}
	}

	public static void logError(final String tag, final String message) {
		try {
			Log.e(TAG, new StringBuilder(String.valueOf(tag)).append(StringHelper.lookup("")).append(message).toString());
		} catch (final Throwable ex) {
		}
	}
}
