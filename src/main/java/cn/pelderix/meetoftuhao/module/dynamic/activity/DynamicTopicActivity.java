/*
 * Hosts a DynamicTopicFragment for one topic, whose id and name are read from preferences when the
 * activity is created. The title shows the topic name, and a tap on it scrolls the fragment's list
 * to the top. A floating publish button opens PublishDynamicActivity with the topic name as an
 * extra. The button hides while a list using scrollListener is moving, and while the keyboard
 * callbacks report the keyboard as shown.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicTopicFragment;

import frame.storage.PrefsUtil;

/**
 * 话题下的动态列表，可带着话题发布动态
 */
public class DynamicTopicActivity extends BaseActivity {
	private DynamicTopicFragment topicFragment;
	private ImageView publishImage;
	private String topicName;

	/**
	 * 列表滚动时收起发布按钮，停下后再显示
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			publishImage.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topic);
		// Id and name come from preferences, not from the intent, so they are whatever was last
		// stored under those keys.
		Long topicId = PrefsUtil.readLong(StringHelper.lookup(""));
		topicName = PrefsUtil.getString(StringHelper.lookup(""));

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.dynamic_topic_back_ly);
		backLayout.setOnClickListener(finishClickListener);
		TextView titleText = (TextView) findViewById(R.id.dynamic_topic_title_tx);
		titleText.setText(topicName);
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topicFragment.scrollListToTop();
			}
		});
		publishImage = (ImageView) findViewById(R.id.dynamic_topic_publish_img);
		publishImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicTopicActivity.this, PublishDynamicActivity.class);
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				intent.putExtra(StringHelper.lookup(""), topicName);
				startActivity(intent);
			}
		});

		// The topic id goes in through the fragment's constructor. commitAllowingStateLoss lets
		// the commit run even after state is saved, but then the change is lost if the activity is
		// restored.
		topicFragment = new DynamicTopicFragment(topicId);
		getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_topic_fl, topicFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate always runs before onResume and creates the fragment, so it is set here and
		// rebinds its views on every resume.
		topicFragment.bindViews();
	}

	/**
	 * These are public so code outside this class can hide the button while the keyboard is up and
	 * show it again afterwards.
	 */
	public void onKeyboardShowing() {
		publishImage.setVisibility(View.GONE);
	}

	public void onKeyboardHidden() {
		publishImage.setVisibility(View.VISIBLE);
	}
}
