/*
 * Hosts the two-page date screen: a ViewPager whose first page is either a CityWebFragment or a
 * DateListFragment and whose second is a ThemeListFragment, switched by two radio tabs in the top
 * bar or by swiping. onCreate either posts message 50 to the handler straight away, which
 * refreshes the location label and builds the pages, or first shows a RegionDialog whose selection
 * stores region preferences and then posts the same message. Server replies come back through
 * onResponse keyed by request id (111 profile, 666 settings, 88 sign-in), and the sign-in request
 * runs on resume only when the stored date-plus-phone marker differs from today's. A filter
 * overlay inflated lazily from a ViewStub, and a publish button that fades out or reappears with
 * list scroll direction, are driven by flag fields shared across the click, key, scroll and
 * animation callbacks.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainTabView;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateFragmentAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CityWebFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.ThemeListFragment;
import cn.pelderix.meetoftuhao.module.date.view.OptionListDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityDialog;
import cn.pelderix.meetoftuhao.module.user.view.RegionDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.listener.ThrottledClickListener;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, stub-inflate listener and callback host for both page fragments,
 * so the fragments report state changes through clearSelection and onPositionSelected.
 */
public class DateListActivity extends BaseWithRedActivity implements
		View.OnClickListener, ViewStub.OnInflateListener,
		DateListFragment.DateListCallback, ThemeListFragment.ThemeListHost {
	/**
	 * Read from the launching intent in onCreate; when true the region dialog is skipped and the
	 * pages load at once.
	 */
	private boolean fromIntent;
	/**
	 * Starts at 1 and is set to 0 when the region dialog is shown instead of loading the pages
	 * directly.
	 */
	private int loginState = 1;
	private Sign sign;
	private CityDialog cityDialog;
	private SignDialog signDialog;
	/**
	 * Backing list handed to pagerAdapter; initPages clears and refills it, and onResume may
	 * replace entry 0 in place.
	 */
	private List<Fragment> pageFragments = new ArrayList<Fragment>();
	private ViewPager contentPager;
	/**
	 * Kept in step with the pager by pageChangeListener and passed as the page index in handler
	 * messages 30 and 40.
	 */
	private int currentPage = 0;
	private DateFragmentAdapter pagerAdapter;
	/**
	 * Paired by index with dateTypeIds: both go to OptionListDialog together, and updateTypeLabel
	 * uses the matching index to pick a name.
	 */
	public static final String[] dateTypeNames = new String[] {
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup(""),
			StringHelper.lookup("") };

	/**
	 * Values compared against selectedTypeIndex; position i here labels position i in
	 * dateTypeNames.
	 */
	public static final int[] dateTypeIds = new int[] {

	};

	/**
	 * Set in onResume so onPause can report how many whole seconds the screen was in front.
	 */
	private long resumeTimeMillis;

	private OptionListDialog dateTypeDialog;
	/**
	 * True while the filter overlay is open; every close path clears it before calling
	 * hideFloatView.
	 */
	private boolean floatShown = false;
	private RelativeLayout floatOverlay;
	private RelativeLayout floatBgLayout;
	private RelativeLayout publishDateYueLayout;
	private ViewStub floatStub;
	private User regionUser = new User();
	/**
	 * Starts from the stored preference but onCreate forces it back to -1; only the finish button
	 * writes a chosen value back to preferences.
	 */
	private int selectedTypeIndex = PrefsUtil.getInt(StringHelper.lookup(""), -1);
	private View floatView;
	private LinearLayout floatTypeLayout;
	private TextView floatTypeText;

	/**
	 * Set by onInflate once the stub has been inflated; getFloatView checks it because a ViewStub
	 * can only be inflated once.
	 */
	private boolean floatInflated;

	/**
	 * Region entry fetched from MyApplication.industryMap; elements 1 and 0 are saved to
	 * preferences.
	 */
	private String[] userRegionParts;

	private RegionDialog regionDialog;

	private LinearLayout wantGoLayout;

	/**
	 * Starts at 0, so selectTab(0) does nothing until the second tab has been selected once.
	 */
	private int tabIndex = 0;

	/**
	 * Null when the first page is a CityWebFragment; the handler, the top-left button and tab
	 * reselection check it before touching the list.
	 */
	private DateListFragment dateListFragment;

	private ThemeListFragment nearbyFragment;

	/**
	 * Index of the first visible row at the last scroll event, shared by both scroll listeners.
	 */
	private int lastFirstVisibleItem = 0;

	/**
	 * Screen y of the first child at the last scroll event, used to tell direction while the first
	 * visible row stays the same.
	 */
	private int lastTopOffset = 0;

	/**
	 * Last value the scroll listeners passed to setFabVisible; true means the fade-out was
	 * started.
	 */
	private boolean fabHidden = false;

	/**
	 * Net count of scroll events in one direction: up moves add one, down moves subtract one, and
	 * it resets to 0 whenever it passes plus or minus 2.
	 */
	private int scrollDelta = 0;

	private TranslateAnimation slideInAnim;

	private TranslateAnimation slideOutAnim;

	private TopBarView topBar;

	private CityWebFragment dateFragmentVip;

	private Animation fadeOutAnimation;

	/**
	 * True from the start to the end of the publish-button fade-out.
	 */
	private boolean fadeAnimating = false;

	/**
	 * Set when showPublishButton interrupts the fade so its end callback leaves the button
	 * visible.
	 */
	private boolean fadeCancelled = false;

	/**
	 * Without a logged-in user it hands off to the navigator and finishes before setContentView,
	 * so no views or requests are created.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
					DateListActivity.class);
			finish();
			return;
		}
		// Views, top bar and animations must exist before the handler builds pages or scroll
		// events call setFabVisible.
		setContentView(R.layout.yh_activity_date_list);
		initViews();
		initTopBar();
		initAnimations();
		// Profile reply arrives in onResponse under id 111.
		RequestFactory.getMyProfile().send(getHostActivity(), 111);
		signDialog = new SignDialog(R.style.Dialog, this);
		fromIntent = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
		// Reads as fromIntent OR NOT((secret empty AND app key empty) OR avatar empty); for
		// example a saved avatar plus a saved secret skips the dialog, while an empty avatar
		// always shows it unless fromIntent is true.
		if (fromIntent
				|| !(TextUtils.isEmpty(MyApplication.getSavedUserSecret())
						&& TextUtils.isEmpty(MyApplication.getSavedAppKey()) || TextUtils
							.isEmpty(MyApplication.getSavedAvatar()))) {
			 handler.obtainMessage(50).sendToTarget();
		} else {
			showUserInfoDialog();
		}
		// Each creation starts with no date type chosen, in memory and in preferences.
		selectedTypeIndex = -1;
		PrefsUtil.putInt(StringHelper.lookup(""), -1);
	}

	/**
	 * Shows the region picker; pages are built only after a region is chosen, through message 50.
	 */
	private void showUserInfoDialog() {
		loginState = 0;
		MyApplication.getIndustryMap();
		regionDialog = new RegionDialog(DateListActivity.this,
				R.style.Dialog, StringHelper.lookup(""));
		// Back on key-up goes to the double-back exit and is consumed, so Back cannot dismiss the
		// picker and leave the screen without pages.
		regionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				boolean processed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					exitOnDoubleBack();
					processed = true;
				}
				return processed;
			}
		});
		regionDialog
				.setListener(new RegionDialog.RegionSelectListener() {

					public void onRegionSelected(String province,
												 String city) {
						// Picks the province as the map key unless it equals one of two lookup
						// values, in which case the city is the key and is saved instead.
						if (!province.equals(StringHelper.lookup(""))
								&& !province.equals(StringHelper.lookup(""))) {
							userRegionParts = MyApplication.industryMap
									.get(province);
							PrefsUtil.putString(
									StringHelper.lookup(""),
									province);
						} else {
							userRegionParts = MyApplication.industryMap.get(city);
							PrefsUtil.putString(
									StringHelper.lookup(""),
									city);
						}
						// Needs a map entry with at least two elements for the chosen key; element
						// 1 and element 0 go to two separate preferences.
						PrefsUtil.putString(StringHelper.lookup(""),
								userRegionParts[1]);
						PrefsUtil.putString(StringHelper.lookup(""),
								userRegionParts[0]);
						// Appends the suffix only when the city lacks it, so it is never added
						// twice.
						if (!city.endsWith(StringHelper.lookup(""))) {
							city = city + StringHelper.lookup("");
						}
						PrefsUtil.putString(StringHelper.lookup(""), city);

						PrefsUtil.putString(StringHelper.lookup(""), "");

						PrefsUtil.putString(StringHelper.lookup(""), city);
						// Settings are only requested when a user name is known; the reply is
						// handled under id 666.
						if (MyApplication.getCurrentUserName() != null) {
							RequestFactory.fetchAppSettings().send(
									getHostActivity(), 666);
						}
						// Posted after all preferences are written so initPages and the location
						// label read the new region.
						handler.obtainMessage(50).sendToTarget();
					}
				});
		regionDialog.show();
	}

	/**
	 * Sends the sign-in request (id 88) only for a logged-in user whose session came through the
	 * loading path.
	 */
	private void requestSign() {
		if (MyApplication.currentUser != null) {
			if (!MyApplication.isFromLoading)
				return;
			RequestFactory.getSignInInfo().send(getHostActivity(), 88);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Rebuilds the pager from scratch: a CityWebFragment first when the user config enables it and
	 * the session came from loading, otherwise a DateListFragment, then always a ThemeListFragment
	 * second.
	 */
	private void initPages() {
		pageFragments.clear();
		if (MyApplication.userConfig != null && MyApplication.userConfig.isCityWebEnabled() && MyApplication.isFromLoading) {
			dateFragmentVip = CityWebFragment.newInstance(0);
			pageFragments.add(dateFragmentVip);
			topBar.firstTab.setText(StringHelper.lookup(""));
			// The publish button belongs to the list page, so it is hidden whenever the web page
			// takes slot 0.
			publishDateYueLayout.setVisibility(View.GONE);
		} else {
			dateListFragment = DateListFragment.newInstance(0);
			pageFragments.add(dateListFragment);
		}
		nearbyFragment = ThemeListFragment.newInstance(1);
		pageFragments.add(nearbyFragment);

		// A new adapter is created on every call, since the fragment list was rebuilt.
		pagerAdapter = new DateFragmentAdapter(getSupportFragmentManager(),
				pageFragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(pageChangeListener);
		contentPager.setCurrentItem(0);

	}

	@Override
	public void onResponse(ApiResponse response, int id) {
		// Profile reply: stores one field, or an empty string when the status code is nonzero or
		// the field is empty.
		if (id == 111) {
			if (response.getJson().optInt(StringHelper.lookup("")) != 0
					|| TextUtils.isEmpty(response.getJson().optString(
							StringHelper.lookup("")))) {
				PrefsUtil.putString(StringHelper.lookup(""), "");
			}else{
				PrefsUtil.putString(StringHelper.lookup(""), response
						.getJson().optString(StringHelper.lookup("")));
			}
		} else if (id == 666) {
			dismissDialog();
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
			}
		} else if (id == 88) {
			dismissDialog();
				if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
					sign = BeanJsonParser.parseSign(response.getJson());
					showSign(sign);
					signDialog.show();
					if (!MyApplication.userSettings.isSigned()) {
						MyApplication.userSettings.setSigned(true);
					}
					// The saved marker is today's formatted date followed by the user's phone,
					// which isSingInNeeded compares against later in the day.
					String thisTimeStr = (new SimpleDateFormat(
							StringHelper.lookup(""))).format(new Date());
					PrefsUtil.putString(
							StringHelper.lookup(""), thisTimeStr
									+ MyApplication.currentUser.getPhone());
				} else if (response.getJson().optInt(StringHelper.lookup("")) == 2) {
					String thisTimeStr = (new SimpleDateFormat(
							StringHelper.lookup(""))).format(new Date());
					PrefsUtil.putString(
							StringHelper.lookup(""), thisTimeStr
									+ MyApplication.currentUser.getPhone());
				} else {
					this.showToast(response.getJson().optString(StringHelper.lookup("")));
				}
		}
	}

	/**
	 * Lays out the sign-in dialog by state: -1 shows the reward and day count, 0 shows the reward
	 * without days, any other state shows the day count and a prize image loaded from the sign's
	 * URL.
	 */
	protected void showSign(Sign sign) {
		if (sign.getState() == -1) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText(((int) sign.getAmount()) + StringHelper.lookup(""));
			signDialog.daysText.setText(sign.getContinuousDays() + "");
			signDialog.rewardHint.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
		} else if (sign.getState() == 0) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.rewardText.setText(((int) sign.getAmount()) + StringHelper.lookup(""));
			signDialog.rewardHint.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
		} else {
			signDialog.rewardLayout.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText(sign.getContinuousDays() + "");
			signDialog.rewardHint.setVisibility(View.GONE);
			signDialog.prizeImage.setVisibility(View.VISIBLE);
			ImageLoader mImageLoader = new ImageLoader(sign
					.getImageUrl(), null);
			mImageLoader.load(signDialog.prizeImage,
					300);
		}
	}


	/**
	 * Main-thread handler: 30 scrolls the list page to the top and refreshes it, 40 refreshes
	 * whichever page is current, 50 updates the location label and builds the pages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 30:// 回到顶部
				// top_segment_finish回调
				if (dateListFragment != null && dateListFragment.listView != null) {
					if (dateListFragment.listView.getFirstVisiblePosition() > 0) {
						MiscUtils.resetPlaListViewState(dateListFragment.listView);
						dateListFragment.listView.selectFromTop(0, 0);
					}
					dateListFragment.listView.refresh();
					setFabVisible(false);
					fabHidden = false;
				}
				break;
			case 40: // 刷新数据
				// The page index travels in arg2, as posted by the bottom-tab reselect; 0 picks
				// the list page and 1 the theme page.
				int arg1 = msg.arg2;
				HomeListView dateListView = null;
				RefreshListView themeListView = null;
				if (arg1 == 0) {
					dateListView = dateListFragment.listView;
					setFabVisible(false);
					fabHidden = false;
				} else if (arg1 == 1) {
					themeListView = nearbyFragment.listView;
				}
				// Repeated taps inside 500 ms are ignored; at the top a tap refreshes, otherwise
				// it only scrolls back to the top.
				if (MiscUtils.isIntervalElapsed(500)) {
					if (dateListView != null) {
						if (dateListView.getFirstVisiblePosition() == 0) {
							dateListView.refresh();
						} else {
							MiscUtils.resetPlaListViewState(dateListView);
							dateListView.setSelection(0);
							dateListView.selectFromTop(0, 0);
						}
					}
					if (themeListView != null) {
						if (themeListView.getFirstVisiblePosition() == 0) {
							themeListView.startRefresh();
						} else {
							MiscUtils.resetListViewState(themeListView);
							themeListView.setSelection(0);
							themeListView.setSelectionFromTop(0, 0);
						}
					}
				}
				break;
			case 50:// 更新定位文字并加载页面
				updateLocationText();
				initPages();
				break;
			}
		};
	};

	/**
	 * A pager listener on the contents
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// Keeps the top tabs in step when the user swipes between pages.
		public void onPageSelected(int position) {
			selectTab(position);
			currentPage = position;
		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Reacts only to a tab becoming checked; selectTab sets the checked state again, but that
	 * second call finds tabIndex already equal and does nothing.
	 */
	CompoundButton.OnCheckedChangeListener tabCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.top_center_segment_red_first_rb:
					selectTab(0);
					topBar.leftLayout.setVisibility(View.VISIBLE);
					if(dateFragmentVip == null && dateListFragment == null){
						dateListFragment = DateListFragment.newInstance(0);
					}
					contentPager.setCurrentItem(0);

					break;
				case R.id.top_center_segment_red_second_rb:
					MobclickAgent.onEvent(getHostActivity(), StringHelper
									.lookup(""));
					selectTab(1);
					// Leaving the list tab closes an open filter overlay and hides the location
					// button it is opened from.
					if (floatShown) {
						floatShown = false;
						hideFloatView(getFloatView(), 0, 0, 0, -1f);
					}
					topBar.leftLayout.setVisibility(View.GONE);
					if(nearbyFragment == null){
						nearbyFragment = ThemeListFragment.newInstance(1);
					}
					contentPager.setCurrentItem(1);

					break;
				}
			}
		}
	};

	/**
	 * Builds the top bar and routes its location, finish and right-side clicks, plus the want-go
	 * button, to onClick.
	 */
	private void initTopBar() {
		topBar = new TopBarView(this, findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.leftIcon.setImageResource(R.drawable.icon_positioning);
		updateLocationText();
		topBar.titleText.setVisibility(View.GONE);
		topBar.segmentLayout.setVisibility(View.VISIBLE);
		topBar.firstTab.setText(StringHelper.lookup(""));
		topBar.secondTab.setText(StringHelper.lookup(""));
		topBar.rightImage.setVisibility(View.GONE);
		topBar.rightText.setVisibility(View.VISIBLE);
		topBar.segmentGroup.setVisibility(View.VISIBLE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.finishText.setOnClickListener(this);
		topBar.rightLayout.setOnClickListener(this);
		topBar.firstTab.setOnCheckedChangeListener(tabCheckedListener);
		topBar.secondTab.setOnCheckedChangeListener(tabCheckedListener);
		wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
		wantGoLayout.setOnClickListener(this);
	}

	/**
	 * An empty stored city clears the label instead of showing stale text.
	 */
	private void updateLocationText() {
		if (!TextUtils.isEmpty(MyApplication.getCity())) {
			topBar.leftText.setText(getLocationText());
		} else {
			topBar.leftText.setText("");
		}
	}

	private String getLocationText() {
		if (MyApplication.currentUser.getArea() != null) {
		}
		String location = stripLastChar(MyApplication.getCity());
		return !TextUtils.isEmpty("") ? location + StringHelper.lookup("") : location;
	}

	/**
	 * Removes one trailing character only when the string ends with the lookup suffix; null and
	 * empty input are returned unchanged.
	 */
	private String stripLastChar(String location) {
		if (!TextUtils.isEmpty(location) && location.endsWith(StringHelper.lookup(""))) {
			location = location.substring(0, location.length() - 1);
		}
		return location;
	}

	/**
	 * Unchecks both tabs and checks the chosen one; the want-go button shows only on the second
	 * tab, and opening it clears the theme-update dot.
	 */
	protected void selectTab(int index) {
		if (tabIndex != index) {
			tabIndex = index;
			topBar.firstTab.setChecked(false);
			topBar.secondTab.setChecked(false);
			switch (tabIndex) {
			case 0: // 列表
				topBar.firstTab.setChecked(true);
				wantGoLayout.setVisibility(View.GONE);
				break;
			case 1:
				if (MyApplication.userSettings.hasThemeUpdate()) {
					MyApplication.userSettings.setThemeUpdate(false);
					topBar.secondTabDot.setVisibility(View.GONE);
				}
				topBar.secondTab.setChecked(true);
				wantGoLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}


	private void initViews() {
		contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);

		floatOverlay = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
		floatBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
		floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);

		publishDateYueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		// Publish clicks go through a 500 ms throttle back to this activity's onClick.
		publishDateYueLayout.setOnClickListener(new ThrottledClickListener(this, 500));

		headerViews = new MainTabView(this, findViewById(R.id.yh_bottom));
		// Reselecting the bottom date tab posts message 40 for the current page, but only when the
		// list fragment exists.
		headerViews.setTabListener(new MainTabView.TabListener() {
			@Override
			public void onTabReselected() {
				if(null != dateListFragment){
					handler.obtainMessage(40, 0, currentPage).sendToTarget();
				}
			}
		});

		bindPagerListener();
	}

	/**
	 * Registers the inflate callback that sets floatInflated.
	 */
	private void bindPagerListener() {
		floatStub.setOnInflateListener(this);
	}

	/**
	 * Attaches the overlay's background and type-row click listeners; getFloatView calls it once,
	 * right after the overlay view is found.
	 */
	private void bindFloatListeners() {
		floatBgLayout.setOnClickListener(this);
		String cityName = null;
		if (!TextUtils.isEmpty(MyApplication.getCity())) {
			cityName = MyApplication.getCity();
		} else {
			cityName = MyApplication.getSavedAvatar();
		}
		if (!TextUtils.isEmpty(cityName) && cityName.endsWith(StringHelper.lookup(""))) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		floatTypeLayout.setOnClickListener(this);
	}

	protected void showCreateDateDialog() {
		MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
		case R.id.yh_date_float_include:
			floatInflated = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the overlay on first use; inflation fires onInflate, which sets floatInflated, and
	 * the child views are looked up afterwards. onPause and every close path call this, so the
	 * overlay is inflated even if it was never opened.
	 */
	public View getFloatView() {
		if (!floatInflated) {
			floatStub.inflate();
			initFloatViews();
		}
		if (floatView == null) {
			floatView = findViewById(R.id.yh_date_float_inflate_id);
			// 只绑定一次
			bindFloatListeners();
			// Needs floatTypeText from initFloatViews, so it must run after inflation.
			updateTypeLabel(0);
		}
		return floatView;
	}

	private void initFloatViews() {
		floatTypeText = (TextView) findViewById(R.id.dateList_float_type_text);
		floatTypeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
	}

	/**
	 * Deltas are fractions of the parent size; the top-left button passes fromY -1 to 0, sliding
	 * the panel down from one parent height above over 300 ms, and the finish text appears at the
	 * same time.
	 */
	void showFloatView(View view, float fromXDelta, float toXDelta,
					   float fromYDelta, float toYDelta) {
		floatOverlay.setVisibility(View.VISIBLE);
		topBar.finishText.setText(StringHelper
				.lookup(""));
		topBar.finishText.setVisibility(View.VISIBLE);

		startSlideInAnimation(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	private void startSlideInAnimation(View view, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta) {
		slideInAnim = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, fromXDelta,
		Animation.RELATIVE_TO_PARENT, toXDelta,
		Animation.RELATIVE_TO_PARENT, fromYDelta,
		Animation.RELATIVE_TO_PARENT, toYDelta);
		slideInAnim.setDuration(300);
		view.startAnimation(slideInAnim);
	}

	/**
	 * Runs for 200 ms and hides the overlay container only when it ends, so the panel stays
	 * visible while it slides out.
	 */
	private void startSlideOutAnimation(View v, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta) {
		slideOutAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXDelta,
				Animation.RELATIVE_TO_PARENT, toXDelta,
				Animation.RELATIVE_TO_PARENT, fromYDelta,
				Animation.RELATIVE_TO_PARENT, toYDelta);
		slideOutAnim.setDuration(200);
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				floatOverlay.setVisibility(View.GONE);
			}
		});
		v.startAnimation(slideOutAnim);
	}


	public void hideFloatView(View view, float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		topBar.finishText.setVisibility(View.GONE);
		startSlideOutAnimation(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	/**
	 * Replaces the stored intent so onResume reads the extras of the newest launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Re-checks the theme dot and the daily sign-in on each resume, and swaps slot 0 to the web
	 * page once when a stored flag asks for it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(contentPager != null && contentPager.getCurrentItem() == 0){
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
		}
		resumeTimeMillis = System.currentTimeMillis();
		String destLoc = getIntent().getStringExtra(StringHelper.lookup(""));
		if (!TextUtils.isEmpty(destLoc)) {
			topBar.thirdTab.setChecked(true);
		}
		headerViews.selectTab(headerViews.dateTab);
		checkDateChanged();
		if (isSingInNeeded()) {
			requestSign();
		}

		// The flag is cleared before it is acted on, so the swap happens at most once per time it
		// is set.
		if (PrefsUtil.readBoolean(StringHelper
				.lookup(""))) {
			PrefsUtil
					.putBoolean(StringHelper.lookup(""),
							false);
			if (MyApplication.userConfig != null && MyApplication.userConfig.isCityWebEnabled()) {
				// Replaces only a non-web first page and nulls dateListFragment so the handler and
				// click paths skip the list page.
				if(pageFragments != null && !pageFragments.isEmpty() && !(pageFragments.get(0) instanceof CityWebFragment)) {
					dateFragmentVip = CityWebFragment.newInstance(0);
					pageFragments.set(0, dateFragmentVip);
					pagerAdapter.notifyDataSetChanged();

					topBar.firstTab.setText(StringHelper
							.lookup(""));
					publishDateYueLayout.setVisibility(View.GONE);
					dateListFragment = null;
				}
			}
		}
	}

	/**
	 * True only for a logged-in user whose saved marker differs from today's date string plus
	 * phone, so after a sign-in reply with code 0 or 2 it stays false for the rest of that day.
	 */
	private Boolean isSingInNeeded() {
		if (MyApplication.currentUser != null) {
					String thisTimeStr = (new SimpleDateFormat(StringHelper
							.lookup(""))).format(new Date());

				if ((thisTimeStr + MyApplication.currentUser
						.getPhone())
						.equals(PrefsUtil.getString(StringHelper
								.lookup("")))) {
					return false;
				} else {
					return true;
				}

		}
		else return false;
	}

	/**
	 * Reports the time in front as whole seconds (long division, for example 125400 ms gives 125)
	 * and closes the overlay whenever the screen is left.
	 */
	protected void onPause() {
		MobclickAgent.onEventValue(getHostActivity(), StringHelper
				.lookup(""), null,
				Integer.parseInt((System.currentTimeMillis() - resumeTimeMillis) / 1000 + ""));
		floatShown = false;
		hideFloatView(getFloatView(), 0, 0f, 0, -1f);
		super.onPause();
	}

	/**
	 * The first Back closes an open overlay and returns false; otherwise Back goes to the
	 * double-back exit.
	 */
	@Override
	public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
		if (floatShown) {
			floatShown = false;
			hideFloatView(getFloatView(), 0, 0f, 0, -1f);
			return false;
		}
		exitOnDoubleBack();
		return true;
	}


	@Override
	public void checkDateChanged() {
		Logger.log(StringHelper.lookup(""),
				MyApplication.userSettings.hasThemeUpdate()
						+ StringHelper.lookup(""));
		if (MyApplication.userSettings.hasThemeUpdate()
				&& !topBar.secondTab.isChecked()) {
			topBar.secondTabDot.setVisibility(View.VISIBLE);
		} else {
			MyApplication.userSettings.setThemeUpdate(false);
			topBar.secondTabDot.setVisibility(View.GONE);
		}
	}


	/**
	 * Looks up selectedTypeIndex in dateTypeIds and shows the name at the same index; with no
	 * match the label keeps its current text.
	 */
	private void updateTypeLabel(int dateTypeNumber) {
		for (int i = 0; i < dateTypeIds.length; i++) {
			if (selectedTypeIndex == dateTypeIds[i]) {
				floatTypeText.setText(dateTypeNames[i]);
			}
		}
	}

	@Override
	public void clearSelection(int state) {
		switch (state) {
		case -1:
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			break;
		case 0:
			topBar.secondTabDot.setVisibility(View.GONE);
			break;
		case 1:
			topBar.secondTabDot.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPositionSelected(int state) {
		switch (state) {
		case -1:
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the want-go screen after logging an analytics event.
		case R.id.datelist_right_mywantgo: // 我想去
			MobclickAgent.onEvent(getHostActivity(), StringHelper
					.lookup(""));
			openActivity(WantGoActivity.class);
			break;
		case R.id.datelist_publish_date_yue_rl:// 发布约
			// Clears five stored draft fields so the create screen starts empty.
			PrefsUtil.putString(StringHelper
					.lookup(""), null);
			PrefsUtil.putString(StringHelper
					.lookup(""), null);
			PrefsUtil
					.putString(StringHelper.lookup(""),
							null);
			PrefsUtil.putString(StringHelper
					.lookup(""), null);
			PrefsUtil.putString(StringHelper
					.lookup(""), null);
			openActivity(CreateDateActivity.class);
			break;
		case R.id.dateList_overflow_float_bg_rl:
			floatShown = false;
			hideFloatView(getFloatView(), 0, 0f, 0, -1f);
			break;
		// Builds a new type dialog on each click; a choice updates the label and
		// selectedTypeIndex, but nothing is saved until the finish button is pressed.
		case R.id.dateList_float_type_ll:
			dateTypeDialog = new OptionListDialog(this, R.style.Dialog,
					dateTypeNames, dateTypeIds);
			dateTypeDialog.setListener(new OptionListDialog.OptionSelectListener() {
				@Override
				public void onSelect(String selectedName, int selectedValue) {
					floatTypeText.setText(selectedName);
					selectedTypeIndex = selectedValue;
				}
			});
			dateTypeDialog.show();
			break;
		// The first click creates and shows the city dialog; later clicks reuse it and show it
		// after 100 ms unless it is already showing.
		case R.id.dateList_float_city_ll:
			if (cityDialog == null) {
				cityDialog = new CityDialog(this, R.style.Dialog,
						StringHelper.lookup(""));
				cityDialog.setListener(new CityDialog.CitySelectListener() {

					@Override
					public void onCitySelected(String province, String city) {
						regionUser.setProvince(province);
						regionUser.setCity(city);
						showCreateDateDialog();
					}
				});
				cityDialog.show();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!cityDialog.isShowing()) {
						    cityDialog.show();
						}
					}
				}, 100);
			}

			break;
		case R.id.top_segment_left_img_text_ll: // 拉出筛选选项

			// The filter overlay is only available when the list page exists, and the same button
			// both opens and closes it.
			if(dateListFragment != null) {
				if (!floatShown) {
					floatShown = true;
					showFloatView(getFloatView(), 0, 0, -1f, 0);
				} else {
					floatShown = false;
					hideFloatView(getFloatView(), 0, 0f, 0, -1f);
				}
			}
			break;
		case R.id.top_segment_finish_tx:
			if (floatShown) {
				floatShown = false;
				hideFloatView(getFloatView(), 0, 0f, 0, -1f);
				// The chosen type is saved only when the list page is current; the refresh is
				// posted 250 ms later, after the 200 ms slide-out has finished.
				if(currentPage == 0) {
					PrefsUtil.putInt(StringHelper
							.lookup(""), selectedTypeIndex);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.obtainMessage(30, currentPage, 0).sendToTarget();
					}
				}, 250);
			}
			break;

		}
	}

	/**
	 * Judges direction from the first visible row index, or within the same row from the first
	 * child's screen y. For example, three upward moves in a row take scrollDelta to 1, 2, 3; at 3
	 * it resets to 0 and calls setFabVisible(true), which fades the button out, while alternating
	 * moves cancel each other.
	 */
	public HomeListView.ScrollListener listScrollListener = new HomeListView.ScrollListener() {
		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int paramInt2, int paramInt3) {
			if (view.getChildCount() > 0) {
				View child = view.getChildAt(0);
				if (child != null) {
					boolean visible = false;
					int[] location = new int[2];
					child.getLocationOnScreen(location);
					if (firstVisibleItem != lastFirstVisibleItem) {
						if (firstVisibleItem > lastFirstVisibleItem) {
							scrollDelta++;
							visible = true;
						} else {
							scrollDelta--;
							visible = false;
						}
						lastFirstVisibleItem = firstVisibleItem;
						lastTopOffset = location[1];
					} else {
						if (lastTopOffset > location[1]) {
							scrollDelta++;
							visible = true;
						} else if (lastTopOffset < location[1]) {
							scrollDelta--;
							visible = false;
						}
						lastTopOffset = location[1];
					}
					// 同方向滚动超过两次才切换发布按钮
					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						if (fabHidden != visible) {
							setFabVisible(visible);
							fabHidden = visible;
						}
					}
				}
			}
		}
	};

	/**
	 * Same direction counting for standard list views; it shares the same fields with
	 * listScrollListener, so both lists feed one counter.
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (view.getChildCount() > 0) {
				View child = view.getChildAt(0);
				if (child != null) {
					boolean visible = false;
					int[] location = new int[2];
					child.getLocationOnScreen(location);
					if (firstVisibleItem != lastFirstVisibleItem) {
						if (firstVisibleItem > lastFirstVisibleItem) {
							scrollDelta++;
							visible = true;
						} else {
							scrollDelta--;
							visible = false;
						}
						lastFirstVisibleItem = firstVisibleItem;
						lastTopOffset = location[1];
					} else {
						if (lastTopOffset > location[1]) {
							scrollDelta++;
							visible = true;
						} else if (lastTopOffset < location[1]) {
							scrollDelta--;
							visible = false;
						}
						lastTopOffset = location[1];
					}
					// 同方向滚动超过两次才切换发布按钮
					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						if (fabHidden != visible) {
							setFabVisible(visible);
							fabHidden = visible;
						}
					}
				}
			}
		}
	};

	/**
	 * true starts the fade-out and false shows the button again; the name is the reverse of what
	 * each branch does.
	 */
	private void setFabVisible(boolean visible) {
		Logger.log(StringHelper
				.lookup(""),
				(visible ? StringHelper
						.lookup("")
						: StringHelper
								.lookup("")));

		if (visible) {
			startPublishAnimation();
		} else {
			showPublishButton();
		}
	}

	/**
	 * Stops an in-flight fade; the cancel flag makes the end callback leave the button visible if
	 * it still fires.
	 */
	private void showPublishButton() {
		if(fadeAnimating){
			fadeCancelled = true;
			publishDateYueLayout.clearAnimation();
		}
		publishDateYueLayout.setVisibility(View.VISIBLE);

	}

	private void startPublishAnimation() {
		publishDateYueLayout.startAnimation(fadeOutAnimation);
	}

	/**
	 * A 500 ms fade from opaque to clear; the view is set to GONE at the end because the alpha
	 * change is not kept once the animation finishes.
	 */
	private void initAnimations() {
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				fadeCancelled = false;
				fadeAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeAnimating = false;
				if(!fadeCancelled) {
					publishDateYueLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
