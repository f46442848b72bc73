/*
 * Binds a phone number to an account. The user first requests a verification code, which starts a
 * 60-second countdown on the button, and then submits phone, code and password. Without a User
 * extra the submission resets the password (request 222). With one it logs in (333) and then
 * chains a profile update (444) that passes that User along, ending on the invitation-code screen.
 * Server replies arrive in onResponse keyed by request id. A background Timer drives the countdown
 * by posting messages to a main-thread Handler, and the timer, countdown and phone fields are
 * shared between the click handlers, the timer task and the response callbacks.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {
	private LinearLayout backLayout;
	private Button verificationButton;
	private EditText phoneEdit, verificationEdit, passwordEdit;
	private Button completeButton;
	private LinearLayout verificationLayout;
	/**
	 * Read from the intent in onCreate with a false default; when true, a successful reset opens
	 * MyApplication.secondaryClass instead of finishing.
	 */
	private Boolean jumpAfterBind;
	/**
	 * Optional User from the intent; its presence chooses login-and-update over password reset,
	 * and it is passed on to the profile update.
	 */
	private User user;
	/**
	 * At most one countdown timer lives at a time; every path that stops the countdown cancels it
	 * and sets it back to null.
	 */
	private Timer timer = null;
	/**
	 * Seconds left; set by the click handler and decremented on the Timer thread.
	 */
	private int countdown;
	/**
	 * Captured when the complete button is pressed so the response handlers can save it after the
	 * request returns.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bound_main);
		initViews();
		Intent intent = getIntent();
		jumpAfterBind = intent.getBooleanExtra(StringHelper.lookup(""), false);
		user = (User) intent.getSerializableExtra(StringHelper.lookup(""));
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);

		phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);

		verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);

		completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);

		verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);

		// Hides the code row when the signed-in user already has verify flag 1, so the submit
		// check skips the empty-code test.
		if (MyApplication.currentUser != null && MyApplication.currentUser.getVerifyFlag() == 1) {
			verificationLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject jsonObject = response.getJson();
		switch (requestId) {
		case 111:
			showToast(response.getString(
					StringHelper.lookup("")));
			// A nonzero code means sending failed, so the countdown stops early and the button is
			// restored for another try.
			if (jsonObject.optInt(StringHelper.lookup("")) != 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				verificationButton.setEnabled(true);
				verificationButton.setText(StringHelper.lookup(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			}
			break;
		case 222:
			dismissDialog();
			if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				PrefsUtil.putString(StringHelper.lookup(""), phone);
				// Clear-top plus single-top brings an existing instance of that activity forward;
				// the class is then cleared so a later bind does not jump again.
				if (jumpAfterBind && MyApplication.secondaryClass != null) {
					Intent i = new Intent(getHostActivity(), MyApplication.secondaryClass);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getHostActivity().startActivity(i);
					MyApplication.secondaryClass = null;
				} else {
					finish();
				}
			} else {
				showToast(response.getString(
						StringHelper.lookup("")));
			}

			break;
		case 333:
			dismissDialog();
			int errcode = jsonObject.optInt(StringHelper.lookup(""));
			if (errcode == 0) {
				// The token is stored on the user via setCity and copied back from otherUser when
				// request 444 succeeds.
				String accessToken = jsonObject.optString(StringHelper.lookup(""));
				String id = jsonObject.optString(StringHelper.lookup(""));
				User u = BeanJsonParser.parseAccountUser(jsonObject);
				u.setCity(accessToken);
				u.setAccountId(id);
				MyApplication.currentUser = u;
				MyApplication.saveUserData();
				MyApplication.setupRongIMListeners();
				Intent i = new Intent(PhoneBoundActivity.this, Receiver.class);
				i.setAction(StringHelper.lookup(""));
				sendBroadcast(i);

				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				Intent ii = new Intent(PhoneBoundActivity.this, Receiver.class);
				ii.setAction(StringHelper.lookup(""));
				sendBroadcast(ii);

				// Kept in otherUser so the 444 handler can restore phone and token after
				// rebuilding currentUser from the update response.
				MyApplication.otherUser = u;
				PrefsUtil.putString(StringHelper.lookup(""), phone);
				PrefsUtil.putBoolean(StringHelper.lookup(""), true);
				saveLoginState();
				showLoadingWithCancel(null);
				// The loading dialog stays up until the chained profile update returns as request
				// 444.
				RequestFactory.updateUserProfile(u.getPhone(), accessToken, user).execute(getHostActivity(), 444);
			} else {
				showToast(response.getString(
						StringHelper.lookup("")));
			}
			break;
		case 444:
			dismissDialog();
			if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				MyApplication.currentUser = BeanJsonParser.parseAccountUser(jsonObject);
				// otherUser was set in the 333 branch before this request went out, so it is
				// non-null here.
				MyApplication.currentUser.setPhone(MyApplication.otherUser.getPhone());
				MyApplication.currentUser.setCity(MyApplication.otherUser.getCity());
				MyApplication.currentUser.setAccountId(jsonObject.optString(StringHelper.lookup("")));
				MyApplication.saveUserData();
				MyApplication.setupRongIMListeners();
				MyApplication.otherUser = null;
			} else {
				showToast(
						response.getString(StringHelper.lookup("")));
			}
			// Runs whether or not the update succeeded, so this login path always ends on the
			// invitation-code screen.
			startActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringHelper.lookup(""), true);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the current date, formatted with the default locale, under two preference keys, then
	 * flags the app as coming from loading and reports events.
	 */
	private void saveLoginState() {
		Date now = new Date();
		String currentDate = new SimpleDateFormat(StringHelper.lookup(""), Locale.getDefault()).format(now);
		PrefsUtil.putString(StringHelper.lookup(""), currentDate);
		PrefsUtil.putString(StringHelper.lookup(""), currentDate);
		MyApplication.isFromLoading = true;
		UmengEventReporter.reportHomeEvents();
		UmengEventReporter.reportStatusEvents();
	}

	@Override
	public void onError2(int requestId) {
		super.onError2(requestId);
		// On an error for the code request the button is restored at once instead of waiting out
		// the countdown.
		if (requestId == 111) {
			verificationButton.setEnabled(true);
			verificationButton.setText(StringHelper.lookup(""));
			verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread so no more countdown messages reach the handler after
		// the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 倒计时
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread because the Timer thread must not touch views; 0x90
			// refreshes the remaining seconds and 0x91 ends the countdown and re-enables the
			// button.
			switch (msg.what) {
			case 0x90:
				if (countdown > 0) {
					verificationButton.setText(StringHelper.lookup("") + countdown + StringHelper.lookup(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
				} else {
					verificationButton.setText(StringHelper.lookup(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				}
				break;
			case 0x91:
				verificationButton.setEnabled(true);
				verificationButton.setText(StringHelper.lookup(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_bound_back_ly:
				finish();
				break;
			case R.id.phone_bound_verification_btn: {
				String cPhone = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(cPhone)) {
					showToast(StringHelper
									.lookup(""));
				} else if (!MiscUtils.isMatchingPatternB(cPhone)) {
					showToast(StringHelper
									.lookup(""));
				} else {
					// The request goes out before the countdown starts. Countdown is 61 because
					// the timer's first tick runs at once and decrements it, so the button first
					// shows 60.
					RequestFactory.checkPhone(cPhone).execute(getHostActivity(), 111);
					countdown = 61;
					// Stays disabled until message 0x91, a failed send reply or a request error
					// re-enables it.
					verificationButton.setEnabled(false);
					checkDateChanged();
				}
				break;
			}
			case R.id.phone_bound_complete_btn: {
				phone = phoneEdit.getText().toString();
				String verification = verificationEdit.getText().toString();
				String password = passwordEdit.getText().toString();

				if (phone.length() == 0) {
					showToast(StringHelper
									.lookup(""));
				} else if (!MiscUtils.isMatchingPatternB(phone)) {
					showToast(StringHelper
									.lookup(""));
				} else if (verificationLayout.getVisibility() == View.VISIBLE && verification.length() == 0) {
					showToast(
							StringHelper.lookup(""));
				} else if (password.length() == 0) {
					showToast(StringHelper
									.lookup(""));
				} else {
					showLoadingWithCancel(null);
					// A passed-in User selects login followed by a profile update; otherwise the
					// form resets the password for the number.
					if (user != null) {// user去更新
						RequestFactory.loginWithPassword(phone, password, verification).execute(getHostActivity(), 333);
					} else {
						RequestFactory.resetPassword(phone, verification, password).execute(getHostActivity(), 222);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	public void checkDateChanged() {
		// Cancelling any earlier timer keeps two tasks from decrementing countdown together when
		// the code is requested again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		// 开始计时
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs every 1000 ms on the Timer thread, starting immediately. Example: from 61,
				// the ticks yield 60 down to 1 and send 0x90 each time, and the tick that reaches
				// 0 cancels the timer and sends 0x91.
				countdown--;
				if (countdown < 1) {
					timer.cancel();
					handler.sendEmptyMessage(0x91);
				} else {
					handler.sendEmptyMessage(0x90);
				}
			}
		}, 0, 1000);
	}
}
