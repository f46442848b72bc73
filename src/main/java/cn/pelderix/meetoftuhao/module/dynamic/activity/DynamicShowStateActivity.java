/*
 * Base activity that lays a status bar over its content to show dynamics still being published.
 * initShowState inflates the bar, registers a broadcast receiver and does a first refresh. Each
 * broadcast, and each resume, recounts PublishManager.pendingPublishes. When a broadcast carries 1
 * in its extra, the receiver first calls applyTempDynamic, which moves MyApplication.tempDynamic
 * into currentDynamic. Subclasses must call initShowState for the bar to exist; until then
 * stateText is null, refreshShowState returns at once and onDestroy skips unregistering.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 显示动态发布状态的页面基类: 顶部状态条显示发布中/发布失败的动态，点开查看上传状态；
 * 发布成功后把刚发布的动态交给页面(applyTempDynamic)
 */
public class DynamicShowStateActivity extends BaseActivity {
	private TextView stateText;

	/**
	 * Every broadcast redraws the bar, whatever its value. Only an extra of 1 first hands the held
	 * dynamic to the page, and a missing extra reads as 0.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra(StringHelper.lookup(""), 0) == 1) {
				applyTempDynamic();
			}
			refreshShowState();
		}
	};

	/**
	 * 加上发布状态条并监听发布结果
	 */
	protected void initShowState() {
		// The bar is inflated with no parent, then placed over the existing content at full width
		// with wrapped height.
		View stateView = LayoutInflater.from(this).inflate(R.layout.yh_dynamic_show_state, null);
		stateText = (TextView) stateView.findViewById(R.id.dynamic_show_state_tx);
		stateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(DynamicUploadStateActivity.class);
			}
		});
		addContentView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Registration happens only here, next to the only assignment of stateText, so onDestroy
		// can use stateText to tell whether there is anything to unregister.
		registerReceiver(stateReceiver, new IntentFilter(StringHelper.lookup("")));
		refreshShowState();
	}

	protected void refreshShowState() {
		if (stateText == null) {
			return;
		}
		// Counts entries with status 2. For example, three pending entries with one at status 2
		// show the failed text with 1.
		int failed = 0;
		for (PublishStateBean bean : PublishManager.pendingPublishes) {
			if (bean.getStatus() == 2) {
				failed++;
			}
		}
		// An empty queue hides the bar. Otherwise the bar shows the publishing text, unless at
		// least one entry has failed.
		if (PublishManager.pendingPublishes.isEmpty()) {
			stateText.setVisibility(View.GONE);
		} else {
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(failed > 0 ? getString(R.string.dynamic_publish_failed_state, failed)
					: getString(R.string.dynamic_publishing_state));
		}
	}

	/**
	 * 刚发布成功的动态(PublishTask放在tempDynamic)交给当前页面
	 */
	protected void applyTempDynamic() {
		// Moves the held dynamic once and clears it, so a later call with nothing held leaves
		// currentDynamic as it is.
		if (MyApplication.tempDynamic != null) {
			MyApplication.currentDynamic = MyApplication.tempDynamic;
			MyApplication.tempDynamic = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts on every return to the page, because the queue can change while another
		// activity is in front.
		refreshShowState();
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws, so pages that never called
		// initShowState skip this step.
		if (stateText != null) {
			unregisterReceiver(stateReceiver);
		}
		super.onDestroy();
	}
}
