/*
 * Turns a piece of text into a tappable user link, drawn in a looked-up color with no underline. A
 * tap picks its target from the login state. With no current user it goes to the home screen
 * through the navigator. An id equal to the current user's phone number opens the own-profile
 * page. Any other id is first saved as a long preference, and then the other-user page is opened.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

/**
 * 用户id链接
 *
 */
public class UserLinkSpan extends ClickableSpan {
	private String userId;
	private String userName;
	private Context context;
	/**
	 * Static, so every span shares the most recent tap time; it is set before any navigation
	 * starts.
	 */
	public static long lastClickTime = 0L;
	private String linkColor = StringHelper.lookup("");

	public UserLinkSpan(Context context, String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		if(MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(context, HomeActivity.class);
		} else {
			// The phone number is turned into decimal text, so 12345L becomes "12345", and the
			// match is an exact string compare with userId.
			if(userId.equals(""+MyApplication.currentUser.getPhone().longValue())) {
				intent.setClass(context, MeHomeActivity.class);
				context.startActivity(intent);
			} else {
				PrefsUtil.putLong(StringHelper.lookup(""), Long.valueOf(userId));
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor(linkColor));
		ds.setUnderlineText(false);
	}
}
