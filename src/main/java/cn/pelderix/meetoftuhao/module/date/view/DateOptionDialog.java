/*
 * Shows a bottom-anchored dialog with two wheels: one of date strings and one of time-slot types.
 * Confirm dismisses the dialog and passes the chosen date text and the chosen type index to an
 * OptionListener. Instances come only from the static create factory, which forwards to the
 * private constructor. The date wheel starts on defaultDate when it is found, else on its first
 * entry; the type wheel always starts at 0.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.Arrays;

/**
 * 约会选择弹框：选日期和时间段，确认后把选中的日期文字和时间段序号交给监听者
 */
public class DateOptionDialog extends Dialog {

	private View contentView;// 内容布局
	private WheelView dateWheel;// 日期
	private WheelView typeWheel;// 时间段
	private OptionListener optionListener;

	public static DateOptionDialog create(Context context, int theme, String defaultDate, String[] dates, String[] types) {
		return new DateOptionDialog(context, theme, defaultDate, dates, types);
	}

	private DateOptionDialog(Context context, int theme, String defaultDate, String[] dates, String[] types) {
		super(context, theme);
		// Tapping outside closes the dialog without calling the listener.
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_option_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		dateWheel = (WheelView) contentView.findViewById(R.id.date_option_date_wheel);
		dateWheel.setAdapter(new ArrayWheelAdapter(dates));
		// indexOf returns -1 when defaultDate is not in dates, and Math.max turns that into 0.
		// With dates {"Mon","Tue"}, "Tue" selects 1 and "Sun" selects 0.
		dateWheel.setCurrentItem(Math.max(0, Arrays.asList(dates).indexOf(defaultDate)));
		typeWheel = (WheelView) contentView.findViewById(R.id.date_option_type_wheel);
		typeWheel.setAdapter(new ArrayWheelAdapter(types));
		typeWheel.setCurrentItem(0);

		((Button) contentView.findViewById(R.id.date_option_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) contentView.findViewById(R.id.date_option_confirm_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (optionListener != null) {
					// Reports the date wheel's value but the type wheel's index, matching the
					// optionValue and optionIndex order of OptionListener.
					optionListener.onOptionSelected(dateWheel.getCurrentItemValue(), typeWheel.getCurrentItem());
				}
			}
		});
	}

	public void setOptionListener(OptionListener optionListener) {
		this.optionListener = optionListener;
	}

	public interface OptionListener {
		/**
		 * optionValue is the selected date text; optionIndex is the position in the types array
		 * given at creation.
		 */
		void onOptionSelected(String optionValue, int optionIndex);
	}

}
