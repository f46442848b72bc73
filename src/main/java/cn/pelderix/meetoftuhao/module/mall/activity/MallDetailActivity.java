/*
 * Lists the goods of the mall category held in MyApplication.jumpMall, with tabs for default,
 * newest and two-way price sorting and a popup for a sex filter. Every sort or filter change
 * rebuilds MallGoodsFragment from the current sortType and sexFilter, and each rebuilt fragment
 * reuses the one GoodsAdapter. The purchase flow runs through handler messages, because the
 * handler is passed to GoodsAdapter and MallBuyDialog. Codes 111 and 112 open the buy dialog, and
 * 235 opens a friend picker whose result comes back as request 222. Code 400 opens recharge, while
 * 411 and 412 submit a bid. On a successful bid reply the user's balance fields are reduced, a
 * rich chat message goes to the recipient over RongIM, and the adapter refreshes.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.detail.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.MallGoodsFragment;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallSearchTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyDialog;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {

	private TextView defaultText; // 默认tv
	private TextView newText; // 最新tv
	private TextView priceText; // 价格tv
	private TextView sexText; // 性别tv
	private LinearLayout defaultLayout; // 默认按钮
	private LinearLayout newLayout; // 最新按钮
	private LinearLayout priceLayout; // 价格按钮
	private LinearLayout sexLayout; // 性别按钮
	private ImageView priceArrow; // 价格三角箭头
	private ImageView sexArrow; // 性别三角箭头

	private MallSearchTopBar headHelper;

	private MallBuyDialog goodsDialog;
	/**
	 * Holds the recipient id from the last bid message whose object was not -1; after a successful
	 * purchase it is compared with the login user's phone.
	 */
	private Long userId;

	/**
	 * Sort codes are 0 for default, 1 for newest, and 2 and 3 for the two price directions;
	 * sexFilter uses 2 for all, 1 for man and 0 for woman, matching the popup's labels.
	 */
	private int sortType; // 排序类型
	private int sexFilter = 2;

	// ----数据
	private PageList<Goods> goodsPage;
	private GoodsAdapter goodsAdapter;
	// ----
	private MallGoodsFragment listFragment;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Holds the goods from the last 111 or 112 message; the friend picker, the bid request, the
	 * balance deduction and the chat message all read it, so a bid sent before either message
	 * fails on null.
	 */
	private Goods goods;

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, here
	 * the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				if (MyApplication.currentUser == null) {
					// 未登陆
					ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
							null);
				} else {
					goods = (Goods) msg.obj;
					// The only difference between cases 111 and 112 is the dialog mode: 1 here and
					// 0 there.
					goodsDialog = new MallBuyDialog(
							MallDetailActivity.this.getHostActivity(),
							R.style.Dialog, 1, goods,
							handler);
					goodsDialog.show();
				}
				break;

			case 112:
				if (MyApplication.currentUser == null) {
					// 未登陆
					ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
							null);
				} else {
					goods = (Goods) msg.obj;
					goodsDialog = new MallBuyDialog(
							MallDetailActivity.this.getHostActivity(),
							R.style.Dialog, 0, goods,
							handler);
					goodsDialog.show();
				}
				break;

			case 235:
				// 选择好友
				Intent intent = new Intent(getHostActivity(),
						ChoiceFollowActivity.class);
				// The picker receives the current goods; its result returns as request 222 in
				// onActivityResult.
				intent.putExtra(StringHelper.lookup(""), goods);
				startActivityForResult(intent, 222);
				break;
			// 没钱
			case 400:
				// msg.obj must be an Integer or the cast throws; both branches open
				// RechargeVoiceActivity with this class as the extra.
				int num = (Integer) msg.obj;
				if (num == 1) {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringHelper.lookup(""), MallDetailActivity.class);
				} else {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringHelper.lookup(""), MallDetailActivity.class);
				}
				break;

			case 411:
				showLoadingWithCancel(StringHelper.lookup(""));
				// msg.obj must be a non-null Long, because unboxing compares its value with -1; a
				// value of -1 leaves the previous userId in place.
				if ((Long) msg.obj != -1) {
					userId = (Long) msg.obj;
				}
				// arg1 and arg2 pass through unchanged. Code 411 sends 1 and 412 sends 2 as the
				// fifth argument, and both use request code 411, so onResponse handles them alike.
				RequestFactory.submitBid(goods.getId(), msg.arg1, msg.arg2,
						(Long) msg.obj, 1, 0).send(getHostActivity(), 411,
								StringHelper.lookup(""));
				break;
			case 412:
				showLoadingWithCancel(StringHelper.lookup(""));
				if ((Long) msg.obj != -1) {
					userId = (Long) msg.obj;
				}
				RequestFactory.submitBid(goods.getId(), msg.arg1, msg.arg2,
						(Long) msg.obj, 2, 0).send(getHostActivity(), 411,
								StringHelper.lookup(""));
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Recipient of the purchase chat message. It starts as the login user and is replaced by the
	 * friend picked under request 222.
	 */
	private User chatUser = MyApplication.loginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same login guard as the mall screen: with no current user the activity navigates
		// away and finishes before any view is bound.
		if (MyApplication.currentUser == null) {
			// 未登陆
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
					MallDetailActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_detail);

			headHelper = new MallSearchTopBar(getHostActivity(),
					findViewById(R.id.mall_head));
			defaultText = (TextView) findViewById(R.id.mall_detail_default_tx);
			newText = (TextView) findViewById(R.id.mall_detail_new_tx);
			priceText = (TextView) findViewById(R.id.mall_detail_price_tx);
			sexText = (TextView) findViewById(R.id.mall_detail_sex_tx);
			defaultLayout = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
			newLayout = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
			priceLayout = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
			sexLayout = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
			priceArrow = (ImageView) findViewById(R.id.mall_detail_price_img);
			sexArrow = (ImageView) findViewById(R.id.mall_detail_sex_img);

			// Concatenating with an empty string turns a null name into the text "null" instead of
			// throwing.
			headHelper.titleView.setText("" + MyApplication.jumpMall.name);
			headHelper.searchButton.setVisibility(View.GONE);

			defaultLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTabColors();
					defaultText.setTextColor(Color
							.parseColor(StringHelper.lookup("")));
					sortType = 0;
					checkDateChanged();
				}
			});

			newLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTabColors();
					newText.setTextColor(Color.parseColor(StringHelper
							.lookup("")));
					sortType = 1;
					checkDateChanged();
				}
			});
			priceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag;
					// The tag alternates between 1 and 2 and is read before resetTabColors resets
					// it to 1. The first tap reads 1, sets sortType 2 and stores 2; the next tap
					// reads 2, sets sortType 3 and stores 1. Tapping default or new resets the
					// tag, so the next price tap gives 2 again.
					if (priceText.getTag() == null) {
						priceText.setTag(1);
						tag = 1;
					} else {
						tag = (Integer) priceText.getTag();
					}
					resetTabColors();
					priceText.setTextColor(Color.parseColor(StringHelper
							.lookup("")));
					if (tag == 1) {
						priceArrow
						.setBackgroundResource(R.drawable.yh_mall_price2);
						priceText.setTag(2);
						sortType = 2;
						checkDateChanged();
					} else if (tag == 2) {
						priceArrow
						.setBackgroundResource(R.drawable.yh_mall_price3);
						priceText.setTag(1);
						sortType = 3;
						checkDateChanged();
					}
				}
			});

			sexLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The layout tag holds the active sex filter and is 2 until one is chosen; the
					// popup hides that option.
					int tag = 2;
					if (sexLayout.getTag() == null) {
						sexLayout.setTag(2);
					} else {
						tag = (Integer) sexLayout.getTag();
					}

					PopupWindow pop = createSexPopup(tag);
					pop.showAsDropDown(sexLayout);
				}
			});

			// One adapter over one page list serves every fragment built later. The first fragment
			// gets sortType 0 and sexFilter 2.
			goodsPage = new PageList<Goods>();
			goodsAdapter = new GoodsAdapter(this.getHostActivity(), goodsPage,
					handler);
			listFragment = new MallGoodsFragment(goodsAdapter, sortType,
					sexFilter);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
			fragmentTransaction.commit();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	
	}

	@Override
	protected void onDestroy() {
		// The preference flag defaults to true and is switched to false the first time this
		// activity is destroyed.
		if (PrefsUtil
				.getBoolean(StringHelper.lookup(""), true) == true) {
			PrefsUtil
			.putBoolean(StringHelper.lookup(""), false);
		}
		super.onDestroy();
	}

	private void checkDateChanged() {
		// Builds a fresh fragment from the current sortType and sexFilter and swaps it into
		// mall_detail_rl; commit applies the swap asynchronously.
		listFragment = new MallGoodsFragment(goodsAdapter, sortType,
				sexFilter);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
		fragmentTransaction.commit();
	}

	private void resetTabColors() {
		// Sets all three sort labels to one color and returns the price toggle to tag 1 with its
		// neutral arrow; the sex label is not touched, so the filter survives sort changes.
		defaultText.setTextColor(Color
				.parseColor(StringHelper.lookup("")));
		newText.setTextColor(Color.parseColor(StringHelper.lookup("")));
		priceText
		.setTextColor(Color.parseColor(StringHelper.lookup("")));
		priceText.setTag(1);
		priceArrow.setBackgroundResource(R.drawable.yh_mall_price1);
	}

	@Override
	public void onResponse(ApiResponse response, int reqCode) {
		dismissDialog();
		JSONObject jObj = response.getJsonObject();
		int state = jObj.optInt(StringHelper.lookup(""));
		// A failed reply of any request code shows the server message; the purchase follow-up runs
		// only for request 411 with status 0.
		if (state != 0) {
			showToast("" + jObj.optString(StringHelper.lookup("")));
		}
		if (reqCode == 411 && state == 0) {
			// payType 0 subtracts the price from the user's longitude field, and payType 1
			// subtracts the original price from the latitude field; a longitude of 100 with a
			// price of 30 leaves 70.
			if (goodsDialog.payType == 0) {
				MyApplication.currentUser.setLongitude(MyApplication.currentUser
						.getLongitude() - goods.getPrice());
			} else if (goodsDialog.payType == 1) {
				MyApplication.currentUser
				.setLatitude(MyApplication.currentUser.getLatitude()
						- goods.getOriginalPrice());
			}

			// A giveUserId of -1 means no recipient was picked, so only a toast and a refresh
			// follow.
			if (goodsDialog.giveUserId == -1) {
				showToast(StringHelper.lookup(""));
				goodsAdapter.refresh();

			} else {
				// When the recipient is the login user's own phone, the goods is also added to the
				// shared goodsList, which is created as a Vector on first use.
				if (userId != null && MyApplication.loginUser != null
						&& userId.longValue() == MyApplication.loginUser.getPhone().longValue()) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(goods);
				}
				showToast(StringHelper.lookup(""));
				// Both ids come from the reply through optLong, which yields 0 when a key is
				// missing.
				sendPurchaseMessage(
						jObj.optLong(StringHelper.lookup("")),
						jObj.optLong(StringHelper.lookup("")));
				goodsAdapter.refresh();

			}

			// The reply's integer replaces the user's height field, and the updated user data is
			// saved afterwards.
			MyApplication.currentUser.setHeight(jObj.optInt(StringHelper
					.lookup("")));
			MyApplication.saveUserData();
		}
	}

	/**
	 * 发消息给赠送对象
	 */
	protected void sendPurchaseMessage(long orderId, long giftId) {
		// The extra carries the order and gift ids, the goods fields and the sender's province, so
		// the receiving side can rebuild the purchase.
		String json = buildPurchaseExtra(goods, orderId, giftId);
		String pushContent = StringHelper.lookup("");

		RichContentMessage myMessage = RichContentMessage.obtain(goods.getName(),
				pushContent, goods.getImageUrl());
		myMessage.setExtra(json);
		// The message is sent only while RongIM reports CONNECTED and a recipient exists;
		// otherwise nothing is sent and no toast appears.
		if (RongIM
				.getInstance()
				.getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
				&& chatUser != null) { // 连接成功
			// The private conversation targets the recipient's phone number as a string.
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
					chatUser.getPhone() + "", myMessage, "", "",
					new RongIMClient.SendMessageCallback() {

				@Override
				public void onSuccess(Object arg0) {
					// The success value is cast to Integer and passed to onSent, which only shows
					// a toast.
					onSent((Integer) arg0);
				}

				@Override
				public void onError(Integer arg0,
						RongIMClient.ErrorCode arg1) {
					showToast(StringHelper.lookup(""));
				}

				public void onSent(Integer arg0) {
					showToast(StringHelper.lookup(""));
				}
			}, null);
		}
	}

	/**
	 * 构建购买礼物消息
	 */
	private String buildPurchaseExtra(Goods goods2, long orderId, long giftId) {
		JSONObject jsonObject = new JSONObject();
		// If a put throws JSONException, the trace is printed and the partly filled object is
		// still returned as a string; the province comes from the current user, not from goods2.
		try {
			jsonObject.put(StringHelper.lookup(""),
					StringHelper.lookup(""));
			jsonObject.put(StringHelper.lookup(""),
					MyApplication.currentUser.getProvince());
			jsonObject.put(StringHelper.lookup(""), orderId);
			jsonObject.put(StringHelper.lookup(""), giftId);
			jsonObject.put(StringHelper.lookup(""), goods2.getName());
			jsonObject.put(StringHelper.lookup(""), goods2.getDescription());
			jsonObject.put(StringHelper.lookup(""), goods2.getImageUrl());
			jsonObject.put(StringHelper.lookup(""),
					goods2.getOriginalPrice());
			jsonObject.put(StringHelper.lookup(""),
					goods2.getPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private PopupWindow createSexPopup(int type) {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getHostActivity());
		View popupWindow_view = mLayoutInflater.inflate(
				R.layout.yh_mall_sex_pop, null, false);
		// The true flag makes the popup focusable; the non-null background set at the end lets it
		// close on outside touches.
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		LinearLayout manLayout = (LinearLayout) popupWindow_view
				.findViewById(R.id.sex_pop_man_rl);
		LinearLayout allLayout = (LinearLayout) popupWindow_view
				.findViewById(R.id.sex_pop_all_rl);
		LinearLayout womanLayout = (LinearLayout) popupWindow_view
				.findViewById(R.id.sex_pop_woman_rl);
		View manLine = popupWindow_view.findViewById(R.id.sex_pop_man_line);

		// The option already active is hidden; for woman, the divider under the man row is hidden
		// as well.
		if (type == 2) { // 所有
			allLayout.setVisibility(View.GONE);
		} else if (type == 1) { // 男
			manLayout.setVisibility(View.GONE);
		} else if (type == 0) { // 女
			womanLayout.setVisibility(View.GONE);
			manLine.setVisibility(View.GONE);
		}
		// The arrow shows closed while the popup is up and switches back to open however the popup
		// is dismissed.
		sexArrow.setImageResource(R.drawable.yh_img_close);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sexArrow.setImageResource(R.drawable.yh_img_open);
			}
		});
		manLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option stores its filter in the layout tag, updates the label, closes the
				// popup and reloads the list.
				sexLayout.setTag(1);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter = 1;
				checkDateChanged();
			}
		});

		womanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLayout.setTag(0);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter = 0;
				checkDateChanged();
			}
		});

		allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLayout.setTag(2);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter = 2;
				checkDateChanged();
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and request 222 expects a User extra in data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 222:
				// The picked friend becomes both the chat recipient and the dialog's giveUserId;
				// goodsDialog must still exist from the earlier 111 or 112 message.
				chatUser = (User) data
				.getSerializableExtra(StringHelper.lookup(""));
				goodsDialog.giveUserId = chatUser.getPhone();
				goodsDialog.showGiveUser(chatUser);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center are consumed here so they never reach the list or tabs; all other
		// keys go to the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

}
