/*
 * Modal notice whose single button only dismisses it; its message is built as HTML from a count
 * and a number of days. setLimitText may be called any time after construction, because the text
 * view is bound in the constructor.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 提示弹窗
 */
public class LimitPromptDialog extends Dialog implements View.OnClickListener {
	private TextView contentTv;
	private Button confirmBtn;

	public LimitPromptDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_free_limit_prompt_dialog);
		// The dialog spans the full width, and its height follows the content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Taps outside do not close it; the confirm button dismisses it.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		contentTv = (TextView) findViewById(R.id.prompt_dialog_content_tv);
		confirmBtn = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * 设置提示文字
	 * 
	 * @param count
	 * @param days
	 */
	public void setLimitText(int count, int days) {
		// The count appears twice, on either side of days, among four looked-up fragments;
		// Html.fromHtml renders any markup in the joined string.
		contentTv.setText(Html.fromHtml(StringHelper.lookup("") + count  + StringHelper.lookup("") + days + StringHelper.lookup("") + count + StringHelper.lookup("")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_dialog_confirm_btn:
			dismiss();
			break;
		}
	}
}
