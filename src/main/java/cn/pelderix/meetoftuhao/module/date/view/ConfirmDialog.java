/*
 * Shows a full-screen dialog with a message and cancel/confirm buttons. Only the cancel button is
 * wired here, to dismiss; callers set the confirm handler and the text through the public fields.
 * Touching outside does not close it.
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
 * 确认弹窗：提示文字，取消和确认按钮（确认按钮的事件由调用者设置）
 */
public class ConfirmDialog extends Dialog {

	private View contentView;// 内容布局

	public TextView messageText;// 提示文字
	public Button cancelButton;// 取消
	public Button confirmButton;// 确认

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_confirm_reply_vip, null);
		setContentView(contentView);
		// Makes the dialog window fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		messageText = (TextView) contentView.findViewById(R.id.yh_confirm_reply_vip_msg_tx);
		cancelButton = (Button) contentView.findViewById(R.id.yh_confirm_reply_vip_left_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_confirm_reply_vip_right_btn);
		// Cancel only dismisses; a caller or subclass can replace this by setting another listener
		// on cancelButton.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
