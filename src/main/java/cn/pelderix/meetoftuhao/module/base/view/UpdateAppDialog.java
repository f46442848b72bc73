/*
 * Full-screen dialog built from the update layout; it exposes a prompt text, a content text and
 * two buttons as public fields. It attaches no click handlers, so callers set texts and listeners
 * after construction. Taps outside do not close it.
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

public class UpdateAppDialog extends Dialog {
	private Window window = null;
	private View contentView;
	public TextView promptTv;
	public TextView contentTv;
	public Button leftBtn;
	public Button rightBtn;

	public UpdateAppDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));
		contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
		setContentView(contentView);
		window = getWindow();
		// MATCH_PARENT in both directions makes the window cover the whole screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		initViews();
	}

	void initViews() {
		promptTv = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
		leftBtn = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
		rightBtn = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
		// These lookups need contentView, which the constructor sets before calling initViews.
		contentTv = (TextView) contentView.findViewById(R.id.base_updateapp_cont_tx);
	}

}
