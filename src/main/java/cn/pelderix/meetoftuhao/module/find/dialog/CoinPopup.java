/*
 * A dialog that shows one image and one text line at full screen width. It closes from its confirm
 * button or a touch outside, and setContent fills it before show.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 金币提示弹窗：一张图片和一段说明
 */
public class CoinPopup extends Dialog {
	private ImageView picImage;
	private TextView contentText;

	public CoinPopup(Context context) {
		super(context, R.style.Dialog);
		setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_find_coin_popup, null);
		setContentView(contentView);
		// Called after setContentView so the window is full width and its height wraps the
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		picImage = (ImageView) findViewById(R.id.find_coin_popup_img);
		contentText = (TextView) findViewById(R.id.find_coin_popup_tx);
		Button confirmButton = (Button) findViewById(R.id.find_coin_popup_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置图片和说明文字
	 */
	public CoinPopup setContent(int picRes, CharSequence content) {
		picImage.setImageResource(picRes);
		contentText.setText(content);
		// Returns this so calls can chain, for example new CoinPopup(context).setContent(pic,
		// text).show().
		return this;
	}
}
