/*
 * A sign-in result dialog that inflates one layout and exposes its views as public fields for
 * callers to fill. Each group of fields is set by a chained assignment, so every name in a group
 * refers to the same view object; setting text through rewardText also changes what amountText
 * shows. The confirm button and a touch outside both dismiss it.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果弹窗（各页面用不同的字段名引用同一控件）
 */
public class SignDialog extends Dialog {
	/** 奖励区域 */
	public LinearLayout rewardLayout, rewardPanel, textGroup;
	/** 奖励金额 */
	public TextView rewardText, amountText;
	/** 签到天数 / 金币数 */
	public TextView daysText, totalCoinsText;
	/** 提示区域 */
	public LinearLayout messageLayout, rewardHint, tipView;
	/** 提示文字 */
	public TextView premiumText, contentText;
	/** 奖品图片 */
	public ImageView signImage, prizeImage, adImage, imageView;

	/**
	 * The argument order is theme first, then context, which is the reverse of Dialog's own
	 * constructor.
	 */
	public SignDialog(int theme, Context context) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// This chained assignment points all three fields at one LinearLayout; there are no
		// copies. The lines below follow the same pattern.
		rewardLayout = rewardPanel = textGroup = (LinearLayout) findViewById(R.id.find_sign_dialog_reward_ll);
		rewardText = amountText = (TextView) findViewById(R.id.find_sign_dialog_reward_tx);
		daysText = totalCoinsText = (TextView) findViewById(R.id.find_sign_dialog_days_tx);
		messageLayout = rewardHint = tipView = (LinearLayout) findViewById(R.id.find_sign_dialog_message_ll);
		premiumText = contentText = (TextView) findViewById(R.id.find_sign_dialog_message_tx);
		signImage = prizeImage = adImage = imageView = (ImageView) findViewById(R.id.find_sign_dialog_img);

		Button confirmButton = (Button) findViewById(R.id.find_sign_dialog_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
