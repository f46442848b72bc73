/*
 * Runs a one-to-one chat screen. It hosts a ChatConversationFragment for the RongIM private
 * conversation and drives a bottom-panel state machine that decides whether the user may type
 * freely or must first buy VIP, send a gift, pick a reply option, accept a gift, or answer a date.
 * The inputs are the per-conversation map kept by ChatMessageManager and a MessageExtra cached
 * under a key stored in PrefsUtil. onMessageKeyChanged posts handler message 11, which picks a
 * state and calls switchState. Server calls go out through RequestFactory and come back to
 * onResponse by request code; most results save new state and then re-enter switchState or
 * onMessageKeyChanged. Sends that fail are written to prefs and retried in onResume by
 * resendPendingMessages.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatStateListener;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.chat.ChatBridge;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionListAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHandler;
import cn.pelderix.meetoftuhao.module.message.fragment.ChatConversationFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.listener.ThrottledClickListener;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click, stub-inflate and list-item listener, so a single onClick,
 * onInflate and onItemClick serve every view. It is also the ChatStateListener: it is registered
 * with ChatBridge in onResume and cleared in onPause.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener,
		AdapterView.OnItemClickListener, ChatStateListener {
	//会话状态
	private int stateDefault = 0;
	/**
	 * These state numbers are matched literally by the switch cases in showStateViews (0, 1, 3, 7,
	 * 10), showDateState (2, 4, 5, 6) and showBottomState (8, 9), so changing a value here also
	 * means changing the matching case. State 1 hides the cover and every prompt, which leaves the
	 * input open.
	 */
	private int stateLoading = 1;
	private int statePayRequired = 2;
	private int stateGiftPay = 3;
	private int stateGiftReceive = 4;
	private int stateAcceptGift = 5;
	private int stateOption = 6;
	private int stateAgreeDate = 7;
	private int stateSayHello = 8;
	private int stateDateOperation = 9;
	private int stateQuickReply = 10;
	private String title;
	private RelativeLayout commonBottomLayout;
	private LinearLayout giftPromptLayout;
	private LinearLayout buyVipPromptLayout;
	private RelativeLayout quickReplyLayout;
	private LinearLayout freeChatLayout;
	private RelativeLayout sayHelloBottomLayout;
	private RelativeLayout dateOperationBottomLayout;
	private LinearLayout replyDatePromptLayout;
	private LinearLayout agreeDatePromptLayout;
	/**
	 * When true, onResume re-runs the state decision. onCreate and onNewIntent set it to false
	 * once they have started their own request 100, so the decision is not run twice, and onPause
	 * sets it back to true.
	 */
	private boolean isResumeRefresh = true;
	private boolean isMatched;
	//数据集合
	private ConcurrentHashMap<String, Object> chatStatusMap;
	public String targetUserId;
	/**
	 * The prefs-held cache key of the current MessageExtra, set by handler message 11. Replies and
	 * gift acceptance later rewrite or remove the cache entry under this key.
	 */
	private String messageKey;
	private MessageExtra messageExtra;
	private User otherUser;//用于语音通话
	private Goods currentGoods;
	/**
	 * Set by handler message 12 from a price-versus-balance comparison. The give button reads it
	 * to choose between opening the recharge page and sending the gift.
	 */
	private boolean giftAffordable;
	/**
	 * Holds one of two looked-up currency markers, chosen in handler message 12. The give button
	 * compares it to decide both the recharge target and the featured flag it passes to
	 * requestGiftSend.
	 */
	String giftCurrency = "";
	private ChatConversationFragment conversationFragment = null;
	private Greet greet;
	/**
	 * Set when the free-chat bar is tapped. On the next successful 200/300 response the free-chat
	 * used counter goes up by exactly one and the flag is cleared.
	 */
	private boolean pendingFreeChat;
	private TextView reportText;
	private ImageView tipsCloseImage;
	private TextView giftPromptText;
	private TextView buyVipPromptText;
	/**
	 * The Handler is created with the default constructor while the activity is built on the main
	 * thread, so every case runs on the UI thread and may touch views. Codes handled: 3 (the
	 * temp-prompt message was sent), 10 (a reply option was picked), 11 (re-decide the bottom
	 * state) and 12 (a gift was selected). Any other code, such as 1 and 2 from
	 * ChatMessageManager.sendTextMessage, falls to default and is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Posted by ChatMessageManager after the temp-prompt message is sent. The current
				// topic is first marked as chatted through. If the user's own mode is neither of
				// two looked-up values, a new mode is saved and request 200 is sent with
				// pendingRefresh set, and the response chooses the state. Otherwise the state is
				// chosen here and now.
				case 3: {
					pendingRefresh = false;
					chatStatusMap = ChatMessageManager.getConversationState(targetUserId);
					String imeMode = (String) chatStatusMap.get(StringHelper.lookup(""));
					ChatMessageManager.savePartialState(targetUserId, null, "" + messageExtra.getTopicId(),
							Boolean.valueOf(true));
					if (!TextUtils.equals(imeMode, StringHelper.lookup(""))
							&& !TextUtils.equals(imeMode, StringHelper.lookup(""))) {
						ChatMessageManager.savePartialState(targetUserId, StringHelper.lookup(""), null, null);
						// This flag tells the 200 response to fall back to the default VIP prompt
						// when the mode it returns does not open the input.
						pendingRefresh = true;
						sendChatRequest(1, 200, null, true);
					}
					if (!pendingRefresh) {
						if (MyApplication.isVipUser() && TextUtils.equals(imeMode, StringHelper.lookup(""))
								|| TextUtils.equals(imeMode, StringHelper.lookup(""))) {
							switchState(stateLoading, null);
							break;
						}
						switchState(stateGiftPay, MyApplication.userConfig.getDefaultVipPrompt());
					}
					break;
				}
				// Sent when a reply option is tapped; msg.obj is the QuestionOption. Its text goes
				// out as a type-1 quick reply with the extra's content attached. For passType 1
				// the answer is also posted to the server under tag 102.
				case 10: {
					QuestionOption option = (QuestionOption) msg.obj;
					sendQuickReply(option.getText(), messageExtra.getContent(), 1);
					ChatMessageManager.consumeUnreadNotification(targetUserId);
					if (messageExtra.getPassType() == 1) {
						RequestFactory.answerQuestion(targetUserId, option.getId(), messageExtra.getQuestionId())
								.executeTagged(getHostActivity(), 102, StringHelper.lookup(""));
						ActionEvents.reportOptionSelected();
					}
					break;
				}
				// The central decision. msg.obj is the prefs key of the cached MessageExtra. The
				// handler reads the stored own mode, the remote chat-enabled flag, the remote mode
				// and the remote show type, loads the extra, and then calls switchState once for
				// the chosen bottom state.
				case 11: {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + targetUserId);
					messageKey = (String) msg.obj;
					Logger.log(StringHelper.lookup("") + targetUserId + StringHelper.lookup(""), "" + messageKey);
					chatStatusMap = ChatMessageManager.getConversationState(targetUserId);
					if (chatStatusMap == null) {
						chatStatusMap = new ConcurrentHashMap<String, Object>();
					}
					String selfImeMode = (String) chatStatusMap.get(StringHelper.lookup(""));
					Boolean remoteChatEnabled = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
					String remoteImeMode = (String) chatStatusMap.get(StringHelper.lookup(""));
					String remoteShowType = (String) chatStatusMap.get(StringHelper.lookup(""));
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
							+ selfImeMode + StringHelper.lookup("")
							+ remoteChatEnabled + StringHelper.lookup("")
							+ remoteImeMode + StringHelper.lookup("")
							+ remoteShowType);
					isMatched = isMatchedMode(selfImeMode);
					// The cache object is created lazily on the first decision and reused for
					// later lookups by messageKey.
					if (extraCache == null) extraCache = new CacheStore<MessageExtra>();
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + messageKey);
					messageExtra = extraCache.get(messageKey);
					String dataType;
					if (messageExtra != null) dataType = messageExtra.getType();
					else dataType = null;
					// isExtraValid returns false for the five recognised extra types, so the
					// decision tree runs when the conversation is neither matched nor within the
					// limiter threshold, or when the extra has a recognised type. Otherwise the
					// input opens at the end. Example: a matched conversation with a null extra
					// skips straight to state 1.
					if (!isMatched && !MessageLimiter.isWithinThreshold(targetUserId)
							|| !isExtraValid(messageExtra, dataType)) {
						// No cached extra. If the remote side has chat enabled, the choice depends
						// on the own mode, the remote mode and the remote show type. If not, the
						// VIP prompt appears unless the own mode equals one looked-up value, or
						// the user is VIP and the mode equals another.
						if (messageExtra == null) {
							Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
							//无数据
							if (remoteChatEnabled != null && remoteChatEnabled) {
								// Own mode equals a looked-up value. One remote mode asks for a
								// gift (state 2); another opens the input for VIP users and shows
								// the VIP prompt to others. Any other remote mode leaves the state
								// unchanged.
								if (TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
									if (TextUtils.equals(remoteImeMode, StringHelper.lookup(""))) {
										switchState(statePayRequired, MyApplication.userConfig.getGiftPrompt());
										break;
									}
									if (TextUtils.equals(remoteImeMode, StringHelper.lookup(""))) {
										if (MyApplication.isVipUser()) {
											switchState(stateLoading, null);
											break;
										}
										switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
									}
									break;
								}
								if (!TextUtils.isEmpty(remoteShowType) && TextUtils.equals(remoteShowType, StringHelper.lookup(""))) {
									Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
									switchState(statePayRequired, MyApplication.userConfig.getGiftPrompt());
									break;
								}
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
								if (!MyApplication.isVipUser() && !TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
									switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
									break;
								}
								switchState(stateLoading, null);
								break;
							}
							if (!TextUtils.equals(selfImeMode, StringHelper.lookup(""))
									&& (!MyApplication.isVipUser() || !TextUtils.equals(selfImeMode, StringHelper.lookup("")))) {
								switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
								break;
							}
							switchState(stateLoading, null);
							break;
						}
						// First recognised type. The extra's content is parsed as JSON. One field
						// is read from it, falling back to a looked-up default when the field is
						// empty or the JSON does not parse, and it is saved as the gift value with
						// the flag set to false.
						if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							JSONObject localBean;
							try {
								localBean = new JSONObject(messageExtra.getContent());
							} catch (JSONException e) {
								e.printStackTrace();
								localBean = null;
							}
							String giftThrough = localBean != null
									&& !TextUtils.isEmpty(localBean.optString(StringHelper.lookup("")))
									? localBean.optString(StringHelper.lookup("")) : StringHelper.lookup("");
							ChatMessageManager.saveConversationDetails(targetUserId,
									null, giftThrough, Boolean.valueOf(false),
									null, null, null, null, null);
							// If options are attached, state 5 is chosen, and showDateState shows
							// the option group for it. VIP users get the open input. For others, a
							// stored flag picks state 0, which covers the input, or the VIP
							// prompt.
							if (messageExtra.getOptions() != null) {
								Logger.log(StringHelper.lookup(""),
										StringHelper.lookup(""));
								switchState(stateAcceptGift, null);
							} else if (MyApplication.isVipUser()) {
								switchState(stateLoading, null);
							} else {
								Boolean giftThroughFlag = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
								if (giftThroughFlag != null && giftThroughFlag) switchState(stateDefault, null);
								else switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Second recognised type. The gift id is taken from the extra when
							// both its content and its gift id exist; otherwise a looked-up
							// default is used.
							Logger.log(StringHelper.lookup(""),
									StringHelper.lookup(""));
							Logger.log(StringHelper.lookup(""),
									StringHelper.lookup("") + messageExtra.getContent());
							String myGiftId;
							if (messageExtra.getContent() != null && messageExtra.getGiftId() != null)
								myGiftId = "" + messageExtra.getGiftId().intValue();
							else
								myGiftId = StringHelper.lookup("");
							// VIP users save the gift id and open the input. If the id equals a
							// looked-up value, requestGiveGift asks the server and response 101
							// picks the state. Otherwise the id is saved, request 200 is sent and
							// the VIP prompt is shown.
							if (MyApplication.isVipUser()) {
								ChatMessageManager.saveConversationDetails(targetUserId,
										StringHelper.lookup(""), myGiftId, Boolean.valueOf(true), null, null, null, null, null);
								switchState(stateLoading, null);
							} else if (TextUtils.equals(myGiftId, StringHelper.lookup(""))) {
								Logger.log(StringHelper.lookup(""),
										StringHelper.lookup(""));
								requestGiveGift(Integer.parseInt(myGiftId));
							} else {
								ChatMessageManager.saveConversationDetails(targetUserId,
										StringHelper.lookup(""), myGiftId, Boolean.valueOf(true), null, null, null, null, null);
								sendChatRequest(1, 200, null, true);
								switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Third recognised type. The state is not chosen here:
							// checkDateChanged fetches the server time, and response 204 decides
							// between the accept-gift panel and a prompt.
							Logger.log(StringHelper.lookup(""),
									StringHelper.lookup(""));
							checkDateChanged();
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Fourth recognised type. When the own mode differs from a looked-up
							// value, new flags are saved and request 200 tells the server. A
							// non-VIP user whose mode still differs then sees the date-specific
							// VIP prompt; everyone else gets the open input.
							if (!TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
								ChatMessageManager.saveConversationFlags(targetUserId,
										StringHelper.lookup(""), null, Boolean.valueOf(true), null);
								sendChatRequest(1, 200, null, true);
							}
							if (!TextUtils.equals(selfImeMode, StringHelper.lookup("")) && !MyApplication.isVipUser()) {
								switchState(stateGiftPay, MyApplication.userConfig.getDateVipPrompt());
							} else {
								switchState(stateLoading, null);
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Fifth recognised type, driven by two stored flags. A free chance
							// opens the input or shows the date VIP prompt. receiveGiftOnly false
							// opens the input unless the mode, VIP and premium checks all fail.
							// receiveGiftOnly true shows the agree-date bar. When both flags are
							// null the state is left unchanged.
							Boolean hasFreeChanced = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
							Boolean receiveGiftOnly = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
							if (hasFreeChanced != null && hasFreeChanced) {
								if (MyApplication.isVipUser() && TextUtils.equals(selfImeMode, StringHelper.lookup(""))
										|| TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
									switchState(stateLoading, null);
								} else {
									switchState(stateGiftPay, MyApplication.userConfig.getDateVipPrompt());
								}
							} else if (receiveGiftOnly != null && !receiveGiftOnly) {
								if (!TextUtils.equals(selfImeMode, StringHelper.lookup(""))
										&& (!MyApplication.isVipUser() || !TextUtils.equals(selfImeMode, StringHelper.lookup("")))
										&& !MyApplication.isPremium()) {
									switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
								} else {
									switchState(stateLoading, null);
								}
							} else if (receiveGiftOnly != null && receiveGiftOnly) {
								switchState(stateDateOperation, MyApplication.userConfig.getAgreeDatePrompt());
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							StringHelper.lookup("");
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Date extra. The stored date id is compared with the extra's date id,
							// and a date id of 0 counts as null. Example: stored "12" and an extra
							// with date 15 do not match, so both flags are reset to false, "15" is
							// stored, and the reply-date bar (state 8) appears.
							Boolean freeChatThrough = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
							String savedDateId = (String) chatStatusMap.get(StringHelper.lookup(""));
							String dateId;
							if (messageExtra.getDateId() != 0L) {
								dateId = "" + messageExtra.getDateId();
							} else {
								dateId = null;
							}
							// Same date as stored. If free chat is already through, the input
							// opens for the right mode or for premium users, and everyone else
							// sees the date VIP prompt. If not, the reply-date bar is shown.
							if (TextUtils.equals(savedDateId, dateId)) {
								if (freeChatThrough != null && freeChatThrough) {
									if (MyApplication.isVipUser() && TextUtils.equals(selfImeMode, StringHelper.lookup(""))
											|| TextUtils.equals(selfImeMode, StringHelper.lookup(""))
											|| MyApplication.isPremium()) {
										switchState(stateLoading, null);
									} else {
										switchState(stateGiftPay,
												MyApplication.userConfig.getDateVipPrompt());
									}
								} else {
									switchState(stateSayHello, MyApplication.userConfig.getReplyDatePrompt());
								}
							} else {
								ChatMessageManager.saveConversationFlags(targetUserId, null, Boolean.valueOf(false),
										Boolean.valueOf(false), dateId);
								switchState(stateSayHello, MyApplication.userConfig.getReplyDatePrompt());
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Topic extra, handled like the date case but keyed on topic id. The
							// same topic with chat already through opens the input or shows the
							// default VIP prompt; otherwise the temp prompt (state 10) appears. A
							// new topic id is stored with its flag false before the temp prompt is
							// shown.
							Boolean btChatThrough = (Boolean) chatStatusMap.get(StringHelper.lookup(""));
							if (TextUtils.equals((String) chatStatusMap.get(StringHelper.lookup("")),
									"" + messageExtra.getTopicId())) {
								if (btChatThrough != null && btChatThrough) {
									if (MyApplication.isVipUser() && TextUtils.equals(selfImeMode, StringHelper.lookup(""))
											|| TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
										switchState(stateLoading, null);
									} else {
										switchState(stateGiftPay,
												MyApplication.userConfig.getDefaultVipPrompt());
									}
								} else {
									switchState(stateQuickReply, MyApplication.userConfig.getTempPrompt());
								}
							} else {
								ChatMessageManager.savePartialState(targetUserId, StringHelper.lookup(""),
										"" + messageExtra.getTopicId(), Boolean.valueOf(false));
								switchState(stateQuickReply, MyApplication.userConfig.getTempPrompt());
							}
						} else if (messageExtra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
							// Last recognised type. When the own mode is neither of two looked-up
							// values, a new mode is saved and request 200 is sent. The state then
							// follows the usual rule: open input for a VIP user with the right
							// mode or for the other mode, and the default VIP prompt otherwise.
							if (!TextUtils.equals(selfImeMode, StringHelper.lookup(""))
									&& !TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
								ChatMessageManager.saveConversationFlags(targetUserId,
										StringHelper.lookup(""), null,
										null, null);
								sendChatRequest(1, 200, null, true);
							}
							if (MyApplication.isVipUser() && TextUtils.equals(selfImeMode, StringHelper.lookup(""))
									|| TextUtils.equals(selfImeMode, StringHelper.lookup(""))) {
								switchState(stateLoading, null);
							} else {
								switchState(stateGiftPay,
										MyApplication.userConfig.getDefaultVipPrompt());
							}
						}
						Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
						break;
					}
					switchState(stateLoading, null);
					break;
				}
				// A gift was selected, posted by sendGoodsUpdate, by showGiftList and possibly by
				// the gift adapter. This case sets giftCurrency, the balance label, the give
				// button text and tag, and giftAffordable.
				case 12: {
					currentGoods = (Goods) msg.obj;
					String balanceString;
					// isPositive only checks the price for non-zero. A non-zero price is compared
					// with the current user's getLatitude() value; a zero price falls through to
					// comparing originalPrice with getLongitude(). A null value counts as 0.0.
					if (isPositive(currentGoods.getPrice(), currentGoods.getOriginalPrice())) {
						giftCurrency = StringHelper.lookup("");
						double balance = MyApplication.currentUser.getLatitude() == null
								? 0.0 : MyApplication.currentUser.getLatitude().doubleValue();
						balanceString = MiscUtils.formatDecimal(balance) + StringHelper.lookup("");
						// Double.compare greater than 0 means the price is above the balance.
						// Example: price 30 against a balance of 25.5 shows the recharge text and
						// sets giftAffordable to false. Price 20 hides the text and sets it to
						// true.
						if (Double.compare(currentGoods.getPrice(), balance) > 0) {
							giftRechargeText.setVisibility(View.VISIBLE);
							giftGiveButton.setTag(StringHelper.lookup(""));
							giftGiveButton.setText(StringHelper.lookup(""));
							giftAffordable = false;
						} else {
							giftRechargeText.setVisibility(View.GONE);
							giftGiveButton.setTag(StringHelper.lookup(""));
							giftGiveButton.setText(StringHelper.lookup(""));
							giftAffordable = true;
						}
					} else {
						giftCurrency = StringHelper.lookup("");
						double balance = MyApplication.currentUser.getLongitude() == null
								? 0.0 : MyApplication.currentUser.getLongitude().doubleValue();
						balanceString = MiscUtils.formatDecimal(balance) + StringHelper.lookup("");
						if (Double.compare(currentGoods.getOriginalPrice(), balance) > 0) {
							giftRechargeText.setVisibility(View.VISIBLE);
							giftAffordable = false;
							giftGiveButton.setText(StringHelper.lookup(""));
							giftGiveButton.setTag(StringHelper.lookup(""));
						} else {
							giftRechargeText.setVisibility(View.GONE);
							giftGiveButton.setTag(StringHelper.lookup(""));
							giftGiveButton.setText(StringHelper.lookup(""));
							giftAffordable = true;
						}
					}
					// The label shows the balance formatted by MiscUtils.formatDecimal, followed
					// by the looked-up unit for whichever currency branch ran.
					giftBalanceText.setText(StringHelper.lookup("") + balanceString);
					break;
				}
				default:
					break;
			}
		}
	};
	private RelativeLayout acceptGiftLayout;
	private Button acceptGiftCancelButton;
	private Button acceptGiftAcceptButton;
	private SimpleDraweeView acceptGiftImage;
	private TextView acceptGiftCoinText;
	private TextView acceptGiftNameText;
	private TextView acceptGiftDescText;
	private Button giftCancelButton;
	private Button giftGiveButton;
	private TextView giftRechargeText;
	private TextView giftBalanceText;
	private RelativeLayout optionGroupLayout;
	private LinearLayoutForListView optionListView;
	private HorizontalListView giftListView;
	private TextView quickReplyContentText;
	//懒加载标志
	private boolean optionGroupInflated = false;
	private boolean giftStubInflated = false;
	private boolean acceptGiftInflated = false;
	private PopupWindow presentsPopup;
	private GiftListAdapter giftAdapter;
	private Present selectedPresent;
	private PresentListAdapter presentAdapter;
	private TextView optionHelloText;
	private TextView freeChatPromptText;
	private TextView replyDatePromptText;
	private TextView agreeDatePromptText;
	private LinearLayout tempPromptLayout;
	private TextView tempPromptText;
	private RelativeLayout bottomCoverLayout;
	private ViewStub optionGroupStub;
	private ViewStub giftStub;
	private ViewStub acceptGiftStub;
	private boolean pendingRefresh;
	private LinearLayout tipsLayout;
	private LinearLayout bottomMenuLayout;
	private RelativeLayout bottomVoiceButton;
	private RelativeLayout bottomGiftButton;
	private TextView chatNameText;
	private LinearLayout backLayout;
	/**
	 * Height of the presents popup plus offset, measured on the first display. A value of 0 means
	 * it has not been measured yet.
	 */
	private int popupHeight;
	private CacheStore<MessageExtra> extraCache;
	/**
	 * Set to 1 or 0 by response 501, depending on whether the server reports presents as
	 * available.
	 */
	private int presentsAvailable = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. bindViews must run before loadIntentData, which writes to views.
		// initChatMode shows a provisional state before any server data. When a refresh is due,
		// request 100 starts and isResumeRefresh is cleared so onResume does not run the decision
		// a second time.
		super.onCreate(savedInstanceState);
		UmengEventReporter.reportChatOpened();
		setContentView(R.layout.activity_test2_fragment);
		//初始化
		bindViews();
		loadIntentData();
		initChatMode();
		if (shouldRefreshChat()) {
			isResumeRefresh = false;
			showLoadingWithCancel(null);
			sendChatRequest(-1, 100, null, false);
		}
		setupConversation();
		markExtraAsRead();
	}

	/**
	 * 自动已读提示记录
	 */
	private void markExtraAsRead() {
		// Reports a chat-opened event outside the limiter threshold. The extra is then loaded from
		// the prefs-stored key. If it is unread and has one of four types, the unread bubble is
		// cleared, pass-type events are reported, and the extra is written back with read set, so
		// this happens once per extra.
		if (!MessageLimiter.isWithinThreshold(targetUserId))
			ActionEvents.onUserChatOpened();
		String extraString = PrefsUtil.getString(StringHelper.lookup("") +
				MyApplication.getCurrentUserId().longValue() + targetUserId);
		CacheStore<MessageExtra> cache = new CacheStore<MessageExtra>();
		MessageExtra extra = cache.get(extraString);
		if (extra != null && !extra.isRead()) {
			if (TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
					TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
					TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
					TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
				//清除气泡
				ChatMessageManager.markNotified(targetUserId);
				if (TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
					if (extra.getPassType() == 1) {
						ActionEvents.reportEvent9();
					} else if (extra.getPassType() == 2) {
						ActionEvents.reportEvent16();
					}
				} else if (TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
					if (extra.getPassType() == 1) {
						ActionEvents.reportEvent12();
					} else if (extra.getPassType() == 2) {
						ActionEvents.reportEvent16();
					}
				}
				extra.setRead(true);
				CacheStore.put(extraString, extra);
			}
		}
	}

	/**
	 * Returns false when the extra is non-null and its type matches any of five looked-up types,
	 * and true otherwise, including for a null extra. Handler message 11 negates the result to
	 * mean "has a recognised type".
	 */
	protected boolean isExtraValid(MessageExtra extra, String dataType) {
		boolean isMessageLimiting = true;
		if (extra != null && TextUtils.equals(dataType, StringHelper.lookup("")))
			isMessageLimiting = false;
		if (extra != null && TextUtils.equals(dataType, StringHelper.lookup(""))) {
			isMessageLimiting = false;
		}
		if (extra != null && TextUtils.equals(dataType, StringHelper.lookup("")))
			isMessageLimiting = false;
		if (extra != null && TextUtils.equals(dataType, StringHelper.lookup("")))
			isMessageLimiting = false;
		if (extra != null && TextUtils.equals(dataType, StringHelper.lookup("")))
			isMessageLimiting = false;
		return isMessageLimiting;
	}

	/**
	 * Fragment获取
	 */
	private void setupConversation() {
		// The fragment is reused across onNewIntent calls. Its adapter is cleared first so
		// messages from a previous target do not stay on screen while the new URI loads.
		if (conversationFragment == null)
			conversationFragment = new ChatConversationFragment();

		// The conversation type comes from the intent URI's last path segment, upper-cased with
		// Locale.US so it matches the enum constant names; an unknown name makes valueOf throw.
		// With no intent data the type is PRIVATE.
		Conversation.ConversationType conversationType = getIntent().getData() != null ? Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US)) : Conversation.ConversationType.PRIVATE;
		if (conversationFragment.getMessageAdapter() != null) {
			conversationFragment.getMessageAdapter().clear();
			conversationFragment.getMessageAdapter().notifyDataSetChanged();
		}
		// The URI is built from a looked-up scheme prefix plus the package name, a path segment
		// and the lower-cased conversation type, with the target id and a name as query
		// parameters. The fragment reads the conversation from this URI.
		Uri uri = Uri.parse(StringHelper.lookup("") + getApplicationInfo().packageName).buildUpon()
				.appendPath(StringHelper.lookup("")).appendPath(conversationType
						.getName().toLowerCase())
				.appendQueryParameter(StringHelper.lookup(""), targetUserId)
				.appendQueryParameter(StringHelper.lookup(""), chatNameText.toString()).build();

		conversationFragment.setUri(uri);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.conversation_layout, conversationFragment);
		// commitAllowingStateLoss lets the replace go through even after state has been saved, for
		// example when onNewIntent arrives then.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 跨天提醒
	 */
	protected void checkDateChanged() {
		// Shows a loading dialog and asks for the server time. Response 204 compares it with the
		// extra's timestamp and picks the state.
		showLoadingWithCancel(null);
		RequestFactory.getServerTime().execute(getHostActivity(), 204);
	}

	/**
	 * Registers this activity as the chat listener. If the gift panel was inflated, gift
	 * affordability is recomputed, since the balance may have changed on a recharge page. The
	 * state is re-decided unless onCreate or onNewIntent already did so. A visible VIP prompt is
	 * swapped for the open input once the user is VIP.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ChatBridge.getInstance().setChatListener(this);
		MobclickAgent.b(this);
		MobclickAgent.onEvent(this, StringHelper.lookup(""));
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + targetUserId);
		//礼物数据更新
		if (giftStubInflated) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			sendGoodsUpdate();
		}
		if (isResumeRefresh)
			onMessageKeyChanged(PrefsUtil.getString(StringHelper.lookup("") +
					MyApplication.getCurrentUserId().longValue() + targetUserId));
		// Covers returning from VipActivity after buying. The server is told through request 200,
		// the mode is saved, and the input opens without waiting for the response.
		if (buyVipPromptLayout.getVisibility() == View.VISIBLE && MyApplication.isVipUser()) {
			sendChatRequest(1, 200, null, true);
			ChatMessageManager.saveConversationDetails(targetUserId, StringHelper.lookup(""), null, null, null, null, null, null, null);
			switchState(stateLoading, null);
		}
		// Retries run after the state refresh, and MessageRecallHandler's queued actions for this
		// target are flushed last.
		resendPendingMessages();
		MessageRecallHandler.flushPendingActions(targetUserId);
	}

	/**
	 * Reads two prefs entries keyed by the user's phone value and the target id. The
	 * failed-message entry must split into at least four parts: text, extra, mode and the old
	 * message id. The failed-request entry needs two parts, a message id and a flag, and is resent
	 * with code 300 so onError2 keeps errors quiet.
	 */
	@Override
	public void resendPendingMessages() {
		//重发失败的消息
		String pendingMessageData = PrefsUtil.getString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId);
		if (!TextUtils.isEmpty(pendingMessageData)) {
			String[] arr = pendingMessageData.split(StringHelper.lookup(""));
			sendTextMessage(arr[0], arr[1], arr[2], arr[3]);
		}
		//重发失败的请求
		String pendingRecallData = PrefsUtil.getString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId);
		if (!TextUtils.isEmpty(pendingRecallData)) {
			String[] arr = pendingRecallData.split(StringHelper.lookup(""));
			requestSpecialAction(arr[0], arr[1], 300);
		}
	}

	/**
	 * Resends a failed text message. The old failed copy is deleted by its id first, so the retry
	 * does not leave a duplicate failed bubble; an id that is not a number skips the delete
	 * silently.
	 */
	private void sendTextMessage(final String text, final String extraString, final String chatMode, String pendingId) {
		//删除发送失败的旧消息
		try {
			int messageId = Integer.parseInt(pendingId);
			RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
		} catch (NumberFormatException e) {
		}
		TextMessage textMessage = TextMessage.obtain(text);
		if (!TextUtils.isEmpty(extraString))
			textMessage.setExtra(extraString);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUserId, textMessage, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				// Success clears the pending entry, so the next onResume does not send the message
				// again.
				PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId, null);
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				// Failure stores the entry again with the new message id. The next retry then
				// deletes this copy before resending.
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId,
						text + StringHelper.lookup("") + extraString
								+ StringHelper.lookup("") + chatMode + StringHelper.lookup("") + integer);
			}
		}, null);
	}

	/**
	 * Resends a failed request with the given code. An id that is not a number skips the request
	 * without reporting anything.
	 */
	private void requestSpecialAction(final String messageIdString, final String flag, final int parameter) {
		try {
			int messageId = Integer.parseInt(messageIdString);
			RequestFactory.filterUsers(targetUserId, messageId, flag).execute(this, parameter);
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Errors for code 300 are swallowed, so background retries from resendPendingMessages show no
	 * error UI. Every other code goes to the base handling.
	 */
	@Override
	public void onError2(int code) {
		if (code != 300) {
			super.onError2(code);
		}
	}

	/**
	 * 请求数据更新
	 */
	private void sendGoodsUpdate() {
		// Posts currentGoods back to handler message 12 so the balance, button and affordability
		// are recomputed. onResume calls this only when the gift panel has been inflated.
		handler.obtainMessage(12, currentGoods).sendToTarget();
	}

	/**
	 * Reads the title and target id from the intent URI's query parameters and saves the title in
	 * prefs. A launch without data takes the title from prefs (or "") and leaves targetUserId
	 * unchanged.
	 */
	private void loadIntentData() {
		title = "";
		if (getIntent().getData() != null) {
			title = getIntent().getData().getQueryParameter(StringHelper.lookup(""));
			targetUserId = getIntent().getData().getQueryParameter(StringHelper.lookup(""));
			MyApplication.pendingShareUrl = targetUserId;
			chatNameText.setText(title);
			PrefsUtil.putString(StringHelper.lookup(""), title);
		} else {
			title = PrefsUtil.getString(StringHelper.lookup(""));
			if (title == null) title = "";
		}
		if (MessageLimiter.isLimitEnabled(targetUserId)) {
			reportText.setVisibility(View.VISIBLE);
			// The tips bar shows only the first time. The stored boolean defaults to true and is
			// flipped to false on the first display.
			if (PrefsUtil.getBoolean(StringHelper.lookup(""), true)) {
				PrefsUtil.putBoolean(StringHelper.lookup(""), false);
				tipsLayout.setVisibility(View.VISIBLE);
			}
		}
		//语音通话选项
		bottomVoiceButton.setVisibility(MyApplication.isPremium() && AgoraCallUtil.isAgoraAvailable() && !MessageLimiter.isWithinThreshold(targetUserId) ? View.VISIBLE : View.GONE);
		bottomGiftButton.setVisibility(!MyApplication.isPremium() || !MyApplication.isConfigOpen() || MessageLimiter.isWithinThreshold(targetUserId) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Provisional state before server data: the open input within the limiter threshold or for VIP
	 * users, and the default VIP prompt otherwise.
	 */
	private void initChatMode() {
		if (MessageLimiter.isWithinThreshold(targetUserId) || MyApplication.isVipUser()) {
			switchState(stateLoading, null);
		} else switchState(stateGiftPay, MyApplication.userConfig.getDefaultVipPrompt());
	}

	/**
	 * setIntent must come first so that loadIntentData and setupConversation read the new intent
	 * through getIntent(). Views and the read mark are not set up again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadIntentData();
		if (shouldRefreshChat()) {
			isResumeRefresh = false;
			showLoadingWithCancel(null);
			sendChatRequest(-1, 100, null, false);
		}
		setupConversation();
	}

	/**
	 * 数据存储是否刷新
	 *
	 * @return
	 */
	private boolean shouldRefreshChat() {
		// Decides whether request 100 must run. The first visit stores the current time and
		// refreshes. Afterwards compareDates between the stored and current values decides: 0
		// means no refresh, negative means refresh and store the current time, positive means no
		// refresh. Both stored values must be numeric strings for Long.parseLong.
		boolean shouldUpdate;
		String historyTime = PrefsUtil.getString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId);
		String currentTime = PrefsUtil.getString(StringHelper.lookup(""));
		if (TextUtils.isEmpty(historyTime)) {
			shouldUpdate = true;
			PrefsUtil.putString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId, currentTime);
		} else {
			int time = MiscUtils.compareDates(new Date(Long.parseLong(historyTime)), new Date(Long.parseLong(currentTime)));
			if (time == 0)
				shouldUpdate = false;
			else if (time < 0) {
				shouldUpdate = true;
				PrefsUtil.putString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId, currentTime);
			} else shouldUpdate = false;
		}
		// A missing state map, or a stored mode other than one looked-up value, forces a refresh
		// whatever the date comparison said.
		ConcurrentHashMap<String, Object> stateMap = ChatMessageManager.getConversationState(targetUserId);
		if (stateMap == null || !TextUtils.equals(StringHelper.lookup(""),
				(String) stateMap.get(StringHelper.lookup("")))) {
			shouldUpdate = true;
		}
		return shouldUpdate;
	}

	/**
	 * When MessageLimiter allows the target, states 0 and 3 are replaced by state 1 after the
	 * limit dialog is shown. The prompt text is set next, and then exactly one of three bottom
	 * areas is made visible and its helper is called. Example: switchState(stateGiftPay, text)
	 * puts the text on the VIP bar and runs showStateViews case 3.
	 */
	private void switchState(int newState, String text) {
		//限制拦截
		if ((newState == stateDefault || newState == stateGiftPay) && MessageLimiter.isAllowed(targetUserId)) {
			MessageLimiter.showLimitDialog(this);
			newState = stateLoading;
		}
		//提示语
		setPromptText(newState, text);
		//底部区域
		if (newState == statePayRequired || newState == stateGiftReceive
				|| newState == stateAcceptGift || newState == stateOption) {
			// States 2, 4, 5 and 6 use the say-hello bottom area, states 8 and 9 the
			// date-operation area, and every other state the common area.
			commonBottomLayout.setVisibility(View.GONE);
			dateOperationBottomLayout.setVisibility(View.GONE);
			sayHelloBottomLayout.setVisibility(View.VISIBLE);
			showDateState(newState);
		} else if (newState == stateSayHello || newState == stateDateOperation) {
			commonBottomLayout.setVisibility(View.GONE);
			sayHelloBottomLayout.setVisibility(View.GONE);
			dateOperationBottomLayout.setVisibility(View.VISIBLE);
			showBottomState(newState);
		} else {
			dateOperationBottomLayout.setVisibility(View.GONE);
			sayHelloBottomLayout.setVisibility(View.GONE);
			commonBottomLayout.setVisibility(View.VISIBLE);
			showStateViews(newState);
		}
	}

	/**
	 * An empty or null text leaves the previous prompt text in place. States without a prompt bar
	 * ignore the text.
	 */
	private void setPromptText(int newState, String text) {
		if (TextUtils.isEmpty(text)) return;
		if (newState == statePayRequired)
			giftPromptText.setText(text);
		else if (newState == stateGiftPay)
			buyVipPromptText.setText(text);
		else if (newState == stateSayHello)
			replyDatePromptText.setText(text);
		else if (newState == stateDateOperation)
			agreeDatePromptText.setText(text);
		else if (newState == stateQuickReply)
			tempPromptText.setText(text);
	}

	/**
	 * Handles the common-area states. State 0 shows the cover layout over the input. State 1 hides
	 * all prompts and any inflated gift panels. Setting an uninflated stub to GONE does not
	 * inflate it.
	 */
	private void showStateViews(int newState) {
		//切换状态
		switch (newState) {
			case 0:
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);
				bottomCoverLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				bottomCoverLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);
				if (acceptGiftInflated) acceptGiftStub.setVisibility(View.GONE);
				if (giftStubInflated) giftStub.setVisibility(View.GONE);
				break;
			case 3:
				bottomCoverLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);
				// checkVipState may call switchState again, with state 1 or 7. That nested call
				// runs before this case finishes hiding the gift panel.
				checkVipState();
				if (giftStubInflated) {
					Logger.log(StringHelper.lookup(""),
							StringHelper.lookup(""));
					giftStub.setVisibility(View.GONE);
				}
				break;
			case 7:
				bottomCoverLayout.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.VISIBLE);
				tempPromptLayout.setVisibility(View.GONE);
				// The free-chat bar shows the remaining count as limit minus used. Example: a
				// limit of 5 with 2 used shows 3.
				freeChatPromptText.setText(StringHelper.lookup("") + (MyApplication.userConfig.getFreeChatLimit() - MyApplication.userConfig.getFreeChatUsed()) + StringHelper.lookup(""));
				break;
			case 10:
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				bottomCoverLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows either the reply-date bar (state 8) or the agree-date bar (state 9) inside the
	 * date-operation area.
	 */
	private void showBottomState(int newState) {
		switch (newState) {
			case 8:
				agreeDatePromptLayout.setVisibility(View.GONE);
				replyDatePromptLayout.setVisibility(View.VISIBLE);
				break;
			case 9:
				replyDatePromptLayout.setVisibility(View.GONE);
				agreeDatePromptLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the say-hello area states. State 2 shows the gift prompt bar when the prompt mode is
	 * 1, and otherwise calls refreshGiftState, which switches to state 1 or 3 instead.
	 */
	private void showDateState(int newState) {
		switch (newState) {
			case 2:
				bottomCoverLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				if (giftStubInflated) giftStub.setVisibility(View.GONE);
				if (MyApplication.userConfig.getGiftPromptMode() == 1) {
					giftPromptLayout.setVisibility(View.VISIBLE);
				} else refreshGiftState();
				break;
			case 4:
				bottomCoverLayout.setVisibility(View.GONE);
				optionGroupStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.VISIBLE);
				if (giftStubInflated) {
					Logger.log(StringHelper.lookup(""),
							StringHelper.lookup(""));
					giftStub.setVisibility(View.GONE);
				}
				break;
			case 5:
				bottomCoverLayout.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				// 懒加载
				if (optionGroupInflated) optionGroupStub.setVisibility(View.VISIBLE);
				else showOptionGroup(messageExtra);
				break;
			case 6:
				bottomCoverLayout.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				if (optionGroupInflated)
					optionGroupStub.setVisibility(View.GONE);
				// State 6 shows the accept-gift panel. The first time, showAcceptGift inflates and
				// fills it; on later visits the text is refreshed only when both currentGoods and
				// the extra's goods exist, and the stub is then shown.
				if (acceptGiftInflated) {
					if (currentGoods != null && messageExtra.getGoods() != null)
						showGiftInfo(messageExtra.getSource());
					acceptGiftStub.setVisibility(View.VISIBLE);
				} else showAcceptGift(messageExtra);
				break;
			default:
				break;
		}
	}

	/**
	 * Re-reads the stored mode and switches to the open input for the right mode, VIP or premium
	 * users, and to the VIP prompt otherwise. A null state map leaves the state unchanged.
	 */
	private void refreshGiftState() {
		chatStatusMap = ChatMessageManager.getConversationState(targetUserId);
		if (chatStatusMap != null) {
			String imeMode = (String) chatStatusMap.get(StringHelper.lookup(""));

			if (MyApplication.isVipUser() && TextUtils.equals(imeMode, StringHelper.lookup("")) || TextUtils.equals(imeMode, StringHelper.lookup("")) || MyApplication.isPremium())
				switchState(stateLoading, null);
			else
				switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
		}
	}

	private void checkVipState() {
		// A limit of -1 means unlimited free chat, so the input opens. Example: with a limit of 3,
		// used 3 shows the buy-VIP bar directly without a state change, and used 1 switches to
		// state 7 showing 2 left.
		if (MyApplication.userConfig.getFreeChatLimit() == -1) {
			switchState(stateLoading, null);
		} else if (MyApplication.userConfig.getFreeChatUsed() >= MyApplication.userConfig.getFreeChatLimit()) {
			UmengEventReporter.reportBuyVipPromptShown();
			buyVipPromptLayout.setVisibility(View.VISIBLE);
			freeChatLayout.setVisibility(View.GONE);
		} else switchState(stateAgreeDate, null);
	}

	/**
	 * The stored value is sent as the "before" argument, with a looked-up default when it is
	 * empty. If the state map is null the argument stays null. Response 101 handles the result.
	 */
	private void requestGiveGift(int id) {
		String before = null;
		showLoadingWithCancel(null);
		chatStatusMap = ChatMessageManager.getConversationState(targetUserId);
		if (chatStatusMap != null) {
			before = (String) chatStatusMap.get(StringHelper.lookup(""));
			if (TextUtils.isEmpty(before))
				before = StringHelper.lookup("");
		}
		RequestFactory.applyVerification(targetUserId, before, id).executeTagged(getHostActivity(), 101, StringHelper.lookup(""));
	}

	/**
	 * The accept button passes true and the reject button passes false. Response 202 updates the
	 * balances and re-runs the decision.
	 */
	private void requestAcceptGift(Goods goods, boolean privacy) {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.likeUser(goods.getId(), privacy).executeTagged(getHostActivity(), 202, StringHelper.lookup(""));
	}

	/**
	 * targetUserId must parse as a long. Response 201 fills and shows the gift list.
	 */
	private void requestGoodsList() {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.getGiftList(Long.parseLong(targetUserId)).executeTagged(getHostActivity(), 201, StringHelper.lookup(""));
	}

	/**
	 * Sends the bid for the chosen goods. Response 203 records the gift and sends the gift
	 * message.
	 */
	private void requestGiftSend(int mode, long scheduleId, int featured, String targetId, int category) {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.submitBid(scheduleId, featured, category, Long.parseLong(targetId), mode, 0L).executeTagged(getHostActivity(), 203, StringHelper.lookup(""));
	}

	/**
	 * 请求参数封装
	 *
	 * @param param
	 * @param code
	 * @param before
	 * @param pending 是否保存待发请求
	 */
	private void sendChatRequest(int param, int code, String before, boolean pending) {
		// Sends request filterUsers with the given code, so onResponse can route the result. With
		// pending set and code 200, param and before are written to prefs under a phone-and-target
		// key; response 200/300 writes null under a key of the same shape.
		Logger.log(StringHelper.lookup(""),
				StringHelper.lookup("") + targetUserId);
		showLoadingWithCancel(null);
		RequestFactory.filterUsers(targetUserId, param, before).execute(this, code);
		if (pending && code == 200) {
			PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId, param + StringHelper.lookup("") + before);
		}
	}

	/**
	 * 请求回调处理
	 *
	 * @param response
	 * @param requestCode
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every case reads the top-level status, and 0 means success. Most failures show the
		// server's message as a toast. Cases that showed a loading dialog dismiss it first.
		JSONObject jsonObject = response.getJson();
		int status = jsonObject.optInt(StringHelper.lookup(""));
		switch (requestCode) {
			case 100: {
				dismissDialog();
				// Initial load: the remote mode and IM id are saved, isMatched is updated, and the
				// decision runs through onMessageKeyChanged.
				if (status == 0) {
					int imId = jsonObject.optInt(StringHelper.lookup(""));
					String remoteImeMode = jsonObject.optString(StringHelper.lookup(""));
					ChatMessageManager.saveConversationDetails(targetUserId, remoteImeMode, null, null, "" + imId, null, null, null, null);
					isMatched = isMatchedMode(remoteImeMode);
					onMessageKeyChanged(PrefsUtil.getString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 101:
				dismissDialog();
				if (status == 0) {
					greet = BeanJsonParser.parseGreet(response.getJson());
					// A non-empty greeting is put in the quick-reply bar with state 4. Without
					// one, VIP users get the open input and others the VIP prompt.
					if (!TextUtils.isEmpty(greet.getMessage())) {
						quickReplyContentText.setText(greet.getMessage());
						switchState(stateGiftReceive, null);
					} else if (MyApplication.isVipUser()) {
						switchState(stateLoading, null);
					} else {
						switchState(stateGiftPay,
								MyApplication.userConfig.getVipPrompt());
						UmengEventReporter.reportReplyLimitShown();
					}
					// Whatever state was chosen, the server is told through request 200, and the
					// greeting id, or a looked-up default, is saved with the flag true.
					sendChatRequest(1, 200, null, true);
					ChatMessageManager.saveConversationDetails(targetUserId,
							StringHelper.lookup(""), greet != null && greet.getId() != null ? "" + greet.getId().intValue() : StringHelper.lookup(""),
							Boolean.valueOf(true), null, null, null, null, null);
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			case 102:
				if (status == 0) {
					Logger.log(StringHelper.lookup(""),
							StringHelper.lookup(""));
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			case 110:
				if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
					int requestId = BeanJsonParser.parseAgoraWithId(response.getJson()).getId();
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + requestId);
				}
				break;
			case 200:
			case 300: {
				dismissDialog();
				// The pending-request entry is cleared before the status is checked, so a request
				// that fails is not retried.
				PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId, null);
				if (status == 0) {
					int imId = jsonObject.optInt(StringHelper.lookup(""));
					String remoteMode = jsonObject.optString(StringHelper.lookup(""));
					isMatched = isMatchedMode(remoteMode);
					if (MyApplication.isVipUser() && TextUtils.equals(remoteMode, StringHelper.lookup("")) || TextUtils.equals(remoteMode, StringHelper.lookup(""))) {
						switchState(stateLoading, null);
					} else if (pendingRefresh) {
						// Only used after handler message 3 started the request: if the returned
						// mode does not open the input, the default VIP prompt is shown instead.
						pendingRefresh = false;
						switchState(stateGiftPay, MyApplication.userConfig.getDefaultVipPrompt());
					}
					ChatMessageManager.saveConversationDetails(targetUserId, remoteMode, null, null, "" + imId, null, null, null, null);
					// The free-chat count is consumed only here, after the server confirms, so a
					// request that fails does not use up a free chat.
					if (pendingFreeChat) {
						pendingFreeChat = false;
						MyApplication.userConfig.setFreeChatUsed(MyApplication.userConfig.getFreeChatUsed() + 1);
					}
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 201:
				dismissDialog();
				if (status == 0) {
					//礼物
					ArrayList<Goods> goodsArrayList = BeanJsonParser
							.parseGoodsList(jsonObject);
					// An empty or missing list changes nothing. Otherwise the first goods becomes
					// current, the gift prompt hides, and the gift panel is filled, inflating it
					// on first use.
					if (goodsArrayList != null && goodsArrayList.size() > 0) {
						currentGoods = goodsArrayList.get(0);
						giftPromptLayout.setVisibility(View.GONE);
						// 懒加载
						if (giftStubInflated) {
							giftAdapter.setGoods(goodsArrayList);
							giftStub.setVisibility(View.VISIBLE);
						} else showGiftList(goodsArrayList);
					}
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			case 202:
				dismissDialog();
				if (status == 0) {
					// Balances from the response are written to the current user. Gender 0 updates
					// wealth and gender 1 updates charm, and the user data is saved afterwards.
					if (!jsonObject.isNull(StringHelper.lookup(""))) {
						MyApplication.currentUser.setGoldCount(Integer.valueOf(jsonObject
								.optInt(StringHelper.lookup(""))));
					}
					if (!jsonObject.isNull(StringHelper.lookup(""))) {
						if (MyApplication.currentUser.getGender().intValue() == 0)
							MyApplication.currentUser.setWealth(Long.valueOf(jsonObject.optLong(StringHelper.lookup(""))));
						else if (MyApplication.currentUser.getGender().intValue() == 1)
							MyApplication.currentUser.setCharm(Long.valueOf(jsonObject.optLong(StringHelper.lookup(""))));
					}
					MyApplication.saveUserData();
					// Removing the cached extra and clearing the flag means the re-run decision
					// finds no extra and takes the no-data path.
					CacheStore.remove(messageKey);
					ChatMessageManager.saveConversationDetails(
							targetUserId, null, null, Boolean.valueOf(false), null, null, null, null, null);
					onMessageKeyChanged(PrefsUtil.getString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			case 203: {
				dismissDialog();
				long myGiftId = 0L;
				if (status == 0) {
					UmengEventReporter.reportGiftSent();
					if (!jsonObject.isNull(StringHelper.lookup(""))) {
						int fcoin = jsonObject.optInt(StringHelper.lookup(""));
						MyApplication.currentUser.setGoldCount(Integer.valueOf(fcoin));
					}
					if (!jsonObject.isNull(StringHelper.lookup(""))) {
						myGiftId = jsonObject.optLong(StringHelper.lookup(""));
					}
					if (!jsonObject.isNull(StringHelper.lookup(""))) {
						currentGoods.setRecordId(jsonObject.optLong(StringHelper.lookup("")));
					}
					// The gift message is sent only when the response carries a non-zero gift id.
					// Two returned doubles are passed to MyApplication.updateLocation.
					if (myGiftId != 0L) sendGiftMessage(currentGoods, myGiftId);
					MyApplication.updateLocation(Double.valueOf(jsonObject.optDouble(StringHelper.lookup(""))),
							Double.valueOf(jsonObject.optDouble(StringHelper.lookup(""))));
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 204: {
				dismissDialog();
				if (status == 0) {
					String today = jsonObject.optString(StringHelper.lookup(""));
					long imTime = messageExtra.getTimestamp();
					Date date1 = MiscUtils.parseDate(today,
							StringHelper.lookup(""));
					Date date2 = new Date(imTime);
					if (messageExtra.getGoods() != null)
						currentGoods = messageExtra.getGoods();
					// If the server's day parses to a time before the extra's timestamp, the
					// accept-gift panel (state 6) is shown. Otherwise the flag is cleared and the
					// VIP prompt is shown, except for a VIP user whose old mode equals a looked-up
					// value, who gets the open input.
					if (date1.before(date2)) {
						Logger.log(
								StringHelper.lookup(""),
								StringHelper.lookup(""));
						switchState(stateOption, null);
						break;
					}
					//旧状态处理
					String oldState = (String) ChatMessageManager.getConversationState(targetUserId).get(StringHelper.lookup(""));
					ChatMessageManager.saveConversationDetails(targetUserId, null, null,
							Boolean.valueOf(false), null, null, null, null, null);
					if (TextUtils.equals(oldState, StringHelper.lookup(""))) {
						if (MyApplication.isVipUser())
							switchState(stateLoading, null);
						else switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
					} else {
						switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
					}
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 331: {
				dismissDialog();
				JSONObject callJson = response.getJson();
				if (callJson.optInt(StringHelper.lookup("")) == 0) {
					if (callJson.optInt(StringHelper.lookup("")) == 1) {
						ActionEvents.onCallRequestSucceeded();
						Agora agora = BeanJsonParser.parseAgora(response.getJson());
						// A channel key equal to the app id is treated as a failure and only a
						// toast is shown. A call starts only when otherUser has already been
						// loaded; otherwise a toast is shown.
						if (TextUtils.equals(agora.getChannelKey(), agora.getAppId())) {
							showToast(StringHelper.lookup(""));
							break;
						}
						if (otherUser != null)
							startActivityWithFourExtras(ChatSingleCallActivity.class,
									StringHelper.lookup(""),
									otherUser, StringHelper.lookup(""), agora,
									StringHelper.lookup(""), Boolean.valueOf(false),
									StringHelper.lookup(""), Integer.valueOf(1002));
						else showToast(StringHelper.lookup(""));
					} else {
						ActionEvents.onCallRequestFailed();
						showToast(StringHelper.lookup(""));
					}
					if (!callJson.isNull(StringHelper.lookup("")))
						MyApplication.updateLocation(null, Double.valueOf(callJson.optDouble(StringHelper.lookup(""))));
				} else {
					// Outer failure: a toast is shown and a pay order is created under tag 110,
					// whose response only logs the id.
					showToast(StringHelper.lookup(""));
					RequestFactory.createPayOrder(2, 4, System.currentTimeMillis(), 0, 0)
							.executeTagged(getHostActivity(), 110, StringHelper.lookup(""));
				}
				break;
			}
			case 401: {
				dismissDialog();
				if (status == 0) {
					showToast(StringHelper.lookup(""));
					ChatMessageManager.saveConversationFlags(targetUserId, null, Boolean.valueOf(true),
							Boolean.valueOf(false), "" + messageExtra.getDateId());
					// The date reply is saved with the through flag and the date id. Non-VIP users
					// use up one reply, and the state is chosen from the stored mode as elsewhere.
					if (!MyApplication.isVipUser()) {
						MyApplication.userConfig.setReplyDateUsed(MyApplication.userConfig.getReplyDateUsed() + 1);
						Logger.log(StringHelper.lookup(""),
								StringHelper.lookup("") + MyApplication.userConfig.getReplyDateUsed());
					}
					chatStatusMap = ChatMessageManager.getConversationState(targetUserId);
					if (chatStatusMap != null) {
						String oldState = (String) chatStatusMap
								.get(StringHelper.lookup(""));
						isMatched = isMatchedMode(oldState);
						if (!TextUtils.equals(oldState, StringHelper.lookup(""))
								&& (!MyApplication.isVipUser() || !TextUtils.equals(oldState, StringHelper.lookup("")))
								&& !MyApplication.isPremium()) {
							switchState(stateGiftPay,
									MyApplication.userConfig.getDateVipPrompt());
						} else {
							switchState(stateLoading, null);
						}
					}
					String msgBody = JsonRequestBuilder.buildOrderJson(StringHelper.lookup(""),
							messageExtra.getDateId(), jsonObject.optLong(StringHelper.lookup("")),
							MyApplication.currentUser.getPhone().longValue(), StringHelper.lookup(""));
					ChatMessageManager.sendTextMessage(StringHelper.lookup(""), targetUserId, msgBody, handler, 1);
					ChatMessageManager.consumeUnreadNotification(targetUserId);
					if (messageExtra.getPassType() == 1) {
						ActionEvents.reportEvent13();
					}
					// After the notice message is sent through ChatMessageManager, a per-date
					// prefs entry is cleared when it equals a looked-up value.
					if (TextUtils.equals(PrefsUtil.getString(StringHelper.lookup("") + messageExtra.getDateId()), StringHelper.lookup("")))
						PrefsUtil.putString(StringHelper.lookup("") + messageExtra.getDateId(), null);
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 402: {
				dismissDialog();
				if (status == 0) {
					showToast(StringHelper.lookup(""));
					// The agree count goes up unless the limit is -1 (unlimited). The mode is
					// written only when it differs from a looked-up value, while the through flag
					// is always set to true.
					if (MyApplication.userConfig.getAgreeDateLimit() != -1)
						MyApplication.userConfig.setAgreeDateUsed(MyApplication.userConfig.getAgreeDateUsed() + 1);
					chatStatusMap = ChatMessageManager
							.getConversationState(targetUserId);
					String imeMode = (String) chatStatusMap
							.get(StringHelper.lookup(""));
					if (!TextUtils.equals(imeMode, StringHelper.lookup(""))) {
						ChatMessageManager.saveConversationFlags(targetUserId, StringHelper.lookup(""),
								null, Boolean.valueOf(true), null);
					} else {
						ChatMessageManager.saveConversationFlags(targetUserId, null,
								null, Boolean.valueOf(true), null);
					}
					if (!TextUtils.equals(imeMode, StringHelper.lookup(""))
							&& !MyApplication.isVipUser()) {
						switchState(stateGiftPay,
								MyApplication.userConfig.getDateVipPrompt());
					} else {
						switchState(stateLoading, null);
					}
					String msgBody = JsonRequestBuilder
							.buildTwoValueJson(StringHelper.lookup(""),
									messageExtra.getDateId(), jsonObject
											.optLong(StringHelper.lookup("")));
					ChatMessageManager
							.sendTextMessage(StringHelper.lookup(""),
									targetUserId, msgBody, handler, 2);
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 501: {
				dismissDialog();
				if (status == 0) {
					// If presents are available, a non-empty list builds the popup, and
					// showGiftPopup, called again, now displays it. If not, the gift button is
					// hidden.
					if (jsonObject.optBoolean(StringHelper.lookup(""))) {
						presentsAvailable = 1;
						List<Present> presents = BeanJsonParser.parsePresents(jsonObject);
						if (presents != null && presents.size() > 0) {
							showPresentPopup(presents);
							showGiftPopup();
						}
						break;
					}
					presentsAvailable = 0;
					bottomGiftButton.setVisibility(View.GONE);
				} else {
					showToast(response.getJson().optString(StringHelper.lookup("")));
				}
				break;
			}
			case 502:
				dismissDialog();
				if (status == 0) {
					// Success sends the present as a custom message and updates the balance value.
					// Failure clears the selection, so the next display of the popup starts from
					// the first item.
					if (selectedPresent != null) {
						sendCustomMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getIconUrl(),
								selectedPresent.getPrice(), selectedPresent.getCount());
					}
					MyApplication.updateLocation(null, Double.valueOf(jsonObject.optDouble(StringHelper.lookup(""))));
					break;
				}
				showToast(response.getJson().optString(StringHelper.lookup("")));
				selectedPresent = null;
				break;
			case 601:
				dismissDialog();
				if (status == 0) {
					UserInfo userInfo = BeanJsonParser.parseUserInfo(jsonObject);
					UserInfoDao.saveUserInfo(userInfo);
					// Builds the call peer from the fetched user info and caches it through
					// UserInfoDao. The name goes into setProvince and the portrait URI into
					// setCountry, with fixed status, VIP level and age.
					otherUser = new User();
					otherUser.setStatus(1);
					otherUser.setPhone(Long.valueOf(targetUserId));
					otherUser.setProvince(userInfo.getName());
					otherUser.setVipLevel(Integer.valueOf(0));
					otherUser.setAge(Integer.valueOf(22));
					otherUser.setCountry(userInfo.getPortraitUri().toString());
					otherUser.setCity(MyApplication.getCurrentUserName());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Looks in the memory cache, then the database, then the network through response 601. The
	 * network path finishes later, so a call request made straight afterwards may still find
	 * otherUser null.
	 */
	private void loadChatUser() {
		UserInfo userInfo = MyApplication.userInfoCache.get(targetUserId);
		if (userInfo == null) userInfo = UserInfoDao.queryUserInfo(targetUserId);
		if (userInfo == null)
			RequestFactory.searchUser(targetUserId).execute(getHostActivity(), 601);
		else if (userInfo != null) {
			otherUser = new User();
			otherUser.setStatus(1);
			otherUser.setPhone(Long.valueOf(targetUserId));
			otherUser.setProvince(userInfo.getName());
			otherUser.setVipLevel(Integer.valueOf(0));
			otherUser.setAge(Integer.valueOf(22));
			otherUser.setCountry(userInfo.getPortraitUri().toString());
			otherUser.setCity(MyApplication.getCurrentUserName());
		}
	}

	/**
	 * True only when the mode equals one looked-up value. The result feeds isMatched, which
	 * handler message 11 uses to skip the limiter check.
	 */
	private boolean isMatchedMode(String dataType) {
		return TextUtils.equals(dataType, StringHelper.lookup(""));
	}

	/*
	资源绑定
	 */
	private void bindViews() {
		// Only resolves the always-present views and registers this activity as their listener.
		// Views inside the three ViewStubs are looked up after inflation.
		tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
		commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
		sayHelloBottomLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		dateOperationBottomLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
		freeChatPromptText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
		agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
		//提示条
		giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
		//选项组
		optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
		giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
		quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		quickReplyContentText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
		chatNameText = (TextView) findViewById(R.id.chat_name);
		backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
		bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);
		backLayout.setOnClickListener(this);
		bottomCoverLayout.setOnClickListener(this);
		quickReplyLayout.setOnClickListener(this);
		optionGroupStub.setOnInflateListener(this);
		buyVipPromptLayout.setOnClickListener(this);
		giftPromptLayout.setOnClickListener(this);
		giftStub.setOnInflateListener(this);
		acceptGiftStub.setOnInflateListener(this);
		freeChatLayout.setOnClickListener(this);
		replyDatePromptLayout.setOnClickListener(this);
		agreeDatePromptLayout.setOnClickListener(this);
		tempPromptLayout.setOnClickListener(this);
		reportText = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportText.setOnClickListener(this);
		tipsCloseImage.setOnClickListener(this);
		//底部按钮
		bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
		bottomVoiceButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		bottomGiftButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		bottomVoiceButton.setOnClickListener(this);
		bottomGiftButton.setOnClickListener(this);
	}

	/**
	 * Inflates the accept-gift stub; this may happen only once, which the acceptGiftInflated check
	 * in showDateState ensures. The inflated views are then found from the activity and filled.
	 */
	private void showAcceptGift(MessageExtra bean) {
		currentGoods = bean.getGoods();
		acceptGiftStub.inflate(); //加载布局
		acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		acceptGiftCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		acceptGiftAcceptButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);

		//监听
		acceptGiftCancelButton.setOnClickListener(this);
		acceptGiftAcceptButton.setOnClickListener(this);
		acceptGiftLayout.setOnClickListener(this);

		showGiftInfo(bean != null ? bean.getSource() : "");
	}

	private void showGiftInfo(String title) {
		// A non-zero originalPrice is shown as it is, with one unit. Otherwise the price is
		// multiplied by 100 and shown with the other unit. Example: price 1.5 gives 150.
		acceptGiftImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(currentGoods.getImage())));
		String moneyUnit;
		double balance;
		if (currentGoods.getOriginalPrice() != 0.0) {
			moneyUnit = StringHelper.lookup("");
			balance = currentGoods.getOriginalPrice();
		} else {
			moneyUnit = StringHelper.lookup("");
			balance = currentGoods.getPrice() * 100.0;
		}
		acceptGiftNameText.setText(currentGoods.getName());
		acceptGiftCoinText.setText(MiscUtils.formatDecimal(balance) + moneyUnit);

		acceptGiftDescText.setText(StringHelper.lookup("") + title + StringHelper.lookup(""));
	}

	/**
	 * The options list must not be null; state 5 is chosen only when the extra has options. A
	 * single option becomes a full-size tappable line. Two or more, or none, use a list adapter
	 * that is given the handler.
	 */
	private void showOptionGroup(MessageExtra bean) {
		final List<QuestionOption> options = bean.getOptions();
		optionGroupStub.inflate();//加载布局
		optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupLayout.setOnClickListener(this);
		optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		//首句
		optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);

		if (options.size() == 1) {
			optionHelloText.setText(options.get(0).getText());
			optionHelloText.setTextColor(Color.parseColor(StringHelper.lookup("")));
			optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
			optionHelloText.setGravity(Gravity.CENTER);
			optionHelloText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			optionHelloText.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
			// Taps are throttled, and each posts handler message 10 with the option, which sends
			// the reply.
			optionHelloText.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, options.get(0)).sendToTarget();
				}
			}));
			optionListView.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(messageExtra.getTitle())) {
				optionHelloText.setVisibility(View.GONE);
			} else
				optionHelloText.setText(messageExtra.getTitle());
			OptionListAdapter optionListAdapter = new OptionListAdapter(this, handler, options);
			optionListView.setAdapter(optionListAdapter);
		}
	}

	/**
	 * 设置礼物Adapter
	 *
	 * @param goodsArrayList
	 */
	private void showGiftList(ArrayList<Goods> goodsArrayList) {
		giftStub.inflate();//加载布局
		giftCancelButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giftGiveButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		giftRechargeText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		giftBalanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);

		giftGiveButton.setOnClickListener(this);
		giftCancelButton.setOnClickListener(this);

		giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
		// The gift row is one third of the screen width tall. Example: 1080 px gives 360 px.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
		LinearLayout jmconversation = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
		giftAdapter = new GiftListAdapter(this, handler, goodsArrayList);
		giftListView.setAdapter(giftAdapter);

		// The first goods is posted to handler message 12 so the balance and give button are set
		// before the user picks anything.
		handler.obtainMessage(12, goodsArrayList.get(0)).sendToTarget();
		jmconversation.setOnClickListener(this);
	}

	private boolean isPositive(double alpha, double bet) {
		return alpha != 0.0;
	}

	/**
	 * 点击监听
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_chat_back_ly:// 返回
				finish();
				break;
			case R.id.conversation_top_report_tv:
				//举报
				showLoadingWithCancel(null);
				// The report item shows a loading dialog, then after 500 ms dismisses it and shows
				// a toast; no request is sent.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						showToast(StringHelper.lookup(""));
					}
				}, 500L);
				break;
			case R.id.conversation_tips_close_iv:
				tipsLayout.setVisibility(View.GONE);
				break;
			case R.id.yh_chat_bottom_voice_btn:
				//通话
				if (otherUser == null)
					loadChatUser();
				if (AgoraCallUtil.isAgoraAvailable()) {
					// The balance from getLongitude() is compared with the call price. Enough
					// balance opens pay dialog type 1, whose confirm checks and starts the call.
					// Otherwise the user goes to VIP, quick pay or the recharge dialog, depending
					// on config.
					if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
						showPayDialog(1, 1);
					} else {
						ActionEvents.onCallBalanceInsufficient();

						if (!MyApplication.isPremium() && MyApplication.userConfig != null) {
							if ((MyApplication.userConfig.getCallVipMode() == 1 && PrefsUtil.readBoolean(StringHelper.lookup("")))
									|| MyApplication.userConfig.getCallVipMode() == 2) {
								showToast(StringHelper.lookup(""));
								startActivityByClass(VipActivity.class);
							} else if (MyApplication.userConfig.getQuickPayMode() == 1) {
								startActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.lookup(""), Integer.valueOf(1));
							} else {
								showPayDialog(2, 1);
							}
						} else {
							showPayDialog(2, 1);
						}
					}
				} else {
					showToast(StringHelper.lookup(""));
				}
				break;
			case R.id.yh_chat_bottom_gift_btn:
				//礼物
				showGiftPopup();
				break;
			case R.id.jm_conversation_accept_gift_cacle_btn://拒收
				requestAcceptGift(currentGoods, false);
				break;
			case R.id.jm_conversation_accept_gift_accept_btn:
				requestAcceptGift(currentGoods, true);
				break;
			case R.id.yh_chat_buyvip_prompt_ll: {//提示条
				ActionEvents.onChatVipPromptClicked();
				Intent vipIntent = new Intent(this, VipActivity.class);
				if (messageExtra != null) {
					String action = messageExtra.getType();
					if (TextUtils.equals(action, StringHelper.lookup(""))) {
						if (messageExtra.getPassType() == 1) ActionEvents.reportEvent11();
						else if (messageExtra.getPassType() == 2) ActionEvents.reportEvent17();
					} else if (TextUtils.equals(action, StringHelper.lookup(""))) {
						if (messageExtra.getPassType() == 1) ActionEvents.reportEvent14();
						else if (messageExtra.getPassType() == 2) ActionEvents.reportEvent17();
					}
					if (TextUtils.equals(action, StringHelper.lookup(""))
							|| TextUtils.equals(action, StringHelper.lookup(""))) {
						UmengEventReporter.reportVipForDateClicked();
						vipIntent.putExtra(StringHelper.lookup(""), true);
					}
				}
				vipIntent.putExtra(StringHelper.lookup(""), ChatFragmentActivity.class);
				vipIntent.putExtra(StringHelper.lookup(""), targetUserId);
				startActivity(vipIntent);
				break;
			}
			case R.id.yh_chat_free_chat_ll:
				// Free chat is requested as mode 2 under code 200 without saving it as pending.
				// The 200 response then consumes one free chat.
				pendingFreeChat = true;
				sendChatRequest(2, 200, StringHelper.lookup(""), false);
				break;
			case R.id.yh_chat_temp_prompt_ll:
				// The temp-prompt message is sent through ChatMessageManager with what 3, so
				// handler message 3 runs after the send.
				ChatMessageManager.sendTextMessage(StringHelper.lookup(""), targetUserId,
						JsonRequestBuilder.buildSingleJson(StringHelper.lookup("")), handler, 3);
				break;
			case R.id.yh_chat_replydate_prompt_ll:
				//回复
				UmengEventReporter.reportTypeSelection(2);
				// A limit of -1 means unlimited replies. Example: with a limit of 2 and 2 used,
				// the user is sent to VipActivity with this class and the target id; with 1 used,
				// request 401 is sent.
				if (MyApplication.userConfig.getReplyDateLimit() == -1) {
					showLoadingWithCancel(StringHelper.lookup(""));
					RequestFactory.updateProfile(Long.valueOf(messageExtra.getDateId()), null, null, null,
							0L, 0).executeTagged(getHostActivity(), 401, StringHelper.lookup(""));
				} else if (MyApplication.userConfig.getReplyDateUsed() >= MyApplication.userConfig.getReplyDateLimit()) {
					showToast(StringHelper.lookup(""));
					startActivityWithTwoExtras(VipActivity.class, StringHelper.lookup(""),
							ChatFragmentActivity.class, StringHelper.lookup(""), targetUserId);
				} else {
					showLoadingWithCancel(StringHelper.lookup(""));
					RequestFactory.updateProfile(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
							.executeTagged(getHostActivity(), 401, StringHelper.lookup(""));
				}
				break;
			case R.id.yh_chat_agreedate_prompt_ll:
				//同意
				UmengEventReporter.reportTypeEvents(2);
				// Same limit rule for agreeing to a date, sent as request 402 with the sender id
				// and date id.
				if (MyApplication.userConfig.getAgreeDateLimit() != -1
						&& MyApplication.userConfig.getAgreeDateUsed() >= MyApplication.userConfig.getAgreeDateLimit()) {
					showToast(StringHelper.lookup(""));
					startActivityWithTwoExtras(VipActivity.class, StringHelper.lookup(""),
							ChatFragmentActivity.class, StringHelper.lookup(""), targetUserId);
				} else {
					showLoadingWithCancel(StringHelper.lookup(""));
					RequestFactory.updateLocation("" + messageExtra.getSenderId(), messageExtra.getDateId(), null,
							null).executeTagged(getHostActivity(), 402, StringHelper.lookup(""));
				}
				break;
			case R.id.yh_chat_gift_prompt_ll://点击请求礼物
				UmengEventReporter.reportGiftPromptClicked();
				requestGoodsList();
				break;
			case R.id.yh_chat_quick_reply_rl:
				UmengEventReporter.reportQuickReplyClicked();
				// Uses the greeting loaded by response 101 and sends it as a type-2 quick reply.
				sendQuickReply(greet.getMessage(), greet.getExtra(), 2);
				break;
			case R.id.jm_conversation_gifts_give_btn:
				//赠送按钮
				UmengEventReporter.reportGiveGiftClicked();
				// When the gift is not affordable, the recharge page opens with an extra that
				// depends on the currency. Otherwise the bid is sent, with a featured flag of 1
				// for one looked-up currency and 0 for the other.
				if (!giftAffordable) {
					if (TextUtils.equals(giftCurrency, StringHelper.lookup(""))) {
						UmengEventReporter.reportGiftRechargeClicked();
						startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), ChatFragmentActivity.class);
					} else {
						startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), ChatFragmentActivity.class);
					}
				} else {
					requestGiftSend(2, currentGoods.getId(), !TextUtils.equals(giftCurrency, StringHelper.lookup("")) ? 0 : 1, targetUserId, 0);
				}
				break;
			case R.id.jm_conversation_gifts_cancle_btn://取消按钮
				giftStub.setVisibility(View.GONE);
				// Cancelling hides the gift panel and goes back to the gift prompt state.
				switchState(statePayRequired, MyApplication.userConfig.getGiftPrompt());
				break;
			case R.id.jm_conversation_presents_recharge_ll:
				//充值
				startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), ChatFragmentActivity.class);
				break;
			case R.id.jm_conversation_presents_give_btn:
				//送出礼物
				if (selectedPresent != null) {
					// The popup is dismissed before request 502. An empty target id skips the
					// request after the popup has closed.
					presentsPopup.dismiss();
					if (!TextUtils.isEmpty(targetUserId))
						requestRecharge(Long.parseLong(targetUserId), null, selectedPresent.getId());
				} else showToast(StringHelper.lookup(""));
				break;
			default:
				break;
		}
	}

	/**
	 * 发送礼物
	 */
	private void sendGiftMessage(Goods goods, long giftId) {
		// Sends the gift as a RichContentMessage with the JSON from buildGiftJson as its extra.
		// Errors are ignored.
		String content = buildGiftJson(goods, giftId);
		String description = StringHelper.lookup("");
		RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), description, goods.getImageUrl());
		richContentMessage.setExtra(content);

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId, richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				// On success the gift panel hides, the flag is set to true, and the decision runs
				// again.
				showToast(StringHelper.lookup(""));
				giftStub.setVisibility(View.GONE);
				ChatMessageManager.saveConversationDetails(targetUserId, null, null, Boolean.valueOf(true), null, null, null, null, null);

				onMessageKeyChanged(PrefsUtil.getString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
			}

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode e) {
			}
		}, null);
	}

	/**
	 * Goods fields are put under looked-up keys, with the goods id written under two of them. A
	 * JSONException is only printed, and the object built so far is returned.
	 */
	private String buildGiftJson(Goods goods, long giftId) {
		JSONObject content = new JSONObject();
		try {
			content.put(StringHelper.lookup(""), StringHelper.lookup(""));
			content.put(StringHelper.lookup(""), MyApplication.currentUser.getProvince());
			content.put(StringHelper.lookup(""), giftId);
			content.put(StringHelper.lookup(""), goods.getId());
			content.put(StringHelper.lookup(""), goods.getName());
			content.put(StringHelper.lookup(""), goods.getId());
			content.put(StringHelper.lookup(""), goods.getImageUrl());
			content.put(StringHelper.lookup(""), goods.getPrice());
			content.put(StringHelper.lookup(""), goods.getOriginalPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Re-enables the onResume decision. Clearing the listener stops ChatBridge callbacks from
		// reaching the activity while it is paused.
		if (!isResumeRefresh)
			isResumeRefresh = true;
		ChatBridge.getInstance().setChatListener((ChatStateListener) null);
		MobclickAgent.a(this);
	}

	/**
	 * 发送问候语
	 *
	 * @param helloText
	 * @param extraString
	 * @param type
	 */
	protected void sendQuickReply(final String helloText, final String extraString, final int type) {
		// Sends a quick reply. Success and failure both run updateAfterSend, so the bottom state
		// moves on even when the send fails; the failure is also stored in prefs for
		// resendPendingMessages.
		TextMessage textMessage = TextMessage.obtain(helloText);
		if (!TextUtils.isEmpty(extraString))
			textMessage.setExtra(extraString);

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUserId, textMessage, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				updateAfterSend();
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				if (type == 1)
					UmengEventReporter.reportOptionReplySent();
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				updateAfterSend();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone().longValue() + targetUserId,
						helloText + StringHelper.lookup("") + extraString
								+ StringHelper.lookup("") + type + StringHelper.lookup("") + integer);
			}

			private void updateAfterSend() {
				switch (type) {
					// Type 1 is an option reply: the mode is saved and request 200 sent. VIP users
					// get the open input. Others get state 0 when free messages are enabled, and
					// the VIP prompt otherwise.
					case 1:
						ChatMessageManager.saveConversationDetails(targetUserId, StringHelper.lookup(""), null, Boolean.valueOf(false), null, null, null, null, null);
						sendChatRequest(1, 200, null, true);
						if (MyApplication.isVipUser()) {
							switchState(stateLoading, null);
						} else {
							if (MyApplication.userConfig.isFreeMessageEnabled()) {
								ChatMessageManager.saveReadFlag(targetUserId, Boolean.valueOf(true));
								switchState(stateDefault, null);
							} else {
								switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
							}
							UmengEventReporter.reportReplyLimitShown();
						}
						// The options are cleared in the cached extra, so the next decision does
						// not show the option group again.
						messageExtra.setOptions((List) null);
						CacheStore.put(messageKey, messageExtra);
						break;
					// Type 2 is a greeting reply. The cached extra is removed, so the next
					// decision takes the no-data path.
					case 2:
						if (MyApplication.isVipUser()) {
							switchState(stateLoading, null);
						} else {
							switchState(stateGiftPay, MyApplication.userConfig.getVipPrompt());
							UmengEventReporter.reportReplyLimitShown();
						}
						CacheStore.remove(messageKey);
						break;
					default:
						break;
				}
			}
		}, null);
	}

	@Override
	public void onMessageKeyChanged(String targetId) {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		// Only keys that end with the current target id are handled. An empty key also passes, and
		// it leads to a null extra in handler message 11.
		if (TextUtils.isEmpty(targetId) || targetId.endsWith(targetUserId)) {
			handler.obtainMessage(11, targetId).sendToTarget();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
	}

	@Override
	public void onTitleChanged(final String title) {
		// The update is posted to the UI thread. An empty title falls back to the one read from
		// the intent.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				chatNameText.setText(TextUtils.isEmpty(title) ? ChatFragmentActivity.this.title : title);
			}
		});
	}

	/**
	 * Records which stub has been inflated, so later displays toggle visibility instead of calling
	 * inflate again.
	 */
	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
			case R.id.yh_chat_gift_viewstub:
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				giftStubInflated = true;
				break;
			case R.id.yh_chat_option_group_viewstub:
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				optionGroupInflated = true;
				break;
			case R.id.yh_chat_accept_gift_viewstub:
				acceptGiftInflated = true;
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (conversationFragment == null) {
			super.onBackPressed();
		} else {
			// The fragment handles back first, for example to close its own panels. The activity
			// finishes only when the fragment reports it did not consume the press.
			if (!conversationFragment.onBackPressed())
				finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onVoiceCallRequested(User user) {
		otherUser = user;
		//通话
		if (AgoraCallUtil.isAgoraAvailable()) {
			// Same balance check and payment fallback as the voice button, using the peer supplied
			// by the callback.
			if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
				showPayDialog(1, 1);
			} else {
				ActionEvents.onCallBalanceInsufficient();

				if (!MyApplication.isPremium() && MyApplication.userConfig != null) {
					if ((MyApplication.userConfig.getCallVipMode() == 1 && PrefsUtil.readBoolean(StringHelper.lookup("")))
							|| MyApplication.userConfig.getCallVipMode() == 2) {
						showToast(StringHelper.lookup(""));
						startActivityByClass(VipActivity.class);
					} else if (MyApplication.userConfig.getQuickPayMode() == 1) {
						startActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.lookup(""), Integer.valueOf(1));
					} else {
						showPayDialog(2, 1);
					}
				} else {
					showPayDialog(2, 1);
				}
			}
		} else showToast(StringHelper.lookup(""));
	}

	private void showPayDialog(int mode, final int second1) {
		final int payType = mode;
		final PayDialog dialog = new PayDialog(getHostActivity(), payType);
		dialog.setOnPayDialogListener(new PayDialog.OnPayDialogListener() {
			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				// Type 1 confirm runs the call check and type 2 opens recharge. The dialog is
				// dismissed again after the switch, which also covers other types.
				switch (payType) {
					case 1:
						requestCallCheck(second1, 0);
						dialog.dismiss();
						break;
					case 2:
						startActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), Integer.valueOf(1));
						dialog.dismiss();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns silently when Agora initialisation fails or the signaling service is missing or not
	 * online (isOnline() != 1). Otherwise request 331 is sent.
	 */
	private void requestCallCheck(int second, int response) {
		if (!AgoraCallUtil.checkAndInitAgora())
			return;
		if (SignalingService.signaling == null
				|| SignalingService.signaling.isOnline() != 1) {
			return;
		}
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.updateRoomInfo(Long.valueOf(targetUserId).longValue(), second,
				response).executeTagged(getHostActivity(), 331, StringHelper.lookup(""));
	}

	/**
	 * The first call only requests presents through 501; that response builds the popup and calls
	 * this method again. Later calls refresh the balance and show the popup.
	 */
	private void showGiftPopup() {
		if (presentsPopup == null) {
			//弹窗延迟载入
			requestPresents(2, 501);
		} else {
			refreshPopupBalance();
			// The height is measured once and includes the button and 12 dp. Example: content 600
			// px + button 120 px + 36 px (12 dp at 3x) = 756, and the negative y offset places the
			// popup above the button.
			if (popupHeight == 0) {
				presentsPopup.getContentView().measure(0, 0);
				popupHeight = presentsPopup.getContentView().getMeasuredHeight()
						+ bottomGiftButton.getMeasuredHeight()
						+ MiscUtils.dpToPx(this, 12.0f);
			}
			if (!isFinishing()) {
				presentsPopup.showAsDropDown(bottomGiftButton, 0, -popupHeight);
			}
		}
	}

	private void requestPresents(int goods_type, int responseType) {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.getRankList(goods_type).executeTagged(getHostActivity(), responseType, StringHelper.lookup(""));
	}

	private void requestRecharge(long targetId, String remark, int amount) {
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.inviteUser(targetId, remark, amount).executeTagged(getHostActivity(), 502, StringHelper.lookup(""));
	}

	/**
	 * 礼物弹窗
	 */
	private void showPresentPopup(List<Present> presentsList) {
		// The width is MATCH_PARENT (-1) and the height WRAP_CONTENT (-2).
		presentsPopup = new PopupWindow(-1, -2);
		View presentContentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView hlv = (HorizontalListView) presentContentView.findViewById(R.id.jm_conversation_presents_hlv);
		TextView coinTextView = (TextView) presentContentView.findViewById(R.id.jm_conversation_presents_coin_tv);
		//充值
		LinearLayout rechargeLayout = (LinearLayout) presentContentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
		//送出
		Button giveButton = (Button) presentContentView.findViewById(R.id.jm_conversation_presents_give_btn);

		// 初始化礼物列表
		selectedPresent = presentsList.get(0);
		// The first present is preselected so the give button always has a selection.
		selectedPresent.setSelected(true);
		presentAdapter = new PresentListAdapter(this, handler, presentsList);
		hlv.setAdapter(presentAdapter);
		hlv.setDividerWidth(MiscUtils.dpToPx(this, 10.0f));
		hlv.setOnItemClickListener(this);

		rechargeLayout.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		// The coin TextView is kept as the content view's tag so refreshPopupBalance can reach it
		// without another lookup.
		presentContentView.setTag(coinTextView);

		presentsPopup.setContentView(presentContentView);
		presentsPopup.setFocusable(true);
		presentsPopup.setOutsideTouchable(true);
		// Setting a background drawable, together with outside-touchable, lets touches outside the
		// popup dismiss it.
		presentsPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 刷新礼物弹窗余额
	 */
	private void refreshPopupBalance() {
		String balance = MiscUtils.formatDecimal(MyApplication.currentUser.getLongitude().doubleValue());
		TextView textView = (TextView) (presentsPopup.getContentView().getTag());
		textView.setText(balance);
		// The selection goes back to the first present each time the popup opens.
		selectedPresent = presentAdapter.getPresent(0);
		presentAdapter.selectItem(0);
		presentAdapter.notifyDataSetChanged();
	}

	/**
	 * The present data goes in the TextMessage extra as JSON under looked-up keys. A JSONException
	 * skips the send, and send callbacks are ignored.
	 */
	private void sendCustomMessage(int num, String mName, String extra, int mType, int mId) {
		TextMessage content = TextMessage.obtain("");
		io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetUserId,
				Conversation.ConversationType.PRIVATE, content);
		String sentContent;
		try {
			sentContent = new JSONObject().put(StringHelper.lookup(""), StringHelper.lookup(""))
					.put(StringHelper.lookup(""), num)
					.put(StringHelper.lookup(""), mName)
					.put(StringHelper.lookup(""), extra)
					.put(StringHelper.lookup(""), mType)
					.put(StringHelper.lookup(""), mId).toString();
			content.setExtra(sentContent);
			myMessage.setContent(content);
			RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message message) {
				}

				@Override
				public void onSuccess(io.rong.imlib.model.Message message) {
				}

				@Override
				public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听ListView选择
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped present becomes the selection sent by the give button, and the adapter
		// redraws the highlight.
		selectedPresent = presentAdapter.getPresent(position);
		presentAdapter.selectItem(position);
		presentAdapter.notifyDataSetChanged();
	}
}
