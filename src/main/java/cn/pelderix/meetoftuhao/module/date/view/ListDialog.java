/*
 * Shows a full-screen menu with up to two custom rows and a back row, all routed through one
 * shared ItemClickListener. Callers set the first row's text and colour, may call setSecondText to
 * reveal the second row, and register one callback per row. Tapping a custom row runs its callback
 * and then dismisses the dialog; the back row only dismisses it. Touching outside the content does
 * not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

public class ListDialog extends Dialog{

	private View contentView;// 内容布局

	private TextView customText;//自定义文字
	private TextView custom2Text;//自定义文字2
	private TextView customStringText;
	
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;
	
	/**
	 * One instance is shared by all three rows; it tells them apart by view id.
	 */
	private ItemClickListener clickListener;
	private FirstOptionListener firstListener;
	private SecondOptionListener secondListener;

	private Window window = null;// 弹窗全局变量

	/**
	 * 构造器
	 * @param context 上下文
	 * @param theme 样式
	 */
	public ListDialog(Context context, int theme) {
		super(context, theme);
		// 点击区域外不关闭弹窗
		this.setCanceledOnTouchOutside(false);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = mInflater.inflate(R.layout.yh_date_listdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 弹窗点击事件
		clickListener = new ItemClickListener();
		// 初始化控件
		initViews();
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		// 自定义
		customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
		// clickListener is created in the constructor before initViews runs, so the rows get a
		// real listener rather than null.
		customLayout.setOnClickListener(clickListener);
		
		//第二个自定义
		custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);
		
		customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
		customStringText = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		
		// 返回
		backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}
	
	public void setFirstText(String text){
		customText.setText(text);
	}
	
	public void setFirstTextColor(String color){
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for a string it cannot parse.
		customText.setTextColor(Color.parseColor(color));
	}
	
	public void setSecondText(String text){
		custom2Text.setText(text);
		// Setting the second text is what shows the second row and customStringText; without this
		// call they keep the visibility given by the layout.
		custom2Layout.setVisibility(View.VISIBLE);
		customStringText.setVisibility(View.VISIBLE);
	}
	
	public void setFirstListener(FirstOptionListener firstListener){
		this.firstListener = firstListener;
	}
	
	public void setSecondListener(SecondOptionListener secondListener){
		this.secondListener = secondListener;
	}

	/**
	 * 监听
	 */
	public class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_listdialog_custom_ly:
				// The callback runs before dismiss and has no null check, so setFirstListener must
				// be called before this row can be tapped; the same holds for setSecondListener
				// and the second row.
				firstListener.onFirstClick();
				dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				secondListener.onSecondClick();
				dismiss();
				break;
			// Closes the dialog without calling either option callback.
			case R.id.date_listdialog__back_ly://返回
				dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	public interface FirstOptionListener{
		void onFirstClick();
	}

	public interface SecondOptionListener{
		void onSecondClick();
	}

}
