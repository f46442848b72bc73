/*
 * Shows another user's profile and the actions a visitor can take on it. onCreate redirects when
 * nobody is logged in or when the viewed id matches the current user's phone; otherwise it
 * requests the profile with code 111. Clicks send requests with codes 113, 115, 116, 117, 118, 119
 * and 331, and onResponse handles each by code, updating personalHome and user and repainting
 * through refreshProfile. Greeting and date acceptance also send a RongIM private text message and
 * store conversation state through ChatMessageManager. Gifts sent elsewhere come back through the
 * shared MyApplication.loginUser and goodsList fields and are merged in onRestart.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.VoiceCallTipDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.ActionEvents;
import frame.image.ImageLoader;
import frame.listener.ThrottledClickListener;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parsed profile of the viewed user. It starts as an empty object and is replaced wholesale by
	 * a successful 111 response. onRestart, the more popup, the date panel and every response
	 * handler read and change it in place.
	 */
	private PersonalHome personalHome = new PersonalHome();
	private SimpleDraweeView headImage;
	private TextView signatureText;
	private ImageView attendImage;
	private TextView constellationText;
	private TextView temperamentText;
	private RelativeLayout temperamentRow;
	private TextView manAgeText;
	private LinearLayout manLayout;
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	private ImageView vipImage;
	private TextView nicknameText;
	private TextView followsCountText;
	private LinearLayout followsLayout;
	private TextView fansCountText;
	private LinearLayout fansLayout;
	private RelativeLayout moreRow;
	private TextView timeText;
	private TextView distanceText;
	private TextView locationCityText;
	private LinearLayout backLayout;
	private RelativeLayout infoHeightRow;
	private RelativeLayout infoWeightRow;
	private TextView infoHeightText;
	private TextView infoWeightText;
	private TextView infoNicknameText;
	private SimpleDraweeView headBgImage;
	private RelativeLayout giftRow;
	private LinearLayout giftPlaceholderLayout;
	private ImageView giftImage3;
	private ImageView giftImage2;
	private ImageView giftImage1;
	private TextView giftCountText;
	private LinearLayout dynamicLayout;
	private TextView situationTimeText;
	private TextView situationContentText;
	private ImageView situationImage;
	private LinearLayout wantGoLayout;
	private TextView wantAddressText;
	private TextView wantThemText;
	private ImageView wantGoImage;
	private RelativeLayout dateRow;
	private LinearLayout datePlaceholderLayout;
	private TextView dateTypeText;
	private TextView dateAddressText;
	private TextView dateTimeText;
	private TextView payTypeText;
	private TextView dateThemeText;
	private TextView dateCountText;
	private TextView oftenText;
	private RelativeLayout oftenRow;
	private TextView interestText;
	private RelativeLayout interestRow;
	private TextView hometownText;
	private RelativeLayout hometownRow;
	private TextView occupationText;
	private RelativeLayout occupationRow;
	private TextView heightWeightText;
	private RelativeLayout heightWeightRow;
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusRow;
	private TextView userIdText;
	private RelativeLayout userIdRow;
	private TextView headAuditText;
	private ImageView picPlayImage3;
	private ImageView picImage3;
	private ImageView picPlayImage2;
	private ImageView picImage2;
	private ImageView picPlayImage1;
	private ImageView picImage1;
	private RelativeLayout pictureWallRow;
	private LinearLayout pictureWallLayout;
	/**
	 * Id of the viewed user, read from preferences in onCreate. It keys every request about this
	 * user and is compared with the current user's phone.
	 */
	private Long userId;
	private LinearLayout detailLayout;
	private TextView detailText;
	private TextView userDataAuditText;
	private ImageView greetImage;
	private TextView greetText;
	private LinearLayout chatLayout;
	private ImageView chatImage;
	private LinearLayout voiceCallLayout;
	private LinearLayout greetLayout;
	private RelativeLayout agreeRow;
	private RelativeLayout dateDetailRow;
	private LinearLayout agreeMainLayout;
	/**
	 * Viewed user's record taken from personalHome. It stays null until the 111 response arrives,
	 * which is why refreshProfile and several click handlers check it first.
	 */
	private User user;
	/**
	 * Gender copied from user when the profile loads, and passed on to WantGoActivity.
	 */
	private int sex;
	/**
	 * Conversation state fetched from ChatMessageManager inside the RongIM send callbacks, then
	 * replaced or updated there.
	 */
	private ConcurrentHashMap<String, Object> chatInfoMap;
	private CacheStore<ConcurrentHashMap<String, Object>> chatInfoHolder = new CacheStore<ConcurrentHashMap<String, Object>>();
	/**
	 * When true, a successful 119 response also reports setting events.
	 */
	private boolean shouldShowTip = true;
	/**
	 * MallHandler created in onCreate; a message with what 33 opens the mall for this user.
	 */
	private Handler messageHandler;
	/**
	 * Deposit dialog for accepting a date. When it is showing, onResume recomputes its amounts and
	 * a successful 119 response closes it.
	 */
	private DeductionDialog datePopup;
	/**
	 * Whole-unit deposit figures derived in refreshDatePanel. selectedDeposit is totalDeposit less
	 * deductionPrice when the deduction box is checked, and selectedDeduction records the amount
	 * taken off.
	 */
	private long selectedDeposit;
	private long totalDeposit;
	private long deductionPrice;
	private long selectedDeduction;
	/**
	 * Call channel data parsed from a 110 or 331 response.
	 */
	private Agora agoraInfo;
	/**
	 * Collects boolean extras set by the block, unblock and greet responses; finish returns it to
	 * the caller only when one of two flags is true.
	 */
	Intent resultIntent = new Intent();

	/**
	 * Multiplies dp by the screen density and adds 0.5 before the int cast, so positive values
	 * round to the nearest pixel. For example, 94dp at density 2.75 gives 258.5 + 0.5 = 259.0,
	 * which becomes 259.
	 */
	public int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);

		// With no logged-in user, the screen hands off to the login-guarded navigation and closes
		// itself.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),OthersHomeActivity.class);
			finish();
		} else {
			// The caller stores the viewed id in preferences before starting this screen. readLong
			// yields a Long, so the null check below guards the unboxing in the comparison.
			userId = PrefsUtil.readLong(StringHelper.lookup(""));
			// Viewing your own id opens MeHomeActivity instead of this page.
			if (userId != null
					&& MyApplication.currentUser.getPhone().longValue() == userId) {
				startActivityByClass(MeHomeActivity.class);
				finish();
			} else {
				// The handler and views must exist before any response can arrive and call
				// refreshProfile.
				messageHandler = new MallHandler();
				initViews();
				showLoadingWithCancel(null);
				// The profile request uses code 111. Its tag combines a looked-up string with the
				// current user's id.
				RequestFactory
						.getVisitors(userId)
						.send(getHostActivity(),
								111,
								StringHelper.lookup("")
										+ MyApplication.getCurrentUserId());
				// At this point user is still null, so this call paints nothing. The real fill
				// happens when the 111 response arrives.
				refreshProfile();
				ActionEvents.onOthersHomeShown();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
		// Recomputes the open deposit dialog so that updateDeductionBox compares the amounts
		// against the balance as it is now.
		if (datePopup != null && datePopup.isShowing())
			refreshDatePanel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 把刚送出的礼物合并到礼物列表
		if ((personalHome != null)) {
			// Merging runs only after the gift screen has left loginUser and goodsList set and
			// loginUser's phone equals the viewed id. The gift click handler and MallHandler both
			// set these fields.
			if (MyApplication.goodsList != null
					&& MyApplication.goodsList.size() > 0
					&& MyApplication.loginUser != null) {
				if (userId != null
						&& (userId.longValue() == MyApplication.loginUser.getPhone().longValue())) {
					// Builds the new image list with newly sent gifts newest first, followed by
					// the existing images. For example, goodsList [a, b] and existing images [x]
					// give [b, a, x], and giftCount grows by 2.
					List<String> strings = new ArrayList<String>();
					for (int i = 0; i < MyApplication.goodsList.size(); i++) {
						strings.add(MyApplication.goodsList
								.get(MyApplication.goodsList.size() - 1 - i)
								.getUserId());
					}
					if ((personalHome.getGiftImages() != null)
							&& (personalHome.getGiftImages().length > 0)) {
						for (int i = 0; i < personalHome.getGiftImages().length; i++) {
							strings.add(personalHome.getGiftImages()[i]);
						}
					}
					String[] gifts = new String[strings.size()];
					for (int i = 0; i < strings.size(); i++) {
						gifts[i] = strings.get(i);
					}
					personalHome.setGiftImages(gifts);
					personalHome.setGiftCount(personalHome.getGiftCount()
							+ MyApplication.goodsList.size());
					// Clearing the shared fields makes the merge run once per visit to the gift
					// screen, so a later restart does not add the same gifts again.
					MyApplication.loginUser = null;
					MyApplication.goodsList = new Vector<>();
					refreshProfile();
				}
			}
		}
	}

	/**
	 * Builds the block and report popup each time the more row is tapped. Its label and block
	 * action depend on blackStatus at that moment, so the popup must be rebuilt after either block
	 * response.
	 */
	private PopupWindow createMorePopup() {

		View moreView = LayoutInflater.from(getHostActivity()).inflate(
				R.layout.yh_user_othershome_pop, null, false);
		final PopupWindow morePopup = new PopupWindow(moreView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		LinearLayout popBlock = (LinearLayout) moreView
				.findViewById(R.id.user_othershome_pop_block_ll);
		LinearLayout popReward = (LinearLayout) moreView
				.findViewById(R.id.user_othershome_pop_report_ll);

		TextView popBlockText = (TextView) moreView
				.findViewById(R.id.user_othershome_pop_block_tx);
		// blackStatus 0 means not yet blocked: a 115 success sets it to 1 and a 116 success sets
		// it back to 0.
		if (personalHome.getBlackStatus() == 0) {
			popBlockText.setText(StringHelper.lookup(""));
		} else {
			popBlockText.setText(StringHelper.lookup(""));
		}

		// The focusable popup is given a background drawable so that it closes on a touch outside
		// it.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// 黑名单
		popBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopup.dismiss();
				// With blackStatus 0 the request goes out with code 115, whose success sets it to
				// 1. Otherwise it goes out with code 116, which resets it to 0.
				if (personalHome.getBlackStatus() == 0) {

					showLoadingWithCancel(StringHelper.lookup(""));
					RequestFactory
							.unfollowUser(userId)
							.send(getHostActivity(),
									115,
									StringHelper.lookup(""));

				} else {

					showLoadingWithCancel(StringHelper.lookup(""));
					RequestFactory
							.followUser(userId)
							.send(getHostActivity(),
									116,
									StringHelper.lookup(""));

				}
			}
		});

		// 举报
		popReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopup.dismiss();
				// A report is sent with code 117, and onResponse only shows a toast for it.
				showLoadingWithCancel(StringHelper.lookup(""));
				RequestFactory
						.exitRoom(userId)
						.send(getHostActivity(),
								117,
								StringHelper.lookup(""));
			}
		});
		return morePopup;
	}

	/**
	 * Binds every view and registers click listeners. It must run before refreshProfile, which
	 * writes into these fields.
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
		locationCityText = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
		distanceText = (TextView) findViewById(R.id.user_others_home_distance_tx);
		timeText = (TextView) findViewById(R.id.user_others_home_time_tx);
		moreRow = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
		fansCountText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
		followsCountText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
		nicknameText = (TextView) findViewById(R.id.user_others_home_nickname_tx);
		vipImage = (ImageView) findViewById(R.id.user_others_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_others_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
		temperamentRow = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
		attendImage = (ImageView) findViewById(R.id.user_others_home_attend_img);
		signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);
		headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
		picImage1 = (ImageView) findViewById(R.id.user_others_home_pic_img1); // 图片墙照片1
		picPlayImage1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1); // 图片墙照片1播放
		picImage2 = (ImageView) findViewById(R.id.user_others_home_pic_img2); // 图片墙照片2
		picPlayImage2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
		picImage3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
		picPlayImage3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
		pictureWallLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
		pictureWallRow = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
		userDataAuditText = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_others_home_user_id_tx);
		userIdRow = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
		maritalStatusRow = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
		heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
		heightWeightRow = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
		occupationRow = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
		hometownRow = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
		interestRow = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
		oftenRow = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
		dateCountText = (TextView) findViewById(R.id.user_others_home_date_no_tx);
		dateThemeText = (TextView) findViewById(R.id.user_others_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_others_home_datetime_tx);
		dateAddressText = (TextView) findViewById(R.id.user_others_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_others_home_date_type_tx);
		datePlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
		dateRow = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
		wantGoImage = (ImageView) findViewById(R.id.user_others_home_want_go_img);
		wantThemText = (TextView) findViewById(R.id.user_others_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_others_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
		situationImage = (ImageView) findViewById(R.id.user_others_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
		giftCountText = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
		giftImage1 = (ImageView) findViewById(R.id.user_others_home_gift1_img);
		giftImage2 = (ImageView) findViewById(R.id.user_others_home_gift2_img);
		giftImage3 = (ImageView) findViewById(R.id.user_others_home_gift3_img);
		giftPlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
		giftRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
		detailText = (TextView) findViewById(R.id.user_others_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);
		greetImage = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
		greetText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
		chatLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
		chatImage = (ImageView) findViewById(R.id.user_others_home_chat_iv);
		voiceCallLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
		greetLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
		agreeRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
		dateDetailRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
		agreeMainLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		moreRow.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		followsLayout.setOnClickListener(this);
		attendImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateRow.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftRow.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		// The voice call row is wrapped in a ThrottledClickListener built with this activity and
		// 1000 instead of taking the activity directly.
		voiceCallLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
		greetLayout.setOnClickListener(this);
		agreeRow.setOnClickListener(this);
		dateDetailRow.setOnClickListener(this);
		// Tile size for the three-picture wall: screen width minus 94dp, divided by three. For
		// example, 1080px wide at density 3 gives (1080 - 282) / 3 = 266px, used as the height of
		// both wall containers.
		int iWidth = dpToPx(OthersHomeActivity.this, 94);
		int width = (getWindowManager().getDefaultDisplay().getWidth() - iWidth) / 3;

		pictureWallLayout.getLayoutParams().height = width;
		// 更新图片墙整体高度
		pictureWallRow.getLayoutParams().height = width;

		// When the config flag is open, the gift section is hidden. refreshProfile applies the
		// same check again.
		if (MyApplication.isConfigOpen()) {
			giftRow.setVisibility(View.GONE);
		} else {
			giftRow.setVisibility(View.VISIBLE);
		}
		headBgImage = (SimpleDraweeView) findViewById(R.id.user_others_home_head_bg);
		infoNicknameText = (TextView) findViewById(R.id.user_others_home_info_nickname_tx);
		infoWeightText = (TextView) findViewById(R.id.user_others_home_info_weight_tx);
		infoHeightText = (TextView) findViewById(R.id.user_others_home_info_height_tx);
		infoWeightRow = (RelativeLayout) findViewById(R.id.user_others_home_info_weight_rl);
		infoHeightRow = (RelativeLayout) findViewById(R.id.user_others_home_info_height_rl);
	}

	/**
	 * Sends the date acceptance. Both call sites pass the invite id as params, the date id as
	 * userId and null coordinates, with code 119.
	 */
	protected void requestWithLocation(String params, long userId,
			Double longitude, Double latitude, int requestCode) {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory
				.updateLocation(params, userId, longitude, latitude)
				.send(getHostActivity(),
						requestCode, StringHelper.lookup(""));
	}

	/**
	 * Recomputes the deposit dialog from personalHome.depositPrice. The description shows
	 * deductionPrice times 10 and deductionPrice; for example, a deduction of 5 shows 50 and 5.
	 */
	private void refreshDatePanel() {
		deductionPrice = MiscUtils
				.calculateLimit(Double.valueOf(personalHome.getDepositPrice()));
		String temp = MiscUtils.formatDecimal(personalHome.getDepositPrice());
		// formatDecimal must yield a plain integer string here, or parseLong throws.
		totalDeposit = Long.parseLong(temp);
		datePopup.deductibleDescText.setText(MiscUtils.formatString(getHostActivity(), new String[] {
				deductionPrice * 10 + "", deductionPrice + "" },
				R.string.reply_date_deductible_desc));
		// Resets to the full deposit before the checkbox state is applied again below.
		selectedDeposit = totalDeposit;
		datePopup.noVipNumText.setText(MiscUtils.formatString(getHostActivity(), new String[] { totalDeposit
				+ "" }, R.string.agree_date_novip_num));
		// The checkbox tag holds its checked state as a string, which updateDeductionBox compares
		// against two looked-up values.
		updateDeductionBox(datePopup.deductionCheckBox.getTag());
	}

	/**
	 * Unchecked means the full deposit with no deduction; checked means the deposit less the
	 * deduction. For example, total 100 with deduction 5 gives 95. If the tag matches neither
	 * value, selectedDeposit keeps its previous value.
	 */
	private void updateDeductionBox(Object deductionTag) {
		String deductionStatus = (String) deductionTag;
		if (TextUtils.equals(deductionStatus, StringHelper.lookup(""))) {
			selectedDeposit = totalDeposit;
			selectedDeduction = 0;
			datePopup.deductionCheckBox
					.setImageResource(R.drawable.deduction_box);
			datePopup.amountText.setText(selectedDeposit + StringHelper.lookup(""));
		} else if (TextUtils.equals(deductionStatus,
				StringHelper.lookup(""))) {
			selectedDeposit = totalDeposit - deductionPrice;
			selectedDeduction = deductionPrice;
			datePopup.deductionCheckBox
					.setImageResource(R.drawable.deduction_box_selct);
			datePopup.amountText.setText(selectedDeposit + StringHelper.lookup(""));
		}
		datePopup.amountText.setText(selectedDeposit + StringHelper.lookup(""));
		// The current user's balance is read through getLatitude and formatted into a whole
		// number. When it covers selectedDeposit, the recharge tip is hidden; otherwise the tip
		// shows. The confirm button's text and tag change in both cases.
		String temp = MiscUtils
				.formatDecimal(MyApplication.currentUser.getLatitude().doubleValue());
		if (Long.parseLong(temp) >= selectedDeposit) {
			datePopup.rechargeTipView.setVisibility(View.GONE);
			datePopup.confirmButton
					.setText(StringHelper.lookup(""));
			datePopup.confirmButton.setTag(StringHelper.lookup(""));
		} else {
			datePopup.rechargeTipView.setVisibility(View.VISIBLE);
			datePopup.confirmButton
					.setText(StringHelper.lookup(""));
			datePopup.confirmButton.setTag(StringHelper.lookup(""));
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every response first closes the loading dialog. Status is read once here; cases 119 and
		// 331 read their own copy.
		super.onResponse(response, requestCode);
		dismissDialog();
		JSONObject rsp = response.getJsonObject();
		int status = rsp
				.optInt(StringHelper.lookup(""));
		switch (requestCode) {

		// Reply to the order request sent from the 331 failure path. On status 0 the call data is
		// parsed and its id logged.
		case 110:
			if (response.getJsonObject().optInt(StringHelper.lookup("")) == 0) {
				agoraInfo = BeanJsonParser.parseAgoraWithId(response.getJsonObject());
				int agoraStatus = agoraInfo.getId();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + agoraStatus);
			}
			break;
		case 111: // 获取他人资料回执
			if (status == 0) {
				JSONObject map = response.getJsonObject();
				personalHome = BeanJsonParser.parsePersonalHome(map);
				user = personalHome.getUser();
				// When both the current user and the viewed user have gender 1, a toast shows and
				// the screen closes without painting the profile.
				if (MyApplication.currentUser.getGender() == 1
						&& user.getGender() == 1) {
					showToast(StringHelper.lookup(""));
					finish();
					break;
				}

				// Caches the id, the name shown as nickname (getProvince) and the avatar
				// (getCountry) for the chat UI.
				UserInfoDao.saveUserInfo(new UserInfo("" + userId, user
						.getProvince(), Uri.parse(user.getCountry())));
				sex = user.getGender();
				// An optional nested object supplies dateId and inviteId. When it is absent, they
				// keep whatever the parser set.
				JSONObject matchObj = map
						.optJSONObject(StringHelper.lookup(""));
				if (matchObj != null) {
					personalHome.setDateId(matchObj.optInt(StringHelper.lookup("")));
					personalHome.setInviteId(matchObj.optInt(StringHelper.lookup("")));
				}
				// A positive inviteId swaps the chat row for the agree panel.
				updateChatButtons(personalHome.getInviteId());
				refreshProfile();
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		case 112:
			if (status == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		// The fan count shown on the page is read from user.getMinHeight, so a follow success
		// raises that field by 1 and repaints.
		case 113: // 关注回执
			if (status == 0) {
				personalHome.setFollowStatus(Integer.valueOf(1));
				user.setMinHeight(user.getMinHeight() + 1);
				refreshProfile();
				showToast(StringHelper.lookup(""));
				attendImage
						.setImageResource(R.drawable.profile_btn_attended);
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		// Mirror of the follow case: followStatus goes to 0 and the count read from minHeight
		// drops by 1.
		case 114: // 取消关注回执
			if (status == 0) {
				personalHome.setFollowStatus(Integer.valueOf(0));
				user.setMinHeight(user.getMinHeight() - 1);
				refreshProfile();
				showToast(StringHelper.lookup(""));
				attendImage.setImageResource(R.drawable.profile_btn_attend);
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		case 115: // 拉黑回执
			// A block success sets blackStatus to 1 and puts false under the same looked-up key
			// that an unblock success sets to true.
			if (status == 0) {
				String message = StringHelper.lookup("");
				personalHome.setBlackStatus(Integer.valueOf(1));
				resultIntent.putExtra(
						StringHelper.lookup(""),
						false);
				showToast(message);
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		case 116: // 取消拉黑回执
			if (status == 0) {
				String message = StringHelper.lookup("");
				personalHome.setBlackStatus(Integer.valueOf(0));
				resultIntent.putExtra(
						StringHelper.lookup(""),
						true);
				showToast(message);
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		case 117: // 举报回执
			if (status == 0) {
				String message = StringHelper.lookup("");
				showToast(message);
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		// A greet success flags the result, sets greetFlag to 0 so that updateGreetButton takes
		// its first branch, and sends the greeting built from the response.
		case 118:
			if ((status == 0)) {
				resultIntent.putExtra(
						StringHelper.lookup(""),
						true);
				user.setGreetFlag(0);
				Greet greet = BeanJsonParser.parseGreet(response.getJsonObject());
				sendGreetMessage(greet);
				ActionEvents.onOthersHomeGreetSent();
			} else {
				String message = response.getJsonObject().optString(
						StringHelper.lookup(""));
				showToast(message);
			}
			break;
		case 119:
			final JSONObject resp = response.getJsonObject();
			int statusCode = resp.optInt(StringHelper.lookup(""));
			// On failure the method returns right after the toast, so none of the state below
			// changes.
			if (statusCode != 0) {
				String errorMsg = resp.optString(StringHelper.lookup(""));
				showToast(errorMsg);
				return;
			}
			showToast(StringHelper.lookup(""));
			// Clearing inviteId and dateId and calling updateChatButtons(0) brings the chat row
			// back in place of the agree panel.
			personalHome.setInviteId(0L);
			personalHome.setDateId(0L);
			personalHome.setDepositPrice(0.0);
			updateChatButtons(0L);
			if (datePopup != null && datePopup.isShowing())
				datePopup.dismiss();
			// A limit of -1 means uncapped, so only capped accounts count toward the agree limit
			// checked in onClick.
			if (MyApplication.userConfig.getAgreeLimit() != -1) {
				MyApplication.userConfig.setAgreeCount(MyApplication.userConfig.getAgreeCount() + 1);
			}
			if (shouldShowTip)
				UmengEventReporter.reportSettingEvents();
			MyApplication.updateLocation(resp.optDouble(StringHelper
					.lookup("")), resp.optDouble(StringHelper
					.lookup("")));
			// Sends the date text message. Note that dateId was reset just above, and
			// buildMessageExtra reads the current value.
			checkDateChanged();
			break;
		// Call request. A nonzero status shows a toast and sends an order request that comes back
		// as code 110.
		case 331:
			dismissDialog();
			JSONObject Obj2 = response.getJsonObject();
			int status2 = Obj2.optInt(StringHelper.lookup(""));
			if (status2 != 0) {
				showToast(StringHelper.lookup(""));
				RequestFactory
						.createPayOrder(2, 4, System.currentTimeMillis(), 0,
								0).send(
								getHostActivity(),
								110,
								StringHelper.lookup(""));
			} else {
				int onlineStatus = Obj2.optInt(StringHelper
						.lookup(""));
				// An online flag of 1 starts the call screen with the viewed user, the call data,
				// false and 1002. When the channel key equals the app id, a toast shows instead
				// and the break skips the update below.
				if (onlineStatus == 1) {
					ActionEvents.onCallRequestSucceeded();
					agoraInfo = BeanJsonParser.parseAgora(response.getJsonObject());
					if (TextUtils.equals(agoraInfo.getChannelKey(), agoraInfo.getAppId())) {
						showToast(StringHelper.lookup(""));
						break;
					} else {
						user.setStatus(1);
						startActivityWithFourExtras(ChatSingleCallActivity.class ,	StringHelper.lookup(""), user ,		StringHelper.lookup(""), agoraInfo, StringHelper.lookup(""), false, StringHelper.lookup(""),	Integer.valueOf(1002));
					}
				} else {
					ActionEvents.onCallRequestFailed();
					showToast(StringHelper.lookup(""));
				}
				// When the looked-up key is present, MyApplication.updateLocation receives null
				// and that value.
				if (!Obj2.isNull(StringHelper.lookup(""))) {
					MyApplication.updateLocation(
							null,
							Obj2.optDouble(StringHelper
									.lookup("")));
				}
			}
			break;
		}
	}

	/**
	 * Sends a private text message with a JSON extra to the viewed user, using the user's phone as
	 * the RongIM target. On success it sets a preference flag and stores the conversation stage:
	 * null when the current stage matches either of two looked-up values, otherwise a looked-up
	 * stage. Send errors are ignored.
	 */
	protected void checkDateChanged() {
		TextMessage tm = TextMessage.obtain(StringHelper.lookup(""));
		tm.setExtra(buildMessageExtra());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + user.getPhone(), tm, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer arg0) {
						PrefsUtil.putBoolean(StringHelper.lookup(""),
								true);
						chatInfoMap = ChatMessageManager
								.getConversationState("" + user.getPhone());
						String stage = chatInfoMap == null ? null : (String) chatInfoMap
								.get(StringHelper.lookup(""));
						if ((TextUtils.equals(
								stage,
								StringHelper.lookup("")) || TextUtils
								.equals(stage, StringHelper.lookup("")))) {
							ChatMessageManager.saveConversationDetails("" + user.getPhone(), null, null, null, null, ""+ user.getGender(), false, true, null);
						} else {
							ChatMessageManager.saveConversationDetails("" + user.getPhone(), StringHelper.lookup(""), null, null, null, ""+ user.getGender(), false, true, null);
						}
					}

					@Override
					public void onError(Integer arg0,
							RongIMClient.ErrorCode arg1) {

					}

				}, null);
	}

	/**
	 * Produces a JSON string with a type entry and the current dateId as text. A JSONException is
	 * only printed, so the result holds whatever entries were added before it.
	 */
	private String buildMessageExtra() {
		JSONObject tipObj = new JSONObject();

		try {
			tipObj.put(StringHelper.lookup(""), StringHelper.lookup(""));
			tipObj.put(StringHelper.lookup(""), "" + personalHome.getDateId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tipObj.toString();
	}

	/**
	 * A positive id shows only the agree panel. Zero or less shows the chat and greet rows, and
	 * the voice call row and chat icon appear only when checkAndInitAgora succeeds and the user is
	 * premium. For example, after accepting a date, updateChatButtons(0) restores the chat row.
	 */
	private void updateChatButtons(long decision) {
		if (decision > 0) {
			chatLayout.setVisibility(View.GONE);
			agreeMainLayout.setVisibility(View.VISIBLE);
		} else {
			chatLayout.setVisibility(View.VISIBLE);
			greetLayout.setVisibility(View.VISIBLE);
			if (AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()) {
				voiceCallLayout.setVisibility(View.VISIBLE);
				chatImage.setVisibility(View.VISIBLE);
			} else {
				voiceCallLayout.setVisibility(View.GONE);
				chatImage.setVisibility(View.GONE);
			}
			agreeMainLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the greeting's text and extra to the viewed user. On success it creates the
	 * conversation map when none exists, otherwise it updates the stored details, replacing null
	 * fields with a looked-up default. It then sets status code 1 and checks the latest messages.
	 */
	protected void sendGreetMessage(Greet greeting) {
		greeting.getTitle();
		Integer view = greeting.getGreetType();
		TextMessage textMessage = TextMessage.obtain(greeting.getMessage());
		textMessage.setExtra(greeting.getExtra());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + user.getPhone(), textMessage, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer status) {
						PrefsUtil.putBoolean(StringHelper.lookup(""),
								true);
						chatInfoMap = ChatMessageManager
								.getConversationState("" + user.getPhone());
						if (chatInfoMap == null) {
							chatInfoMap = new ConcurrentHashMap<String, Object>();
							chatInfoMap
									.put(StringHelper.lookup(""),
											user.getIncome() == null ? StringHelper.lookup("") : ""
													+ user.getIncome());
							chatInfoMap.put(StringHelper.lookup(""),
									StringHelper.lookup(""));
							chatInfoMap.put(StringHelper.lookup(""),
									view == null ? StringHelper.lookup("") : ""
											+ view);
							chatInfoMap.put(StringHelper.lookup(""),
									true);
							chatInfoMap
									.put(StringHelper.lookup(""),
											user.getGender() == null ? StringHelper.lookup("") : ""
													+ user.getGender());
							ChatMessageManager.saveConversationMap("" + user.getPhone(), chatInfoMap);
							
						} else {
							ChatMessageManager.saveConversationDetails("" + user.getPhone(), null, view == null ? StringHelper.lookup("") : "" + view, true, user.getIncome() == null?StringHelper.lookup("") : ""+ user.getIncome(), user.getGender() == null? StringHelper.lookup("") : ""+ user.getGender(), null, null, null);
						}
						ChatMessageManager.initStatusCode("" + user.getPhone(), 1);
						// Fetches up to two messages. If at most one exists, only the greeting is
						// there: the conversation is removed from the list on the UI thread and
						// the greet button gets false. For example, one message gives necessary
						// true and updateGreetButton(false).
						RongIM.getInstance().getLatestMessages(
								Conversation.ConversationType.PRIVATE,
								"" + user.getPhone(), 2,
								new RongIMClient.ResultCallback<List<Message>>() {
									@Override
									public void onSuccess(List<Message> arg0) {
										boolean necessary = (arg0 == null || arg0
												.size() <= 1);
										if (necessary)
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													RongIM.getInstance()
														.removeConversation(
																Conversation.ConversationType.PRIVATE,
																"" + user.getPhone(),
																null);
												}
											});
										updateGreetButton(!necessary);
									}

									@Override
									public void onError(
											RongIMClient.ErrorCode errorcode) {
										updateGreetButton(true);
									}
								});
					}

					@Override
					public void onError(Integer errorcode,
							RongIMClient.ErrorCode arg1) {
						showToast(StringHelper.lookup(""));
					}

				}, null);
	}

	/**
	 * Sends the greet request with code 118. user and its greetFlag must be non-null here because
	 * greetFlag is unboxed.
	 */
	protected void sendGreetRequest() {
		showLoadingWithCancel(null);
		RequestFactory
				.applyVerification("" + user.getPhone(),
						"" + user.getGender(),
						user.getGreetFlag().intValue())
				.send(getHostActivity(),
						118, StringHelper.lookup(""));
	}

	/**
	 * Paints the page from personalHome and user and does nothing until both are set. Fields are
	 * read by the names the model uses: getCountry is the avatar, getProvince the nickname,
	 * getSmoking the age text and getSalary the label index.
	 */
	void refreshProfile() {
		if (personalHome != null && user != null) {
			headBgImage.setImageURI(MiscUtils.sanitizeUrl(personalHome
					.getUser().getCountry()));
			headImage.setImageURI(MiscUtils.sanitizeUrl(personalHome
					.getUser().getCountry()));
			headAuditText
					.setVisibility((personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE
							: View.GONE));
			nicknameText.setText(personalHome.getUser().getProvince());
			infoNicknameText.setText(personalHome.getUser().getProvince());

			// A non-zero getAge shows the VIP label; null or 0 hides it.
			if (personalHome.getUser().getAge() == null
					|| personalHome.getUser().getAge() == 0) {
				vipImage.setVisibility(View.GONE);
			} else {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			}
			// Gender 0 shows the woman badge; any other value shows the man badge. Both badges use
			// getSmoking as their text.
			if (personalHome.getUser().getGender() == 0) {
				womanLayout.setVisibility(View.VISIBLE);
				manLayout.setVisibility(View.GONE);
				womanAgeText.setText("" + personalHome.getUser().getSmoking());
			} else {
				womanLayout.setVisibility(View.GONE);
				manLayout.setVisibility(View.VISIBLE);
				manAgeText.setText("" + personalHome.getUser().getSmoking());
			}
			// getSalary indexes MyApplication.secondLabels, so a non-zero value must be a valid
			// index into that array. Null or 0 hides the row.
			if (personalHome.getUser().getSalary() == null
					|| personalHome.getUser().getSalary() == 0) {
				temperamentRow.setVisibility(View.GONE);
				temperamentText.setText("");
			} else {
				temperamentRow.setVisibility(View.VISIBLE);
				temperamentRow
						.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText(MyApplication.secondLabels[personalHome
						.getUser().getSalary()]);
			}
			if (personalHome.getUser().getSchool() != null
					&& !TextUtils.isEmpty(personalHome.getUser().getSchool())) {
				constellationText.setText(MeHomeActivity
						.getZodiacSign(personalHome.getUser().getSchool()));
			} else {
				constellationText.setText("");
			}
			// Only follow states 0 and 1 change the icon; any other value leaves the current icon.
			if (personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 0) {
				attendImage.setImageResource(R.drawable.profile_btn_attend);
			} else if (personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 1) {
				attendImage
						.setImageResource(R.drawable.profile_btn_attended);
			}

			// An empty company leaves the signature text as it was.
			if (personalHome.getUser().getCompany() != null
					&& !TextUtils.isEmpty(personalHome.getUser().getCompany())) {
				signatureText.setText(personalHome.getUser().getCompany());
			}
			userDataAuditText
					.setVisibility((personalHome.getDataAuditStatus() == 1 ? View.VISIBLE
							: View.GONE));
			userIdText.setText("" + userId);

			// Values 1 to 5 each pick a text; any other value, or null, hides the row.
			if (user.getChildren() != null) {
				maritalStatusRow.setVisibility(View.VISIBLE);
				switch (user.getChildren()) {
				case 1:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 2:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 3:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 4:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 5:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				default:
					maritalStatusRow.setVisibility(View.GONE);
					break;
				}
			} else {
				maritalStatusRow.setVisibility(View.GONE);
			}
			// The info rows need both height and weight. When both are present, each shows with a
			// suffix, and the combined row text is set as well.
			if (user.getHeight() == null || user.getWeight() == null) {
				heightWeightRow.setVisibility(View.GONE);
				infoWeightRow.setVisibility(View.GONE);
				infoHeightRow.setVisibility(View.GONE);
			} else {
				infoWeightRow.setVisibility(View.VISIBLE);
				infoHeightRow.setVisibility(View.VISIBLE);
				infoWeightText.setText(user.getWeight()
						+ StringHelper.lookup(""));
				infoHeightText.setText(user.getHeight() + StringHelper.lookup(""));
				heightWeightText.setText(StringHelper.lookup("")
						+ user.getHeight() + StringHelper.lookup("")
						+ user.getWeight() + StringHelper.lookup(""));
			}
			if (!TextUtils.isEmpty(user.getOccupation())) {
				occupationRow.setVisibility(View.VISIBLE);
				occupationText.setText(user.getOccupation());
			} else {
				occupationRow.setVisibility(View.GONE);
			}
			// The hometown row needs both birthplace and blood type; the two are joined by a
			// looked-up separator.
			if (TextUtils.isEmpty(user.getBirthplace())
					|| TextUtils.isEmpty(user.getBloodType())) {
				hometownRow.setVisibility(View.GONE);
			} else {

				hometownText.setText(user.getBirthplace() + StringHelper.lookup("")
						+ user.getBloodType());
			}
			if (!TextUtils.isEmpty(user.getZodiac())) {
				interestRow.setVisibility(View.VISIBLE);
				interestText.setText(user.getZodiac());
			} else {
				interestRow.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getConstellation())) {
				oftenText.setText(user.getConstellation());
			} else {
				oftenRow.setVisibility(View.GONE);
			}

			// When dateCount is null, a looked-up placeholder is shown instead of a number.
			Integer dateCount = personalHome.getDateCount();
			dateCountText
					.setText(dateCount != null ? "" + dateCount : StringHelper.lookup(""));
			// The date card shows only when an appointment exists and dateCount is above 0. Counts
			// 1 to 5 each append a suffix to the formatted date, and 0 uses another format. Any
			// other count leaves the previous text.
			if (personalHome.getAppointmentMessage() != null && dateCount != null
					&& dateCount > 0) {
				datePlaceholderLayout.setVisibility(View.GONE);
				dateThemeText.setText(personalHome.getAppointmentMessage().getDistrict());
				String planInfo = DateUtils.formatDateWithWeekday(
						personalHome.getAppointmentMessage().getCity(), StringHelper.lookup(""),
						null);
				if (personalHome.getAppointmentMessage().getCount() == 1) {
					dateTimeText.setText(planInfo
							+ StringHelper.lookup(""));
				} else if (personalHome.getAppointmentMessage().getCount() == 2) {
					dateTimeText.setText(planInfo
							+ StringHelper.lookup(""));
				} else if (personalHome.getAppointmentMessage().getCount() == 3) {
					dateTimeText.setText(planInfo
							+ StringHelper.lookup(""));
				} else if (personalHome.getAppointmentMessage().getCount() == 4) {
					dateTimeText.setText(planInfo
							+ StringHelper.lookup(""));
				} else if (personalHome.getAppointmentMessage().getCount() == 5) {
					dateTimeText.setText(planInfo
							+ StringHelper.lookup(""));
				} else if (personalHome.getAppointmentMessage().getCount() == 0) {
					dateTimeText.setText(DateUtils.formatDateWithWeekday(
							personalHome.getAppointmentMessage().getCity(),
							StringHelper.lookup(""),
							StringHelper.lookup("")));
				}
				dateAddressText.setText(personalHome.getAppointmentMessage().getTag());
				dateTypeText.setText(personalHome.getAppointmentMessage().getDateType());
				switch (personalHome.getAppointmentMessage().getPayType()) {
				case 0:
					payTypeText.setText(StringHelper.lookup(""));
					break;
				case 1:
					payTypeText.setText(StringHelper.lookup(""));
					break;
				case 2:
					payTypeText.setText(StringHelper.lookup(""));
					break;
				}
				ScreenInfo info = MyApplication.deviceInfo;
				// Caps the theme width at the screen width less 180dp so it leaves room for the
				// rest of the row.
				dateThemeText.setMaxWidth(info.screenWidth
						- dpToPx(getHostActivity(), 180));
			} else {
				datePlaceholderLayout.setVisibility(View.VISIBLE);
			}

			if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
				giftRow.setVisibility(MyApplication.isConfigOpen() ? View.GONE
						: View.VISIBLE);
				giftPlaceholderLayout.setVisibility(View.GONE);
				giftCountText.setText("" + personalHome.getGiftCount());
				// All three gift images are hidden first, then the loop reveals one per image up
				// to three. Images past index 2 fall through the switch. The cache key is the URL
				// followed by the index, for example "u" + 0.
				giftImage1.setVisibility(View.GONE);
				giftImage2.setVisibility(View.GONE);
				giftImage3.setVisibility(View.GONE);
				for (int i = 0; i < personalHome.getGiftImages().length; i++) {
					switch (i) {
					case 0:
						giftImage1.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftImages()[i], personalHome
								.getGiftImages()[i]
								+ i, 1000).load(giftImage1, 200);
						break;
					case 1:
						giftImage2.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftImages()[i], personalHome
								.getGiftImages()[i]
								+ i, 1000).load(giftImage2, 200);
						break;
					case 2:
						giftImage3.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftImages()[i], personalHome
								.getGiftImages()[i]
								+ i, 1000).load(giftImage3, 200);
						break;
					}
				}
			} else {
				giftRow.setVisibility(MyApplication.isConfigOpen() ? View.GONE
						: View.VISIBLE);
				giftPlaceholderLayout.setVisibility(MyApplication.isConfigOpen() ? View.GONE
						: View.VISIBLE);
			}


			// 更新动态
			if (personalHome.getDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				if (personalHome.getDynamic().getImageUrl() != null) {
					new ImageLoader(personalHome.getDynamic().getImageUrl(),
							personalHome.getDynamic().getImageUrl() + StringHelper.lookup(""),
							1000).load(situationImage, 450);
				}
				if (personalHome.getDynamic().getTargetName() != null) {
					// When a target name exists, it replaces a looked-up placeholder inside the
					// content.
					situationContentText.setText(personalHome.getDynamic()
							.getContent()
							.replace(StringHelper.lookup(""),
									personalHome.getDynamic().getTargetName()));
				} else {
					situationContentText.setText(personalHome.getDynamic()
							.getContent());
				}
				situationTimeText.setText((personalHome.getDynamic().getTime()));
			}
			// 更新我想去
			if (personalHome.getWantGo() != null) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getWantGo().getAddress());
				wantThemText.setText(personalHome.getWantGo().getTheme());
				new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200))
						.load(wantGoImage, 450);
			} else {
				wantGoLayout.setVisibility(View.GONE);
			}
			// 详细介绍
			if (user != null && !TextUtils.isEmpty(user.getDescription())) {
				detailText.setText(StringHelper.lookup("") + user.getDescription());
			} else {
				detailText.setText("");
			}
			// Play icons and default backgrounds are reset before reloading, so pictures from an
			// earlier refresh do not linger.
			picPlayImage1.setVisibility(View.GONE);
			picPlayImage2.setVisibility(View.GONE);
			picPlayImage3.setVisibility(View.GONE);
			picImage1
					.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			picImage2
					.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			picImage3
					.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			// With no pictures, the placeholder row shows and the three images hide. Otherwise the
			// row hides and all three images show, and pictures past index 2 are skipped. A
			// picture of type 1 also shows its play overlay.
			if (personalHome.getPics() == null || personalHome.getPics().size() <= 0) {
				pictureWallRow.setVisibility(View.VISIBLE);
				picImage1.setVisibility(View.GONE);
				picImage2.setVisibility(View.GONE);
				picImage3.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					pictureWallRow.setVisibility(View.GONE);
					picImage1.setVisibility(View.VISIBLE);
					picImage2.setVisibility(View.VISIBLE);
					picImage3.setVisibility(View.VISIBLE);
					switch (i) {
					case 0:
						new ImageLoader(((Pic) personalHome.getPics().get(0))
								.getUrl(),
								((Pic) personalHome.getPics().get(i)).getUrl()
										+ "").load(picImage1,
								R.drawable.yh_icon_default_pic_middle,
								200);
						if (((Pic) personalHome.getPics().get(0)).getType() == 1) {
							picPlayImage1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoader(((Pic) personalHome.getPics().get(1))
								.getUrl(),
								((Pic) personalHome.getPics().get(i)).getUrl()
										+ "").load(picImage2,
								R.drawable.yh_icon_default_pic_middle,
								200);
						if (((Pic) personalHome.getPics().get(1)).getType() == 1) {
							picPlayImage2.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoader(((Pic) personalHome.getPics().get(2))
								.getUrl(),
								((Pic) personalHome.getPics().get(i)).getUrl()
										+ "").load(picImage3,
								R.drawable.yh_icon_default_pic_middle,
								200);
						if (((Pic) personalHome.getPics().get(2)).getType() == 1) {
							picPlayImage3.setVisibility(View.VISIBLE);
						}
						break;
					}

				}
			}

			if (user != null) {
				// Fan and follow counts come from minHeight and maxHeight. The follow responses
				// adjust minHeight to match.
				fansCountText.setText("" + user.getMinHeight());// 粉丝
				followsCountText.setText("" + user.getMaxHeight()); // 关注的人

				String avatar = user.getLocationCity();
				String nicknameUnique = user.getLocationProvince();
				// When both location fields equal the looked-up values, the saved avatar and
				// nickname are used instead. Both must be non-null to show; otherwise the text is
				// cleared.
				if (TextUtils.equals(avatar, StringHelper.lookup("")) && TextUtils.equals(nicknameUnique, StringHelper.lookup(""))) {
					avatar = MyApplication.getSavedAvatar();
					nicknameUnique = MyApplication.getSavedNickname();
				}
				if (avatar != null && nicknameUnique != null) {
					locationCityText.setText(MiscUtils.normalizeNumberPrefix(nicknameUnique, avatar));
				}else{
					locationCityText.setText("");
				}
				
			}
			if (user != null && !TextUtils.isEmpty(user.getActiveTime())) {
				timeText.setText(user.getActiveTime());
			}

			if (user != null && user.getDistance() != null) {
				distanceText.setVisibility(View.VISIBLE);
				// Divides by 1000 before formatting; for example, 2500 becomes formatDecimal(2.5)
				// plus a suffix.
				distanceText.setText(MiscUtils.formatDecimal(user.getDistance().doubleValue() / 1000.0)
						+ StringHelper.lookup(""));
			}
			// Decides the greet button from chat history, so it runs after every repaint.
			loadLatestMessage();
		}
	}

	/**
	 * Reads up to two latest messages. show becomes false only when there is exactly one message,
	 * it was sent by this user, it is text, and its extra's type equals a looked-up value. A null
	 * extra makes the JSONObject constructor throw, which is caught, so show stays true. A failed
	 * fetch also passes true.
	 */
	private void loadLatestMessage() {
		RongIM.getInstance().getLatestMessages(
				Conversation.ConversationType.PRIVATE, "" + user.getPhone(), 2,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> arg0) {
						boolean show = true;
						if (arg0 != null && arg0.size() == 1) {
							Message message = arg0.get(0);
							if ((message.getMessageDirection() == Message.MessageDirection.SEND)
									&& (message.getContent() instanceof TextMessage)) {
								String extra = ((TextMessage) message
										.getContent()).getExtra();
								try {
									JSONObject obj = new JSONObject(extra);
									String type = obj.optString(StringHelper
											.lookup(""));
									show = !TextUtils
											.equals(type,
													StringHelper
															.lookup(""));

								} catch (JSONException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						} 
						updateGreetButton(show);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorcode) {
						updateGreetButton(true);
					}
				});
	}

	/**
	 * The parameter matters only when greetFlag is 0: true gives the quick-reply icon, false gives
	 * grey text with no icon. A null or non-zero flag gives the yellow greet icon. The layout tag
	 * is read back in onClick to choose between opening a chat and sending a greet request.
	 */
	private void updateGreetButton(boolean necessary) {
		if (user != null && user.getGreetFlag() != null && user.getGreetFlag() == 0) {
			if (necessary) {
				greetText.setText(StringHelper.lookup(""));
				greetImage
						.setImageResource(R.drawable.talk_icon_quick_reply);

				greetLayout.setTag(StringHelper.lookup(""));
			} else {
				greetText.setText(StringHelper.lookup(""));
				greetText.setTextColor(getResources().getColor(
						R.color.font_gray));
				greetImage.setImageDrawable(null);
				greetLayout.setTag(StringHelper.lookup(""));
			}
		} else {
			greetText.setText(StringHelper.lookup(""));
			greetImage
					.setImageResource(R.drawable.icon_greet_yellow);
			greetLayout.setTag(StringHelper.lookup(""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_others_home_back_ly:
			finish();
			break;
		case R.id.user_others_home_personal_picture_wall_ll:// 图片墙
			// The viewed id is passed to the next screen through preferences before it starts.
			if ((personalHome != null)
					&& (personalHome.getPics() != null)
					&& (personalHome.getPics().size() > 0)) {
				MobclickAgent.onEvent(getHostActivity(),
						StringHelper.lookup(""));
				PrefsUtil.putLong(
						StringHelper.lookup(""),
						userId);
				startActivityByClass(VideoAndPhotoActivity.class);
			}
			break;
		case R.id.user_others_home_date_rl:// 约会
			// getDateCount is unboxed here, so a null count with a non-null appointment would
			// throw.
			if ((personalHome != null) && (personalHome.getAppointmentMessage() != null)
					&& (personalHome.getDateCount() > 0)) {
				MobclickAgent.onEvent(getHostActivity(),
						StringHelper.lookup(""));
				PrefsUtil.putLong(
						StringHelper.lookup(""),
						userId);
				startActivityByClass(PublishDateActivity.class);
			}
			break;
		case R.id.user_others_home_want_go_ll:// 我想去
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			startActivityWithTwoExtras(WantGoActivity.class ,	StringHelper.lookup(""), userId,		StringHelper.lookup(""), sex);
			break;
		case R.id.user_others_home_dynamic_ly:// 动态
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			PrefsUtil.putLong(
					StringHelper.lookup(""),
					userId);
			startActivityByClass(DynamicMyselfActivity.class);
			break;
		case R.id.user_others_home_top_main_more_img_rl:
			// blackStatus is set only by a loaded profile, so the popup opens only after the 111
			// response; otherwise a toast shows.
			if ((personalHome != null) && (personalHome.getBlackStatus() != null)) {
				PopupWindow morePopup = createMorePopup();
				morePopup.showAsDropDown(moreRow);// 向下弹出
			} else {
				showToast(StringHelper.lookup(""));
			}
			break;
		case R.id.user_others_home_attend_img:// 是否关注
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			// Only state 0 sends the follow request, code 113. State 1 makes the icon unclickable,
			// and an unknown state shows a toast.
			if ((personalHome != null) && (personalHome.getFollowStatus() != null)
					&& (personalHome.getFollowStatus() == 0)) {
				attendImage.setClickable(true);
				showLoadingWithCancel(StringHelper.lookup(""));
				RequestFactory
						.getUserDetail(userId)
						.send(getHostActivity(),
								113, StringHelper.lookup(""));
			} else if ((personalHome != null) && personalHome.getFollowStatus() != null
					&& (personalHome.getFollowStatus() == 1)) {
				attendImage.setClickable(false);
			} else {
				showToast(StringHelper.lookup(""));
			}
			break;
		case R.id.user_others_home_personal_detail_head_iv: // 头像
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			// Opens the image viewer with two URIs, from getEthnicity and getCountry, plus an
			// audit marker when the head audit status is 1.
			if (personalHome.getUser() != null) {
				Intent mapIntent = new Intent(getHostActivity(),
						ImageDetailActivity.class);
				mapIntent.putExtra(StringHelper.lookup(""), Uri.parse(MiscUtils.sanitizeUrl(personalHome
								.getUser().getEthnicity())));
				mapIntent.putExtra(StringHelper.lookup(""), Uri.parse(MiscUtils.sanitizeUrl(personalHome
								.getUser().getCountry())));
				mapIntent.putExtra(
						StringHelper.lookup(""),
						personalHome.getHeadAuditStatus() == 1 ? StringHelper.lookup(""): null);
				startActivity(mapIntent);
			} else {
				showToast(StringHelper.lookup(""));
			}
			break;
		case R.id.user_others_home_personal_gift_rl: // 礼物
			if (MyApplication.isConfigOpen()) {
				showToast(StringHelper.lookup(""));
			} else {
				MobclickAgent.onEvent(getHostActivity(),
						StringHelper.lookup(""));
				PrefsUtil.putLong(
						StringHelper.lookup(""),
						userId);
				// Sets the shared fields that onRestart merges when this screen comes back from
				// the gift screen.
				MyApplication.loginUser = user;
				MyApplication.goodsList = new Vector<>();
				startActivityByClass(GiftActivity.class);
			}
			break;
		case R.id.user_others_home_chat_voice_call_ll: // 语音 视频聊天按钮
			if (AgoraCallUtil.isAgoraAvailable()) {
					// The balance is read through getLongitude. Enough balance gives dialog mode
					// 1, which starts the call; otherwise mode 2 offers a recharge.
					if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig
							.getVoiceCallPrice()) {
						showVoiceCallDialog(1,
								1);
					} else {
						ActionEvents.onCallBalanceInsufficient();
						showVoiceCallDialog(2, 1);
					}
			} else {
				showToast(StringHelper.lookup(""));
			}
			break;
		case R.id.user_others_home_chat_say_hello_ly: // 发起聊天
			MobclickAgent.onEvent(getHostActivity(),
					StringHelper.lookup(""));
			if ((personalHome == null) || (user == null)) {
				showToast(StringHelper.lookup(""));
			} else {
				// Caches the display info first so the chat screen can show the name and avatar.
				UserInfoDao.saveUserInfo(new UserInfo("" + userId,
						user.getProvince(), Uri.parse(user.getCountry())));
				if (StringHelper.lookup("").equals(greetLayout.getTag())) {
					RongIM.getInstance().startPrivateChat(
							OthersHomeActivity.this, "" + userId,
							user.getProvince());
				} else if (StringHelper.lookup("").equals(
						greetLayout.getTag())) {
					UmengEventReporter.reportClickEvents();
					sendGreetRequest();
				}

			}
			break;
		case R.id.user_others_home_personal_buttom_agreeAm_rl:
			UmengEventReporter.reportTypeEvents(3);
			// A limit of -1 lets the date be accepted without counting. Otherwise, reaching the
			// limit opens VipActivity; for example, limit 3 and count 3 opens it.
			if (MyApplication.userConfig.getAgreeLimit() == -1) {
				requestWithLocation("" + personalHome.getInviteId(), personalHome.getDateId(), null, null,
						119);
			} else {
				if (MyApplication.userConfig.getAgreeCount() >= MyApplication.userConfig
						.getAgreeLimit()) {
					startActivityWithExtra(VipActivity.class, StringHelper.lookup(""), OthersHomeActivity.class);
				} else {
					requestWithLocation( "" + personalHome.getInviteId(),  personalHome.getDateId(), null, null, 119);
				}
			}
			break;
		case R.id.user_others_home_personal_buttom_date_detail_rl:
			// The date screen reads the date id and the current user's phone from preferences.
			PrefsUtil.putLong(
					StringHelper.lookup(""),
					personalHome.getDateId());
			PrefsUtil.putLong(
					StringHelper.lookup(""), 
					MyApplication.currentUser.getPhone());
			PrefsUtil.putString(
					StringHelper.lookup(""), StringHelper.lookup(""));
			startActivityByClass(DetailTestActivitiy.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming mode 1 starts the call with the given callType and matchType 0. Confirming mode 2
	 * opens the recharge screen.
	 */
	private void showVoiceCallDialog(final int mode, final int callType) {
		final VoiceCallTipDialog dialog = new VoiceCallTipDialog(getHostActivity(), mode);
		dialog.setOnButtonClickListener(new VoiceCallTipDialog.OnButtonClickListener() {
			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				switch (mode) {
				case 1:
					startVoiceCall(callType, 0);
					dialog.dismiss();
					break;
				case 2:
					startActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), 1);
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns silently unless the call library initialises and the signaling service reports
	 * online as 1. Otherwise it sends the call request with code 331.
	 */
	private void startVoiceCall(int callType, int matchType) {
		if (!AgoraCallUtil.checkAndInitAgora()) {
			return;
		}
		if (SignalingService.signaling == null
				|| SignalingService.signaling.isOnline() != 1) {
			return;
		}
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory
				.updateRoomInfo(user.getPhone(), callType,
						matchType)
				.send(getHostActivity(), 331,
						StringHelper.lookup(""));
	}

	@Override
	public void finish() {
		// Either flag being true returns resultIntent as RESULT_OK; with both false, no result is
		// set.
		if (resultIntent.getBooleanExtra(StringHelper.lookup(""), false)||resultIntent.getBooleanExtra(StringHelper.lookup(""), false)) {
			setResult(RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Runs on the thread that created it in onCreate. Message 33 sets the same shared loginUser
	 * and goodsList as the gift path before opening the mall, so onRestart merges its gifts too.
	 */
	public class MallHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 33:
				MobclickAgent
						.onEvent(getHostActivity(), StringHelper.lookup(""));
				if (personalHome == null || user == null) {
					showToast(StringHelper.lookup(""));
				} else {
					MyApplication.loginUser = user;
					MyApplication.goodsList = new Vector<>();
					startActivityByClass(MallActivity.class);
				}
				break;
			}
		}
	}
}
