/*
 * Two static flags drive the session. opened is set when the session is opened, and started
 * follows opened plus a current user; start and refresh recompute it and clear resets both. Each
 * entry point replaces the stored context.
 */
package cn.pelderix.meetoftuhao.module.base.session;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.base.common.ResponseListener;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 应用会话: 从首页广告打开(openMode不为0)，账号登录后随新账号重新开始，退出应用时结束。
 * 会话开启时首页显示会话内容(HomeModeHelper)
 */
public class AppSession {
	private static Context context;
	private static boolean opened;
	private static boolean started;

	public static void attach(Context base) {
		context = base;
	}

	public static void init(Context app) {
		context = app;
	}

	/**
	 * 账号登录后: 已打开的会话随当前账号开始
	 */
	public static void start() {
		// Recomputed on every call, so after a logout a refresh drops started to false while
		// opened stays true.
		started = opened && MyApplication.currentUser != null;
	}

	/**
	 * 打开会话
	 */
	public static void start(Context ctx, ResponseListener listener) {
		context = ctx.getApplicationContext();
		opened = true;
		start();
	}

	/**
	 * 账号资料变更后刷新
	 */
	public static void refresh() {
		refresh(context);
	}

	public static void refresh(Context ctx) {
		context = ctx.getApplicationContext();
		start();
	}

	public static boolean isLoggedIn() {
		return started;
	}

	public static boolean isPushEnabled() {
		return MyApplication.isNotificationOn;
	}

	/**
	 * 广告的打开方式: 0 下载安装，其他 先提示再在会话中打开
	 */
	public static boolean shouldShowDialog(int openMode) {
		return openMode != 0;
	}

	public static void clear() {
		opened = false;
		started = false;
	}
}
