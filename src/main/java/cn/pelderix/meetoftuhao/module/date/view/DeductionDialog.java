/*
 * Inflates a deduction prompt and exposes its controls as public fields; it sets no values or
 * click handlers itself. Every control except the confirm button is reachable through two field
 * names that point to the same view, so a change made through one name shows through the other.
 */
package cn.pelderix.meetoftuhao.module.date.view;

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
 * 扣除提醒弹窗：可抵扣额、非VIP需付金额、抵扣勾选框、实付金额、余额不足提示和确认按钮。
 * 数值和按钮事件由调用者设置（两组调用者用不同的名字取同一组控件）
 */
public class DeductionDialog extends Dialog {

	private View contentView;// 内容布局

	public TextView deductibleText;// 可抵扣额说明
	public TextView novipNumText;// 非VIP需付金额
	public ImageView deductCheckBox;// 抵扣勾选框
	public TextView payAmountText;// 实付金额
	public View insufficientHint;// 余额不足提示
	public Button confirmButton;// 确认或充值

	public TextView deductibleDescText;
	public TextView noVipNumText;
	public ImageView deductionCheckBox;
	public TextView amountText;
	public View rechargeTipView;

	public DeductionDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_deduction_dialog, null);
		setContentView(contentView);
		// Full width, with the height taken from the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Chained assignment: both fields reference the one view found here.
		deductibleText = deductibleDescText = (TextView) contentView.findViewById(R.id.date_deduction_desc_tx);
		novipNumText = noVipNumText = (TextView) contentView.findViewById(R.id.date_deduction_novip_num_tx);
		deductCheckBox = deductionCheckBox = (ImageView) contentView.findViewById(R.id.date_deduction_box_img);
		payAmountText = amountText = (TextView) contentView.findViewById(R.id.date_deduction_amount_tx);
		insufficientHint = rechargeTipView = contentView.findViewById(R.id.date_deduction_recharge_tip_tx);
		// No listener is attached to confirmButton here, so tapping it does nothing until a caller
		// sets one.
		confirmButton = (Button) contentView.findViewById(R.id.date_deduction_confirm_btn);
	}

}
