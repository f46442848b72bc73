/*
 * Hosts a DateThemeFragment that lists date themes and routes a chosen theme to its detail screen.
 * onCreate sets up the back and want-go views, then builds a DateThemeAdapter over an empty
 * PageList, passes it this handler, and places the fragment in the list container. Message 666
 * carries a DateTheme: a single theme opens SingleThemeActivity and any other opens
 * DateThemeDetailActivity, both with the theme id as a string extra.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {
	
	private LinearLayout backLayout;
	private TextView wantGoText;
	private DateThemeFragment themeFragment;
	private ClickHandler clickListener = new ClickHandler();
	private PageList<DateTheme> themes = new PageList<DateTheme>();
	private DateThemeAdapter adapter;
	private DateTheme selectedTheme;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				selectedTheme = (DateTheme) msg.obj;
				// Both targets get the id under the same lookup key, turned into a string with "".
				if (selectedTheme.isSingleTheme()) {
					startActivityWithExtra(SingleThemeActivity.class,
							StringHelper.lookup(""), "" + selectedTheme.getId());
				} else {
					startActivityWithExtra(DateThemeDetailActivity.class,
							StringHelper.lookup(""), "" + selectedTheme.getId());
				}
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);
		initViews();
		checkDateChanged();
	}
	
	/**
	 * Each call builds a new adapter and fragment and replaces whatever fragment the container
	 * holds.
	 */
	protected void checkDateChanged() {
		
		adapter = new DateThemeAdapter(getHostActivity(),themes, handler,
				StringHelper.lookup(""));
		themeFragment = new DateThemeFragment(adapter, StringHelper.lookup(""));
		FragmentTransaction manager =  getSupportFragmentManager().beginTransaction();
		manager.replace(R.id.yh_date_theme_lv_rl, themeFragment);
		manager.commit();
		
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickListener);
		wantGoText = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantGoText.setOnClickListener(clickListener);
		// The want-go entry shows only when a current user id exists, and this is checked once at
		// creation.
		if (MyApplication.getCurrentUserId() != null) {
			wantGoText.setVisibility(View.VISIBLE);
		} else {
			wantGoText.setVisibility(View.GONE);
		}
	}

	class ClickHandler implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Clicks are told apart by resource id, and both views share this one listener.
			switch (v.getId()) {
			case R.id.yh_date_theme_back_ly:
				finish();
				break;
			case R.id.yh_date_theme_want_tx:
				startActivityByClass(WantGoActivity.class);
				break;
			default:
				break;
			}
		}
	}
	
}
