/*
 * Shows a full-screen dialog that touching outside does not close, and exposes its message text
 * and cancel and confirm buttons as public fields. It attaches no click listeners, so unlike
 * ConfirmDialog even cancel does nothing until the caller sets a handler.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示弹窗：提示文字、取消和确认按钮，按钮事件由调用者设置
 */
public class PromptDialog extends Dialog {

	private View contentView;// 内容布局

	public TextView messageText;// 提示文字
	public Button cancelButton;// 取消
	public Button confirmButton;// 确认

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.jm_main_prompt, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		messageText = (TextView) contentView.findViewById(R.id.jm_main_prompt_msg_tx);
		cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
	}

}
