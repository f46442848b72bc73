/*
 * Stores one value in the app's private SharedPreferences file, picking the typed put method by
 * the value's simple class name, and commits the change synchronously.
 */
package com.lorrotro.webpay.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringHelper;

public class PreferenceUtil {

	private static final String PREFS_NAME = StringHelper.lookup("");

	public static void putPreference(final Context context, final String key, final Object val) {
		// val must be non-null; a value whose class matches none of the five names is not stored,
		// yet commit still runs and writes nothing new.
		final String type = val.getClass().getSimpleName();
		final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();

		if (StringHelper.lookup("").equals(type)) {
			editor.putString(key, (String) val);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putInt(key, (Integer) val);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putBoolean(key, (Boolean) val);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putFloat(key, (Float) val);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putLong(key, (Long) val);
		}

		editor.commit();
	}

}
