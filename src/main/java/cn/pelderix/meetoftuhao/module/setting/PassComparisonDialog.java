/*
 * Shows a password prompt and, on a match, opens ShowAppInfoActivity. The constructor inflates the
 * layout and wires both buttons to onClick. On confirm, the input is trimmed and an empty entry is
 * rejected with a toast. Otherwise the input is hashed twice with HashUtil.hash and compared,
 * ignoring case, with expectedValue; only a match starts the activity and closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

import frame.storage.HashUtil;

/**
 * 密码验证对话框
 */
public class PassComparisonDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Reference digest for the double-hashed password, resolved once when the class loads; the
	 * comparison ignores letter case, so either case may be stored.
	 */
	private static final String expectedValue = StringHelper.lookup("");
	
	private EditText passwordEdit;
	private Button cancelButton, confirmButton;

	public PassComparisonDialog(Activity context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_setting_pass_comparison_dialog);
		// Runs after setContentView so the window already holds the layout; makes the dialog span
		// the full width and wrap its height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
	}
	
	private void initViews(){
		passwordEdit = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
		cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
		confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_setting_pass_comparison_cancel:
			this.dismiss();
			break;
		case R.id.yh_setting_pass_comparison_confirm:
			String pwd = passwordEdit.getText().toString().trim();
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(getContext(), StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The inner hash is called with true and its output is hashed again; for the input "
			// abc " only the trimmed "abc" is hashed.
			if(expectedValue.equalsIgnoreCase(HashUtil.hash(HashUtil.hash(pwd, true)))){
				Intent i = new Intent(getContext(), ShowAppInfoActivity.class);
				getContext().startActivity(i);
				this.dismiss();
			}else{
				Toast.makeText(getContext(), StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
