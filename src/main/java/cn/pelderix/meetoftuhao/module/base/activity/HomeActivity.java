/*
 * Main tab screen for a signed-in user. When there is no current user, onCreate navigates away and
 * finishes without setting a layout. Otherwise it sets up the top bar and bottom tabs, sends a
 * request tagged 112 whose response onResponse checks for a newer version, and starts the
 * HomeModeHelper session. Each onResume selects the home tab, posts message 7 through
 * checkDateChanged, and calls showCreateDateDialog. That method switches between HomeFragment and
 * the helper's content depending on HomeModeHelper.isLoggedIn, and uses pageState so a switch
 * happens only when the mode changes.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.helper.HomeModeHelper;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.MainTabView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements
		HomeFragment.HomeCallback {
	private LinearLayout searchLayout;
	private RelativeLayout topLayout, publishLayout;
	// 0 = nothing shown yet, 1 = home fragment shown, 2 = helper content shown
	private int pageState = 0;
	private UpdateAppDialog updateDialog;
	private UpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), HomeActivity.class);
			// Because finish() is called from onCreate, the framework goes straight to onDestroy.
			// onResume, which needs headerViews and topLayout, is therefore not reached.
			finish();
		} else {
			setContentView(R.layout.yh_base_home_yk);
			initViews();

			RequestFactory.queryUserInfo(StringHelper.lookup("")).send(
					getHostActivity(), 112, StringHelper.lookup(""));
			HomeModeHelper.initSession(getHostActivity());
		}
	}

	/**
	 * Example: on the first resume with isLoggedIn false, pageState is 0, so the top bar is shown,
	 * HomeFragment(0) replaces the container and pageState becomes 1. Later resumes in the same
	 * mode do nothing. If isLoggedIn turns true, the top bar is hidden, the fragment is removed
	 * and pageState becomes 2.
	 */
	public void showCreateDateDialog() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (HomeModeHelper.isLoggedIn()) {
			if (pageState == 0 || pageState == 1) {
				topLayout.setVisibility(View.GONE);
				HomeModeHelper.removeFragment(transaction);
			}
			pageState = 2;
		} else {
			if (pageState == 0 || pageState == 2) {
				topLayout.setVisibility(View.VISIBLE);
				transaction.replace(R.id.yh_base_home_fragment,
						HomeFragment.newInstance(0)).commitAllowingStateLoss();
			}
			pageState = 1;
		}
	}

	/**
	 * Left empty without calling super, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
		headerViews.selectTab(headerViews.homeTab);
		checkDateChanged();
		showCreateDateDialog();
	}

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);

		// Assigns the inherited headerViews field that onResume uses to select the home tab.
		headerViews = new MainTabView(getHostActivity(),
				findViewById(R.id.yh_bottom));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_left_search_ly:
				startActivityClearTop(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:
				startActivityWithExtra(PublishDynamicActivity.class,
						StringHelper.lookup(""), StringHelper.lookup(""));
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int flag) {
		super.onResponse(response, flag);
		JSONObject data = response.getJson();
		switch (flag) {
		case 112:
			// A code of 0 means the response carries update info. Example: a version of "12"
			// against an installed version code of 11 stores the first preference value and shows
			// the dialog; "11" stores the second value.
			if (data.optInt(StringHelper.lookup("")) == 0) {

				updateInfo = BeanJsonParser.parseUpdateInfo(response.getJson());
				if (Integer.valueOf(updateInfo.getVersion()) > MyApplication
						.getInstance().getVersionCode()) {
					PrefsUtil.putString(StringHelper.lookup(""),
							StringHelper.lookup(""));
					showUpdateDialog();
				} else {
					PrefsUtil.putString(StringHelper.lookup(""),
							StringHelper.lookup(""));
				}
			}
			break;
		}
	}

	/**
	 * The left button restarts loading before dismissing when the update is forced, and only
	 * dismisses otherwise. The right button tries to open the update URL, ignores any failure, and
	 * always dismisses.
	 */
	void showUpdateDialog() {

		updateDialog = new UpdateAppDialog(getHostActivity(), R.style.Dialog);
		updateDialog.contentTv.setText(updateInfo.getMessage());
		updateDialog.promptTv.setText(StringHelper.lookup(""));
		updateDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateInfo.isForceUpdate()) {
					MyApplication.restartLoading(getHostActivity());
					updateDialog.dismiss();
				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse(updateInfo.getUrl());
					Intent intent = new Intent(
							StringHelper.lookup(""), uri);
					startActivity(intent);
				} catch (Exception e) {
				}

				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes every key, including back, so a forced-update dialog
				// cannot be closed with keys.
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	}

	@Override
	public void checkDateChanged() {
		Logger.log(
				StringHelper.lookup(""),
				StringHelper.lookup(""));
		handler.obtainMessage(7).sendToTarget();
	}

	@Override
	public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
		exitOnDoubleBack();
		return true;
	}

	@Override
	public void onCallbackResult(int code) {
		switch (code) {
		case -3:
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			break;
		case -2:
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			break;
		case -1:
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			break;
		case 1:
			dismissDialog();
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * After swapping in the new handler, message 7 is posted right away, so the new handler
	 * receives it without waiting for the next onResume.
	 */
	public void setHandler(Handler mHandler) {
		this.handler = mHandler;
		checkDateChanged();
	}

}
