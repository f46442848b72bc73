/*
 * Turns an @user or topic link inside a post's text into a tappable span drawn in a fixed color
 * with no underline. A tap with a topic opens the topic page. Otherwise it opens either the
 * current user's own home page or another user's page, by comparing the post's user with the
 * current user. Each intent carries no extras; the ids the next screen needs are written to
 * PrefsUtil under keys from StringHelper.lookup before the activity starts.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

/**
 * 动态内容里的@用户和话题链接
 *
 */
public class DynamicClickableSpan extends ClickableSpan {
	private Context context;
	private Dynamic dynamic;
	private int color;
	private Topics topics;
	/**
	 * Static and public, so one value is shared by every span instance; each click overwrites it
	 * with the tap time in milliseconds.
	 */
	public static long lastClickTime = 0L;

	public DynamicClickableSpan(Context context, Dynamic dynamic, int color, Topics topics) {
		this.context = context;
		this.dynamic = dynamic;
		this.color = color;
		this.topics = topics;
	}

	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		// A non-null topic takes precedence, so dynamic is not read on this path and may be null
		// for topic spans.
		if (topics != null) {
			PrefsUtil.putLong(StringHelper.lookup(""), topics.getId());
			PrefsUtil.putString(StringHelper.lookup(""), topics.getName());
			intent.setClass(context, DynamicTopicActivity.class);
			context.startActivity(intent);
		} else if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(context, HomeActivity.class);
		} else {
			// The post user's phone value serves as the id compared with the current user id and
			// stored for the other user's page.
			Long userId = dynamic.getUser().getPhone();
			if (userId.equals(MyApplication.getCurrentUserId())) {
				intent.setClass(context, MeHomeActivity.class);
				context.startActivity(intent);
			} else {
				PrefsUtil.putLong(StringHelper.lookup(""), userId);
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Replaces ClickableSpan's default link color and underline with the color given to the
	 * constructor.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
