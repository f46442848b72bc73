/*
 * Builds a selectable list at runtime from parallel arrays of labels and values, reports the
 * picked pair and then closes. initViews pairs options[i] with values[i] and adds one centred 48dp
 * row per pair with a 16sp label. It puts a 1dp line between rows but not after the last one. Each
 * row's click passes its label and value to the listener from setListener, which must be set
 * before a tap. A touch outside the dialog closes it without a callback.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 通用选项列表弹窗
 */
public class OptionListDialog extends Dialog {

	private LinearLayout optionLayout;// 选项容器
	public String[] options;// 选项字符组
	public int[] values;// 选项对应值数字组

	private OptionSelectListener listener;// 监听

	private View contentView;// 内容布局
	private Window window = null;// 弹窗全局变量

	public OptionListDialog(Context context, int theme, String[] options, int[] values) {
		super(context, theme);
		this.options = options;
		this.values = values; // 选项值
		// 按区域外关闭弹窗
		this.setCanceledOnTouchOutside(true);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));
		contentView = mInflater.inflate(R.layout.yh_datalist_typedialog,
				null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 初始化控件
		initViews();
	}

	/**
	 * 初始化选项列表
	 */
	void initViews() {
		optionLayout = (LinearLayout) findViewById(R.id.date_typedialog_ll);
		int item;// 选项数量
		// Only as many rows as the shorter array: 3 options with 2 values give 2 rows and the
		// third label is dropped; an empty array gives no rows.
		if (options.length <= values.length) {
			item = options.length;
		} else {
			item = values.length;
		}
		for (int i = 0; i < item; i++) {
			LinearLayout optionItem = new LinearLayout(getContext());
			optionItem.setGravity(Gravity.CENTER);
			TextView optionText = new TextView(getContext());
			optionText.setText(options[i]);// 显示选项名称
			// Both colours come from strings run through Color.parseColor, which throws
			// IllegalArgumentException if the string is not a colour it can parse.
			optionText.setTextColor(Color.parseColor(StringHelper.lookup("")));
			optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			optionItem.addView(optionText, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			optionLayout
					.addView(optionItem, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(48)));
			// 分割线
			if (i < item - 1) {
				// Added only between rows, so with 3 rows the container holds row, line, row,
				// line, row.
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
				optionLayout
						.addView(line, new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(1)));
			}
			// 选项点击事件
			final int position = i;
			// position is a final copy of i made on each pass, so each handler reads its own index
			// rather than the loop's final value.
			optionItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Notifies first, then closes the dialog.
					listener.onSelect(options[position], values[position]);
					dismiss();
				}
			});
		}
	}

	public void setListener(OptionSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 选择接口
	 */
	public interface OptionSelectListener {
		void onSelect(String option, int code);
	}

}
