/*
 * Binds paged AppointmentMessage items to date cards, reusing each row's views through a
 * ViewHolder stored in its tag. getView sets up the date button and splits the theme text into up
 * to three width-limited lines. It then sizes the card and fills the user badges, time, reward,
 * distance, rating and counters. A button tap goes to an optional Handler as message 36 with the
 * row position. A card tap stores ids in PrefsUtil and opens DetailTestActivitiy, and the message
 * area opens DateThemeDetailActivity when getCreateTime is non-zero.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.Serializable;

@SuppressLint({"InflateParams", "NewApi"})
public class PushListDateAdapter extends PageAdapter<AppointmentMessage> implements Serializable{
	// Field initializers run after the superclass constructor returns, so this reads the context
	// PageAdapter holds by then.
	private LayoutInflater inflater = LayoutInflater.from(context);
	// doWhatWidth, avatarUrl and cardHeight are recomputed on every getView and carry nothing
	// between rows.
	private float doWhatWidth;
	private String avatarUrl;
	private int cardHeight;

	private int screenWidth;
	private int contentWidth;
	private int extraWidth;
	// Left null by the three-argument constructor; the date-button tap then only logs.
	private Handler handler;
	// Used for resources in getView. Both constructors cast the given Activity, so one that is not
	// a FrameActivity throws ClassCastException.
	private FrameActivity activity;
	// Child views of one inflated card, looked up once and kept in the row's tag.
	public static class ViewHolder {

		private LinearLayout messageLayout;
		public TextView tagText;
		private LinearLayout outLayout;
		public SimpleDraweeView headImage;
		public TextView nickNameText;
		private TextView auditText;
		public TextView themeOneText;
		public TextView themeTwoText;
		public TextView timeText;
		public TextView addressText;
		public TextView doWhatText;
		public TextView goldNumText;
		public TextView replyNumText;
		private ImageView sexImage;
		private TextView ageText;
		private ImageView vipLevelImage;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private TextView distanceText;
		private ImageView carImage;
		private TextView browseNumText;
		private TextView commentsNumText;
		private LinearLayout sketchBg;
		private LinearLayout goldNumBg;
		private LinearLayout hasVideoLayout;
		private RelativeLayout dateImageLayout;
		private SimpleDraweeView dateImage;

		public TextView contentText;
		public LinearLayout contentLayout;
		public RelativeLayout outerLayout;
		private RelativeLayout bottomLayout;
		public TextView themeThreeText;
		public ImageView carThreeImage;

		private LinearLayout dateButtonLayout;
		private TextView dateButtonText;
		public LinearLayout themeThreeLayout;

	}

	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList,
			String name) {
		super(context, pageList, name);
		this.activity = (FrameActivity) context;
		screenWidth = MyApplication.deviceInfo.screenWidth;
		contentWidth = MyApplication.deviceInfo.screenHeight
				* (MyApplication.deviceInfo.dpToPx(90) / 288);
		extraWidth = screenWidth * (0 / 288);
	}
	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList,
			String name, Handler handler) {
		super(context, pageList, name);
		this.activity = (FrameActivity) context;
		screenWidth = MyApplication.deviceInfo.screenWidth;
		contentWidth = MyApplication.deviceInfo.screenHeight
				* (MyApplication.deviceInfo.dpToPx(90) / 288);
		extraWidth = screenWidth * (0 / 288);
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Only a new row is inflated and searched; a recycled row returns its holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_list_item, null);
			holder = new ViewHolder();
			holder.messageLayout = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_msg_ll);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.dateList_item_tag);
			holder.outLayout = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_out_ll);
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.dateList_item_head_img);
			holder.nickNameText = (TextView) convertView
					.findViewById(R.id.dateList_item_nickName_tx);
			holder.auditText = (TextView) convertView
					.findViewById(R.id.dateList_item_audit_tv);
			holder.themeOneText = (TextView) convertView
					.findViewById(R.id.dateList_item_theme_one_tx);
			holder.themeTwoText = (TextView) convertView
					.findViewById(R.id.dateList_item_theme_two_tx);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.dateList_item_time_tx);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.dateList_item_adress_tx);
			holder.doWhatText = (TextView) convertView
					.findViewById(R.id.dateList_item_doWhat_tx);
			holder.goldNumText = (TextView) convertView
					.findViewById(R.id.dateList_item_goldNum_tx);
			holder.replyNumText = (TextView) convertView
					.findViewById(R.id.dateList_item_replyNum_tx);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.dateList_item_sex_img);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.dateList_item_age_tx);
			holder.vipLevelImage = (ImageView) convertView
					.findViewById(R.id.dateList_item_vipLevel_img);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.dateList_item_distance_tx);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.dateList_item_car_img);
			holder.browseNumText = (TextView) convertView
					.findViewById(R.id.dateList_item_browseNum);
			holder.commentsNumText = (TextView) convertView
					.findViewById(R.id.dateList_item_commentsNum);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.dateList_item_rb);
			holder.lowRatingBar = (RatingBar) convertView
					.findViewById(R.id.dateList_item_low_rb);

			holder.sketchBg = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_sketch_bg_fbg);
			holder.goldNumBg = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_goldNum_bg_ll);
			holder.hasVideoLayout = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_hasvideo_ly);

			holder.dateImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.dateList_item_dateImg_rl);
			holder.dateImage = (SimpleDraweeView) convertView
					.findViewById(R.id.dateList_item_date_img);

			holder.contentText = (TextView) convertView
					.findViewById(R.id.dateList_item_content_tx);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_content_ll);

			holder.outerLayout = (RelativeLayout) convertView
					.findViewById(R.id.dateList_item_out_rl);
			holder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.dateList_item_bottom_rl);
			holder.themeThreeText = (TextView) convertView
					.findViewById(R.id.dateList_item_theme_three_tx);
			holder.carThreeImage = (ImageView) convertView
					.findViewById(R.id.dateList_item_car_three_img);

			holder.dateButtonLayout = (LinearLayout) convertView
					.findViewById(R.id.dateList_item_date_btn_new);
			holder.dateButtonText = (TextView) convertView
					.findViewById(R.id.dateList_item_date_text_new);
			
			holder.themeThreeLayout = (LinearLayout) convertView
					.findViewById(R.id.date_Theme_three_global_ll);

			@SuppressWarnings("unused")
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					contentWidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// MyApplication.currentUser must be set before binding, because its phone is compared with
		// the poster's below.
		final AppointmentMessage message = getPageItem(position);
		//隐藏自己的约会
		if (message.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue())
			holder.dateButtonLayout.setVisibility(View.GONE);
		else
			holder.dateButtonLayout.setVisibility(View.VISIBLE);
		//显示约会按钮的类型
		if (message.getBudget() == null || message.getBudget() != 1) {
			// With a budget other than 1, getType picks the label. Type 0 gets the
			// x_yh_date_listitem_btn background, and types 1 to 6 share
			// conversation_gift_accept_cancle_shape. A null type hides the button, and any other
			// value leaves the text and background as they were.
			if (message.getType() != null) {
				switch (message.getType()) {
				case 0:
					holder.dateButtonText
							.setText(StringHelper.lookup(""));
					holder.dateButtonLayout
							.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
					break;
				case 1:
					holder.dateButtonText.setText(StringHelper
							.lookup(""));
					holder.dateButtonLayout
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 2:
					holder.dateButtonText.setText(StringHelper
							.lookup(""));
					holder.dateButtonLayout
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 3:
					holder.dateButtonText.setText(StringHelper
							.lookup(""));
					holder.dateButtonLayout
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 4:
				case 5:
				case 6:
					holder.dateButtonText.setText(StringHelper
							.lookup(""));
					holder.dateButtonLayout
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				}
			} else {
				holder.dateButtonLayout.setVisibility(View.GONE);
			}
		} else {
			// A budget of 1 overrides the type with a fixed label; visibility stays as the owner
			// check above set it.
			holder.dateButtonText.setText(StringHelper.lookup(""));
			holder.dateButtonLayout
					.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		}
		// The listener is replaced on every bind, so a recycled row reports its current position.
		holder.dateButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""),
						StringHelper
								.lookup(""));
				// obtainMessage(int, Object) boxes the position into obj, so the receiver reads it
				// from msg.obj, not arg1.
				if (handler != null) {
					handler.obtainMessage(
							36, position)
							.sendToTarget();
				}
			}
		});
		// The group id and poster id go through PrefsUtil rather than Intent extras and are
		// written before startActivity. FLAG_ACTIVITY_CLEAR_TOP reuses a DetailTestActivitiy
		// already on the back stack by clearing the activities above it.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				PrefsUtil.putLong(StringHelper
						.lookup(""),
						message.getGroupId());
				PrefsUtil.putLong(StringHelper
						.lookup(""),
						
						message.getUser().getPhone());
				PrefsUtil.putString(StringHelper.lookup(""),
						StringHelper.lookup(""));
				context.startActivity(intent);
			}
		});
		// A sortOrder of 1 shows the video badge; any other value hides it.
		if (message.getSortOrder() == 1) {
			holder.hasVideoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.hasVideoLayout.setVisibility(View.GONE);
		}

		// A non-null getDescription is used as the card image URL after MiscUtils.sanitizeUrl;
		// null hides the image block.
		String dateUrl = message.getDescription();
		if (dateUrl != null) {
			holder.dateImage.setImageURI(Uri.parse(MiscUtils
					.sanitizeUrl(dateUrl)));
			holder.dateImageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateImageLayout.setVisibility(View.GONE);
		}

		message.getRemaining();
		holder.doWhatText.setText(message.getHobby());
		// The getHobby text is measured with that view's paint, so the first theme line shrinks as
		// the hobby label grows.
		doWhatWidth = measureTextWidth(holder.doWhatText,message.getHobby());
		
		// Example: with screenWidth 1080, a hobby text 120 px wide and dpToPx(174) returning 522,
		// the first line may use 438 px. Later lines get screenWidth minus dpToPx(166), whatever
		// the hobby width.
		int contentMaxWidth = (int) (screenWidth - doWhatWidth - MyApplication.deviceInfo
				.dpToPx(144 + 30));
		int breakMaxWidth = (int) (screenWidth - MyApplication.deviceInfo
				.dpToPx(96 + 70));

		// Uses this class's own dpToPx, and writes the height into the existing layout params
		// object on each bind.
		cardHeight = dpToPx(context, 164);

		ViewGroup.LayoutParams params = holder.outerLayout
				.getLayoutParams();

		params.height = cardHeight;

		String area = message.getDistrict();
		// A non-empty photo text is joined to the district with a tab before the split; an empty
		// or null one leaves only the district.
		String content=message.getPhoto();
		if (!TextUtils.isEmpty(content)) {
			area = area + "\t" +content;
		}
		
		Paint measurePaint = holder.themeOneText.getPaint();
		//做了换行显示一二行
		int avWidth = measurePaint.breakText(area, true,contentMaxWidth, null);
		String theme1 = area.substring(0, avWidth);
		String contentStr = area.substring(avWidth, area.length());

		avWidth = measurePaint.breakText(contentStr, true,breakMaxWidth + extraWidth, null);
		// If the rest fits the second-line width, two lines are shown and the third row is hidden;
		// an empty remainder also lands here and gives an empty second line. Otherwise the
		// overflow goes to the third line, limited only by setMaxWidth.
		if (avWidth == contentStr.length()) {
			
			holder.themeThreeLayout.setVisibility(View.GONE);
			
			String theme2 = contentStr.substring(0, avWidth);
			holder.themeTwoText.setMaxWidth(breakMaxWidth);

			holder.themeOneText.setMaxWidth(contentMaxWidth);

			holder.themeOneText.setText(theme1);
			holder.themeTwoText.setText(theme2);
		} else if (avWidth < contentStr.length()) {
			
			holder.themeThreeLayout.setVisibility(View.VISIBLE);
			
			avWidth = measurePaint.breakText(contentStr, true,breakMaxWidth + extraWidth, null);

			String theme2 = contentStr.substring(0, avWidth);
			String theme3 = contentStr.substring(avWidth,
					contentStr.length());

			holder.themeTwoText.setMaxWidth(breakMaxWidth + extraWidth);

			holder.themeOneText.setMaxWidth(contentMaxWidth);

			holder.themeThreeText.setMaxWidth(breakMaxWidth + extraWidth);

			holder.themeOneText.setText(theme1);
			holder.themeTwoText.setText(theme2);
			holder.themeThreeText.setText(theme3);
		}
		holder.nickNameText.setText(message.getUser()
				.getProvince());
		// getAttendance 1 shows the audit label; the age text below comes from getSmoking.
		holder.auditText.setVisibility(message.getAttendance() == 1 ? View.VISIBLE
				: View.GONE);

		int age = message.getUser().getSmoking();
		holder.ageText.setText(String.valueOf(age));

		// Gender 0 picks the woman drawables; any other value falls to the man ones.
		if (message.getUser().getGender() == 0) {
			holder.sketchBg
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sketchBg
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}

		// A positive getAge on the user shows the VIP label.
		if (message.getUser().getAge() > 0) {
			holder.vipLevelImage.setVisibility(View.VISIBLE);
			holder.vipLevelImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipLevelImage.setVisibility(View.GONE);
		}

		// getSalary indexes MyApplication.secondLabels, so a non-null value must lie within that
		// array's bounds.
		if (message.getUser().getSalary()!= null){
			String label = MyApplication.secondLabels[message.getUser()
			                          					.getSalary()];
			holder.tagText.setText(label);
			holder.tagText.setVisibility(View.VISIBLE);
		}else {
			holder.tagText.setVisibility(View.GONE);
		}

		// Counts 1 to 5 append a count-specific looked-up suffix to the date formatted with a null
		// third argument. Count 0 formats with a second looked-up argument instead. Any other
		// count leaves timeText unchanged.
		String dateStr = DateUtils.formatDateWithWeekday(
				message.getCity(),
				StringHelper.lookup(""),
				null);
		if (message.getCount() == 1) {
			holder.timeText.setText(dateStr
					+ StringHelper.lookup(""));
		} else if (message.getCount() == 2) {
			holder.timeText.setText(dateStr
					+ StringHelper.lookup(""));
		} else if (message.getCount() == 3) {
			holder.timeText.setText(dateStr
					+ StringHelper.lookup(""));
		} else if (message.getCount() == 4) {
			holder.timeText.setText(dateStr
					+ StringHelper.lookup(""));
		} else if (message.getCount() == 5) {
			holder.timeText.setText(dateStr
					+ StringHelper.lookup(""));
		} else if (message.getCount() == 0) {
			holder.timeText
					.setText(DateUtils
							.formatDateWithWeekday(
									message.getCity(),
									StringHelper
											.lookup(""),
									StringHelper
											.lookup("")));
		}

		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + message.getCreateTime());
		// A non-zero getCreateTime is the id passed to DateThemeDetailActivity, and the address is
		// styled to match. Zero clears the background and listener, so a recycled row does not
		// keep the previous item's listener.
		if (message.getCreateTime() != 0) {
			holder.addressText
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
			DateThemeClickListener dateThemeClickListener = new DateThemeClickListener(
					message.getCreateTime());
			holder.messageLayout.setOnClickListener(dateThemeClickListener);
		} else {
			holder.addressText
					.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
			holder.messageLayout.setOnClickListener(null);
		}
		holder.addressText.setText(message.getTag());
		// A zero getRating hides the gold badge and uses the plain backgrounds. Otherwise its long
		// value fills date_goldNum, and the gold backgrounds are applied.
		if (message.getRating() == 0) {
			holder.goldNumBg.setVisibility(View.GONE);
			holder.bottomLayout.setBackgroundColor(activity.getResources()
					.getColor(R.color.meet_tag_bg));
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
		} else {
			String goldNum = String.format(activity.getResources().getString(
					R.string.date_goldNum), "" + message.getRating().longValue());
			holder.goldNumText.setText(goldNum);
			holder.goldNumBg.setVisibility(View.VISIBLE);
			holder.bottomLayout.setBackgroundColor(activity.getResources()
					.getColor(R.color.vifrification));
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}

		String distance = String.format(activity.getResources().getString(
				R.string.sponor_distance), formatDistance(message.getUser()
				.getDistance()));
		holder.distanceText.setText(distance);
		int starRating = message.getUser().getStarRating();
		// Zero is shown as one star, and non-negative values use the five-star bar. A negative
		// value switches to the low bar, using its absolute value as both star count and rating,
		// so -3 shows three filled stars.
		if (starRating==0) starRating = 1;
		if (starRating >= 0) {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setVisibility(View.GONE);
			holder.ratingBar.setNumStars(5);
			holder.ratingBar.setRating(starRating);
		} else {
			holder.ratingBar.setVisibility(View.GONE);
			holder.lowRatingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setNumStars(Math.abs(starRating));
			holder.lowRatingBar.setRating(Math.abs(starRating));
		}

		holder.browseNumText.setText("" + message.getMinAge());
		// Quotas above 10 show a fixed looked-up text instead of the number.
		if (message.getQuota() > 10) {
			holder.replyNumText.setText(StringHelper
					.lookup(""));
		} else {
			holder.replyNumText.setText("" + message.getQuota());
		}
		holder.commentsNumText.setText("" + message.getMaxAge());

		// The avatar URL comes from the user's getCountry value after sanitizeUrl.
		avatarUrl = MiscUtils.sanitizeUrl(message.getUser()
				.getCountry());
		holder.headImage.setImageURI(Uri.parse(avatarUrl));
		return convertView;
	}
	
	// Width in pixels of the text drawn with the view's current paint, text size included.
	public float measureTextWidth(TextView textView, String text) {

		float width = 0;
		TextPaint textPaint = textView.getPaint();
		width = textPaint.measureText(text);
		return width;
	}
	
	// Multiplies by the display density and adds 0.5 before truncating, which rounds to nearest
	// for positive values. For example, 164 dp at density 2.75 is 451.0, plus 0.5, giving 451.
	public int dpToPx(Context context, float valueInDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (valueInDp * metrics.density + 0.5f);
	}

	@Override
	public String getStorageKey() {
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringHelper.lookup("");
	}

	// Divides by 1000 and rounds to two decimals. For example, 12345 gives 12.345; times 100 is
	// 1234.5, Math.round makes 1235, and dividing by 100.0 yields "12.35". A null distance throws
	// on unboxing.
	private String formatDistance(Double distance) {
		String distanceKM = String.valueOf(Double.valueOf(Math
				.round(Double.valueOf(distance / 1000) * 100) / 100.0));
		return distanceKM;
	}
	@Override
	public String getItemKey(AppointmentMessage member) {
		return "" + member.getGroupId();
	}

	// Holds one theme id per bound row and passes it as a string to DateThemeDetailActivity
	// through navigateWithSerializable.
	class DateThemeClickListener implements OnClickListener {
		long appointmentId = 0;

		public DateThemeClickListener(long appointmentId) {
			this.appointmentId = appointmentId;
		}

		@Override
		public void onClick(View v) {
			ActivityNavigator.navigateWithSerializable(context, DateThemeDetailActivity.class,
					StringHelper.lookup(""),
					appointmentId + "");
		}
	}
}
