/*
 * Shows a three-wheel year, month and day picker in a full-width dialog and reports the chosen
 * date through OnAgeSelectedListener. The constructor parses startDate into start parts, builds
 * the label arrays in initData, binds them to the wheels in initViews, then wires the buttons.
 * When the year or month wheel stops scrolling, wheelListener swaps the month and day adapters so
 * the day count fits the month and leap year. In the last year offered, the months and days are
 * capped by the start date's month and day.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.storage.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 生日选择
 */
public class AgePickerDialog extends Dialog {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private Button cancelButton;
	private Button confirmButton;

	private OnAgeSelectedListener listener;

	private String startDate;
	private String selectedDate;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;

	private int startYear, startMonth, startDay;
	private int selectedYear, selectedMonth, selectedDay;

	/**
	 * These are the arrays the wheels currently display, reassigned whenever an adapter is
	 * swapped; onScrollFinished reads years by wheel index, so years must stay the array behind
	 * yearWheel.
	 */
	private String years[] = null;
	private String months[] = null;
	private String days[] = null;

	/**
	 * These are the day counts 1 to 31; initData builds one label array per count into
	 * dayStringsByCount, so get(30) gives labels for days 1 through 30.
	 */
	private Integer allDayNumbers[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
			13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
			30, 31 };
	private Map<Integer, String[]> dayStringsByCount = new HashMap<Integer, String[]>();

	/**
	 * These are the keys for monthStringsByNumber; get(k) yields labels for months 1 through k,
	 * which lets the last year show only part of the year.
	 */
	private Integer monthNumbers[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private Map<Integer, String[]> monthStringsByNumber = new HashMap<Integer, String[]>();

	private View contentView;

	public AgePickerDialog(Context context, int theme, String startDate,
			String selectedDate) {
		super(context, theme);
		this.startDate = startDate;
		this.selectedDate = selectedDate;

		setCanceledOnTouchOutside(true); // 外部点击取消

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringHelper.lookup(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_birthdaydialog, null);
		setContentView(contentView);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// All three start parts come from getDatePart on the same startDate. They must be set
		// before initData, which derives the year range from startYear.
		startYear = getDatePart(StringHelper.lookup(""), startDate);
		startMonth = getDatePart(StringHelper.lookup(""), startDate);
		startDay = getDatePart(StringHelper.lookup(""), startDate);

		Logger.log(StringHelper.lookup(""), startYear
				+ StringHelper.lookup("") + startMonth
				+ StringHelper.lookup("") + startDay);

		// initData must run before initViews, which binds years, months and days to the wheels;
		// initViews in turn assigns the buttons the listeners below attach to.
		initData();
		initViews();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			// 取消按钮的事件处理
			@Override
			public void onClick(View v) {
				AgePickerDialog.this.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			// 确认按钮的事件处理
			@Override
			public void onClick(View v) {
				// Joins the three wheels' current labels with separators from StringHelper.
				// listener is called without a null check, so setListener must be called before
				// the user can confirm.
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(yearWheel.getCurrentItemValue())
						.append(StringHelper.lookup(""))
						.append(monthWheel.getCurrentItemValue())
						.append(StringHelper.lookup(""))
						.append(dayWheel.getCurrentItemValue());
				listener.onSelected(stringBuffer);
				AgePickerDialog.this.dismiss();
			}
		});
	}

	/**
	 * Years get 82 entries from startYear - 99 up to startYear - 18; for example, startYear 2000
	 * gives "1901" at index 0 and "1982" at index 81. Each month and day loop leaves its last
	 * built array in the field, so months ends with 12 labels and days with 31.
	 */
	private void initData() {
		// 初始化年
		int realStartYear = startYear - 99;
		years = new String[82];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(realStartYear + i);
		}

