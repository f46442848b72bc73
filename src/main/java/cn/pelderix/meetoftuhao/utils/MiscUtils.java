/*
 * Collects unrelated static helpers: string checks and cleanup, date parsing and comparison,
 * number formatting, view margins and dp/sp conversion, device queries through system services,
 * and comparisons against values on MyApplication.currentUser. Most methods are independent.
 * Shared static state is limited to the reflection cache, which both list-reset methods write, and
 * the timestamp behind isIntervalElapsed. The methods that read currentUser expect it to be
 * non-null.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {
	/**
	 * Shared by resetListViewState and resetPlaListViewState; each call looks the field and method
	 * up again and overwrites them, so these hold only the latest lookup.
	 */
	private static Field cachedField;
	private static Method cachedMethod;
	/**
	 * Holds the last time isIntervalElapsed returned true; starting at 0 makes the first call
	 * return true for any ordinary delta.
	 */
	static long lastCheckTime;

	static {
		MiscUtils.cachedField = null;
		MiscUtils.cachedMethod = null;
		MiscUtils.lastCheckTime = 0L;
	}

	public static boolean isMatchingPatternA(final String input) {
		return Pattern.compile(StringHelper.lookup("")).matcher(input).matches();
	}

	public static boolean isMatchingPatternB(final String input) {
		return Pattern.compile(StringHelper.lookup("")).matcher(input).matches();
	}

	/**
	 * Accepts anything Double.parseDouble takes, including NaN, Infinity, hex floats and
	 * surrounding whitespace; a null input throws NullPointerException rather than returning
	 * false.
	 */
	public static boolean isValidNumber(final String input) {
		try {
			Double.parseDouble(input);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				StringHelper.lookup(""));
	}

	// 截取前缀后与第二段（最多4个字符）拼接，两者相同时只返回第二段
	public static String normalizeNumberPrefix(final String prefix, String s) {
		// The prefix is trimmed in two steps: one trailing character is dropped if it ends with
		// either looked-up suffix, then it is cut to 2 or 3 characters depending on which
		// looked-up start it has, or kept whole otherwise.
		String substring = prefix;
		if (substring.endsWith(StringHelper.lookup(""))
				|| substring.endsWith(StringHelper.lookup(""))) {
			substring = substring.substring(0, substring.length() - 1);
		}
		if (substring.startsWith(StringHelper.lookup(""))
				|| substring.startsWith(StringHelper.lookup(""))
				|| substring.startsWith(StringHelper.lookup(""))
				|| substring.startsWith(StringHelper.lookup(""))) {
			substring = substring.substring(0, 2);
		} else if (substring.startsWith(StringHelper.lookup(""))) {
			substring = substring.substring(0, 3);
		}
		if (s.endsWith(StringHelper.lookup(""))) {
			s = s.substring(0, s.length() - 1);
		}
		// Equality is checked on s after its suffix is stripped but before it is cut to 4
		// characters; in both branches s ends up at most 4 characters long, and only the unequal
		// branch puts the prefix in front.
		if (substring.equals(s)) {
			if (s.length() > 4) {
				s = s.substring(0, 4);
			}
		} else {
			if (s.length() > 4) {
				s = s.substring(0, 4);
			}
			s = substring + s;
		}
		return s;
	}

	// 通过反射取得列表的内部字段并调用其方法
	public static void resetListViewState(final ListView list) {
		// Each call repeats the reflective lookup. If any step fails, cachedMethod becomes null
		// and nothing is invoked; errors during the invocation are swallowed, so no reflection
		// error leaves this method.
		try {
			(MiscUtils.cachedField = AbsListView.class
					.getDeclaredField(StringHelper.lookup(""))).setAccessible(true);
			(MiscUtils.cachedMethod = MiscUtils.cachedField.getType().getDeclaredMethod(StringHelper.lookup("")))
					.setAccessible(true);
		} catch (Exception ex) {
			MiscUtils.cachedMethod = null;
		}
		if (MiscUtils.cachedMethod != null) {
			try {
				MiscUtils.cachedMethod.invoke(MiscUtils.cachedField
						.get(list));
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Same routine as resetListViewState, but the field comes from PLA_AbsListView; both methods
	 * write the same static cache, overwriting each other's entries.
	 */
	public static void resetPlaListViewState(final PLA_ListView list) {
		try {
			(MiscUtils.cachedField = PLA_AbsListView.class
					.getDeclaredField(StringHelper.lookup(""))).setAccessible(true);
			(MiscUtils.cachedMethod = MiscUtils.cachedField.getType().getDeclaredMethod(StringHelper.lookup("")))
					.setAccessible(true);
		} catch (Exception ex) {
			MiscUtils.cachedMethod = null;
		}
		if (MiscUtils.cachedMethod != null) {
			try {
				MiscUtils.cachedMethod.invoke(MiscUtils.cachedField
						.get(list));
			} catch (Exception ex2) {
			}
		}
	}

	public static Boolean isIntervalElapsed(long delta) {
		Boolean b = false;
		long currentTimeMillis = System.currentTimeMillis();
		// Math.abs makes a clock set backwards count as elapsed too. Example with delta 500: last
		// 1000 and now 1400 gives false and keeps 1000; now 1600 gives true and stores 1600. The
		// timestamp is global, so all callers share one throttle.
		if (Math.abs(currentTimeMillis - MiscUtils.lastCheckTime) > delta) {
			MiscUtils.lastCheckTime = currentTimeMillis;
			b = true;
		}
		return b;
	}

	public static String stripMarkup(String content) {
		content = Pattern.compile(StringHelper.lookup("")).matcher(content)
				.replaceAll("");
		content = content.replaceAll(StringHelper.lookup(""),
				" ");
		return content;
	}

	public static String formatDecimal(double i) {
		// The test i != i is true only for NaN, which becomes 0. Whole numbers print without a
		// decimal point, so 5.0 gives "5". Other values go through BigDecimal at scale 2, so 2.5
		// gives "2.5", because doubleValue drops the trailing zero.
		if (i != i) {
			i = 0;
		}
		final double n = i % 1;
		double d;
		if (n == 0) {
			d = i;
			return String.valueOf((long) d);
		}
		d = i;
		final BigDecimal bigDecimal = new BigDecimal(d);
		d = bigDecimal.setScale(2, 4).doubleValue();
		return String.valueOf(d);
	}

	public static String sanitizeUrl(final String url) {
		if (TextUtils.isEmpty(url)
				|| (!url.startsWith(StringHelper.lookup("")) && !url
						.startsWith(StringHelper.lookup("")))) {
			return StringHelper.lookup("");
		}
		return url;
	}

	public static void setViewMargins(final View view, final int leftMargin, final int topMargin,
                                      final int rightMargin, final int bottomMargin) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view
					.getLayoutParams()).setMargins(leftMargin,
					topMargin, rightMargin, bottomMargin);
			view.requestLayout();
		}
	}

	public static String getTopActivityName(Context context) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(StringHelper
						.lookup(""));
		ActivityManager.RunningTaskInfo runningTaskInfo = ((ActivityManager.RunningTaskInfo) myManager
				.getRunningTasks(1).get(0));
		ComponentName componentName = runningTaskInfo.topActivity;
		String activityName = componentName.getClassName();
		return activityName;
	}

	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(StringHelper
						.lookup(""));
		boolean flag = km.inKeyguardRestrictedInputMode();
		return flag;
	}

	public static boolean isSameDay(Date date1, Date date2) {
		// Compares year, month and day in the default calendar and time zone, ignoring the time of
		// day; a null on either side gives false.
		if (date1 != null && date2 != null) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date2);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date1);
			return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
					&& cal1.get(Calendar.MONTH) == cal2
							.get(Calendar.MONTH)
					&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
							.get(Calendar.DAY_OF_MONTH);
		}
		return false;
	}

	public static Date parseDate(String source, String format) {
		Date date = null;
		// Returns null both for empty input and when parsing fails; the pattern is applied with
		// the default locale.
		if (TextUtils.isEmpty(source) || TextUtils.isEmpty(format)) {
			return date;
		}
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		try {
			date = fmt.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static int compareDates(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return cal1.compareTo(cal2);
	}

	public static boolean isValidJson(String content) {
		try {
			// Null or empty input becomes an empty string, which org.json rejects, so it gives
			// false; text holding a JSON array rather than an object also gives false.
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			new JSONObject(content);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static String formatString(Context context, Object[] params,
			int stringId) {
		String s = context.getResources().getString(stringId);
		String string2 = String.format(s, params);
		return string2;
	}

	// 余额足够时返回原值，否则返回余额的十分之一
	public static long calculateLimit(Double limit) {
		// The cast binds before the multiply, so limit is truncated first and 3.7 becomes 30. With
		// a getLatitude() value of 45, the check 45 >= 30 holds and the method returns 3. With 25,
		// integer division gives 2, which formatDecimal turns into "2" and parseLong turns back
		// into 2.
		long scaledLimit = (long) limit.doubleValue() * 10L;
		long balance = (long) (MyApplication.currentUser.getLatitude() != null ? MyApplication.currentUser.getLatitude().doubleValue() : 0.0);
		return balance >= scaledLimit ? scaledLimit / 10L
				: Long.parseLong(MiscUtils.formatDecimal(Math.floor(Double.parseDouble("" + balance / 10L))));
	}

	public static boolean exceedsLimitK(double k) {
		if (Double.isNaN(k)) {
			k = 0;
		}
		// NaN counts as 0. The result is true only when k is strictly greater than the user's
		// getLongitude() value, with null treated as 0.0.
		return Double
				.compare(
						k,
						MyApplication.currentUser.getLongitude() != null ? MyApplication.currentUser
								.getLongitude().doubleValue() : 0.0) > 0;
	}

	public static boolean exceedsLimitL(double l) {
		if (Double.isNaN(l)) {
			l = 0;
		}
		// Same rule as exceedsLimitK, compared against getLatitude() instead.
		return Double
				.compare(
						l,
						MyApplication.currentUser.getLatitude() != null ? MyApplication.currentUser
								.getLatitude().doubleValue() : 0.0) > 0;
	}

	// 移动网络时取第一个非回环的IPv4地址，WiFi时取WiFi连接的地址
	public static String getIpAddress(final Context context) {
		final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringHelper.lookup(""))).getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			return "";
		}
		try {
			// In the type 0 branch the first non-loopback IPv4 address found across the interfaces
			// wins, in enumeration order; any other type, and any exception, gives an empty
			// string.
			if (activeNetworkInfo.getType() == 0) {
				final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
				while (networkInterfaces.hasMoreElements()) {
					final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
					while (inetAddresses.hasMoreElements()) {
						final InetAddress inetAddress = inetAddresses.nextElement();
						if (inetAddress.isLoopbackAddress() || !(inetAddress instanceof Inet4Address)) {
							continue;
						}
						return inetAddress.getHostAddress();
					}
				}
				return "";
			}
			if (activeNetworkInfo.getType() == 1) {
				return intToIpString(((WifiManager) context.getSystemService(StringHelper.lookup(""))).getConnectionInfo().getIpAddress());
			}
		} catch (SocketException ex) {
		} catch (Exception ex2) {
		}
		return "";
	}

	// 按字节从低位到高位拼接IPv4地址
	private static String intToIpString(final int n) {
		// The int holds the first octet in its lowest byte. Example: 0x0100A8C0 yields 192, 168, 0
		// and 1 in that order, joined by the looked-up separator.
		final StringBuilder sb = new StringBuilder();
		sb.append((n >> 0) & 0xFF).append(StringHelper.lookup(""));
		sb.append((n >> 8) & 0xFF).append(StringHelper.lookup(""));
		sb.append((n >> 16) & 0xFF).append(StringHelper.lookup(""));
		sb.append((n >> 24) & 0xFF);
		return sb.toString();
	}

	public static int dpToPx(final Context context, final float value) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: density 1.5
		// and 5 dp gives 7.5 + 0.5 = 8 px. Negative results truncate toward zero instead.
		return (int) (context.getResources().getDisplayMetrics().density * value + 0.5F);
	}

	public static int spToPx(final Context context, final float n) {
		return (int) (context.getResources().getDisplayMetrics().scaledDensity * n + 0.5f);
	}
}
