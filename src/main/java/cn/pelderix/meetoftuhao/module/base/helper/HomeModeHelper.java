/*
 * Keeps a weak handle to the home activity and uses AppSession's started flag to decide the home
 * mode.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;

/**
 * 首页模式: 会话(AppSession)开启时首页不显示动态列表
 */
public class HomeModeHelper {
	/**
	 * Weak so the helper does not keep a finished activity alive; get() may return null.
	 */
	private static WeakReference<FragmentActivity> homeActivity;

	public static void initSession(FragmentActivity activity) {
		homeActivity = new WeakReference<FragmentActivity>(activity);
		AppSession.refresh(activity);
	}

	public static boolean isLoggedIn() {
		return AppSession.isLoggedIn();
	}

	/**
	 * 移除首页的动态列表
	 */
	public static void removeFragment(FragmentTransaction transaction) {
		FragmentActivity activity = homeActivity != null ? homeActivity.get() : null;
		Fragment fragment = activity != null && !activity.isFinishing()
				? activity.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment) : null;
		if (fragment != null) {
			transaction.remove(fragment);
		}
		// Committed even when no fragment was found; allowing state loss avoids an exception if
		// the activity has already saved its state.
		transaction.commitAllowingStateLoss();
	}
}
