/*
 * Extends ConfirmDialog by wiring the confirm button to dismiss the dialog and then call an
 * optional ConfirmListener. The same buttons are also exposed as leftButton and rightButton, and
 * several setters alias the message and listener setters.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 确认弹窗：确认时关闭并通知监听者；左右按钮即取消和确认按钮
 */
public class ConfirmDialog2 extends ConfirmDialog {

	public Button leftButton;// 左边按钮(取消)
	public Button rightButton;// 右边按钮(确认)

	private ConfirmListener listener;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		// These are the same Button objects as cancelButton and confirmButton, so a listener set
		// under either name replaces the other.
		leftButton = cancelButton;
		rightButton = confirmButton;
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first and the listener runs after; with no listener,
				// confirm just closes the dialog.
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setContent(String content) {
		setMessage(content);
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * setConfirmListener and setOnConfirmListener both forward to setListener, so whichever is
	 * called last wins.
	 */
	public void setConfirmListener(ConfirmListener listener) {
		setListener(listener);
	}

	public void setOnConfirmListener(ConfirmListener listener) {
		setListener(listener);
	}

	public interface ConfirmListener {
		void onConfirm();
	}

}
