/*
 * Offers three payment choices as full-screen text options and reports the one picked with a fixed
 * code. The dialog itself is the click listener for all three views. Each tap dismisses the dialog
 * first and then, only if a listener is set, passes a looked-up label and the code. Touching
 * outside the content does not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

public class PayTypeDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater inflater;// 视图容器
	private View contentView;// 内容布局

	// 交费方式选项
	private TextView aaText;
	private TextView meText;
	private TextView youText;

	public PayTypeListener listener;

	private Window window = null;// 弹窗全局变量

	/**
	 * 构造器
	 * @param context 上下文
	 * @param theme 样式
	 */
	public PayTypeDialog(Context context, int theme) {
		super(context, theme);
		// 点击区域外不关闭弹窗
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = mInflater.inflate(R.layout.yh_date_createdate_pay_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 初始化控件
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		//交费方式
		aaText = (TextView) findViewById(R.id.createdate_pay_type_aa_tx);
		meText = (TextView) findViewById(R.id.createdate_pay_type_me_tx);
		youText = (TextView) findViewById(R.id.createdate_pay_type_you_tx);
		// All three views share this dialog as their listener; onClick tells them apart by view
		// id.
		aaText.setOnClickListener(this);
		meText.setOnClickListener(this);
		youText.setOnClickListener(this);


	}
	
	/**
	 * 弹窗点击监听
	 */
	@Override
	public void onClick(View v) {
		// Codes by view: aaText reports 2, meText reports 0 and youText reports 1.
		switch (v.getId()) {
		case R.id.createdate_pay_type_aa_tx:
			dismiss();
			// A null listener is tolerated: the tap then only closes the dialog.
			if(listener != null){
				listener.onSelect(StringHelper.lookup(""), 2);
			}
			
			break;
		case R.id.createdate_pay_type_me_tx:
			dismiss();
			if(listener != null){
				listener.onSelect(StringHelper.lookup(""), 0);
			}
			
			break;
		case R.id.createdate_pay_type_you_tx:
			dismiss();
			if(listener != null){
				listener.onSelect(StringHelper.lookup(""), 1);
			}
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * 设置选择监听
	 * @param listener 监听
	 */
	public void setListener(PayTypeListener listener) {
		// May be called before or after the dialog is shown; onClick reads the field at tap time.
		this.listener = listener;
	}
	
	/**
	 * 选相接口
	 */
	public interface PayTypeListener {
		void onSelect(String status, Integer code);
	}

}
