/*
 * Shows a profile's gift list inside a replaceable PackageGoodsFragment, lets the user filter it
 * by category from a drop-down popup, and handles gift actions posted from the list. One Handler
 * is shared with the list and popup adapters. Its messages either switch the category or send a
 * network request whose request code (661, 662, 663) comes back to onResponse. onResponse then
 * updates the local goods, MyApplication's cached user data and the list. Every adapter built here
 * wraps the same goodsPage, and any change sets hasChanged, which returnResult hands back only
 * when the profile is the current user's own.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopupAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 礼物
 *
 */
public class GiftActivity extends BaseActivity {
	/**
	 * ll 顶部名称、返回
	 */
	private LinearLayout titleLayout,returnLayout;
	/**
	 * iv 商城
	 */
	private ImageView storeImage;
	/**
	 * tx 顶部名称
	 */
	private TextView titleText;
	/**
	 * iv 顶部图标
	 */
	private ImageView titleImage;
	/**
	 * Holds the popup last built by createPopup; the 443 message dismisses this instance, so a
	 * category pick is expected to come from it.
	 */
	private PopupWindow popupWindow;
	/**
	 * 选项
	 */
	private List<String> options;

	/**
	 * Created in the constructor and passed to every GoodsAdapter and MarketPopupAdapter built
	 * here; the switch below lists every message code it acts on.
	 */
	Handler handler;

	/**
	 * Maps a popup row index to the category id passed to showGifts, e.g. picking row 2 loads
	 * category 6; with 13 entries, a row index of 13 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] giftIds = {
		0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12
	};

	private final int pageSize = 70;
	/**
	 * Backing page shared by every GoodsAdapter created in showGifts; onResponse removes sent
	 * gifts from it directly.
	 */
	private PageList<Goods> goodsPage = new PageList<Goods>();
	private GoodsAdapter adapter;
	private int pageIndex = 0;
	private Long userId;
	private PackageGoodsFragment fragment;
	/**
	 * True when the stored profile id equals the current user's phone number; it hides the mall
	 * icon and enables returning hasChanged to the caller.
	 */
	private Boolean isOwnProfile = false;
	/**
	 * 赠送对象
	 */
	private User user;
	/**
	 * 当前数据
	 */
	private Goods goods;
	private Boolean pending = false;
	/**
	 * gift status changed
	 */
	private Boolean hasChanged = false;
	/**
	 * 当前选中的gift id
	 */
	private int gift = -1;
	/**
	 * popup选中的索引
	 */
	private int selectedIndex = -1;

	public GiftActivity(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {


				switch (msg.what) {
					// arg1 is the picked row; it is stored before dismiss so the dismiss listener
					// can show that option's text as the title, then the list is rebuilt for the
					// mapped category.
					case 443://选中popup
						selectedIndex = msg.arg1;
						gift = giftIds[selectedIndex];
						popupWindow.dismiss();
						showGifts(gift);
						break;

					case 661:
					{
						// 661 and 662 differ only in the second request argument; the item is kept
						// in goods so onResponse can set its status to 0 or 1 respectively.
						goods = (Goods) msg.obj;
						showLoadingDialog(StringHelper.lookup(""));
						RequestFactory.getUserDynamics(goods.getId(), 1).send(getActivity(), 661, StringHelper.lookup(""));
						break;
					}
					case 662:
					{
						goods = (Goods) msg.obj;
						showLoadingDialog(StringHelper.lookup(""));
						RequestFactory.getUserDynamics(goods.getId(), 0).send(getActivity(), 662, StringHelper.lookup(""));
						break;
					}
					case 663://赠送礼物
					{
						showLoadingDialog(StringHelper.lookup(""));
						user= (User) msg.obj;
						// arg1 is the item's position in the current adapter, obj the recipient
						// and arg2 is passed through as the request's second argument; the
						// recipient is kept so onResponse can compare it with the logged-in user.
						goods = adapter.getPageItem(msg.arg1);
						RequestFactory.sendGiftToUser(goods.getId() + "",msg.arg2,user.getPhone()).send(getActivity(), 663, StringHelper.lookup(""));
						break;
					}
					default:
						break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);

		userId = PrefsUtil.readLong(StringHelper.lookup(""));

		// The stored id and the current user's phone number are compared as long values, so a
		// profile opened by its owner counts as own.
		if (MyApplication.currentUser.getPhone().longValue() == userId.longValue()) {
			isOwnProfile = true;
		}else{
			isOwnProfile = false;
		}
		// Binds views and listeners and loads category 0; it must run after setContentView, or
		// findViewById returns null.
		checkDateChanged();

	}

	protected void showGifts(int gift) {
		// A fresh adapter and fragment are built per call over the same goodsPage; replace drops
		// the previous fragment, and the fields then point at the newly shown list.
		adapter = new GoodsAdapter(getActivity(), goodsPage, handler);
		fragment =new PackageGoodsFragment(adapter,userId,gift);
		FragmentTransaction fm =getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.gift_listview_rl,fragment);
		fm.commit();
	}

	void checkDateChanged() {

		titleLayout=(LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleText=(TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleText.setText(StringHelper.lookup(""));
		titleImage=(ImageView) findViewById(R.id.personal_gift_main_title_img);


		returnLayout=(LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.VISIBLE);

		returnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is set before finish so the caller receives hasChanged.
				if(isOwnProfile)
				{
					returnResult();
				}

				finish();


			}
		});

		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap; the arrow icon turns up here and back down in
				// the dismiss listener.
				PopupWindow popupWindow = createPopup();
				popupWindow.showAsDropDown(titleLayout);

				titleImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);

			}


		});

		storeImage=(ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		// The mall icon is shown only on other users' profiles.
		storeImage.setVisibility(isOwnProfile ? View.GONE :View.VISIBLE);

		storeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(MallActivity.class);
			}
		});

		showGifts(0);


	}
	/**
	 * 生成popup
	 */

	private PopupWindow createPopup() {
		View modelViewPup = LayoutInflater.from(getActivity())
				.inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		popupWindow = new PopupWindow(modelViewPup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The new list starts empty, so loadOptions runs on every call; this also refills the
		// options field that the dismiss listener reads.
		List<String> list = new ArrayList<String>();

		if (list.size() == 0) {
			list = loadOptions();
		}
		ListView lv = (ListView) modelViewPup.findViewById(R.id.yh_market_main_pop_lv);
		lv.setAdapter(new MarketPopupAdapter(getActivity(), handler, list));

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				//判断是否有选中的选项
				if (selectedIndex > -1) {
					// selectedIndex stays -1 until a row is picked, so the default title text
					// shows until the first choice.
					titleText.setText(options.get(selectedIndex));
				}else if (selectedIndex == -1) {
					titleText.setText(StringHelper.lookup(""));
				}
				titleImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});

		return popupWindow;
	}
	/**
	 * popup获取本地选项
	 */
	private List<String> loadOptions() {
		List<String> optionList2 = Arrays.asList(MyApplication.firstLabels);
		// Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
		// array.
		options = new ArrayList<String>(optionList2);

		return options;
	}

	/**
	 * 网络请求回调数据
	 * @param apiResponse
	 * @param requestCode
	 */
	@Override
	public void onResponse(ApiResponse apiResponse, int requestCode) {
		// Loading is dismissed first for every response, success or failure.
		dismissLoading();
		JSONObject jsonObject = apiResponse.getJson();
		// Any non-zero result code shows the server message and skips all local updates, including
		// the height update below.
		if (jsonObject.optInt(StringHelper.lookup("")) != 0) {
			showToast("" + jsonObject.optString(StringHelper.lookup("")));
		}else {
			if (requestCode == 661) {
				// Status 0 here pairs with removing the typeId key from currentUser.goodsMap; 662
				// sets status 1 and puts it back, so the map holds at most one goods per typeId.
				goods.setStatus(0);
				MyApplication.currentUser.goodsMap.remove(goods.getTypeId());
				adapter.notifyDataSetChanged();
				hasChanged = true;
				showToast(StringHelper.lookup(""));
			}else if (requestCode == 662) {
				goods.setStatus(1);
				MyApplication.currentUser.goodsMap.put(goods.getTypeId(), goods);
				adapter.notifyDataSetChanged();
				hasChanged = true;
				showToast(StringHelper.lookup(""));
			}
			else if (requestCode == 663) {
				// When the recipient is the logged-in user, the gift is also appended to the
				// app-wide goodsList, which is created on first use.
				if(user!=null&&MyApplication.loginUser!=null)
				{
					if (user.getPhone().longValue()==MyApplication.loginUser.getPhone().longValue()) {
						if (MyApplication.goodsList == null) {
							MyApplication.goodsList = new Vector<>();
						}
						MyApplication.goodsList.add(goods);
					}
				}

				showToast(StringHelper.lookup(""));
				// Removing from goodsPage also removes the item from the adapter, since the
				// adapter wraps the same page; refresh then updates the fragment.
				goodsPage.remove(goods);
				adapter.notifyDataSetChanged();
				fragment.refresh();
				hasChanged = true;
			}
            // After any successful response, a positive value here replaces currentUser's height
            // and is saved; optInt gives 0 for a missing field, so height is left unchanged.
            int height = jsonObject.optInt(StringHelper.lookup(""));
            if (height>0) {
                MyApplication.currentUser.setHeight(height);
                MyApplication.saveUserData();
            }

           }
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads the extra from the newest launch rather
		// than the first.
		setIntent(intent);
	}


	@Override
	protected void onResume() {
		super.onResume();
		String sendGoodsId = getIntent().getStringExtra(StringHelper.lookup(""));
		Logger.log(StringHelper.lookup(""), "" + sendGoodsId);

		// A non-empty extra is parsed as a goods id; Long.parseLong throws NumberFormatException
		// if it is not numeric.
		if (!TextUtils.isEmpty(sendGoodsId)) {
			long goodsId = Long.parseLong(sendGoodsId);

			//查找对应的礼物
			int position = -1;
			// Linear search of the current adapter's page; the first matching id wins, and no
			// match leaves the list and hasChanged untouched.
			for (int i = 0; i < adapter.getPageList().getList().size(); i++) {
				Goods goods2 = (Goods) adapter.getPageList().getList().get(i);
				if (goodsId == goods2.getId()) {
					position = i;
					break;
				}
			}

			//从列表中移除
			if (-1 != position) {
				adapter.getPageList().removeAt(position);
				adapter.notifyDataSetChanged();
				fragment.refresh();
				hasChanged = true;
			}

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// This runs before super.onKeyDown, which finishes the activity on back, so the
				// result is set in time.
				if(isOwnProfile)
				{
					returnResult();
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
//返回礼物是否发生变化
	void returnResult() {
		// The result is RESULT_OK in every case; the caller reads the boolean extra to learn
		// whether any gift changed.
		Intent intent = new Intent();
		intent.putExtra(StringHelper.lookup(""), hasChanged);
		setResult(Activity.RESULT_OK, intent);
	}
}
