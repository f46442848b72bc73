/*
 * Shows a topic list inside this screen and opens the topic page for the entry the user picks.
 * onCreate makes the back row finish the activity, then installs a TopicListFragment. That
 * fragment's adapter shares the activity's topics page list and its handler. When the adapter
 * sends message 666 with a Topics object, the handler records the topic and its position, saves
 * the topic's id and name to preferences, and starts DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicListFragment;

import frame.base.bean.PageList;
import frame.storage.PrefsUtil;

public class TopicsActivity extends BaseActivity {

	private Topics selectedTopic;
	private int selectedPosition;// 现在发布的话题位置
	private PageList<Topics> topics = new PageList<Topics>();
	private LinearLayout backLayout;
	private TopicListFragment topicFragment;
	private TopicsAdapter topicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);

		backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		checkDateChanged();
	}

	protected void checkDateChanged() {
		// The adapter receives the activity's handler, so topic taps come back as messages to
		// handleMessage. The topics list is still empty when it is handed over.
		topicAdapter = new TopicsAdapter(getHostActivity(), topics, handler, StringHelper.lookup(""));
		topicFragment = new TopicListFragment(topicAdapter, StringHelper.lookup(""));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 把话题列表放入容器
		transaction.replace(R.id.topics_rl, topicFragment);
		// commitAllowingStateLoss lets the replace go through even if the activity state was
		// already saved.
		transaction.commitAllowingStateLoss();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				selectedTopic = (Topics) msg.obj;
				// The position is read from arg2, not arg1.
				selectedPosition = msg.arg2;
				// Id and name go to preferences before the next activity starts, so they are in
				// place when it opens.
				PrefsUtil.putLong(StringHelper.lookup(""), selectedTopic.getId());//话题id
				PrefsUtil.putString(StringHelper.lookup(""), selectedTopic.getName());//话题名称
				startActivityByClass(DynamicTopicActivity.class);
				break;
			default:
				break;
			}
		};
	};

}
