/*
 * Lets the user answer a date invitation with a typed or recorded voice message and an optional
 * extra gift. onCreate reads the date id from PrefsUtil, binds the views and, unless
 * MyApplication.isConfigOpen(), requests the date details (action 456), whose goods list fills the
 * gift strip. AdditionalGiftsAdapter reports gift picks back through replyHandler (what 12), which
 * sets selectedGoods and needsCharge. The reply button either opens a recharge prompt or goes
 * through an optional voice upload (action 455) to the reply request (action 444), all dispatched
 * in onResponse by action code. A successful reply hands replyData onward, posts a chat message
 * through ChatMessageManager and finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费约会回复聊天界面
 */
public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private Button replyButton, recordButton, playButton;
	private TextView themeText, timeText, replyRemindText,
			additionalGiftPromptText, balanceCoinText, goChargeText;
	private ImageView additionalGiftTipImg, messageModeImg, speakImg;
	private LinearLayout backLayout, additionalGiftLayout,
			additionalGiftTipLayout, giftListLayout;
	private RelativeLayout messageLayout, playLayout,balanceRemindLayout;
	private EditText messageEditText;
	private HorizontalListView giftListView;
	private PromptDialog promptDialog;
	/**
	 * Copy of goChargeText's tag taken at click time; it selects which recharge branch onClick
	 * runs.
	 */
	private String chargeTag;
	private ArrayList<Goods> giftList;
	/**
	 * Boxed and filled only in onResume; the 444 branch unboxes it with longValue(), so a reply
	 * must not complete before onResume has run.
	 */
	private Long targetUserId;
	private long sessionId;
	private long sendTime;
	private ReplyData replyData;
	/**
	 * needsCharge is set by showBalanceRemind when the chosen gift exceeds a limit, and makes the
	 * reply button prompt for recharge. hasGiftBonus is set after a send whose returned goods id
	 * is non-zero.
	 */
	private boolean needsCharge, hasGiftBonus;
	private String giftBenefitUrl;
	private Goods selectedGoods;
	private AnimationDrawable speakAnimation;
	private long replyDateId;
	/**
	 * Stays empty until action 455 succeeds; sendReplyRequest treats empty as "no voice" and sends
	 * null url and seconds.
	 */
	public String uploadedVoiceUrl = "";
	private String uploadedVoiceId = "";
	public int pageIndex = 0;
	public boolean canSend = true;
	private String storedText;
	/**
	 * Receives what 1 from ChatMessageManager.sendTextMessage and what 12 from
	 * AdditionalGiftsAdapter, which carries the picked Goods in obj.
	 */
	private Handler replyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Conversation details, with sendTime as the only non-null value besides the id,
				// are saved only when the sent reply carried a gift.
				if (hasGiftBonus == true) {
					ChatMessageManager.saveConversationDetails(
							"" + sessionId, null, null, null, null,
							"" + sendTime, null, null, null);
				}
				break;
			case 12://送礼物的事件方法
				selectedGoods = (Goods) msg.obj;//选择礼物
				// A negative arg1 counts as a deselection: it hides the balance banner and resets
				// needsCharge, so the reply button sends directly again.
				if (msg.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);
					showBalanceRemind(selectedGoods);
				} else {
					balanceRemindLayout.setVisibility(View.GONE);
					selectedGoods = null;
					needsCharge = false;
				}
				break;
			}
		}
	};

	/**
	 * The two branches mirror each other. A free gift uses a limit from currentUser's longitude
	 * and checks getOriginalPrice with exceedsLimitL. A paid gift uses latitude and checks
	 * getPrice with exceedsLimitK. When the check passes, needsCharge becomes true and
	 * goChargeText is shown with a tag that onClick reads.
	 */
	protected void showBalanceRemind(Goods goods) {
		if (isFreeGoods(goods)) {//礼物是免费的
			// 送免费礼物
			String displaystr = MiscUtils
					.formatString(getHostActivity(),
							new String[] { "" + MiscUtils
									.calculateLimit(MyApplication.currentUser
											.getLongitude()) },
							R.string.free_reply_date_balance_remind);
			balanceCoinText.setText(displaystr
					+ StringHelper.getString(""));
			if (MiscUtils.exceedsLimitL(goods.getOriginalPrice())) {
				goChargeText.setVisibility(View.VISIBLE);
				goChargeText
						.setTag(StringHelper.getString(""));
				needsCharge = true;
			} else {
				goChargeText.setVisibility(View.GONE);
				needsCharge = false;
			}

		} else {  //不是免费的
			// 送收费礼物
			String displaystr = MiscUtils
					.formatString(getHostActivity(),
							new String[] { "" + MiscUtils
									.calculateLimit(MyApplication.currentUser
											.getLatitude()) },
							R.string.free_reply_date_balance_remind);
			balanceCoinText.setText(displaystr
					+ StringHelper.getString(""));
			if (MiscUtils.exceedsLimitK(goods.getPrice())) {
				goChargeText.setVisibility(View.VISIBLE);
				goChargeText.setTag(StringHelper
						.getString(""));
				needsCharge = true;
			} else {
				goChargeText.setVisibility(View.GONE);
				needsCharge = false;
			}
		}
	}

	/**
	 * A price of zero counts as free; the check reads selectedGoods, which both callers pass in as
	 * the argument.
	 */
	private boolean isFreeGoods(Goods goods) {
		if (selectedGoods.getPrice() == 0) {
			return true;
		} else
			return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// Read before loadDateInfo because the details request is keyed by this id.
		replyDateId = PrefsUtil
				.readLong(StringHelper.getString(""));
		// With config open no details are requested, so the gift strip gets no adapter and
		// additionalGiftLayout keeps its layout visibility.
		if (!MyApplication.isConfigOpen()) {
			loadDateInfo();
		}
		// Binds every view field; the 456 response branch and the click handlers depend on these
		// fields being set.
		checkDateChanged();
	}
	private void loadDateInfo() {
		// The loading dialog is closed by dismissDialog in the 456 branch of onResponse.
		showLoadingWithCancel(StringHelper.getString(""));
		RequestFactory
				.getUserAlbum(replyDateId)
				.execute(getHostActivity(), 456, StringHelper.getString(""));

	}
	@Override
	protected void onResume() {
		// Ids, stored text and send time are re-read on every resume. Rechecking a selected gift
		// refreshes needsCharge, for example after returning from RechargeVoiceActivity.
		targetUserId = PrefsUtil
				.readLong(StringHelper.getString(""));
		sessionId = PrefsUtil
				.readLong(StringHelper.getString(""));
		storedText = PrefsUtil
				.getString(StringHelper.getString(""));
		sendTime = PrefsUtil.readLong(StringHelper.getString(""));
		if (selectedGoods != null) {
			showBalanceRemind(selectedGoods);
		}
		super.onResume();
	}

	void checkDateChanged() {

		goChargeText = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinText = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindText = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptText = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// The gift strip height is a third of the screen width; a 1080 px wide screen gives 360
		// px.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
		timeText = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeText = (TextView) findViewById(R.id.date_replydate_theme_tx);

		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEditText = (EditText) findViewById(R.id.date_replydate_message_et);
		messageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
		messageModeImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// This initial tag is the mode value that switchMessageMode dispatches on at the first
		// toggle.
		messageModeImg.setTag(StringHelper.getString(""));
		messageModeImg.setOnClickListener(this);
		replyButton = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.date_replydate_record_btn);
		// A touch listener rather than a click listener, because pressing starts recording and
		// lifting the finger ends it.
		recordButton.setOnTouchListener(recordTouchListener);
		playButton = (Button) findViewById(R.id.date_replydate_play_btn);
		playButton.setOnClickListener(this);
		additionalGiftTipLayout.setOnClickListener(this);
		goChargeText.setOnClickListener(this);
		additionalGiftPromptText.setOnClickListener(this);

		// 更新语音图标
		speakImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		// Loaded once and reused for every playback started by playVoice.
		speakAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.content_chat_speak_anim);
	}

	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.setting_replydate_back_ly:// 返回
			// Hides the keyboard before closing so it does not stay on screen over the previous
			// activity.
			InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.getString(""));
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						arg0.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		// 留言模式切换
		case R.id.date_replydate_message1_right_img:
			// The current tag decides the next state; switchMessageMode also writes the following
			// tag.
			switchMessageMode(messageModeImg.getTag());
			break;
		case R.id.date_replydate_play_btn://播放语音
			// audioPath is assigned only in startRecording, so play does nothing before any
			// recording has started.
			if (audioPath != null) {
				playVoice(audioPath);
			}
			break;
		// Gift list, prompt and reminder are toggled together; the analytics event is reported
		// only when opening.
		case R.id.date_replydate_additional_gift_tine_ll:
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptText.setVisibility(View.GONE);
				replyRemindText.setVisibility(View.GONE);
			} else {
				UmengEventReporter.reportAvatarEvents();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptText.setVisibility(View.VISIBLE);
				replyRemindText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx:// 关于礼品和福利
			// giftBenefitUrl comes from the 456 response; before it arrives the prompt opens
			// nothing.
			if (!TextUtils.isEmpty(giftBenefitUrl)) {
				startActivityWithExtra(
						GiftbenefitsActivity.class,
						StringHelper.getString(""), giftBenefitUrl);
			}
			break;
		case R.id.date_replydate_gocharge_tx:
			// The tag was set by showBalanceRemind; both matching branches open
			// RechargeVoiceActivity with this class as the extra, and the second also reports an
			// event.
			chargeTag = (String) goChargeText.getTag();
			if (TextUtils.equals(chargeTag, StringHelper
					.getString(""))) {
				startActivityWithClassExtra(RechargeVoiceActivity.class,
						StringHelper.getString(""),
						FreeReplyDateActivity.class);
			} else if (TextUtils
					.equals(
							chargeTag,
							StringHelper
									.getString(""))) {
				UmengEventReporter.reportAgeEvents();
				startActivityWithClassExtra(RechargeVoiceActivity.class,
						StringHelper.getString(""),
						FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn:// 回复按钮
			InputMethodManager imm1 = (InputMethodManager) getSystemService(StringHelper.getString(""));
			if (imm1.isActive()) {
				imm1.hideSoftInputFromWindow(
						messageEditText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// When a charge is needed, the dialog's confirm button drops the gift and sends
			// anyway.
			if (needsCharge == false) {
				uploadVoiceThenSend();
			} else {
				showRechargeDialog();
			}
			break;
		// These ids belong to PromptDialog's buttons, whose listener is this activity via
		// showRechargeDialog.
		case R.id.jm_main_prompt_cancle_btn:
			if (promptDialog != null && promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			break;
		case R.id.jm_main_prompt_confirm_btn:// 确认
			// Clearing the gift makes sendReplyRequest send gift id 0, so the reply goes out
			// without a charge.
			selectedGoods = null;
			uploadVoiceThenSend();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void uploadVoiceThenSend() {
		// The progress dialog stays up across both requests and is closed by the 444 branch or a
		// failed 455 branch. In recorded-voice mode the file at audioPath is uploaded first, and
		// the 455 success path calls sendReplyRequest; otherwise the reply is sent at once.
		showProgress(StringHelper.getString(""),
				StringHelper.getString(""));
		if (TextUtils.equals((String) messageModeImg.getTag(),
				StringHelper.getString(""))) {
			File file = new File(audioPath);
			RequestFactory.uploadAvatar(file)
					.execute(getHostActivity(), 455, StringHelper.getString(""));
		} else {
			sendReplyRequest();
		}
	}

	private void showRechargeDialog() {
		// A new dialog is built on each call and replaces the earlier reference, which is what the
		// 444 branch later dismisses.
		promptDialog = new PromptDialog(getHostActivity(), R.style.Dialog);
		promptDialog.confirmButton
				.setText(StringHelper
						.getString(""));
		promptDialog.messageText
				.setText(StringHelper
						.getString(""));
		promptDialog.confirmButton.setTextColor(getResources().getColor(
				R.color.subject_color));
		promptDialog.cancelButton.setOnClickListener(this);
		promptDialog.confirmButton.setOnClickListener(this);
		promptDialog.show();
	}

	/**
	 * Text is sent only while the text box is visible, voice only when an upload produced a URL,
	 * and the gift id falls back to 0. For example, a typed reply without a gift sends text, null,
	 * null and 0.
	 */
	public void sendReplyRequest() {
		String text = null;
		if (messageEditText.getVisibility() == View.VISIBLE) {
			text = messageEditText.getText().toString();
		} else {
			text = null;
		}
		String voiceUrl = uploadedVoiceUrl;
		String voiceSeconds = String.valueOf(recordSeconds);
		if (uploadedVoiceUrl.equals("") || uploadedVoiceUrl == null) {
			voiceUrl = null;
			voiceSeconds = null;
		}

		RequestFactory.updateProfile(
				targetUserId, text, voiceUrl, voiceSeconds,
				selectedGoods == null ? 0 : selectedGoods.getId(), 0)
				.execute(getHostActivity(), 444, StringHelper.getString(""));
	}

	// 切换留言模式
	@SuppressWarnings("deprecation")
	protected void switchMessageMode(Object mode) {
		// There are four mode tags. Each branch sets the visibility of the text box, record button
		// and play area, stores the next tag and swaps the icon. Leaving text mode also hides the
		// keyboard. The playback branch returns to recording and hides the play area. An unknown
		// tag changes nothing.
		String modeString = (String) mode;

		if (TextUtils.equals(modeString, StringHelper.getString(""))) {
			messageEditText.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			messageModeImg.setTag(StringHelper.getString(""));
			messageModeImg.setBackgroundResource(R.drawable.btn_leave_message_word1);
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(StringHelper.getString(""));
			imm.hideSoftInputFromWindow(
					messageEditText.getWindowToken(),
					0);

		} else if (TextUtils.equals(modeString, StringHelper.getString(""))) {
			messageEditText.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			messageModeImg.setTag(StringHelper.getString(""));
			messageModeImg.setBackgroundResource(R.drawable.btn_leave_message_voice1);
		} else if (TextUtils.equals(modeString,
				StringHelper.getString(""))) {
			messageEditText.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			messageModeImg.setTag(StringHelper.getString(""));
			messageModeImg
					.setBackgroundResource(R.drawable.btn_leave_message_word1);
			playLayout.setVisibility(View.GONE);
		} else if (TextUtils.equals(modeString, StringHelper.getString(""))) {
			messageEditText.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			messageModeImg.setTag(StringHelper.getString(""));
			messageModeImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResponse(ApiResponse response, int action) {
		// Parsed once for the 444 branch; the other branches call getJson again.
		JSONObject json = response.getJson();
		switch (action) {

		case 456:// 获取最新免费约会详情
			dismissDialog();
			int errno = response.getJson().optInt(
					StringHelper.getString(""));
			// A zero code means success; any other code shows the server's message as a toast.
			if (errno == 0) {
				giftList = BeanJsonParser.parseGoodsList(json);
				if (giftList != null && giftList.size() > 0) {
					showGiftList(giftList);
					// With config open the gift area stays hidden even when gifts were returned.
					additionalGiftLayout
							.setVisibility(MyApplication
									.isConfigOpen() ?View.GONE : View.VISIBLE);
				} else {
					additionalGiftLayout.setVisibility(View.GONE);
				}
				giftBenefitUrl = response.getJson().optString(
						StringHelper.getString(""));
			} else {
				String err = response
						.getString(StringHelper.getString(""));
				showToast(err);
			}
			
			break;

		case 444:
			dismissDialog();
			int sendMessageRet = json
					.optInt(StringHelper.getString(""));
			if (sendMessageRet == 0) {//发表成功
				showToast(StringHelper
						.getString(""));
				replyData = new ReplyData();
				List<User> onlineUserslist = BeanJsonParser
						.parseUserList(json);

				replyData.setUsers(onlineUserslist);

				ReplyMessage message = new ReplyMessage();
				message.setContent(json
						.optString(StringHelper.getString("")));
				// Falls back to a new Goods when the message has none; its id is then taken from
				// the response.
				Goods goods = message.getGoods() == null ? new Goods()
						: message.getGoods();
				goods.setId(json
						.optLong(StringHelper.getString("")));
				message.setGoods(goods);
				replyData.setMessage(message);

				// Only non-VIP users have their send count in userConfig raised by one.
				if (!MyApplication.isVipUser()) {
					int current_times = 1 + MyApplication.userConfig
							.getCount();
					MyApplication.userConfig.setCount(current_times);
					Logger.log(StringHelper.getString(""),
							StringHelper.getString("") + MyApplication.userConfig.getCount());
				}
				if (promptDialog != null && promptDialog.isShowing()) {
					promptDialog.dismiss();
				}

				MyApplication
						.updateLocation(json
								.optDouble(StringHelper.getString("")),
								json.optDouble(StringHelper.getString("")));

				// If the preference stored under a key plus targetUserId matches, that same value
				// is parsed as an int for the event. It is then cleared and DetailTestActivitiy is
				// opened with replyData. Otherwise replyData goes back to the caller as the
				// RESULT_OK extra.
				if (TextUtils.equals(
						PrefsUtil.getString(StringHelper.getString("") + targetUserId),
						StringHelper.getString(""))) {
					UmengEventReporter.reportLevelSelection(Integer
							.parseInt(PrefsUtil
									.getString(StringHelper.getString("") + targetUserId)));
					PrefsUtil.putString(StringHelper.getString("") + targetUserId, null);
					startActivityReorderToFrontWithExtra(
							DetailTestActivitiy.class,
							StringHelper.getString(""),
							replyData);
				} else {
					UmengEventReporter.reportLevelSelection(0);
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							StringHelper.getString(""),
							replyData);
					it.putExtras(bundle);
					setResult(RESULT_OK, it);
				}
				// Reset before the check so it ends true only when the returned goods id is
				// non-zero; replyHandler's what 1 reads it.
				hasGiftBonus = false;
				ChatMessageManager.saveConversationFlags("" + sessionId,
						null, true, false, "" + targetUserId);
				
				if (goods != null && goods.getId() != 0) {
					UmengEventReporter.reportNameEvents();
					hasGiftBonus = true;
				}
				String message1 = null;
				// With a gift the chat text wraps storedText; without one a fixed string is sent.
				if (hasGiftBonus) {
					message1 = StringHelper.getString("") + storedText + StringHelper.getString("");
				} else {
					message1 = StringHelper.getString("");
				}
				// Long.parseLong needs that response field to be numeric text; otherwise it throws
				// before the chat message is sent.
				String cacheObjects = JsonRequestBuilder
						.buildOrderJson(StringHelper.getString(""), targetUserId.longValue(),
								Long.parseLong(json.optString(StringHelper.getString(""))),
								MyApplication.currentUser.getPhone().longValue(),
								StringHelper.getString(""));
				// 发送完成后由 replyHandler 的 what=1 回调
				ChatMessageManager.sendTextMessage(message1,
						sessionId + "", cacheObjects, replyHandler, 1);
				ChatMessageManager.initStatusCode(""+ sessionId,
						Integer.valueOf(1));
				ChatMessageManager.consumeUnreadNotification(""+ sessionId);
				ActionEvents.reportReply();
				FreeReplyDateActivity.this.finish();
			} else {
				showToast(response
						.getString(StringHelper.getString("")));
			}
			break;
		case 455:// 语音上传
			int errUpdateVoice = response.getJson().optInt(
					StringHelper.getString(""));
			// On success the reply is sent with the new URL while the progress dialog stays open;
			// on failure the dialog is closed here.
			if (errUpdateVoice == 0) {
				uploadedVoiceUrl = response.getJson().optString(
						StringHelper.getString(""));
				uploadedVoiceId = response.getJson().optString(
						StringHelper.getString(""));
				sendReplyRequest();
			} else {
				dismissDialog();
				showToast(response
						.getString(StringHelper.getString("")));
			}
			break;

		}
	}

	private void showGiftList(ArrayList<Goods> giftList2) {
		// The adapter gets replyHandler so gift picks arrive as what 12 messages.
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(getHostActivity(), replyHandler,
				giftList2);
		giftListView.setAdapter(adapter);
	}

	// 录音
	private MediaRecorder mediaRecorder = null;
	/**
	 * True only between a successful recorder start and stopRecording; the touch handler ignores
	 * UP and MOVE while it is false.
	 */
	private boolean isRecording = false;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Start and end stamps in epoch milliseconds; their difference gives recordSeconds.
	 */
	Date recordStartDate,recordEndDate;
	long recordStartTime,recordEndTime;
	int recordSeconds;
	public String audioPath = null;
	// 触屏监听录音
	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		Rect myRect = new Rect();
		@SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Local visible bounds match the view-relative getX and getY used in the MOVE
				// check.
				v.getLocalVisibleRect(myRect);//获取被View占用的实际区域
				// stop and release failures are swallowed; nulling the recorder lets
				// startRecording build a fresh one.
				if (isRecording) {
					try {
						mediaRecorder.stop();
					} catch (Exception e) {
					}
					try {
						mediaRecorder.release();
					} catch (Exception e) {
					}
				}
				mediaRecorder = null;
				recordStartDate = new Date();
				recordStartTime = recordStartDate.getTime();
				FreeReplyDateActivity.this.startRecording();
				break;
			case MotionEvent.ACTION_UP:
				if (isRecording) {
					finishRecording();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRecording) {
					float x = event.getX();
					float y = event.getY();
					// Leaving the button stops without finishing, so recordSeconds, the mode and
					// the time label stay unchanged.
					if ((x > myRect.right || x < myRect.left)
							|| (y < myRect.top || y > myRect.bottom)) {
						stopRecording();
						showToast(StringHelper
								.getString(""));
					}
					checkRecordTimeout();
				}
				break;
			}
			return false;
		}
	};
	@SuppressWarnings("deprecation")
	public void startRecording() {

		// A recorder is created only when none exists, which is why every stop path nulls the
		// field.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();//获取实例
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  //采集话筒的音源
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			audioPath = Environment.getExternalStorageDirectory()
					+ StringHelper.getString("");//存储位置
			File file = new File(audioPath);
			// Parent directories are created and an old file is deleted so each take starts from
			// an empty file.
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			mediaRecorder.setOutputFile(audioPath);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				// Set only after start succeeds; a failed prepare or start leaves the flag false.
				isRecording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(StringHelper
						.getString(""));
			}
		}

	}

	private void stopRecording() {
		// The flag is cleared first so later touch events are ignored even if stop throws.
		isRecording = false;
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
		}
		try {
			mediaRecorder.release();
		} catch (Exception e) {
		}
		mediaRecorder = null;
	}

	private void finishRecording() {
		stopRecording();
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// Takes under one second are discarded. 800 ms shows a toast, while 2600 ms gives 2
		// seconds by integer division.
		if (recordEndTime - recordStartTime < 1000) {
			showToast(StringHelper
					.getString(""));
		} else {
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			// The tag is set before calling switchMessageMode so it takes the branch that shows
			// the play area.
			messageModeImg.setTag(StringHelper.getString(""));
			switchMessageMode(messageModeImg.getTag());
			speakImg.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeText.setText(String.valueOf(recordSeconds)+
					StringHelper.getString(""));

		}
	}

	private void checkRecordTimeout() {
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// Caps a take at 40 seconds, checked only while the finger moves; 41500 ms stops it and
		// records 41 seconds.
		if (recordEndTime - recordStartTime >= 40000) {
			stopRecording();
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			messageModeImg.setTag(StringHelper.getString(""));
			switchMessageMode(messageModeImg.getTag());
			timeText.setText(String.valueOf(recordSeconds)+
					StringHelper.getString(""));
		}
	}

	@SuppressWarnings("deprecation")
	private void playVoice(String url) {
		if (url != null) {
			try {
				// Any earlier player is released before a new one is created, so only one plays at
				// a time.
				if (mediaPlayer != null) {
					mediaPlayer.release();//释放
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepare();
				mediaPlayer.start();
				speakImg.setBackgroundDrawable(speakAnimation);
				// 开始动画
				speakAnimation.start();
				// When playback ends, the animation stops and the static speaker icon is restored.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								speakAnimation.stop();
								speakImg.setBackgroundResource(R.drawable.content_chat_speak_1);
							}
						});
			} catch (Exception e) {
				mediaPlayer.release();
				e.printStackTrace();
			}
		}
	}
	/**
	 * Releases and nulls the player so the next playVoice starts clean.
	 */
	private void stopVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		// Playback is stopped whenever the screen leaves the foreground.
		try {
			stopVoice();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			stopVoice();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// DPAD center and Enter are consumed here, so they never reach the focused view, such as
		// the text box.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
