/*
 * Shows a two-bar rating dialog and turns each tap into one signed score. Touching the first bar
 * clears the second and sets score to the first bar's whole stars minus 5. Touching the second bar
 * pins the first at 5 and sets score to the second bar's whole stars. Each tap hides promptText
 * and shows noText with the new score. Only the cancel button is wired here; confirmButton, score
 * and both bars are public for the code holding the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import frame.storage.Logger;

public class CreditDialog extends Dialog {

	private View contentView;// 内容布局

	// 评分控件
	public RatingBar credit1Bar;
	public RatingBar credit2Bar;
	private TextView noText;
	private TextView promptText;
	

	public Button confirmButton;
	public Button cancelButton;
	
	/**
	 * Null until the user first touches a bar; after that it holds the value from the most recent
	 * user tap.
	 */
	public Integer score;
	private CancelClickListener clickListener;

	private Window window = null;// 弹窗全局变量

	/**
	 * 构造器
	 * @param context 上下文
	 * @param theme 样式
	 */
	public CreditDialog(Context context, int theme) {
		super(context, theme);
		// 点击区域外不关闭弹窗
		this.setCanceledOnTouchOutside(false);
		// The returned service is cast to LayoutInflater, so the looked-up name has to resolve to
		// one or the cast fails.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = mInflater.inflate(R.layout.yh_date_creditdialog, null);
		setContentView(contentView);
		window = getWindow();
		// Set after setContentView, this makes the dialog full width while its height follows the
		// content.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 弹窗点击事件
		clickListener = new CancelClickListener();

		// 初始化控件
		initViews();

	}
	
	/**
	 * 初始化控件
	 */
	void initViews(){
		
		//按钮
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		
		noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
		// Stays hidden until the first rating tap, when it takes the place of promptText.
		noText.setVisibility(View.GONE);
		
		promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);

		credit1Bar = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
		credit2Bar = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
		credit1Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// setRating calls made inside the other bar's listener also fire this callback
				// with fromUser false; returning here keeps those calls from overwriting score.
				if (!fromUser) return;
				//重置credit2
				credit2Bar.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// The rating is truncated to whole stars before the shift: 3.5 stars gives 3 - 5 =
				// -2, and a full 5 stars gives 0.
				score = (int) credit1Bar.getRating() - 5;
				noText.setText(score + StringHelper.lookup(""));
				Logger.log(StringHelper.lookup(""), credit1Bar.getRating() + "");
			}
		});
		
		credit2Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (!fromUser) return;
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Set in code, so the first bar's listener sees fromUser false and leaves score
				// alone; 2 stars on this bar then gives a score of 2.
				credit1Bar.setRating(5);
				score = (int) credit2Bar.getRating();
				noText.setText(score + StringHelper.lookup(""));
				Logger.log(StringHelper.lookup(""), credit2Bar.getRating() + "");
			}
		});

	}

	
	/**
	 * 弹窗点击监听
	 */
	public class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the cancel button is given this listener, so this is the only branch that acts.
			case R.id.date_prompt_cancel_btn:
				dismiss();

				break;

			default:
				break;
			}

		}
	}

}
