package cn.pelderix.meetoftuhao.module.base.view.badge.unread;

import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.storage.PrefsUtil;

/**
 * 底部消息标签上的未读数标记: 未读消息数变化时(保存在PrefsUtil中)刷新
 */
public class UnreadCounter {
	/**
	 * 当前显示在前台的标记
	 */
	public static UnreadCounter instance;

	private TextView badgeView;

	public UnreadCounter(TextView badgeView) {
		this.badgeView = badgeView;
	}

	public static void notifyCount(final UnreadCounter counter) {
		if (counter == null || counter.badgeView == null) {
			return;
		}
		final int count = PrefsUtil.getInt(StringHelper.lookup(""));
		counter.badgeView.post(new Runnable() {
			@Override
			public void run() {
				if (counter.badgeView == null) {
					return;
				}
				counter.badgeView.setText("" + count);
				counter.badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public static void release(UnreadCounter counter) {
		if (counter != null) {
			counter.badgeView = null;
		}
	}
}
