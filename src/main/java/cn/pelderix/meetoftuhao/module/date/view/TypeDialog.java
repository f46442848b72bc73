/*
 * Shows a full-screen set of twelve date-type text options, each mapped to a fixed numeric code
 * that is reported to a listener. The constructor first creates the shared TypeClickListener, then
 * initViews looks up the twelve views, then bindListeners attaches the shared listener to each of
 * them. That order matters: binding before the lookup would dereference null fields, and binding
 * before the listener exists would attach null. A tap calls the listener with a looked-up label
 * and the code, then dismisses. Touching outside does not close it.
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

public class TypeDialog extends Dialog {

	private View contentView;// 内容布局

	// 约会类型选项
	private TextView diningText;// 用餐
	private TextView movieText;//电影
	private TextView shoppingText;//逛街
	private TextView playText;//玩耍
	private TextView ktvText;//KTV
	private TextView holidayText;//度假
	private TextView adventureText;//冒险
	private TextView healthText;//健康
	private TextView barText;//酒吧
	private TextView showText;//演出
	private TextView sportText;//运动
	private TextView customText;//自定义

	/**
	 * Shared by all twelve options; it tells them apart by view id.
	 */
	private TypeClickListener clickListener;
	/**
	 * Must be set through setListener before any option is tapped, because the click handler calls
	 * it without a null check.
	 */
	private TypeSelectListener listener;

	private Window window = null;// 弹窗全局变量

	/**
	 * 构造器
	 * @param context 上下文
	 * @param theme 样式
	 */
	public TypeDialog(Context context, int theme) {
		super(context, theme);
		// 点击区域外不关闭弹窗
		this.setCanceledOnTouchOutside(false);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = mInflater.inflate(R.layout.yh_date_createdate_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 弹窗点击事件
		clickListener = new TypeClickListener();

		// 初始化控件
		initViews();

		// 绑定监听器
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	void initViews() {

		//约会类型
		diningText = (TextView) contentView.findViewById(R.id.createdate_type_dining_tx);
		movieText = (TextView) contentView.findViewById(R.id.createdate_type_movie_tx);
		shoppingText = (TextView) contentView.findViewById(R.id.createdate_type_shopping_tx);
		playText = (TextView) contentView.findViewById(R.id.createdate_type_play_tx);
		ktvText = (TextView) contentView.findViewById(R.id.createdate_type_ktv_tx);
		holidayText = (TextView) contentView.findViewById(R.id.createdate_type_holiday_tx);
		adventureText = (TextView) contentView.findViewById(R.id.createdate_type_adventure_tx);
		healthText = (TextView) contentView.findViewById(R.id.createdate_type_health_tx);
		barText = (TextView) contentView.findViewById(R.id.createdate_type_bar_tx);
		showText = (TextView) contentView.findViewById(R.id.createdate_type_show_tx);
		sportText = (TextView) contentView.findViewById(R.id.createdate_type_sport_tx);
		customText = (TextView) contentView.findViewById(R.id.createdate_type_custom_tx);
		
	}

	/**
	 * Runs after initViews, since each setOnClickListener call needs the field looked up there.
	 */
	private void bindListeners() {
		//约会类型
		diningText.setOnClickListener(clickListener);
		movieText.setOnClickListener(clickListener);
		shoppingText.setOnClickListener(clickListener);
		playText.setOnClickListener(clickListener);
		ktvText.setOnClickListener(clickListener);
		holidayText.setOnClickListener(clickListener);
		adventureText.setOnClickListener(clickListener);
		healthText.setOnClickListener(clickListener);
		barText.setOnClickListener(clickListener);
		showText.setOnClickListener(clickListener);
		sportText.setOnClickListener(clickListener);
		customText.setOnClickListener(clickListener);
	}
	
	/**
	 * 设置选择监听
	 * @param listener 监听
	 */
	public void setListener(TypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 约会类型接口
	 */
	public interface TypeSelectListener {
		/**
		 * code is the type number chosen in TypeClickListener, not the option's position on
		 * screen.
		 */
		void onSelect(String status, Integer code);
	}

	/**
	 * 弹窗点击监听
	 */
	public class TypeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Codes by option: dining 1, movie 2, ktv 3, sport 4, bar 6, show 9, shopping 13, play
			// 14, holiday 15, health 16, adventure 17, custom 0. The numbers are not contiguous,
			// so a new option needs its code written here explicitly rather than derived from its
			// order.
			switch (v.getId()) {
			case R.id.createdate_type_dining_tx:
				// Each branch notifies before dismissing, so the listener runs while the dialog is
				// still showing.
				listener.onSelect(StringHelper.lookup(""), 1);
				dismiss();
				break;
			case R.id.createdate_type_movie_tx://电影
				listener.onSelect(StringHelper.lookup(""), 2);
				dismiss();
				break;
			case R.id.createdate_type_shopping_tx://逛街
				listener.onSelect(StringHelper.lookup(""), 13);
				dismiss();
				break;
			case R.id.createdate_type_play_tx://玩耍
				listener.onSelect(StringHelper.lookup(""), 14);
				dismiss();
				break;
			case R.id.createdate_type_ktv_tx://KTV
				listener.onSelect(StringHelper.lookup(""), 3);
				dismiss();
				break;
			case R.id.createdate_type_holiday_tx://度假
				listener.onSelect(StringHelper.lookup(""), 15);
				dismiss();
				break;
			case R.id.createdate_type_adventure_tx://冒险
				listener.onSelect(StringHelper.lookup(""), 17);
				dismiss();
				break;
			case R.id.createdate_type_health_tx://健康
				listener.onSelect(StringHelper.lookup(""), 16);
				dismiss();
				break;
			case R.id.createdate_type_bar_tx://酒吧
				listener.onSelect(StringHelper.lookup(""), 6);
				dismiss();
				break;
			case R.id.createdate_type_show_tx://演出
				listener.onSelect(StringHelper.lookup(""), 9);
				dismiss();
				break;
			case R.id.createdate_type_sport_tx://运动
				listener.onSelect(StringHelper.lookup(""), 4);
				dismiss();
				break;
			case R.id.createdate_type_custom_tx://自定义
				// Custom is the only option reported with code 0.
				listener.onSelect(StringHelper.lookup(""), 0);
				dismiss();
				break;
			// A view without one of these ids falls through with no callback, and the dialog stays
			// open.
			default:
				break;
			}

		}
	}


}
