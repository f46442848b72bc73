/*
 * Gathers device, SIM, network and package facts as strings and bundles them into JSON text
 * through DeviceInfoEntity and JsonSerializer. Most getters start from an empty string and keep it
 * when the read throws, so callers get "" rather than an exception. getMacAddress can instead
 * return null or a looked-up fallback, and the two network getters reset to "" on failure.
 * buildDeviceInfoJson calls the getters in turn, so its output carries these empty values. The
 * class also holds a shared TrustManager array and HostnameVerifier for other code to use.
 */
package com.lorrotro.webpay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.pelderix.meetoftuhao.StringHelper;

import com.lorrotro.webpay.entity.DeviceInfoEntity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public class DeviceInfo {

	public static final String LABEL = StringHelper.lookup("");

	/**
	 * Public non-final statics, so any code can replace them for every later reader.
	 */
	public static TrustManager[] trustManagers = new PayTrustManager[] { new PayTrustManager() };
	public static HostnameVerifier hostnameVerifier = new PayHostnameVerifier();

	public static String getModel() {
		String deviceModel = "";
		try {
			deviceModel = android.os.Build.MODEL;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return deviceModel;
	}

	public static String getImei(final Context context) {
		String imei = "";
		try {
			// getDeviceId needs phone-state permission; without it the SecurityException is caught
			// and "" comes back, and the call may also return null.
			imei = ((TelephonyManager) context.getSystemService(StringHelper.lookup(""))).getDeviceId();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	public static String getOsVersion() {
		String sysVersion = "";
		try {
			sysVersion = android.os.Build.VERSION.RELEASE;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return sysVersion;
	}

	public static String getSimSerial(final Context context) {
		String simnum = "";
		try {
			// Reads getSubscriberId; getNetworkOperator classifies the carrier by this value's
			// prefix.
			simnum = ((TelephonyManager) context.getSystemService(StringHelper.lookup(""))).getSubscriberId();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return simnum;
	}

	/**
	 * 获取手机厂商
	 */
	public static String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = android.os.Build.MANUFACTURER;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

	public static String getScreenWidth(final Context context) {
		String width = "";
		try {
			// Pixel width of the default display at call time, so it follows the current
			// orientation; getScreenHeight works the same way for height.
			width = String.valueOf(((WindowManager) context.getSystemService(StringHelper.lookup(""))).getDefaultDisplay().getWidth());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	public static String getScreenHeight(final Context context) {
		String height = "";
		try {
			height = String.valueOf(((WindowManager) context.getSystemService(StringHelper.lookup(""))).getDefaultDisplay().getHeight());
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return height;
	}

	public static String getNetworkOperator(final Context context) {
		String simType = "";
		try {
			// Default label kept when the subscriber ID matches none of the prefixes; an empty or
			// null ID gets its own label, the first matching prefix wins, and any exception turns
			// the result into "".
			simType = StringHelper.lookup("");
			final String subscriberid = getSimSerial(context);
			if (TextUtils.isEmpty(subscriberid)) {
				simType = StringHelper.lookup("");
			} else if (subscriberid.startsWith(StringHelper.lookup("")) || subscriberid.startsWith(StringHelper.lookup(""))) {
				simType = StringHelper.lookup("");
			} else if (subscriberid.startsWith(StringHelper.lookup(""))) {
				simType = StringHelper.lookup("");
			} else if (subscriberid.startsWith(StringHelper.lookup(""))) {
				simType = StringHelper.lookup("");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			simType = "";
		}
		return simType;
	}

	public static String getNetworkType2(final Context context) {
		String netType = "";
		try {
			// Default kept when the network is connected but its type name matches neither of the
			// compared names.
			netType = StringHelper.lookup("");
			final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringHelper.lookup(""));
			final NetworkInfo info = connMgr.getActiveNetworkInfo();
			// No active network, or one that is not connected, gets its own label before any type
			// check.
			if (info == null || !info.isConnected()) {
				netType = StringHelper.lookup("");
			} else {
				final String typeName = info.getTypeName();
				if (typeName.equalsIgnoreCase(StringHelper.lookup(""))) {
					netType = StringHelper.lookup("");
				} else if (typeName.equalsIgnoreCase(StringHelper.lookup(""))) {
					// For the second type name, a set default proxy host picks one label; without
					// one, the telephony network type picks a label for the six listed 3G
					// technologies or another for the rest.
					final String proxyHost = Proxy.getDefaultHost();
					if (TextUtils.isEmpty(proxyHost)) {
						final int networkType = ((TelephonyManager) context.getSystemService(StringHelper.lookup(""))).getNetworkType();
						final boolean is3G = networkType == TelephonyManager.NETWORK_TYPE_UMTS
								|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
								|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
								|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA
								|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA
								|| networkType == TelephonyManager.NETWORK_TYPE_HSPA;
						if (is3G) {
							netType = StringHelper.lookup("");
						} else {
							netType = StringHelper.lookup("");
						}
					} else {
						netType = StringHelper.lookup("");
					}

					// Two of the labels chosen above are then mapped to other labels; any other
					// choice passes through unchanged.
					if (netType.equals(StringHelper.lookup(""))) {
						netType = StringHelper.lookup("");
					} else if (netType.equals(StringHelper.lookup(""))) {
						netType = StringHelper.lookup("");
					}
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
			netType = "";
		}
		return netType;
	}

	public static String getMetaData(final Context context) {
		String channelId = "";

		try {
			final ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					// Bundle.getString returns null when the key is missing or holds a non-string,
					// so this method can return null as well as "".
					channelId = appInfo.metaData.getString(StringHelper.lookup(""));
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelId;
	}

	public static String getMetaDataOrDefault(final Context context) {
		final String defaultCode = StringHelper.lookup("");
		String channelCode = "";

		try {
			final ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					// The two-argument getString returns the "" default when the key is missing,
					// so replace below never sees null.
					channelCode = appInfo.metaData.getString(StringHelper.lookup(""), channelCode);
					channelCode = channelCode.replace(StringHelper.lookup(""), "");
					LogUtil.logError(new StringBuilder(StringHelper.lookup("")).append(channelCode).toString());
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Missing metadata, a value that becomes empty after the removal, or a lookup failure all
		// yield the looked-up default code.
		return TextUtils.isEmpty(channelCode) ? defaultCode : channelCode;
	}

	public static String getPackageName(final Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static String getVersionName(final Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Calls every getter once on the calling thread; several read system services, so the result
	 * depends on granted permissions, and failed reads appear as empty strings.
	 */
	public static String buildDeviceInfoJson(final Context context) {
		final DeviceInfoEntity deviceInfo = new DeviceInfoEntity();

		deviceInfo.setSystemSetting(getSystemSetting(context));
		deviceInfo.setManufacturer(getManufacturer());// 手机厂商
		deviceInfo.setImei(getImei(context));
		deviceInfo.setSimSerial(getSimSerial(context));
		deviceInfo.setNetworkOperator(getNetworkOperator(context));
		deviceInfo.setMacAddress(getMacAddress(context));
		deviceInfo.setNetworkType(getNetworkType2(context));
		deviceInfo.setOsVersion(getOsVersion());
		deviceInfo.setPackageName(getPackageName(context));

		final float scale = context.getResources().getDisplayMetrics().density;
		// Density is written as the float's text, e.g. 2.0f becomes "2.0".
		deviceInfo.setDensity(new StringBuilder(String.valueOf(scale)).toString());
		// Resolution is width, a looked-up separator, then height; if either read failed, that
		// side is empty.
		deviceInfo.setResolution(new StringBuilder(String.valueOf(getScreenWidth(context))).append(StringHelper.lookup("")).append(getScreenHeight(context)).toString());
		deviceInfo.setModel(getModel());

		final String json = JsonSerializer.toJson(deviceInfo);
		return json.toString();
	}

	public static String getSystemSetting(final Context context) {
		String deviceId = "";

		try {
			// Settings.System.getString returns null when the setting named by the looked-up key
			// is unset.
			deviceId = Settings.System.getString(context.getContentResolver(), StringHelper.lookup(""));

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	public static boolean isNetworkAvailable(final Context context) {
		boolean isAvailable = false;

		NetworkInfo netInfo = null;
		ConnectivityManager connMgr;

		try {
			// Any failure getting the service or the network info leaves netInfo null, which
			// yields false.
			connMgr = (ConnectivityManager) context.getSystemService(StringHelper.lookup(""));
			netInfo = connMgr.getActiveNetworkInfo();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Uses isAvailable rather than isConnected, so a network that exists but is still
		// connecting counts as available.
		if (netInfo != null && netInfo.isAvailable()) {
			isAvailable = true;
		}

		return isAvailable;
	}

	public static String getMacAddress(final Context context) {
		String macAddress = "";
		try {
			final WifiManager wifiManager = (WifiManager) context.getSystemService(StringHelper.lookup(""));
			final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			// Null when there is no connection info, and a looked-up fallback string, not "", when
			// the read throws.
			macAddress = (wifiInfo == null) ? null : wifiInfo.getMacAddress();
		} catch (final Exception ex) {
			macAddress = StringHelper.lookup("");
		}

		return macAddress;
	}
}
