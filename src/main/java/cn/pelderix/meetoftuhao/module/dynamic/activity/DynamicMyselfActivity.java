/*
 * Shows one user's dynamics through a DynamicCommentFragment, for a user id read from preferences.
 * A publish button appears only when that id equals the current user's phone. The button hides
 * while the list scrolls or while a comment input is open, and comes back when scrolling stops or
 * the input closes, again only for the owner. onResume asks the fragment to bind its views again
 * for the owner.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicCommentFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

/**
 * 某个人的动态列表(自己的可以发布)
 */
public class DynamicMyselfActivity extends BaseActivity {
	private DynamicCommentFragment dynamicFragment;
	private ImageView publishImage;
	/**
	 * True when the listed user is the current user; set in onCreate before any visibility is
	 * decided.
	 */
	private boolean isSelf;

	/**
	 * 列表滚动时收起发布按钮，停下后再显示
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Visible only for the owner and only in the idle state; any other scroll state hides
			// the button.
			publishImage.setVisibility(isSelf && scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_myself);
		Long userId = PrefsUtil.readLong(StringHelper.lookup(""));
		// The stored id and the current user's phone are compared as long values.
		isSelf = MyApplication.currentUser.getPhone().longValue() == userId.longValue();

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.dynamic_myself_back_ly);
		backLayout.setOnClickListener(finishClickListener);
		TextView titleText = (TextView) findViewById(R.id.dynamic_myself_title_tx);
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title scrolls the list back to its top.
				dynamicFragment.scrollToTop();
			}
		});
		publishImage = (ImageView) findViewById(R.id.dynamic_myself_publish_img);
		publishImage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
		publishImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(PublishDynamicActivity.class);
			}
		});

		// The fragment receives the same user id that decided isSelf.
		dynamicFragment = new DynamicCommentFragment(userId);
		getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_myself_fl, dynamicFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		if (isSelf) {
			// 把刚发布的动态放到列表最前面
			dynamicFragment.bindViews();
		}
	}

	public void onCommentInputOpen() {
		// Hidden while a comment is being typed, even for the owner.
		publishImage.setVisibility(View.GONE);
	}

	public void onCommentInputClose() {
		// Restored only for the owner; other users' lists keep the button hidden.
		publishImage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
	}
}
