/*
 * Shows the cash account settings screen, with rows for changing the password and for the bound
 * phone number. Each time the screen resumes, it shows the phone stored in preferences, then sends
 * a bind-info request with request code 111. onJsonResult uses the reply to show either the bound
 * number or the row that opens phone binding. All row clicks go through one shared listener.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.storage.PrefsUtil;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity {
	private LinearLayout returnLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout passwordLayout;

	private RelativeLayout bindPhoneLayout;
	private TextView bindPhoneText;
	private RelativeLayout bindPhoneNewLayout;

	/**
	 * Phone number from the last successful bind-info reply; null when that reply had no value for
	 * the key.
	 */
	private String boundPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);
		initViews();
	}

	/**
	 * Shared by every row set up in initViews; a click on a view with no matching case does
	 * nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll:
				finish();
				break;
			case R.id.pay_account_set_password_rl:
				startActivityByClass(ChangePasswordActivity.class);
				break;
			case R.id.pay_bind_phone_new_rl:
				startActivityByClass(PhoneBoundActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the stored number right away, so the row is not blank while the request runs; the
		// reply may then replace or hide it.
		bindPhoneText.setText(PrefsUtil.getString(StringHelper.lookup("")));
		bindPhoneLayout.setVisibility(View.VISIBLE);
		RequestFactory.getBindInfo().send(getHostActivity(), 111);
	}

	private void initViews() {
		returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);

		accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);

		passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);

		bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
		// Both phone rows start hidden; onResume shows the bound row, and the reply decides which
		// row stays.
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);

		bindPhoneNewLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
		bindPhoneNewLayout.setVisibility(View.GONE);
		bindPhoneNewLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onJsonResult(JSONObject json, int resultCode, int requestCode) {
		super.onJsonResult(json, resultCode, requestCode);
		switch (requestCode) {
		case 111:
			// Runs for every reply to 111; on a non-zero resultCode the rows are left as onResume
			// set them.
			dismissDialog();
			if (resultCode == 0) {
				// With a null fallback, a missing value comes back as null, which selects the
				// not-bound branch.
				boundPhone = json.optString(StringHelper.lookup(""), null);
				if (boundPhone == null) {
					bindPhoneLayout.setVisibility(View.GONE);
					bindPhoneNewLayout.setVisibility(View.VISIBLE);
				} else {
					bindPhoneNewLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);
					bindPhoneText.setText(boundPhone + "");
				}
			}
			break;
		}
	}

}
