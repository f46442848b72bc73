package cn.pelderix.meetoftuhao.module.base.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;

/**
 * 首页模式: 会话(AppSession)开启时首页不显示动态列表
 */
public class HomeModeHelper {
	private static FragmentActivity homeActivity;

	public static void initSession(FragmentActivity activity) {
		homeActivity = activity;
		AppSession.refresh(activity);
	}

	public static boolean isLoggedIn() {
		return AppSession.isLoggedIn();
	}

	/**
	 * 移除首页的动态列表
	 */
	public static void removeFragment(FragmentTransaction transaction) {
		Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment);
		if (fragment != null) {
			transaction.remove(fragment);
		}
		transaction.commitAllowingStateLoss();
	}
}
