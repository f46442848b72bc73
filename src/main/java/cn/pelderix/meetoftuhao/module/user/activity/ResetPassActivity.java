/*
 * Lets the user set a new password after verification. The account and verification code are read
 * from preferences once at creation. On submit, the two password fields are checked and a
 * change-password request is sent with sequence 0xC8. The reply arrives in onResponse, which
 * closes the loading dialog. On success it shows a message and opens HomeActivity as a new task;
 * otherwise it shows the server's text.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

public class ResetPassActivity extends BaseActivity {
	private EditText newPwdEdit, confirmPwdEdit;
	private Button submitButton;
	private String account, verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_resetpass);

		this.newPwdEdit = (EditText) findViewById(R.id.find_new_pwd);
		this.confirmPwdEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
		this.submitButton = (Button) findViewById(R.id.resetpass_submit_btn);
		
		// Both values are read only here, so the request sends whatever was stored when the screen
		// opened, even if preferences change later.
		account = PrefsUtil.getString(StringHelper.lookup(""));
		verifyCode = PrefsUtil.getString(StringHelper.lookup(""));

		TitleBarView titleBar = new TitleBarView(getHostActivity(),
				findViewById(R.id.yh_top));
		titleBar.setLeftImageAndTitle(R.drawable.x_yh_top_back,
				StringHelper.lookup(""));
		titleBar.leftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd = getTextString(newPwdEdit);
				// Checks run in a fixed order: empty new password, empty confirmation, MiscUtils
				// pattern, then equality. The first failure shows its toast and stops, so a
				// mismatched password that also fails the pattern reports the pattern error.
				if (newPwd.length() == 0) {
					showToast(StringHelper.lookup(""));
					return;
				}

				String confirmPwd = getTextString(confirmPwdEdit);
				if (confirmPwd.length() == 0) {
					showToast(StringHelper.lookup(""));
					return;
				}

				if (!MiscUtils.isMatchingPatternA(newPwd)) {
					showToast(StringHelper.lookup(""));
					return;
				}

				if (!newPwd.equals(confirmPwd)) {
					showToast(StringHelper.lookup(""));
					return;
				}

			    showLoadingWithCancel(StringHelper.lookup(""));

				// 0xC8 (200) is the sequence that onResponse switches on, so this value and that
				// case label must change together.
				RequestFactory.changePassword(account, verifyCode, newPwd)
						.send(getHostActivity(), 0xC8,
								StringHelper.lookup(""));
			}
		});
	}

	@Override
	public void onResponse(frame.request.ApiResponse response,
                           int sequence) {
		// The dialog is dismissed before the switch, so it closes for any sequence, including ones
		// with no case.
		dismissDialog();

		switch (sequence) {
		case 0xC8: {
			// A zero at this key counts as success; any other value falls to the else branch,
			// which shows the response's string field instead.
			if (response.getJson().optInt(
					StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				ActivityNavigator.navigateOrLoginNewTask(getHostActivity(), HomeActivity.class);
			} else {
				String datas = response
						.getString(StringHelper.lookup(""));
				showToast(datas);
			}
		}
			break;
		}
	}
}
