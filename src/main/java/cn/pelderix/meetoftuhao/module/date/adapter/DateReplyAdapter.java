/*
 * Binds a paged list of appointment records to a two-column grid, putting two records in each row.
 * getView inflates one row layout holding a left and a right cell, caches its views in a
 * ViewHolder, and fills each cell from the record's status and its message fields. Each record's
 * status picks the status icon set, the vertical offset of the status block and whether the
 * confirm and miss buttons are shown. Taps on the cells and buttons, and some long presses, are
 * passed on as Handler messages that carry the tapped record. getCount halves the record count,
 * rounding up, so the list's row indices and pageList's record indices differ by a factor of two.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.Logger;

/**
 * The record list lives in the inherited pageList and is read through getPageItem. Every row index
 * from the list view is turned into record indices inside getView, never used directly.
 */
public class DateReplyAdapter extends frame.base.PageAdapter<AppointmentRecord> {

	/**
	 * Receives every user action from the rows as a Message whose what is 10, 11, 35 or 50 and
	 * whose obj is the AppointmentRecord the action came from.
	 */
	private Handler handler;
	/**
	 * Display width in pixels, read once when the adapter is built.
	 */
	int screenWidth;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The Handler is stored so the row listeners can post to it. The Context is kept both for
	 * inflating rows and for resolving colour resources during binding.
	 */
	public DateReplyAdapter(Handler handler, Context context,
			PageList<AppointmentRecord> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Looks up a system service by a decoded name and casts it to WindowManager, so the cast
		// fails at construction if the service is not a WindowManager.
		screenWidth = ((WindowManager) context
				.getSystemService(StringHelper.decode(""))).getDefaultDisplay()
				.getWidth();
	}

