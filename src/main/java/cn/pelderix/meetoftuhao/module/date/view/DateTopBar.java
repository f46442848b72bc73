/*
 * Drives a top bar shared by the created-dates and replied-dates screens. Back finishes the
 * activity. Tapping the other tab starts that tab's activity without animation and finishes the
 * current one, so the two tabs act as a switch between separate activities. selectedTab starts
 * from the hosting activity's type, and selectTab updates it and checks the matching radio button.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理顶部栏：返回、“我发起的”与“我回复的”两个页签（各是一个页面）和未读数
 */
public class DateTopBar implements View.OnClickListener {

	private Activity activity;
	private LinearLayout backLayout;// 返回
	private RadioButton createdTab;// 我发起的约会
	private RadioButton repliedTab;// 我回复的约会

	public TextView badgeText;// 未读数
	public int selectedTab;// 当前页签: 0 我发起的, 1 我回复的

	public DateTopBar(Activity activity, View view) {
		this.activity = activity;
		backLayout = (LinearLayout) view.findViewById(R.id.datemanage_top_back_ll);
		createdTab = (RadioButton) view.findViewById(R.id.datemanage_top_created_rb);
		repliedTab = (RadioButton) view.findViewById(R.id.datemanage_top_replied_rb);
		badgeText = (TextView) view.findViewById(R.id.datemanage_top_badge_tx);
		backLayout.setOnClickListener(this);
		createdTab.setOnClickListener(this);
		repliedTab.setOnClickListener(this);
		// 1 when hosted by ReplyDateListActivity, otherwise 0; only selectTab updates the radio
		// buttons' checked state.
		selectedTab = activity instanceof ReplyDateListActivity ? 1 : 0;
	}

	public void selectTab(int tab) {
		selectedTab = tab;
		createdTab.setChecked(tab == 0);
		repliedTab.setChecked(tab == 1);
	}

	public void handleBack() {
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			handleBack();
		} else if (v == createdTab && selectedTab != 0) {
			openTab(CreateDateListActivity.class);
		} else if (v == repliedTab && selectedTab != 1) {
			openTab(ReplyDateListActivity.class);
		}
	}

	private void openTab(Class<?> clazz) {
		activity.startActivity(new Intent(activity, clazz));
		// Passing (0,0) turns off the transition animation. Finishing the current screen stops tab
		// screens from stacking up on the back stack.
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

}
