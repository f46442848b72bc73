/*
 * Builds the mall home screen. Without a logged-in user it hands off to login navigation and
 * finishes. Otherwise it sizes the category grid from the screen width and fills it with a fixed
 * list of twelve GarmentItem entries. It then sends a goods-list request with request code 111.
 * When that reply succeeds, onResponse fills the brand grid and the special grid with adapters
 * built from the same JSON reply.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.bean.Label;
import cn.pelderix.meetoftuhao.module.mall.detail.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.detail.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.detail.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallSearchTopBar;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城界面
 */
public class MallActivity extends BaseActivity {
	/**
	 * The category grid has its height set in onCreate; the brand and special grids get their
	 * adapters only after a successful goods-list reply.
	 */
	private GridView commodityGridView;
	private MyGridView brandGridView, specialGridView;
	/**
	 * Built once in onCreate; insertion order, not id order, sets each item's position in the
	 * category grid.
	 */
	private List<GarmentItem> garmentItems;

	// ----品牌商品
	private List<Commodity> commodities;
	// ----特惠商品
	private List<Label> specialItems;
	private GarmentAdapter garmentAdapter;
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;

	private int gridHeight;// 分类商品网格的高度
	private int spacing; // gridview 间隔

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no current user the activity navigates away with this class as the target and
		// finishes at once, so none of the views or fields below are set up.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
					MallActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_main);

			commodityGridView = (GridView) findViewById(R.id.mall_commodity_gridview);
			brandGridView = (MyGridView) findViewById(R.id.mall_brand_gridview);
			specialGridView = (MyGridView) findViewById(R.id.mall_special_gridview);

			MallSearchTopBar headHelper = new MallSearchTopBar(
					getHostActivity(), findViewById(R.id.mall_head));
			headHelper.titleView.setText(StringHelper.lookup(""));
			headHelper.searchButton.setVisibility(View.GONE);
			spacing = dipToPx(this, 28);
			spacing = dipToPx(this, 20);

			// Four rows of a third of the screen width minus spacing, using integer division: a
			// 1080 px wide screen at density 3 gives 360 * 4 - (20 * 3 rounded) = 1440 - 60 = 1380
			// px.
			gridHeight = (getWindowManager().getDefaultDisplay().getWidth() / 3)
					* 4 - spacing;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commodityGridView
					.getLayoutParams();
			// The params object is edited in place during onCreate, before the grid's first layout
			// pass, so no setLayoutParams call follows.
			layoutParams.height = gridHeight;

			garmentItems = new ArrayList<GarmentItem>();
			// The first argument is the item id and runs 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12
			// down the list; every item passes 0 as its last argument.
			garmentItems.add(new GarmentItem(1,
					R.drawable.profile_garment_icon_head,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(6,
					R.drawable.profile_garment_icon_shoulder,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(3,
					R.drawable.profile_garment_icon_coat,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(7,
					R.drawable.profile_garment_icon_hand,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(5,
					R.drawable.profile_garment_icon_foot,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(4,
					R.drawable.profile_garment_icon_leg,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(2,
					R.drawable.profile_garment_icon_neck,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(8,
					R.drawable.profile_garment_icon_trinket,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(9,
					R.drawable.profile_garment_icon_pet,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(10,
					R.drawable.profile_garment_icon_house,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(11,
					R.drawable.profile_garment_icon_car,
					StringHelper.lookup(""), 0));
			garmentItems.add(new GarmentItem(12,
					R.drawable.profile_garment_icon_more,
					StringHelper.lookup(""), 0));
			garmentAdapter = new GarmentAdapter(this, garmentItems);
			// A transparent selector removes the press highlight on the category and brand grids;
			// the special grid keeps its default selector.
			commodityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			commodityGridView.setAdapter(garmentAdapter);
			brandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The loading dialog stays up until onResponse dismisses it; request code 111 routes
			// the reply to the goods-list branch there.
			showLoadingWithCancel(null);
			// 获取商品列表
			RequestFactory.getGoodsList().send(getHostActivity(), 111,
					StringHelper.lookup(""));

		}
	}

	@Override
	public void onResponse(ApiResponse response, int reqCode) {
		// dismissDialog runs for every reply before the code check; a status of 0 means success,
		// and any other status shows the server's message as a toast.
		JSONObject jSONObject = response.getJsonObject();
		dismissDialog();
		if (reqCode == 111) {
			if (jSONObject.optInt(StringHelper.lookup("")) == 0) {
				// Brand commodities and special labels are parsed from the same reply object, and
				// each successful reply replaces both adapters with new ones.
				commodities = BeanJsonParser.parseTagList(jSONObject);
				brandAdapter = new BrandAdapter(this, commodities);
				brandGridView.setAdapter(brandAdapter);

				specialItems = BeanJsonParser.parseLabelList(jSONObject);
				specialAdapter = new SpecialAdapter(this, specialItems);
				specialGridView.setAdapter(specialAdapter);
			} else {
				showToast(jSONObject.optString(StringHelper.lookup("")));
			}
		}

	}

	/**
	 * item实体类
	 */
	public class GarmentItem {
		/**
		 * Holder objects handed to GarmentAdapter; as a non-static inner class, each instance
		 * keeps a reference to the enclosing activity.
		 */
		public int id;
		public int iconRes;
		public String name;
		public int extra;

		/**
		 * The constructor's type argument is stored in the extra field.
		 */
		public GarmentItem(int id, int iconRes, String name, int type) {
			this.id = id;
			this.iconRes = iconRes;
			this.name = name;
			this.extra = type;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * dp:dip转换为px, i=displaymetrics.density在不同的设备上有不同的值: 120dpi 0.75
	 * 160dpi(中等屏幕，MDPI) 1 240dpi 1.5 320dpi 2 480dpi 3
	 */
	public int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 1.5 gives
		// 30.5, so 30 px; 28 dp at density 0.75 gives 21.5, so 21 px.
		return (int) (dp * density + 0.5f);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center events are consumed here and never reach any view, so those keys
		// cannot trigger clicks; every other key goes to the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