	/**
	 * The deprecation warning suppressed here comes from the Resources.getColor(int) calls used
	 * for subject_color.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Standard holder pattern: a new row is inflated and its views looked up only once, and
		// recycled rows get their views back from the tag. Every branch below must therefore reset
		// whatever an earlier record may have left on a view.
		if (view == null) {
			// Inflating with a null parent means layout parameters declared on the root of the row
			// layout are not applied to the inflated view.
			view = inflater.inflate(R.layout.yh_date_replydatelist_item, null);
			holder = new ViewHolder();
			holder.outerLayout = (RelativeLayout) view
					.findViewById(R.id.replydateList_item_outer_rl);
			holder.dateStatusLayout = (LinearLayout) view
					.findViewById(R.id.yh_replydateList_item_date_status_Ly);
			holder.dateStatusImage = (ImageView) view
					.findViewById(R.id.yh_replydateList_item_date_status_img);
			holder.dateStatusText = (TextView) view
					.findViewById(R.id.yh_replydateList_item_date_status_tx);
			holder.themeText = (TextView) view
					.findViewById(R.id.replydateList_item_theme_tx);
			holder.timeText = (TextView) view
					.findViewById(R.id.replydateList_item_time_tx);
			holder.addressText = (TextView) view
					.findViewById(R.id.replydateList_item_address_tx);
			holder.confirmAmText = (TextView) view
					.findViewById(R.id.replydateList_item_confirm_am_tx);
			holder.missAmText = (TextView) view
					.findViewById(R.id.replydateList_item_miss_am_tx);
			holder.btnLayout = (LinearLayout) view
					.findViewById(R.id.replydateList_item_btn_ll);
			holder.dateTypeText = (TextView) view
					.findViewById(R.id.yh_replydateList_item_date_type);
			holder.rightOuterLayout = (RelativeLayout) view
					.findViewById(R.id.replydateList_item_right_rl);
			holder.rightDateStatusLayout = (LinearLayout) view
					.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
			holder.rightDateStatusImage = (ImageView) view
					.findViewById(R.id.yh_replydateList_item_right_date_status_img);
			holder.rightDateStatusText = (TextView) view
					.findViewById(R.id.yh_replydateList_item_right_date_status_tx);
			holder.rightThemeText = (TextView) view
					.findViewById(R.id.replydateList_item_right_theme_tx);
			holder.rightTimeText = (TextView) view
					.findViewById(R.id.replydateList_item_right_time_tx);
			holder.rightAddressText = (TextView) view
					.findViewById(R.id.replydateList_item_right_address_tx);
			holder.rightDateTypeText = (TextView) view
					.findViewById(R.id.yh_replydateList_item_right_date_type);
			holder.rightConfirmAmText = (TextView) view
					.findViewById(R.id.replydateList_item_right_confirm_am_tx);
			holder.rightMissAmText = (TextView) view
					.findViewById(R.id.replydateList_item_right_miss_am_tx);
			holder.rightBtnLayout = (LinearLayout) view
					.findViewById(R.id.replydateList_item_right_btn_ll);
			// Storing the holder as the tag is what lets the else branch below skip every
			// findViewById call when the list hands back a recycled row.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each row shows two records: the left one at i * 2, the right one at i * 2 + 1
		final int pos = i * 2;
		if (getPageItem(pos).getMessage() != null) {
			holder.dateTypeText.setVisibility(View.VISIBLE);
			holder.dateTypeText.setText(getPageItem(pos).getMessage().getTypeName());
		} else {
			holder.dateTypeText.setVisibility(View.GONE);
		}
		// The status chain sets up the left cell. Statuses 0, 1, 5 and 8 use the plain icon set,
		// and 3, 4 and 9 use the pressed set. The top margin of the status block is 20 dp for 0, 5
		// and 8, 34 dp for 1 and 48 dp for 3, 4 and 9. For any other status no branch runs, and
		// these views keep what they last showed.
		if (getPageItem(pos).getStatus() == 0) {
			// A fresh RelativeLayout.LayoutParams carries no alignment rules, so once it is set
			// only these margins place the status block inside its parent.
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			// The icon is the entry of the plain icon collection found under the message's
			// getLimit() value. That value is read from the message without a null check.
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPlain
					.get(getPageItem(pos).getMessage().getLimit()));
			
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			
			// The button strip is hidden for this status, so confirmAmText and missAmText are not
			// shown here whatever state a recycled row left on them.
			holder.btnLayout.setVisibility(LinearLayout.GONE);
		} else if (getPageItem(pos).getStatus() == 1) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPlain
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(context.getResources().getColor(
					R.color.subject_color));
			holder.btnLayout.setVisibility(LinearLayout.GONE);
		} else if (getPageItem(pos).getStatus() == 3) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPressed
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color.parseColor(StringHelper.decode("")));
			
			// Status 3 reuses the confirm view as a plain label. It gets new text and colour, and
			// missAmText is hidden.
			holder.confirmAmText.setText(StringHelper.decode("")); 
			// Clearing the listener stops a recycled row from keeping the status-8 confirm action
			// that posts message 10.
			holder.confirmAmText
					.setOnClickListener(null);
			holder.confirmAmText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			// A resource id of 0 removes the button background that status 8 sets.
			holder.confirmAmText.setBackgroundResource(0);
			holder.missAmText.setVisibility(TextView.GONE);
		} else if (getPageItem(pos).getStatus() == 4) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPressed
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color.parseColor(StringHelper.decode("")));
			holder.btnLayout.setVisibility(LinearLayout.GONE);
		} else if (getPageItem(pos).getStatus() == 5) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPlain
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			holder.btnLayout.setVisibility(LinearLayout.GONE);
		} else if (getPageItem(pos).getStatus() == 8) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPlain
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			
			holder.btnLayout.setVisibility(LinearLayout.VISIBLE);
			holder.missAmText.setVisibility(TextView.VISIBLE);
			holder.confirmAmText.setText(StringHelper.decode(""));
			holder.missAmText.setText(StringHelper.decode(""));
			holder.confirmAmText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			holder.missAmText.setTextColor(context.getResources().getColor(
					R.color.subject_color));
			holder.confirmAmText.setBackgroundResource(R.drawable.manage_btn_green);
			holder.missAmText.setBackgroundResource(R.drawable.manage_btn_white);
			// The listener captures pos, but it calls getPageItem only when the tap happens. It
			// therefore sends whichever record sits at that index at click time, with what 10.
			holder.confirmAmText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, getPageItem(pos))
							.sendToTarget();
				}
			});
			// The miss button posts what 11 with the record at pos, read at tap time in the same
			// way as the confirm button.
			holder.missAmText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(11, getPageItem(pos))
							.sendToTarget();
				}
			});
		} else if (getPageItem(pos).getStatus() == 9) {
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.dateStatusLayout.setLayoutParams(params);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPressed
					.get(getPageItem(pos).getMessage().getLimit()));
			holder.dateStatusText.setText(StringHelper.decode(""));
			holder.dateStatusText.setTextColor(Color.parseColor(StringHelper.decode("")));
			holder.confirmAmText.setText(StringHelper.decode("")); 
			holder.confirmAmText.setBackgroundResource(0);
			holder.confirmAmText
					.setOnClickListener(null);
			holder.confirmAmText.setTextColor(Color
					.parseColor(StringHelper.decode("")));
			holder.missAmText.setVisibility(TextView.GONE);
		}
		// The formatted date is built from the message's getCity() value and a decoded pattern,
		// with null as the third argument. Its result is also written to the log on the next line.
		String dateformat = DateUtils.formatDateWithWeekday(
				getPageItem(pos).getMessage().getCity(), StringHelper.decode(""), null);
		Logger.log(StringHelper.decode(""), StringHelper.decode("")+dateformat);
		// When getCount() is 1 to 5, the time text is the formatted date followed by a decoded
		// suffix chosen by that count. When it is 0, the date is formatted again with a decoded
		// third argument. For any other count the time text is left as it was.
		if (getPageItem(pos).getMessage().getCount() == 1) { 
			holder.timeText.setText(dateformat + StringHelper.decode(""));
		} else if (getPageItem(pos).getMessage().getCount() == 2) { 
			holder.timeText.setText(dateformat + StringHelper.decode(""));
		} else if (getPageItem(pos).getMessage().getCount() == 3) { 
			holder.timeText.setText(dateformat + StringHelper.decode(""));
		} else if (getPageItem(pos).getMessage().getCount() == 4) { 
			holder.timeText.setText(dateformat + StringHelper.decode(""));
		} else if (getPageItem(pos).getMessage().getCount() == 5) { 
			holder.timeText.setText(dateformat + StringHelper.decode(""));
		} else if (getPageItem(pos).getMessage().getCount() == 0) { 
			holder.timeText.setText(DateUtils.formatDateWithWeekday(
					getPageItem(pos).getMessage().getCity(), StringHelper.decode(""), StringHelper.decode("")));
		}
		// A nonzero createTime gives the address text the address background and one decoded
		// colour. Zero removes the background and uses another decoded colour. Both branches set
		// both properties, so recycled rows never carry the wrong look.
		if (getPageItem(pos).getMessage().getCreateTime() != 0) {
			holder.addressText
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringHelper.decode("")));
		} else {
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringHelper.decode("")));
		}
		// The address view shows the message's tag and the theme view shows its district, in the
		// names the getters use.
		holder.addressText.setText(getPageItem(pos).getMessage().getTag());
		holder.themeText.setText(getPageItem(pos).getMessage().getDistrict());
		// Tapping anywhere on the left cell posts what 35 with the record at pos, read when the
		// tap happens.
		holder.outerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, getPageItem(pos))
						.sendToTarget();
			}
		});
		// A long press posts what 50 only for statuses 0, 4 and 5, and the status is read at press
		// time rather than bind time.
		holder.outerLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (getPageItem(pos).getStatus()) {
				case 0:
				case 4:
				case 5:
					handler.obtainMessage(50,
							getPageItem(pos)).sendToTarget();
					break;
				// Returning false leaves the long press unconsumed. Android then still performs
				// the normal click when the finger lifts, so a long press on any other status acts
				// like a tap and posts 35.
				default:
					return false;
				}
				return true;
			}
		});

		// Example: row 2 covers records 4 and 5. With seven records both exist. With five records,
		// index 5 is out of range and the right cell is hidden.
		final int rightpos = pos + 1;
		// With an odd record count, only the last row fails this check. getCount rounds up so that
		// record still gets a row with just a left cell.
		if (rightpos >= pageList.size()) {
			// INVISIBLE rather than GONE keeps the right cell's space in the layout, so the left
			// cell keeps the same position it has in full rows.
			holder.rightOuterLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.rightOuterLayout.setVisibility(View.VISIBLE);
			if (getPageItem(rightpos).getMessage() != null) {
				holder.rightDateTypeText.setVisibility(View.VISIBLE);
				holder.rightDateTypeText.setText(getPageItem(rightpos).getMessage()
						.getTypeName());
			} else {
				holder.rightDateTypeText.setVisibility(View.GONE);
			}
			// The right cell repeats the left cell's status chain on the right-hand views. It uses
			// the same icon sets, the same 20, 34 and 48 dp margins, and the same button handling
			// keyed to rightpos.
			if (getPageItem(rightpos).getStatus() == 0) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPlain
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
			} else if (getPageItem(rightpos).getStatus() == 1) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(34), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPlain
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(context
						.getResources().getColor(R.color.subject_color));
			} else if (getPageItem(rightpos).getStatus() == 3) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPressed
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				
				holder.rightConfirmAmText.setText(StringHelper.decode(""));
				holder.rightConfirmAmText
						.setOnClickListener(null);
				holder.rightConfirmAmText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightConfirmAmText.setBackgroundResource(0);
				// As on the left, status 3 turns the right confirm view into a label and hides the
				// right miss button.
				holder.rightMissAmText.setVisibility(TextView.GONE);
			} else if (getPageItem(rightpos).getStatus() == 4) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPressed
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightBtnLayout.setVisibility(LinearLayout.GONE);
			} else if (getPageItem(rightpos).getStatus() == 5) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPlain
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightBtnLayout.setVisibility(LinearLayout.GONE);
			} else if (getPageItem(rightpos).getStatus() == 8) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPlain
						.get(getPageItem(rightpos).getMessage().getLimit()));
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				
				// Status 8 again restores visibility of the right button strip and miss button
				// before wiring them, because recycled rows may have hidden either.
				holder.rightBtnLayout.setVisibility(LinearLayout.VISIBLE);
				holder.rightMissAmText.setVisibility(TextView.VISIBLE);
				holder.rightConfirmAmText.setText(StringHelper.decode(""));
				holder.rightMissAmText.setText(StringHelper.decode(""));
				holder.rightConfirmAmText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightMissAmText.setTextColor(context.getResources()
						.getColor(R.color.subject_color));
				holder.rightConfirmAmText
						.setBackgroundResource(R.drawable.manage_btn_green);
				holder.rightMissAmText
						.setBackgroundResource(R.drawable.manage_btn_white);
				// These listeners capture rightpos, so their 10 and 11 messages carry the
				// right-hand record, not the left one in the same row.
				holder.rightConfirmAmText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(10,getPageItem(rightpos))
								.sendToTarget();
					}
				});
				holder.rightMissAmText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(11,getPageItem(rightpos))
								.sendToTarget();
					}
				});
			} else if (getPageItem(rightpos).getStatus() == 9) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightDateStatusLayout.setLayoutParams(params);
				holder.rightDateStatusImage.setImageResource(MyApplication.categoryIconsPressed
						.get(getPageItem(rightpos).getMessage().getLimit()));
				
				holder.rightDateStatusText.setText(StringHelper.decode(""));
				holder.rightDateStatusText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightConfirmAmText.setText(StringHelper.decode(""));
				holder.rightConfirmAmText.setBackgroundResource(0);
				holder.rightConfirmAmText
						.setOnClickListener(null);
				holder.rightConfirmAmText.setTextColor(Color
						.parseColor(StringHelper.decode("")));
				holder.rightMissAmText.setVisibility(TextView.GONE);
			}
			// The right cell's date text follows the same count rules as the left one, with its
			// own formatted value and log entry.
			String dateformat1 = DateUtils.formatDateWithWeekday(
					getPageItem(rightpos).getMessage().getCity(), StringHelper.decode(""), null);
			Logger.log(StringHelper.decode(""), StringHelper.decode("")+dateformat1);
			if (getPageItem(rightpos).getMessage().getCount() == 1) { 
				holder.rightTimeText.setText(dateformat1 + StringHelper.decode(""));
			} else if (getPageItem(rightpos).getMessage().getCount() == 2) { 
				holder.rightTimeText.setText(dateformat1 + StringHelper.decode(""));
			} else if (getPageItem(rightpos).getMessage().getCount() == 3) { 
				holder.rightTimeText.setText(dateformat1 + StringHelper.decode(""));
			} else if (getPageItem(rightpos).getMessage().getCount() == 4) { 
				holder.rightTimeText.setText(dateformat1 + StringHelper.decode(""));
			} else if (getPageItem(rightpos).getMessage().getCount() == 5) { 
				holder.rightTimeText.setText(dateformat1 + StringHelper.decode(""));
			} else if (getPageItem(rightpos).getMessage().getCount() == 0) { 
				holder.rightTimeText.setText(DateUtils.formatDateWithWeekday(
						getPageItem(rightpos).getMessage().getCity(),
						StringHelper.decode(""), StringHelper.decode("")));

			}
			// Same createTime rule as the left address view, applied to the right-hand record.
			if (getPageItem(rightpos).getMessage().getCreateTime() != 0) {
				holder.rightAddressText
						.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.rightAddressText.setTextColor(Color.parseColor(StringHelper.decode("")));

			} else {
				holder.rightAddressText.setBackgroundResource(0);
				holder.rightAddressText.setTextColor(Color.parseColor(StringHelper.decode("")));
			}
			holder.rightAddressText.setText(getPageItem(rightpos)
					.getMessage().getTag());
			holder.rightThemeText.setText(getPageItem(rightpos)
					.getMessage().getDistrict());
			// Tapping the right cell posts what 35 with the record at rightpos.
			holder.rightOuterLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(
							35,
							getPageItem(rightpos))
							.sendToTarget();

				}
			});
			// Right-cell long press: statuses 0, 4 and 5 post what 50 with the right-hand record
			// and consume the press. Any other status returns false, so the press falls through to
			// the normal click.
			holder.rightOuterLayout
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							switch (getPageItem(rightpos)
									.getStatus()) {
							case 0:
							case 4:
							case 5:
								handler.obtainMessage(50,
										getPageItem(rightpos))
										.sendToTarget();
								break;
							default:
								return false;
							}
							return true;
						}
					});
		}

		return view;
	}

	/**
	 * Holds the views for one row. The first group belongs to the left cell and the fields with
	 * the right prefix belong to the right cell. The holder is stored as the row's tag and is
	 * reused whenever the row is recycled.
	 */
	public class ViewHolder {
		RelativeLayout outerLayout;
		LinearLayout dateStatusLayout;
		ImageView dateStatusImage;
		TextView dateStatusText;

		TextView themeText;
		TextView timeText;
		TextView addressText;

		TextView confirmAmText;
		TextView missAmText;

		LinearLayout btnLayout;
		TextView dateTypeText;

		RelativeLayout rightOuterLayout;
		LinearLayout rightDateStatusLayout;
		ImageView rightDateStatusImage;
		TextView rightDateStatusText;

		TextView rightThemeText;
		TextView rightTimeText;
		TextView rightAddressText;

		TextView rightDateTypeText;

		TextView rightConfirmAmText;
		TextView rightMissAmText;

		LinearLayout rightBtnLayout;
	}

	/**
	 * Rows needed for two records per row, rounded up. Five records give (5 + 1) / 2 = 3 rows, six
	 * records also give 3, and zero records give 0, so getView is never called for an empty list.
	 */
	@Override
	public int getCount() {
		return (pageList.size() + 1) / 2;
	}

	@Override
	public String getItemKey(AppointmentRecord item) {
		return null;
	}

	@Override
	public String getStorageKey() {
		return getPageList().key;
	}

	@Override
	public String getListName() {
		// The list name is a fixed decoded string, the same for every instance.
		return StringHelper.decode("");
	}
}
