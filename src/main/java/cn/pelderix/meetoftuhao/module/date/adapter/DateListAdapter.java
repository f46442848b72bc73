/*
 * Binds a list of AppointmentMessage rows into a ListView, choosing per row among three layouts:
 * an ad card, a swipeable pager of date themes with page dots, or a full date message card.
 * getItemViewType picks the layout from the message's hobby field, and getView either inflates a
 * layout or reuses a recycled view, with the matching holder cached in the view's tag, then fills
 * it. Most taps, long presses, button presses and the first-row check are posted as numbered
 * messages to the Handler given at construction, carrying the message, ad or position as payload.
 * Address and avatar taps start activities directly instead. The list is replaced through
 * setMessages, which calls notifyDataSetChanged on every call.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter{
	/**
	 * Backing list for every row; the constructor swaps a null argument for an empty list and
	 * setMessages ignores null, so later code can call size and get without a null check.
	 */
	private List<AppointmentMessage> messages;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Avatar URL of the most recently bound message row; each bind overwrites it.
	 */
	private String imageUrl;
	private Handler handler;
	/**
	 * Width in pixels of doWhatView's text, remeasured on every message-row bind and used only to
	 * size the first address line.
	 */
	private float tagTextWidth;
	private int screenWidth;
	private int cardWidth;

	/**
	 * Extra pixels added to the second- and third-line width when an address needs three lines.
	 */
	private int extraWidth;
	private final int VIEW_TYPE_MESSAGE = 0;
	private final int VIEW_TYPE_THEME = 1;
	private final int VIEW_TYPE_AD = 2;
	private final int VIEW_TYPE_EXTRA = 3;

	/**
	 * Number of characters that fit on the second address line; recomputed on every bind, so it
	 * only holds meaning within one getView call.
	 */
	private int breakIndex;
	private int breakIndexTwo;

	public DateListAdapter(Context context, List<AppointmentMessage> messages, Handler handler) {
		this.handler = handler;
		this.messages = messages == null ? new ArrayList<AppointmentMessage>() : messages;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		screenWidth = MyApplication.deviceInfo.screenWidth;
		cardWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);

		int i = 0;
		// With i at 0 this is screenWidth times 0, so extraWidth starts at 0 and overflow lines
		// use the plain second-line width.
		extraWidth = screenWidth * i;
	}

	@Override
	public int getItemViewType(int position) {
		// equals is called on the looked-up marker, not on the hobby, so a null hobby does not
		// throw; it matches neither marker and the row falls through to a message card.
		if(StringHelper.lookup("").equals(messages.get(position).getHobby())) {
			return VIEW_TYPE_THEME;
		} else if (StringHelper.lookup("").equals(messages.get(position).getHobby())) {
			return VIEW_TYPE_AD;
		}
		return VIEW_TYPE_MESSAGE;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to lie below this count; the types
		// returned are 0, 1 and 2, so 3 covers them.
		return 3;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * 得到的Item
	 */
	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}


	/**
	 * itme的id
	 */
	@Override
	public long getItemId(int arg0) {
		// Ids are just positions, so they shift whenever rows are inserted or removed.
		return arg0; 
	}

	/**
	 * 视图信息
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching this row's type is set below; the other two stay null and are
		// never touched for this row.
		ItemViewHolder mHolder = null; 	
		AdViewHolder adViewHolder = null;
		ThemePushViewHolder adThemeViewHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case VIEW_TYPE_AD: {
					convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);
					adViewHolder = new AdViewHolder();
					adViewHolder.adImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
					adViewHolder.adName = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
					adViewHolder.adDescription = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
					convertView.setTag(adViewHolder);
					break;
				}
				case VIEW_TYPE_THEME: {
					// Inflated with a null root, so the layout root's own layout_ parameters are
					// not resolved against the list.
					convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
					adThemeViewHolder = new ThemePushViewHolder();
					adThemeViewHolder.themeContainer = (RelativeLayout) convertView.findViewById(R.id.dateList_item_theme_rl);
					adThemeViewHolder.themePager = (ViewPager) convertView.findViewById(R.id.dateList_item_theme_viewpager);
					adThemeViewHolder.dotsLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_themes_dot_ly);
					convertView.setTag(adThemeViewHolder);
					break;
				}
				default:{
					convertView = inflater.inflate(R.layout.yh_city_date_list_item, null); 
					mHolder = new ItemViewHolder();
					mHolder.messageLayout =(LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
					//Tag标签
					mHolder.tagView = (TextView) convertView.findViewById(R.id.dateList_item_tag);
					mHolder.outerLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
					mHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
					mHolder.nickNameView = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
					mHolder.auditView = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
					mHolder.themeOneView = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
					mHolder.themeTwoView = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
					mHolder.timeView = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
					mHolder.addressView = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
					mHolder.doWhatView = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
					mHolder.goldNumView = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
					mHolder.replyNumView = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
					mHolder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
					mHolder.ageView = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
					mHolder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
					mHolder.distanceView = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
					mHolder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
					mHolder.browseNumView = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
					mHolder.commentsNumView = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
					mHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
					mHolder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
					mHolder.sketchBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
					mHolder.goldBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
					//视频标签
					mHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
					//约会图片
					mHolder.dateImageLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
					mHolder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
					mHolder.contentView = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
					mHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
					mHolder.outerRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
					mHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);

					mHolder.themeThreeView = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
					mHolder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
					mHolder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
					mHolder.dateButtonLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
					mHolder.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
					mHolder.itemIcon = (ImageView) convertView.findViewById(R.id.dateList_item_iv);

					mHolder.dividerView = convertView.findViewById(R.id.dateList_item_view);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
					convertView.setTag(mHolder);
				}
			}
		} else {
			// Because getViewTypeCount covers every type, ListView only hands back a view created
			// for the same type, so the tag cast matches the holder stored above.
			switch (type) {
				case VIEW_TYPE_AD: {
					adViewHolder = (AdViewHolder) convertView.getTag();
					break;
				}
				case VIEW_TYPE_THEME: {
					adThemeViewHolder = (ThemePushViewHolder) convertView.getTag();
					break;
				}
				default:{
					mHolder = (ItemViewHolder) convertView.getTag();
				}
			}

		}
		final AppointmentMessage message = messages.get(position);
		switch (type) {
			case VIEW_TYPE_AD: {
				final Ad ad = message.getAdvertisement();
				// A message of the ad type without an ad still takes a list slot, but its row is
				// hidden.
				if(ad != null) {
					convertView.setVisibility(View.VISIBLE);
					// Empty fields are skipped, so on a recycled row the image or text from the
					// previously bound ad stays in place.
					if (!TextUtils.isEmpty(ad.getImageUrl())) {
						adViewHolder.adImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(ad.getImageUrl())));
					}
					if (!TextUtils.isEmpty(ad.getName())) {
						adViewHolder.adName.setText(ad.getName());
					}
					if (!TextUtils.isEmpty(ad.getDescription())) {
						adViewHolder.adDescription.setText(ad.getDescription());
					}
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Message code 37 carries the ad itself as obj for the owning screen
							// to act on.
							handler.obtainMessage(37,ad).sendToTarget();
						}
					});
				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
			}
			case VIEW_TYPE_THEME: {
				List<DateTheme> themes = message.getThemes();
				// A theme row with no themes is hidden rather than removed, keeping position
				// numbering unchanged.
				if(themes == null || themes.size() <= 0) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					// Keeps a 672:312 aspect ratio on the screen width minus 20dp; for a 1080px
					// screen at density 3 this is (1080 - 60) * 312 / 672 = 473px, with the
					// multiply done first so integer division loses less.
					adThemeViewHolder.themeContainer.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) * 312 / 672;
					// A new pager adapter is created on every bind, and the current item is reset
					// to the first page.
					DateThemePagerAdapter adapter = new DateThemePagerAdapter(context, handler, themes);
					adThemeViewHolder.themePager.setAdapter(adapter);
					adThemeViewHolder.themePager.setCurrentItem(0);
					int count = themes.size();
					// Dots appear only when there is more than one theme; with exactly one, the
					// dots layout is hidden and no page listener is installed.
					if(count > 1) {
						adThemeViewHolder.dotsLayout.setVisibility(View.VISIBLE);
						adThemeViewHolder.themePager.setOnPageChangeListener(new DotPageChangeListener(count, buildDots(count,adThemeViewHolder.dotsLayout)));
					} else {
						adThemeViewHolder.dotsLayout.setVisibility(View.GONE);
					}
				}
				break;
			}
			default: {
				// Message code 35 hands the whole message to the handler when the card is tapped.
				convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(35, message).sendToTarget();
					
				}
			});
		
			mHolder.dateButtonLayout.setVisibility(View.VISIBLE);
			// A budget of 1 takes precedence over the type; a null type hides the button entirely.
			if (message.getBudget() != null &&message.getBudget().intValue() == 1) {
				mHolder.dateButtonText.setText(StringHelper.lookup(""));
				mHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else  if (message.getType() != null) {
				// Types 0 through 6 each set a label and background; any other value leaves the
				// button visible with whatever text and background the recycled row last had.
				switch (message.getType()) {
					case 0:
						mHolder.dateButtonText.setText(StringHelper.lookup(""));
						mHolder.dateButtonLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						break;
					case 1:
						mHolder.dateButtonText.setText(StringHelper.lookup(""));
						mHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 2:
						mHolder.dateButtonText.setText(StringHelper.lookup(""));
						mHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 3:
						mHolder.dateButtonText.setText(StringHelper.lookup(""));
						mHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 4:
					case 5:
					case 6:
						mHolder.dateButtonText.setText(StringHelper.lookup(""));
						mHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
				}
			} else {
				mHolder.dateButtonLayout.setVisibility(View.GONE);
			}
			
			mHolder.dateButtonLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
					// Message code 36 carries the row position, boxed, as obj rather than the
					// message.
					handler.obtainMessage(36,position).sendToTarget();
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Message code 10 sends the position in arg1 and the message in obj; returning
					// true consumes the long press so no click follows.
					handler.obtainMessage(10, position, 0, message).sendToTarget();
					return true;
				}
			});

			// A sort order of 1 shows the video badge.
			if (message.getSortOrder().intValue() == 1) {
				mHolder.videoLayout.setVisibility(View.VISIBLE);
			} else {
				mHolder.videoLayout.setVisibility(View.GONE);
			}
//图片
			final String dateImageUrl = message.getDescription();

			// The description field is used as the card image URL; a null value hides the image
			// container, while an empty string still shows it.
			if (dateImageUrl != null) {
				mHolder.dateImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dateImageUrl)));
				mHolder.dateImageLayout.setVisibility(View.VISIBLE);
			} else {
				mHolder.dateImageLayout.setVisibility(View.GONE);
			}

//宽度
			tagTextWidth = measureTextWidth(mHolder.doWhatView,mHolder.doWhatView.getText().toString());
			// The first address line gets the room left beside the tag and a fixed 174dp; at
			// 1080px wide, density 3 and a 90px tag this is 1080 - 90 - 522 = 468px, while the
			// second line gets 1080 - 498 = 582px.
			int themeOneWidth = (int)(screenWidth - tagTextWidth - MyApplication.deviceInfo.dpToPx(174));
			int themeTwoWidth = screenWidth - MyApplication.deviceInfo.dpToPx(166);
			breakIndexTwo = MyApplication.deviceInfo.dpToPx(164);
//按宽度将地区和城市拆成多行
				String city = message.getPhoto();
				String area = message.getDistrict();
				if(!TextUtils.isEmpty(city)) {
					// District and city are joined with a tab, so both are split together across
					// the address lines.
					area += "\t" + city;
				}
				Paint paint = mHolder.themeOneView.getPaint();
				// breakText returns how many leading characters fit in the given pixel width,
				// measuring forwards; the first line takes that prefix and the rest carries over.
				int charIndex = paint.breakText(area, true, themeOneWidth, null);
				String themeOne = area.substring(0, charIndex);
				String themeTwo = area.substring(charIndex, area.length());
				breakIndex = paint.breakText(themeTwo, true, themeTwoWidth, null);
				// The remainder fits on the second line, including an empty remainder when
				// everything fit on the first, so the third line is hidden.
				if(breakIndex == themeTwo.length()) {
					mHolder.themeThreeLayout.setVisibility(View.GONE);
					String themeSecond = themeTwo.substring(0, breakIndex);
					mHolder.themeTwoView.setMaxWidth(themeTwoWidth);
					mHolder.themeOneView.setMaxWidth(themeOneWidth);
					mHolder.themeOneView.setText(themeOne);
					mHolder.themeTwoView.setText(themeSecond);
				} else if(breakIndex < themeTwo.length()) {
					mHolder.themeThreeLayout.setVisibility(View.VISIBLE);
					// The second line is re-broken with extraWidth added; whatever still does not
					// fit goes to the third line, capped only by its max width.
					breakIndex = paint.breakText(themeTwo, true, themeTwoWidth + extraWidth, null);
					String themeSecond = themeTwo.substring(0, breakIndex);
					String themePrivous = themeTwo.substring(breakIndex, themeTwo.length());
					mHolder.themeTwoView.setMaxWidth(themeTwoWidth + extraWidth);
					mHolder.themeOneView.setMaxWidth(themeOneWidth);
					mHolder.themeThreeView.setMaxWidth(themeTwoWidth + extraWidth);
					mHolder.themeOneView.setText(themeOne);
					mHolder.themeTwoView.setText(themeSecond);
					mHolder.themeThreeView.setText(themePrivous);
				}
//昵称
				mHolder.nickNameView.setText(message.getUser().getProvince());
				// An attendance of 1 shows the audit badge.
				mHolder.auditView.setVisibility(message.getAttendance() == 1 ? View.VISIBLE : View.GONE);
				int age = message.getUser().getSmoking();
				mHolder.ageView.setText(String.valueOf(age));
//图片
				if (message.getUser().getGender() == 0) {
					mHolder.sexImage.setImageResource(R.drawable.icon_nearby_woman);
				} else {
					mHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
				}

		// Any positive value shows the vip label; zero or below hides it.
		if(message.getUser().getAge() > 0) {
			mHolder.vipImage.setVisibility(View.VISIBLE);
			mHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			mHolder.vipImage.setVisibility(View.GONE);
		}
//标签Tag
		if (message.getUser().getSalary() != null) {
			// The salary value is used directly as an index into MyApplication.secondLabels, so it
			// must lie within that array.
			String secondLabel = MyApplication.secondLabels[message.getUser().getSalary()];
			mHolder.tagView.setVisibility(View.VISIBLE);
			mHolder.tagView.setText(secondLabel);
		} else
		{ mHolder.tagView.setVisibility(View.GONE);}


		String time = DateUtils.formatDateWithWeekday(message.getCity(),StringHelper.lookup(""), null);

		// Counts 1 to 5 append a suffix to the formatted time and 0 formats with a second pattern;
		// other counts set no text.
		if (message.getCount() == 1) {
			mHolder.timeView.setText(time+StringHelper.lookup(""));
		} else if (message.getCount() == 2) {
			mHolder.timeView.setText(time+StringHelper.lookup(""));
		} else if (message.getCount() == 3) {
			mHolder.timeView.setText(time+StringHelper.lookup(""));
		} else if (message.getCount() == 4) {
			mHolder.timeView.setText(time+StringHelper.lookup(""));
		} else if (message.getCount() == 5) {
			mHolder.timeView.setText(time+StringHelper.lookup(""));
		} else if (message.getCount() == 0) {
			mHolder.timeView.setText(DateUtils.formatDateWithWeekday(message.getCity(),StringHelper.lookup(""), StringHelper.lookup("")));
		}
		
		// A create time of 0 makes the address plain and untappable; otherwise it is styled and
		// tapping the message area opens the theme detail for that id.
		if (message.getCreateTime() == 0) {
			mHolder.addressView.setBackgroundResource(0);
			mHolder.addressView.setTextColor(Color.parseColor(StringHelper.lookup("")));
			mHolder.messageLayout.setOnClickListener(null);
		} else {
			mHolder.addressView.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			mHolder.addressView.setTextColor(Color.parseColor(StringHelper.lookup("")));
			// A fresh listener is made per bind, holding this row's create time so recycled views
			// do not keep another row's id.
			AddressClickListener addressClickListener = new AddressClickListener(message.getCreateTime());
			mHolder.messageLayout.setOnClickListener(addressClickListener);
		}
		mHolder.addressView.setText(message.getTag());
			// A zero rating hides the gold badge and uses the plain backgrounds; any other value
			// shows the amount and switches to the gold styling.
			if (message.getRating() == 0) {
				mHolder.goldBgLayout.setVisibility(View.GONE);
				mHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
				mHolder.outerLayout.setBackgroundResource(R.drawable.appointment_top_bg);
			} else {
				String contents = String.format(context.getResources().getString(R.string.date_goldNum), message.getRating().longValue() + "");
				mHolder.goldBgLayout.setVisibility(View.VISIBLE);
				mHolder.goldNumView.setText(contents);

				mHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
				mHolder.outerLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
			} 

			Double distance = message.getUser().getDistance();
         // Distance is stored in metres and shown in kilometres; a null distance is shown as 0.0.
         String strDistance = String.format(context.getResources().getString(R.string.sponor_distance), (distance == null || distance == Double.NaN) ? Double.valueOf(0.0) : MiscUtils.formatDecimal(distance / 1000));
			mHolder.distanceView.setText(strDistance);
			// Rank 5 shows the extra item icon; any other rank hides it.
			if (message.getUser().getRank() == 5) {
				mHolder.itemIcon.setVisibility(View.VISIBLE);
			}else {
				mHolder.itemIcon.setVisibility(View.GONE);
			}

//浏览人次
			mHolder.browseNumView.setText(message.getMinAge()+"");
//回复人数
			if (message.getQuota() > 10) {
				mHolder.replyNumView.setText(StringHelper.lookup(""));
			} else {
				mHolder.replyNumView.setText(message.getQuota()+"");
			}
//评论数
			mHolder.commentsNumView.setText(message.getMaxAge()+"");
			
			// The avatar URL is read from the user's country field and sanitized before parsing.
			imageUrl = MiscUtils.sanitizeUrl( message.getUser().getCountry());

			mHolder.headImage.setImageURI(Uri.parse(imageUrl));
			
			mHolder.headImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user's phone value is handed over only through PrefsUtil; the Intent
					// carries no extras.
					PrefsUtil.putLong(StringHelper.lookup(""), message.getUser().getPhone());
					Intent it = new Intent(context, OthersHomeActivity.class);
			
					context.startActivity(it);
				}
			});

			// Sent each time row 0 is bound while the preference is still true; it defaults to
			// true when unset.
			if (PrefsUtil.getBoolean(StringHelper.lookup(""), true) && position == 0) {

				handler.obtainMessage(1).sendToTarget();
			}

			break;
			}
		}
		return convertView;
	}

	/**
	 * Builds one 6dp dot per theme inside dotsLayout, with the first one focused, and returns them
	 * in page order for DotPageChangeListener.
	 */
	private List<ImageView> buildDots(int themeNumbers, LinearLayout dotsLayout) {
		List<ImageView> dots = new ArrayList<ImageView>();
		//为了适应环境，每次都清掉点再重新画点
		dotsLayout.removeAllViews();
		// Dot size in pixels; at density 3 this is 18px.
		int realWidth = MyApplication.deviceInfo.dpToPx(6);
		for(int i = 0; i < themeNumbers; i++) {
			ImageView dot = new ImageView(context);
			if(i == 0) { //默认焦点在第一个点出
				dot.setImageResource(R.drawable.home_dot_focused);
			} else {
				dot.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			//水平间距
			layoutParams.setMargins(8, 0, 8, 0);
			layoutParams.width = realWidth;
			layoutParams.height = realWidth;
			dot.setLayoutParams(layoutParams);
			dotsLayout.addView(dot);
			dots.add(dot);
		}
		return dots;
	}

	/**
	 * Opens the theme detail screen for the id captured at bind time.
	 */
	class AddressClickListener implements View.OnClickListener {
		long targetId = 0;
		public AddressClickListener(long targetId) {
			this.targetId = targetId;
		}

		@Override
		public void onClick(View view) {
			// The id is passed as a string under a looked-up key.
			ActivityNavigator.navigateWithSerializable(context, DateThemeDetailActivity.class, StringHelper.lookup(""), "" + targetId);
		}
	}

	/**
	 * Highlights the dot for the selected page and resets all others.
	 */
	class DotPageChangeListener implements ViewPager.OnPageChangeListener {
		int pageCount;
		List<ImageView> dots;
		public DotPageChangeListener(int pageCount, List<ImageView> dots) {
			this.pageCount = pageCount;
			this.dots = dots;
		}
		@Override
		public void onPageSelected(int position) {
			// Assumes dots holds at least pageCount entries, which buildDots guarantees by
			// creating exactly that many.
			dots.get(position).setImageResource(R.drawable.home_dot_focused);
			for(int i = 0; i < pageCount; i++) {
				if(i != position) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
		@Override
		public void onPageScrollStateChanged(int position) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
	/**
	 * Caches every view of a message card so rebinding a recycled row skips findViewById; the
	 * outer class reads its private fields directly, which nested-class access allows.
	 */
	public static class ItemViewHolder{
		public LinearLayout themeThreeLayout;
		public ImageView carThreeImage;
		public TextView themeThreeView;
		
		public SimpleDraweeView headImage;
		public TextView nickNameView; 
		private TextView auditView;
		public TextView themeOneView;
		public TextView themeTwoView;
		public TextView timeView;
		public TextView addressView;
		public TextView doWhatView;
		public TextView goldNumView;
		public TextView replyNumView;
		public TextView tagView;
		private TextView ageView;
		private ImageView sexImage;
		private ImageView vipImage;
		private TextView distanceView;
		private ImageView carImage;
		private TextView  browseNumView;
		private TextView  commentsNumView;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private LinearLayout sketchBgLayout;
		private LinearLayout goldBgLayout;
		public LinearLayout contentLayout;
		public TextView contentView;
		public RelativeLayout bottomLayout;
		public LinearLayout outerLayout;
		private LinearLayout videoLayout; //视频
		private RelativeLayout dateImageLayout;
		private SimpleDraweeView dateImage;
		private LinearLayout messageLayout;
		public RelativeLayout outerRelativeLayout;

		private LinearLayout dateButtonLayout;
		private TextView dateButtonText;
		private ImageView itemIcon;

		private 	View dividerView;
	}

	/**
	 * Views of a theme carousel row, cached in the row's tag.
	 */
	class ThemePushViewHolder {
		private RelativeLayout themeContainer;
		private ViewPager themePager;
		private LinearLayout dotsLayout;
	}

	/**
	 * Views of an ad row, cached in the row's tag.
	 */
	class AdViewHolder {
		private SimpleDraweeView adImage;
		private TextView adName;
		private TextView adDescription;
	}

	/**
	 * Measures with the view's own Paint so font size and typeface match what the view draws.
	 */
	public float measureTextWidth(TextView textView,String info) {
		Paint paint = textView.getPaint();
		return paint.measureText(info);
	}

	/**
	 * A null list keeps the current data, but the adapter is still told to redraw.
	 */
	public void setMessages(List<AppointmentMessage> messages) {
		if (messages != null) {
			this.messages = messages;
		} 
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新
	 */
	public void refreshItem(int position) {
		// Redraws every row, not only the given position; the size check only decides whether the
		// redraw happens.
		if (messages != null && messages.size() >= position) {
			notifyDataSetChanged();
		}
	}
	
}
