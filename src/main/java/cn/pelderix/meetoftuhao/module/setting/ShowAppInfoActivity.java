/*
 * Screen opened from PassComparisonDialog that shows AppConstants.channelId and lets the user pick
 * a location code, restart the app, or log out. onCreate binds the views and listeners first, then
 * restoreLocation checks the radio button for the stored code. Because the checked-change listener
 * is already attached by then, that check also writes the same code back through onCheckedChanged.
 * Codes 0 to 12 map one-to-one between the radio buttons and the int kept in PrefsUtil, with 0 as
 * the default. Restart and logout each ask for confirmation in an AlertDialog before relaunching
 * the app's launch activity.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	private LinearLayout backLayout;
	private TextView channelText, restartText, quitText;
	private RadioGroup locationGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);
		initViews();
		// Must follow initViews because it uses locationGroup; at that point nothing is checked
		// yet, so check() fires onCheckedChanged and rewrites the stored code.
		restoreLocation();
	}
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
		channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
		locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
		restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
		quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
		
		// Concatenating with "" yields a String whatever channelId's type is, so the text overload
		// of setText is used rather than a resource lookup.
		channelText.setText(AppConstants.channelId+"");
		backLayout.setOnClickListener(this);
		restartText.setOnClickListener(this);
		quitText.setOnClickListener(this);
		locationGroup.setOnCheckedChangeListener(this);
	}

	private void restoreLocation(){
		// Reads the stored location code, 0 when none is stored; any value outside 1 to 12 falls
		// through to the default button. Example: a stored 3 checks the guangz button.
		int loc = PrefsUtil.getInt(StringHelper.lookup(""), 0);
		
		switch (loc) {
		case 1:
			locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
			break;
		case 2:
			locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
			break;
		case 3:
			locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
			break;
		case 4:
			locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
			break;
		case 5:
			locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
			break;
		case 6: 
			locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
			break;
		case 7:
			locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
			break;
		case 8:
			locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
			break;
		case 9:
			locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
			break;
		case 10:
			locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
			break;
		case 11:
			locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
			break;
		case 12:
			locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
			break;
			
		default:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_show_appinfo_back_ly:
			finish();
			break;
		case R.id.setting_show_appinfo_restart_tv:
			// Restart confirmation; the negative button has a null listener, so it only closes the
			// dialog.
			new AlertDialog.Builder(this).setTitle(StringHelper.lookup("")).setMessage(StringHelper.lookup("")).setNegativeButton(StringHelper.lookup(""),null).setPositiveButton(StringHelper.lookup(""),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Builds the launch intent of this app's own package; FLAG_ACTIVITY_CLEAR_TOP
					// removes activities above an existing instance of it, and
					// MyApplication.finishAllActivities runs only after the new start has been
					// requested.
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
					MyApplication.finishAllActivities();
				}
			}).show();
			break;
		case R.id.setting_show_appinfo_quit_tv:
			// Logout confirmation, shaped like the restart one; the positive action clears the
			// session before relaunching.
			new AlertDialog.Builder(this).setTitle(StringHelper.lookup("")).setMessage(StringHelper.lookup("")).setNegativeButton(StringHelper.lookup(""),null).setPositiveButton(StringHelper.lookup(""),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// 清空用户登录信息
					MyApplication.logoutUser();
					
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 重启
					startActivity(i);
					
					// A boolean preference is set to false after the relaunch is requested, and
					// only this activity is finished, unlike the restart path, which calls
					// finishAllActivities.
					PrefsUtil.putBoolean(StringHelper.lookup(""), false);
					finish();
				}
			}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Inverse of restoreLocation: each radio id stores its code 0 to 12 under the same
		// looked-up key, and an unknown id stores 0, matching the default button.
		switch (checkedId) {
		case R.id.setting_show_appinfo_location_default_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 0);
			break;
		case R.id.setting_show_appinfo_location_beij_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 1);
			break;
		case R.id.setting_show_appinfo_location_shangh_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 2);
			break;
		case R.id.setting_show_appinfo_location_guangz_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 3);
			break;
		case R.id.setting_show_appinfo_location_shenz_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 4);
			break;
		case R.id.setting_show_appinfo_location_tianj_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 5);
			break;
		case R.id.setting_show_appinfo_location_chengd_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 6);
			break;
		case R.id.setting_show_appinfo_location_hangz_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 7);
			break;
		case R.id.setting_show_appinfo_location_qingd_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 8);
			break;
		case R.id.setting_show_appinfo_location_wuh_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 9);
			break;
		case R.id.setting_show_appinfo_location_baod_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 10);
			break;
		case R.id.setting_show_appinfo_location_kaif_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 11);
			break;
		case R.id.setting_show_appinfo_location_dat_rb:
			PrefsUtil.putInt(StringHelper.lookup(""), 12);
			break;
		default:
			PrefsUtil.putInt(StringHelper.lookup(""), 0);
			break;
		}
	}
}
