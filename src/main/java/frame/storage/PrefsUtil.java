/*
 * Static helpers that read and write one private SharedPreferences file whose name is looked up
 * once. One group of methods takes a Context; the other reaches the file through
 * FrameApplication.getInstance(), so it needs that instance to exist. Every write goes through
 * commit(), which writes synchronously on the calling thread. Each getter returns a
 * caller-supplied or fixed default when the key is absent, and the put overloads only forward to
 * the typed putters.
 */
package frame.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.FrameApplication;

/**
 * 使用SharedPreference轻量级存储值
 */
public class PrefsUtil {
	/**
	 * Every method opens this same file, so a key written through the Context methods is visible
	 * to the application-instance methods and the reverse.
	 */
	private static String prefsName = StringHelper.lookup("");

	/**
	 * The parameter named value is the key and type is the boolean stored under it.
	 */
	public static void putBoolean(Context mContext, String value, boolean type) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				prefsName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(value, type);
		// commit() blocks until the write finishes and reports success as a boolean, which is not
		// checked here.
		editor.commit();
	}

	public static void putLong(Context mContext, String key, long value) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				prefsName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean readBoolean(Context mContext, String value) {
		// A key that was never written reads as false.
		return getBoolean(mContext, value, false);
	}

	public static boolean getBoolean(Context mContext, String value,
			boolean datavalue) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				prefsName, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean(value, datavalue);
	}

	/**
	 * The third argument is the default returned when the key is absent; TimerReceiver passes -1L
	 * to detect a value that was never stored.
	 */
	public static long getLong(Context mContext, String key, long value) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				prefsName, Activity.MODE_PRIVATE);
		return sharedPreferences.getLong(key, value);
	}

	/**
	 * Uses the application instance instead of a passed Context, so it works from code that holds
	 * no Context.
	 */
	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 取值， 默认值为0
	 */
	public static int getInt(String key) {
		return getInt(key, 0);
	}

	/**
	 * 取值， 默认值传递
	 */
	public static int getInt(String key, int defaultValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).getInt(key, defaultValue);
	}

	/**
	 * 取值， 默认值为null
	 */
	public static String getString(String key) {
		return getString(key, null);
	}

	/**
	 * 取值， 默认值传递
	 */
	public static String getString(String key, String defValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).getString(key, defValue);
	}
	
	public static boolean readBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	/**
	 * 取值， 默认值为0
	 */
	public static long readLong(String key) {
		return getLong(key, 0L);
	}
	
	/**
	 * 取值， 默认值传递
	 */
	public static long getLong(String key, long defValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).getLong(key, defValue);
	}
	
	/**
	 * Same result as getString(key, defValue).
	 */
	public static String getStringOrDefault(String key, String defValue) {
		return getString(key, defValue);
	}

	/**
	 * Reads as false when the key is absent, through readBoolean.
	 */
	public static boolean getBoolean(String key) {
		return readBoolean(key);
	}

	/**
	 * The overload is chosen from the argument's static type: put(k, 5) calls putInt and put(k,
	 * 5L) calls putLong, so the same key can end up stored under different types.
	 */
	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public static void put(String key, int value) {
		putInt(key, value);
	}

	public static void put(String key, long value) {
		putLong(key, value);
	}

	/**
	 * 是否已包含KEY
	 */
	public static boolean contains(String key) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).contains(key);
	}

	/**
	 * 删除指定的KEY
	 */
	public static void remove(String key) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName,
				Activity.MODE_PRIVATE).edit();
		// remove() takes effect only once commit() runs; a missing key leaves the file unchanged.
		editor.remove(key).commit();
	}

}
