/*
 * Hub screen that shows the number from currentUser.getLongitude() and has entries to
 * SignActivity, the recharge screen and ExchangeBillActivity. Without a current user it hands off
 * to ActivityNavigator and finishes. Otherwise it builds the views and, for non-premium users,
 * requests sign-in info with tag 88. A key made of a formatted date plus the user's phone, kept in
 * PrefsUtil, limits that request: checkDateChanged compares against the key, and onResponse writes
 * it on reply codes 0 and 2. On code 0 the reply fills the SignDialog through showSignResult, and
 * the dialog is then shown.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopup;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GainFcionActivity extends BaseActivity {
	private LinearLayout backLayout;
	private RelativeLayout signLayout;// 签到
	private Button rechargeButton;
	private RelativeLayout exchangeLayout;
	private TextView fcoinText;

	private SignDialog signDialog;
	private Sign sign;

	/**
	 * One listener serves back, sign, exchange and, only when it is visible, the recharge button.
	 * initViews attaches it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_gainficon_back_ly:
				finish();
				break;
			case R.id.task_statu_sign:
				openActivity(SignActivity.class);
				break;
			case R.id.task_recharge_silver_btn:
				startActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), Integer.valueOf(2));
				break;
			case R.id.task_exchange_bill_btn:
				// The exchange entry is gated twice, and each failing gate shows a popup and
				// returns. A value below 10000, for example 9999.5, stops at the first gate. A
				// non-premium user stops at the second. Only a user who passes both reaches
				// ExchangeBillActivity.
				if (MyApplication.currentUser.getLongitude() < 10000) {
					SpannableStringBuilder style = new SpannableStringBuilder(
							StringHelper.lookup(""));
					// Span offsets 9 to 11 colour characters 9 and 10. The looked-up text needs at
					// least 11 characters, or setSpan throws.
					style.setSpan(new ForegroundColorSpan(Color.rgb(0x71, 0xc1, 0xc6)), 9, 11,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopup(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, style).show();
					return;
				}
				if (!MyApplication.isPremium()) {
					SpannableStringBuilder style = new SpannableStringBuilder(StringHelper.lookup(""));
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)), 4, 6,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)), 9, 11,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopup(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, style).show();
					return;
				}
				openActivity(ExchangeBillActivity.class);
                break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling finish() inside onCreate sends the activity straight to onDestroy, so onResume,
		// which reads currentUser and fcoinText, does not run.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), GainFcionActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_find_silver_coin);
			initViews();
			// The dialog is created before the request goes out, so onResponse can fill it.
			signDialog = new SignDialog(R.style.Dialog, this);
			if (checkDateChanged()) {
				// The request is made only when the stored key differs from today's key and the
				// user is not premium. Premium users never send it from here.
				if (MyApplication.currentUser != null && !MyApplication.isPremium()) {
					showLoading(StringHelper.lookup(""));
					RequestFactory.getSignInInfo().send(getHostActivity(), 88);
				}
			}
		}
	}

	/**
	 * Returns true whenever today's date plus the current phone differs from the stored string.
	 * That includes nothing stored yet, and a different user signing in on the same day.
	 */
	private Boolean checkDateChanged() {
		if (MyApplication.currentUser != null) {
			String todayStr = new SimpleDateFormat(StringHelper.lookup("")).format(new Date()) + MyApplication.currentUser.getPhone();
			String currentStr = PrefsUtil.getString(StringHelper.lookup(""));
			return todayStr.equals(currentStr) ? false : true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads currentUser.getLongitude() every time the screen comes to the front, not only
		// on creation.
		fcoinText.setText(
				"" + new DecimalFormat(StringHelper.lookup("")).format(MyApplication.currentUser.getLongitude()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent() calls return it instead of the one that
		// first started the activity.
		setIntent(intent);
	}

	@Override
	public void onResponse(ApiResponse c, int type) {
		switch (type) {
		case 88:
			dismissDialog();
			// On success the key is written only after the dialog is shown, so later visits by the
			// same user on the same day skip the request.
			if (c.getJson().optInt(StringHelper.lookup("")) == 0) {
				sign = BeanJsonParser.parseSign(c.getJson());
				showSignResult(sign, c.getJson().optString(StringHelper.lookup("")));
				signDialog.show();
				if (!MyApplication.userSettings.isSigned()) {
					MyApplication.userSettings.setSigned(true);
				}
				String currentDateStr = new SimpleDateFormat(StringHelper.lookup("")).format(new Date());
				String valueStr = currentDateStr + MyApplication.currentUser.getPhone();
				PrefsUtil.putString(StringHelper.lookup(""), valueStr);
			} else if (c.getJson().optInt(StringHelper.lookup("")) == 2){
                String todayStr = new SimpleDateFormat(StringHelper.lookup("")).format(new Date()) + MyApplication.currentUser.getPhone();
                PrefsUtil.putString(StringHelper.lookup(""), todayStr);
            } else {
				showToast(c.getJson().optString(StringHelper.lookup("")));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the dialog layout by status. Status -1 shows the reward and the day count, status 0
	 * shows the reward only and credits it, and any other status shows the image and the day
	 * count. The reward text uses the amount cast to int, so 2.7 shows as 2.
	 */
	protected void showSignResult(Sign sign, String mPremiumtext) {
		if (sign.getStatus() == -1) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText((int) sign.getAmount() + StringHelper.lookup(""));
			signDialog.daysText.setText("" + sign.getContinuousDays());
			signDialog.messageLayout.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.rewardText.setText((int) sign.getAmount() + StringHelper.lookup(""));
			signDialog.messageLayout.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);

			// Only a positive amount is credited. The new total is the current value plus the
			// amount (120 + 5 = 125), passed to updateLocation and then displayed.
			if (sign.getAmount() > 0) {
				MyApplication.updateLocation(null,
						MyApplication.currentUser.getLongitude() + sign.getAmount());
				fcoinText.setText("" + new DecimalFormat(StringHelper.lookup(""))
						.format(MyApplication.currentUser.getLongitude()));
			}
			// The premium text is set only for non-premium users with non-empty text. Otherwise
			// the dialog keeps its existing text.
			if (!MyApplication.isPremium() && !TextUtils.isEmpty(mPremiumtext)) {
				signDialog.premiumText.setText(mPremiumtext);
			}
		} else {
			signDialog.rewardLayout.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText("" + sign.getContinuousDays());
			signDialog.messageLayout.setVisibility(View.GONE);
			signDialog.signImage.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).display(signDialog.signImage, 300);
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
		backLayout.setOnClickListener(clickListener);
		signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);
		fcoinText = (TextView) findViewById(R.id.task_fcoin_tv);
		rechargeButton = (Button) findViewById(R.id.task_recharge_silver_btn);
		// The recharge button is hidden only when the user is non-premium, userConfig exists and
		// its recharge state is 0. A null userConfig leaves the button visible and clickable.
		if (!MyApplication.isPremium() && MyApplication.userConfig != null && MyApplication.userConfig.getRechargeState() == 0) {
			rechargeButton.setVisibility(View.GONE);
		} else {
			rechargeButton.setVisibility(View.VISIBLE);
			rechargeButton.setOnClickListener(clickListener);
		}

		exchangeLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
	}

	/**
	 * Sums the height of every row the adapter builds, measured with both MeasureSpecs at 0
	 * (unspecified), adds one divider between each pair, and fixes that as the list's height.
	 * Example: three 40px rows with 2px dividers give 120 + 4 = 124.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}

}
