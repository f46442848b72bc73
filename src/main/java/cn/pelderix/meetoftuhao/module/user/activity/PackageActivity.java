/*
 * Shows the signed-in user's package of goods, with a category filter, selling of selected goods,
 * choosing which item of each type is shown, and gifting an item to another user. Clicks and
 * adapter messages reach messageHandler, which sets selectedGoods or targetUser and then starts a
 * request tagged 601, 602, 661, 662 or 663. Each reply returns through onResponse, which branches
 * on that tag and reads the fields set before the request. showFragment rebuilds packageAdapter
 * and packageFragment, so code that runs later works on the newest adapter.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.MetricSet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopupAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageItemFragment;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {
	private ListView gridView;
	private GoodsAdapter packageAdapter;
	private PackageItemFragment packageFragment;
	private PopupWindow dropDownPopup;
	private LinearLayout returnLayout, titleLayout;
	private TextView titleText;
	private ImageView titleArrow;
	private PageList<Goods> goodsList = new PageList<Goods>();
	private Goods selectedGoods;
	private User targetUser;
	private Button sellButton;
	/**
	 * Maps a filter popup position to a category id; position 2 gives 6. It has 13 entries, so a
	 * larger position throws.
	 */
	private int[] filterIds = { 0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12 };
	private int filterId = 0, selectedId = 0;
	private ScreenInfo selfInfo;
	private View popupView;
	private List<String> filterNames;
	/**
	 * -1 means no filter has been picked yet; the popup's dismiss listener reads it.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a current user the screen finishes before any view or adapter is set up.
		if (MyApplication.getCurrentUserId() == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), getClass());
			finish();
		} else {
			setContentView(R.layout.yh_user_package);
			selfInfo = MyApplication.deviceInfo;
			checkDateChanged();
			gridView = (ListView) findViewById(R.id.package_gridview);
			packageAdapter = new GoodsAdapter(getHostActivity(), goodsList, messageHandler);
			gridView.setAdapter(packageAdapter);
			selectedId = 0;
			showFragment(selectedId);
		}
	}

	/**
	 * Wires the title bar, the back button and the sell button. Selling takes two steps: tag 601
	 * fetches a rate, and only its reply opens the confirm dialog.
	 */
	private void checkDateChanged() {
		returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringHelper.lookup(""));
		titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is created once, but its list adapter is rebuilt on every open.
				getFilterPopup().showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, only a toast is shown and no request starts.
				if (packageAdapter.getSelectedGoods().size() > 0) {
					showLoadingWithCancel(null);
					RequestFactory.getUnreadCount().execute(getHostActivity(), 601, StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that onResume reads its extra and not the one from launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the package clears the app-wide new-goods flag.
		MyApplication.userSettings.setHasNewGoods(false);
		String eventId = getIntent().getStringExtra(StringHelper.lookup(""));
		if (!TextUtils.isEmpty(eventId)) {
			// Long.parseLong throws if the extra is not numeric text.
			long eventIdL = Long.parseLong(eventId);
			// Only the first selected goods whose id matches is removed.
			for (int i = 0; i < packageAdapter.getSelectedGoods().getList().size(); i++) {
				if (eventIdL == packageAdapter.getSelectedGoods().getList().get(i).getId()) {
					packageAdapter.getSelectedGoods().remove(i);
					break;
				}
			}
			packageAdapter.notifyDataSetChanged();
			packageFragment.refresh();
		}
	}

	/**
	 * Each call builds a fresh adapter and fragment for the given category, so any selection in
	 * the old adapter is dropped. commitAllowingStateLoss lets this run from response callbacks
	 * even after the activity state is saved, at the cost of that state.
	 */
	protected void showFragment(int tag) {
		packageAdapter = new GoodsAdapter(getHostActivity(), goodsList, messageHandler);
		packageFragment = new PackageItemFragment(packageAdapter, MyApplication.getCurrentUserId(), tag);
		FragmentTransaction fragmentTransactions = getSupportFragmentManager().beginTransaction();
		fragmentTransactions.replace(R.id.package_listview_rl, packageFragment);
		fragmentTransactions.commitAllowingStateLoss();
	}

	@Override
	public void onResponse(ApiResponse response, int requestTag) {
		// The loading dialog closes for every reply, errors included.
		dismissDialog();
		JSONObject objectData = response.getJsonObject();
		// A non-zero status shows the server message and skips all tag handling.
		if (objectData.optInt(StringHelper.lookup("")) != 0) {
			showToast("" + objectData.optString(StringHelper.lookup("")));
		} else if (requestTag == 444) {
			PageList<Goods> goodsList = BeanJsonParser.parsePackageGoodsPage(objectData);
			ConcurrentHashMap<Integer, Goods> myGoodsMap = new ConcurrentHashMap<Integer, Goods>();
			for (Goods goods : goodsList.getList()) {
				if (goods.getShowState() == 1) {
					myGoodsMap.put(goods.getTypeId(), goods);
				}
			}
			MyApplication.currentUser.setGoodsMap(myGoodsMap);
			MyApplication.saveUserData();
			this.goodsList = goodsList;
			refreshList();
		} else if (requestTag == 601) {
			MetricSet metricSet = BeanJsonParser.parseMetricSet(response.getJsonObject());
			// Sums the selected prices. With prices 30 and 20 and rate 0.15, the sum is 50, the
			// fee is floor(7.5) = 7, and 43 is shown.
			double sumJewel = 0;
			for (Goods goods : packageAdapter.getSelectedGoods().getList()) {
				sumJewel += goods.getPrice();
			}
			// The fee share is rounded down before it is taken off the total
			final double finalJewel = sumJewel - Math.floor(metricSet.getRate() * sumJewel);
			final ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
			dialog.messageText.setText(StringHelper.lookup("") + new DecimalFormat(StringHelper.lookup("")).format(finalJewel) + StringHelper.lookup(""));
			dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showLoadingWithCancel(null);
					// Sends the current selection under tag 602 only once the user confirms.
					RequestFactory.buyGoodsList(packageAdapter.getSelectedGoods().getList()).execute(getHostActivity(), 602, StringHelper.lookup(""));
				}
			});
			dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (requestTag == 602) {
			// Tag 602: the reply's value is shown, passed to updateLocation and saved, and the
			// fragment is rebuilt, which also clears the selection.
			showToast(StringHelper.lookup("") + MiscUtils.formatDecimal(objectData.optDouble(StringHelper.lookup(""))) + StringHelper.lookup(""));
			MyApplication.updateLocation(null, objectData.optDouble(StringHelper.lookup("")));
			MyApplication.saveUserData();
			showFragment(selectedId);
		} else {
			if (requestTag == 661) {
				// Tag 661 hides the item and drops its type from the user's goods map.
				selectedGoods.setShowState(0);
				MyApplication.currentUser.goodsMap.remove(selectedGoods.getTypeId());
				refreshList();
				showToast(StringHelper.lookup(""));
			} else if (requestTag == 662) {
				// Tag 662 shows this item and hides every other item of the same type, so at most
				// one item per type stays shown. If items A and B share type 3 and A is chosen,
				// B's state becomes 0.
				selectedGoods.setShowState(1);
				MyApplication.currentUser.goodsMap.put(selectedGoods.getTypeId(), selectedGoods);
				for (int i = 0; i < goodsList.size(); i++) {
					if (selectedGoods.getTypeId() == goodsList.get(i).getTypeId()) {
						if (selectedGoods.getId() != goodsList.get(i).getId()) {
							goodsList.get(i).setShowState(0);
						}
					}
				}
				refreshList();
				showToast(StringHelper.lookup(""));
			} else if (requestTag == 663) {
				// When the gift goes to the logged-in user's own phone number, the item is also
				// added to the app-wide goods list, which is created on first use.
				if (targetUser != null) {
					if (MyApplication.loginUser != null && targetUser.getPhone().longValue() == MyApplication.loginUser.getPhone().longValue()) {
						if (MyApplication.goodsList == null)
							MyApplication.goodsList = new Vector<Goods>();
						MyApplication.goodsList.add(selectedGoods);
					}
				}
				showToast(StringHelper.lookup(""));
				// The two ids from the reply go into the chat message as userId and loveId.
				sendPackageMessage(objectData.optLong(StringHelper.lookup("")), objectData.optLong(StringHelper.lookup("")));
				// The gifted item is removed from the selection by id, if it is still selected.
				int index = -1;
				for (int i = 0; i < packageAdapter.getSelectedGoods().getList().size(); i++) {
					if (packageAdapter.getSelectedGoods().get(i).getId() == selectedGoods.getId()) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					packageAdapter.getSelectedGoods().remove(index);
				}
				refreshList();
				packageFragment.refresh();
			}
			// Only a positive value is stored as the new level; zero or a missing key leaves it
			// unchanged.
			int lastNumber = objectData.optInt(StringHelper.lookup(""));
			if (lastNumber > 0) {
				MyApplication.currentUser.setVipLevel(lastNumber);
				MyApplication.saveUserData();
			}
		}

	}

	/**
	 * Sends a rich chat message about selectedGoods to targetUser, using the target's phone number
	 * as the private conversation id. Nothing is sent unless the IM client is connected and a
	 * target is set, and the callbacks only show toasts.
	 */
	protected void sendPackageMessage(long userId, long loveId) {
		String dataExtra = buildMessageExtra(selectedGoods, userId, loveId);
		String name = StringHelper.lookup("");
		RichContentMessage richContentMessage = RichContentMessage.obtain(selectedGoods.getName(), name, selectedGoods.getImageUrl());
		richContentMessage.setExtra(dataExtra);
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && targetUser != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getPhone(), richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer integer) {
					showToast(StringHelper.lookup(""));
				}

				@Override
				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
					showToast(StringHelper.lookup(""));
				}
			}, null);
		}
	}

	/**
	 * Serializes the gift details to JSON text. payType 1 puts the price under the first price key
	 * and 0 under the second; any other payType swaps them. On JSONException the keys added so far
	 * are still returned.
	 */
	private String buildMessageExtra(Goods goods, long userId, long loveId) {
		JSONObject dataExtra = new JSONObject();
		try {
			dataExtra.put(StringHelper.lookup(""), StringHelper.lookup(""));
			dataExtra.put(StringHelper.lookup(""), MyApplication.currentUser.getProvince());
			dataExtra.put(StringHelper.lookup(""), userId);
			dataExtra.put(StringHelper.lookup(""), loveId);
			dataExtra.put(StringHelper.lookup(""), goods.getName());
			dataExtra.put(StringHelper.lookup(""), goods.getUrl());
			dataExtra.put(StringHelper.lookup(""), goods.getImageUrl());
			if (goods.getPayType() == 1) {
				dataExtra.put(StringHelper.lookup(""), goods.getPrice());
				dataExtra.put(StringHelper.lookup(""), 0);
			} else {
				dataExtra.put(StringHelper.lookup(""), 0);
				dataExtra.put(StringHelper.lookup(""), goods.getPrice());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataExtra.toString();
	}

	// Messages from the goods adapter (661, 662, 663) and the filter popup (443)
	Handler messageHandler = new Handler() {
		// Cases 661 and 662 differ only in the flag passed, 1 or 0, which the reply handler treats
		// as hide or show. Case 663 takes the target user from obj, the adapter position from
		// arg1, and passes arg2 on to the request.
		public void handleMessage(Message message) {
			switch (message.what) {
			case 661:
				selectedGoods = (Goods) message.obj;
				showLoadingWithCancel(StringHelper.lookup(""));
				RequestFactory.getUserDynamics(selectedGoods.getId(), 1).execute(getHostActivity(), 661, StringHelper.lookup(""));
				break;
			case 662:
				selectedGoods = (Goods) message.obj;
				showLoadingWithCancel(StringHelper.lookup(""));
				RequestFactory.getUserDynamics(selectedGoods.getId(), 0).execute(getHostActivity(), 662, StringHelper.lookup(""));
				break;
			case 663:
				showLoadingWithCancel(StringHelper.lookup(""));
				targetUser = (User) message.obj;
				selectedGoods = packageAdapter.getPageItem(message.arg1);
				RequestFactory.sendGiftToUser(selectedGoods.getId() + "", message.arg2, targetUser.getPhone()).execute(getHostActivity(), 663, StringHelper.lookup(""));
				break;
			// Case 443: arg1 is the popup position. It is turned into a category id and the
			// fragment is rebuilt for it.
			case 443:
				selectedIndex = message.arg1;
				selectedId = filterIds[selectedIndex];
				dropDownPopup.dismiss();
				showFragment(selectedId);
				break;
			}
		}
	};

	/**
	 * A filterId of 0 passes the whole list; otherwise only items whose type id equals filterId
	 * are copied into a new page.
	 */
	private void refreshList() {
		if (filterId == 0) {
			packageAdapter.setData(goodsList);
		} else {
			PageList<Goods> filterList = new PageList<Goods>();
			for (Goods item : goodsList.getList()) {
				if (item.getTypeId() == filterId)
					filterList.getList().add(item);
			}
			packageAdapter.setData(filterList);
		}
	}

	/**
	 * The popup is focusable, and the empty BitmapDrawable background lets a touch outside close
	 * it. On dismiss, the title shows the chosen filter name and the arrow points down again.
	 */
	private PopupWindow getFilterPopup() {
		if (dropDownPopup == null) {
			popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
			dropDownPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			dropDownPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		List<String> strFilters = new ArrayList<String>();
		if (strFilters.size() == 0) {
			strFilters = getFilterNames();
		}

		ListView listView = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
		MarketPopupAdapter adapter = new MarketPopupAdapter(getHostActivity(), messageHandler, strFilters);
		listView.setAdapter(adapter);

		dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (selectedIndex > -1) {
					titleText.setText(filterNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleText.setText(StringHelper.lookup(""));
				}
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});
		return dropDownPopup;
	}

	/**
	 * Copies firstLabels into a new list and keeps it in filterNames, where the dismiss listener
	 * looks up the title by selectedIndex.
	 */
	private List<String> getFilterNames() {
		List<String> articleTypesL = Arrays.asList(MyApplication.firstLabels);
		filterNames = new ArrayList<String>(articleTypesL);
		return filterNames;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 333 is handled: an OK result whose boolean extra is true reloads the
		// current category.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 333:
				if (data.getBooleanExtra(StringHelper.lookup(""), false)) {
					showFragment(selectedId);
				}
				break;
			}
		}
	}
}
