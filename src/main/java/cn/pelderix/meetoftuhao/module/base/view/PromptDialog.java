/*
 * Full-screen confirmation dialog with a message and cancel and confirm buttons from an inflated
 * layout. Both buttons dismiss it; confirm then calls the ConfirmListener, so setConfirmListener
 * must be called before the dialog is shown. The message and buttons are public, so callers set
 * their text directly.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

public class PromptDialog extends Dialog {
	/* 观察者 */
	private ConfirmListener confirmListener;
	private Window window = null;
	private View contentView;
	private PromptClickListener clickListener;

	public TextView messageText;
	public Button cancelButton;
	public Button confirmButton;

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		// The inflater is taken from the context's system services under a looked-up name.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));
		contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
		setContentView(contentView);
		// The fullscreen flag hides the status bar while the dialog shows, and the window then
		// fills the screen both ways.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The listener is created before bindViews, which attaches it to both buttons.
		clickListener = new PromptClickListener();
		bindViews();
	}

	void bindViews() {
		messageText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		confirmButton.setOnClickListener(clickListener);
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface ConfirmListener {
		public void onConfirm();
	}

	public class PromptClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.date_prompt_cancel_btn:
					dismiss();
					break;
				case R.id.date_prompt_confirm_btn:
					// Dismissal comes first, so the dialog is already closing when onConfirm runs.
					dismiss();
					confirmListener.onConfirm();
					break;
			}
		}
	}
}