		// 初始化月
		for (int i = 0; i < monthNumbers.length; i++) {
			months = new String[monthNumbers[i]];
			for (int j = 0; j < monthNumbers[i]; j++) {
				// Numbers 1 to 9 (j below 9) get a prefix from StringHelper, while 10 and up are
				// plain digits; the day labels below follow the same rule.
				if (j < 9) {
					months[j] = StringHelper.lookup("") + (j + 1);
				} else {
					months[j] = String.valueOf(j + 1);
				}
			}
			monthStringsByNumber.put(monthNumbers[i], months);
		}

		// 初始化日
		for (int i = 0; i < allDayNumbers.length; i++) {
			days = new String[allDayNumbers[i]];
			for (int j = 0; j < allDayNumbers[i]; j++) {
				if (j < 9) {
					days[j] = StringHelper.lookup("") + (j + 1);
				} else {
					days[j] = String.valueOf(j + 1);
				}
			}
			dayStringsByCount.put(allDayNumbers[i], days);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
		yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);

		// 初始化年WheelView
		selectedYear = getDatePart(StringHelper.lookup(""), selectedDate);
		yearWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(years));
		// The index works out to selectedYear - (startYear - 99), the position of selectedYear in
		// years. With startYear 2000 and selectedYear 1980, it gives 82 - 2000 + 1980 + 17 = 79,
		// and years[79] is "1980". It lands inside the array only when selectedYear lies between
		// startYear - 99 and startYear - 18.
		yearWheel.setCurrentItem(years.length - startYear + selectedYear + 17);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.addScrollListener(wheelListener);

		// 初始化月WheelView
		selectedMonth = getDatePart(StringHelper.lookup(""), selectedDate);
		monthWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(months));
		// selectedMonth is used as the index with no offset, so it must be zero-based, as
		// Calendar.MONTH values are.
		monthWheel.setCurrentItem(selectedMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addScrollListener(wheelListener);

		// 初始化日WheelView
		if (getDatePart(StringHelper.lookup(""), selectedDate) <= days.length) {
			selectedDay = getDatePart(StringHelper.lookup(""), selectedDate);
		} else {
			selectedDay = days.length;
		}
		dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(days));
		// Day values are 1-based and wheel indexes are 0-based, hence the minus one.
		dayWheel.setCurrentItem(selectedDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/*
	 * WheelView滚动监听
	 */
	private cn.pelderix.meetoftuhao.view.wheel.WheelScrollListener wheelListener = new cn.pelderix.meetoftuhao.view.wheel.WheelScrollListener() {
		@Override
		public void onScrollStarted(WheelView wheel) {

		}

		// Only yearWheel and monthWheel register this listener, so only their two cases occur. y
		// is the shown year label, and m and d are the 1-based month and day; all three are read
		// before any adapter is swapped.
		@Override
		public void onScrollFinished(WheelView wheel) {
			int y = Integer.parseInt(years[yearWheel.getCurrentItem()]);
			int m = monthWheel.getCurrentItem() + 1;
			int d = dayWheel.getCurrentItem() + 1;

			switch (wheel.getId()) {
			case R.id.yearwheel:

				// Index 81 is the last entry of years, startYear - 18, and here the months and
				// days offered are cut back by the start date's month and day.
				if (yearWheel.getCurrentItem() == 81) {
					if (startDay == 1 && startMonth == 0) {
						// 1月1日：最后一年没有可选的日期，退回前一年
						yearWheel.setCurrentItem(80);
					} else if (startDay == 1) {
						// With startDay 1, the start month itself is excluded; startMonth 5 gives
						// get(5), months 1 through 5.
						months = monthStringsByNumber.get(startMonth);
						monthWheel
								.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										months));
					} else {
						// Otherwise, the start month is kept but only up to the day before
						// startDay; startMonth 5 with startDay 10 gives months 1 through 6 and
						// days 1 through 9.
						months = monthStringsByNumber.get(startMonth + 1);
						monthWheel
								.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										months));

						days = dayStringsByCount.get(startDay - 1);
						dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
								days));
					}
					// d is at least 1, so when startDay is 1 this always holds and the day resets
					// to index 0; Math.max keeps that index from becoming -1.
					if (d > startDay - 1) {
						dayWheel.setCurrentItem(Math.max(startDay - 2, 0));
					}
					// m was read before months was replaced, so a month beyond the shortened list
					// is pulled back to its last entry.
					if (m > months.length) {
						monthWheel.setCurrentItem(months.length - 1);
					}

				} else {
					// Any other year restores all 12 months, then sizes the day list from m and y.
					// Each branch swaps the adapter only when the item count differs, and clamps d
					// to the new last index.
					months = monthStringsByNumber.get(12);
					monthWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
							months));

					if (m == 4 || m == 6 || m == 9 || m == 11) {
						// 如果是该4个月
						if (dayWheel.getAdapter().getItemCount() != 30) {
							days = dayStringsByCount.get(30);
							dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
									days));

							if (d > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (m == 2) {
						// 如果是2月
						if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
							// 如果是润年
							if (dayWheel.getAdapter().getItemCount() != 29) {
								// This is the Gregorian rule: 2000 and 2024 give 29 days, while
								// 1900 and 2023 give 28.
								days = dayStringsByCount.get(29);
								dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										days));

								if (d > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							// 如果是平年
							if (dayWheel.getAdapter().getItemCount() != 28) {
								days = dayStringsByCount.get(28);
								dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										days));

								if (d > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						// 如果是其余7个月
						if (dayWheel.getAdapter().getItemCount() != 31) {
							// The 31-day case needs no clamp, since 31 is the longest list.
							days = dayStringsByCount.get(31);
							dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
									days));
						}
					}
				}
				break;
			// A month scroll only reshapes the day list; the months list stays as the year case
			// left it.
			case R.id.monthwheel:

				// On the last year, the start month gets days 1 through startDay - 1; for example,
				// startDay 10 gives 9 labels, and a day past 9 moves to index 8.
				if (yearWheel.getCurrentItem() == 81
						&& monthWheel.getCurrentItem() == startMonth) {
					days = dayStringsByCount.get(startDay - 1);
					dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
							days));

					if (d > startDay - 1) {
						dayWheel.setCurrentItem(startDay - 2);
					}
				} else {
					// Other months use the same 30, 28 or 29, and 31 rule as the year case, with y
					// taken from the current year label.
					if (m == 4 || m == 6 || m == 9 || m == 11) {
						// 如果是该4个月
						if (dayWheel.getAdapter().getItemCount() != 30) {
							days = dayStringsByCount.get(30);
							dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
									days));

							if (d > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (m == 2) {
						// 如果是2月
						if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
							// 如果是润年
							if (dayWheel.getAdapter().getItemCount() != 29) {
								days = dayStringsByCount.get(29);
								dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										days));

								if (d > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							// 如果是平年
							if (dayWheel.getAdapter().getItemCount() != 28) {
								days = dayStringsByCount.get(28);
								dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
										days));

								if (d > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						// 如果是其余7个月
						if (dayWheel.getAdapter().getItemCount() != 31) {
							days = dayStringsByCount.get(31);
							dayWheel.setAdapter(new cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter(
									days));
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Parses date with a pattern from StringHelper into the calendar field. It returns the year,
	 * the zero-based month or the day of month, whichever key datePart equals. An unparseable date
	 * or an unmatched key returns 0, and the calendar and format fields are rebuilt on each call.
	 */
	private int getDatePart(String datePart, String date) {
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
		try {
			calendar.setTime(dateFormat.parse(date));
			if (datePart.equals(StringHelper.lookup(""))) {
				return calendar.get(Calendar.YEAR);
			} else if (datePart.equals(StringHelper.lookup(""))) {
				return calendar.get(Calendar.MONTH);
			} else if (datePart.equals(StringHelper.lookup(""))) {
				return calendar.get(Calendar.DAY_OF_MONTH);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * This must be called before the confirm button is used.
	 */
	public void setListener(OnAgeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * sb carries the joined year, month and day labels.
	 */
	public interface OnAgeSelectedListener {
		void onSelected(StringBuffer sb);
	}
}
