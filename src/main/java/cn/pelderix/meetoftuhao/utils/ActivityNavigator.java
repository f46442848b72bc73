/*
 * Starts activities from a given Context, and most methods first check MyApplication.currentUser.
 * When a user is present the target class is launched directly. When it is null, the call opens
 * LoginEnterActivity instead and puts the target Class (which is Serializable) into the intent as
 * an extra, so that screen can continue to it afterwards. The methods differ only in the extra
 * boolean flags, the toast and the launch flags. They keep no state of their own, and each call
 * starts exactly one activity.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityNavigator {
	/**
	 * 跳转到指定页面（Context， 页面）
	 */

	public static void navigate(Context context, Class activity) {
		Intent intent = new Intent(context, activity);
		context.startActivity(intent);
	}

	/**
	 * 判断用户有登陆跳转到某页面（Context， 页面）
	 */
	public static void navigateIfLoggedIn(Context context, Class activity) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, activity);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(context, LoginEnterActivity.class);
			intent2.putExtra(StringHelper.lookup(""), activity);
			context.startActivity(intent2);
		}
	}

	/**
	 * The caller's boolean extra is attached only on the login path; when a user is present the
	 * target opens with no extras at all.
	 */
	public static void navigateIfLoggedInWithFlag(Context context, Class activity, String flagName, boolean flagValue) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, activity);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(context, LoginEnterActivity.class);
			intent2.putExtra(flagName, flagValue);
			intent2.putExtra(StringHelper.lookup(""), activity);
			context.startActivity(intent2);
		}
	}

	/**
	 * 判断用户有登陆跳转到某页面，未登录时带标示符打开登录界面（Context， 页面）
	 */
	public static void navigateWithLoginFlag(Context context, Class activityClass) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, activityClass);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(context, LoginEnterActivity.class);
			intent2.putExtra(StringHelper.lookup(""), true);
			intent2.putExtra(StringHelper.lookup(""), activityClass);
			context.startActivity(intent2);
		}
	}

	/**
	 * 判断用户有登陆跳转到某页面，未登录时在新任务中打开登录界面（Context， 页面）
	 */

	public static void navigateOrLoginNewTask(Context context, Class activityClass) {
		// Unlike the other login-gated methods, no toast is shown here, and the login intent gets
		// the new-task flag, which lets it start from a context that is not an activity.
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, activityClass);
			context.startActivity(intent);
		} else {
			Intent intent2 = new Intent(context, LoginEnterActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra(StringHelper.lookup(""), true);
			intent2.putExtra(StringHelper.lookup(""), true);
			intent2.putExtra(StringHelper.lookup(""), activityClass);
			context.startActivity(intent2);
		}
	}

	/**
	 * 打开新界面传递数据（Context， 页面， 数据）
	 */
	public static void navigateWithSerializable(Context context, Class cls, String key, Serializable object) {
		Intent intent2 = new Intent(context, cls);
		// Reorder-to-front brings an existing instance of cls to the top instead of creating
		// another one; in that case the extra reaches it through onNewIntent rather than a fresh
		// launch.
		intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent2.putExtra(key, object);
		context.startActivity(intent2);
	}
}
