/*
 * Shows one date theme as a list: a header view with the cover, users and want-go count, followed
 * by content sections from DateThemeDetailAdapter. onCreate reads the theme id from the intent, or
 * from saved state, then builds the views, binds any cached DateThemeDetail at once and requests
 * fresh detail with request id 211. onResponseData parses and caches that reply, and onResponse
 * rebinds the views. Toggling "want go" goes through the handler (message 10, or 111 from
 * onResume) and sends a request with id 201, whose reply updates collectState, the header count,
 * the theme's collected flag and the icon. On leaving, setResultData hands the collected flag back
 * to the caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeDetailHeader;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {

	private LinearLayout backLayout;
	private RelativeLayout topClickLayout;
	private TextView titleText;
	private RelativeLayout mapButton;
	private DetailListView listView;
	private RelativeLayout createDateLayout;
	private DateThemeDetailAdapter adapter;
	private int imageHeight;
	private int buttonWidth;
	private String themeId = null;
	private DateThemeDetailHeader header;
	private DateThemeDetail theme;
	private CacheStore<DateThemeDetail> cache;
	private LinearLayout bottomLayout;
	/**
	 * checkDateChanged acts only when this is 2, and it sets it back to 1 when it shows the bottom
	 * bar.
	 */
	private int bottomState = 1; 
	private LinearLayout wantGoLayout;
	private ImageView wantGoImage;
	/**
	 * State asked for by the latest toggle, 1 to collect and 0 to uncollect. The 201 branch of
	 * onResponse reads it, so it must be set before the request is sent.
	 */
	private Integer collectState;
	/**
	 * Position passed in by the caller, or -1 when absent. A 201 reply writes it to prefs.
	 */
	private int listPosition;

	
	
	/**
	 * Handler shared with DateThemeDetailHeader (see initList), so the header can post messages to
	 * it as well as this class.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				collectState = (Integer) msg.obj;
				// The type sent is the inverse of collectState: 1 gives type 0 and 0 gives type 1,
				// and any other value keeps type 1.
				int type = 1;
				if (collectState == 1) {
					type = 0;
				} else if (collectState == 0) {
					type = 1;
				}
				showLoadingWithCancel(StringHelper.lookup(""));
				// Request id 201 routes the reply to the 201 branch of onResponse. Long.parseLong
				// throws on a null or non-numeric themeId.
				RequestFactory.blockUser(Long.parseLong(themeId), type).send(
						getHostActivity(), 201, StringHelper.lookup(""));
				break;
			case 12:
				// The theme id reaches InterestListActivity through prefs rather than through
				// intent extras.
				PrefsUtil.putString(StringHelper.lookup(""), themeId);
				startActivityByClass(InterestListActivity.class);
				break;

			case 16:
				// Same extras as the map button in clickListener, but theme is not null-checked
				// here, so it must already be loaded.
				Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent.putExtra(StringHelper.lookup(""), theme.getLongitude());
				intent.putExtra(StringHelper.lookup(""), theme.getLatitude());

				intent.putExtra(StringHelper.lookup(""), theme.getAddress());
				intent.putExtra(StringHelper.lookup(""), theme.getName());
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				startActivity(intent);
				break;
			case 11:
				User user = (User) msg.obj;
				// Without a logged-in user, ActivityNavigator is called with this class and flag
				// true. Otherwise the user's phone is compared with the current user id: equal
				// opens the own home, and anything else stores the phone in prefs and opens
				// OthersHomeActivity.
				if (MyApplication.currentUser == null) {
					ActivityNavigator.navigateIfLoggedInWithFlag(getHostActivity(), 
							DateThemeDetailActivity.class,
							StringHelper.lookup(""), true);
				} else {
					if (user.getPhone().longValue() == MyApplication.getCurrentUserId().longValue()) {
						startActivityByClass(MeHomeActivity.class);
					} else {
						PrefsUtil.putLong(StringHelper.lookup(""), user.getPhone().longValue());
						startActivityByClass(OthersHomeActivity.class);
					}
				}
				break;
			case 111:
				collectState = 1; // We're collecting this theme
				showLoadingWithCancel(StringHelper.lookup(""));
				// Type 0 matches what case 10 sends for collectState 1.
				RequestFactory.blockUser(Long.parseLong(themeId), 0)
						.send(getHostActivity(), 201, StringHelper.lookup(""));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Touch coordinates from the list's touch listener. On ACTION_UP only the vertical difference
	 * between the down point and the last move is used.
	 */
	private float downX;
	
	private float downY;
	
	private float moveX;
	
	private float moveY;
	
	View.OnClickListener idClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			default:
				break;
			}
		}
	};
	
	/**
	 * Dispatches by comparing view ids with the fields, so initViews must have run before any
	 * click arrives.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == backLayout.getId()) {
				// The result is set before finish so the caller receives the collected flag.
				setResultData();
				finish();
			} else if (v.getId() == topClickLayout.getId()) {
				listView.smoothScrollToPosition(0);
			} else if (v.getId() == mapButton.getId() && theme != null) {
				Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent.putExtra(StringHelper.lookup(""), theme.getLongitude());
				intent.putExtra(StringHelper.lookup(""), theme.getLatitude());
				intent.putExtra(StringHelper.lookup(""), theme.getAddress());
				intent.putExtra(StringHelper.lookup(""), theme.getName());
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				startActivity(intent);
			} else if (v.getId() == createDateLayout.getId()) {
				if (theme != null) {
					// Theme fields reach CreateDateActivity through prefs. A null latitude or
					// longitude is stored as null, while photo and type are joined with "" and so
					// become the text "null" when null.
					PrefsUtil.putString(StringHelper.lookup(""), "" + themeId);
					PrefsUtil.putString(StringHelper.lookup(""), theme.getName());
					PrefsUtil.putString(StringHelper.lookup(""),
							theme.getLatitude() == null ? null : theme.getLatitude() + "");
					PrefsUtil.putString(StringHelper.lookup(""),
							theme.getLongitude() == null ? null : theme.getLongitude() + "");
					PrefsUtil.putString(StringHelper.lookup(""), theme.getPhoto()
							+ "");
					PrefsUtil.putString(StringHelper.lookup(""), theme.getType()
							+ "");
					
					// For a logged-in user who has not collected the theme, a per-user flag is set
					// (its key ends with the user id). onResume reads it on return and posts
					// message 111 to collect the theme.
					if (MyApplication.currentUser != null) {
						if (!theme.isCollected()) {
							PrefsUtil.putBoolean(StringHelper.lookup("")
									+ MyApplication.getCurrentUserId(), true);
						}
					}
					DateThemeDetailActivity.this.startActivityByClass(CreateDateActivity.class);
				}
			} else if (v.getId() == wantGoLayout.getId()) {
				if (MyApplication.currentUser == null) {
					ActivityNavigator.navigateIfLoggedInWithFlag(
							DateThemeDetailActivity.this, DateThemeDetailActivity.class,
							StringHelper.lookup(""), true);
				} else {
					// The image tag holds the current state. Image and tag flip before the
					// request, and the new state (1 or 0) travels as message 10.
					if (StringHelper.lookup("").equals(wantGoImage.getTag()) ){
						wantGoImage.setImageResource(R.drawable.place_icon_collect);
						wantGoImage.setTag(StringHelper.lookup(""));
						handler.obtainMessage(10, 1).sendToTarget();
					} else {
						wantGoImage.setImageResource(R.drawable.place_icon_uncollect);
						wantGoImage.setTag(StringHelper.lookup(""));
						handler.obtainMessage(10, 0).sendToTarget();
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means no list position was passed.
		listPosition = getIntent().getIntExtra(StringHelper.lookup(""), -1);

		themeId = getIntent().getStringExtra(StringHelper.lookup(""));
		// Falls back to the bundle written by onSaveInstanceState under the same key when the
		// activity is recreated.
		if (themeId == null) {
			themeId = savedInstanceState.getString(StringHelper.lookup(""));

		}

		setContentView(R.layout.yh_date_theme_detail_list);
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		// The cover height keeps a 312:720 ratio to the screen width; for example, a 1080 px wide
		// screen gives 1080 * 312 / 720 = 468 px.
		imageHeight = deviceInfo.screenWidth * 312 / 720;
		// Must be set before initViews, which applies it as the map button width.
		buttonWidth = deviceInfo.dpToPx(89);
		// The order matters: initList needs listView, bindClickListeners needs every view, and
		// loadTheme binds data into them.
		initViews();
		initList();
		bindClickListeners();
		loadTheme();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringHelper.lookup(""), themeId);

	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);

		titleText = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
		mapButton.getLayoutParams().width = buttonWidth;
		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
		bottomLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_bottom_ll);
		wantGoLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_wantgo_ll);
		wantGoImage = (ImageView) findViewById(R.id.yh_theme_detail_wantgo_img);
	}

	private void initList() {
		header = new DateThemeDetailHeader(this,handler);
		listView.addHeaderView(header.rootView);
		// The adapter starts empty and gets its sections when a theme is bound.
		List<LongContentSection> lst = new ArrayList<LongContentSection>();
		adapter = new DateThemeDetailAdapter(this, lst);
		listView.setAdapter(adapter);
		// Paging and pull-to-refresh are off, so the detail is one fixed page.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// a downward swipe of more than 25 pixels brings the bottom bar back
					if(moveY - downY > 0 && Math.abs(moveY - downY) > 25){
						checkDateChanged();
					}
					else if(moveY - downY < 0 && Math.abs(moveY - downY) > 25){
					}
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = event.getX();
					moveY = event.getY();
					break;
				}
				// Returning false lets the list still handle the touch and scroll normally.
				return false;
			}
		});
	}

	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls, such as the bottom-bar extra in bindThemeData, see the new
		// intent. themeId is not read again here.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the bottom bar again only when bottomState is 2 and the bar is GONE, then resets
	 * bottomState to 1.
	 */
	public void checkDateChanged() {
		if (bottomState == 2) {
			if (bottomLayout != null) {
				if (bottomLayout.getVisibility() == View.GONE) {
					bottomState = 1;
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
		wantGoLayout.setOnClickListener(clickListener);
	}

	private void loadTheme() {
		cache = new CacheStore<DateThemeDetail>();
		// A cached copy, keyed by a prefix plus themeId, is bound at once so content shows before
		// the network reply. The request is sent whether or not a copy was found.
		theme = cache.get(StringHelper.lookup("") + themeId);
		if (theme != null) {
			bindThemeData();
			adapter.setSections(theme.getSections());
		}
		requestThemeDetail();
	}
	
	/**
	 * Both branches keep the tag in step with the image, because the want-go click reads the tag
	 * to pick the next state.
	 */
	private void updateCollectIcon() {
		if (theme.isCollected()) {
			wantGoImage.setImageResource(R.drawable.place_icon_collect);
			wantGoImage.setTag(StringHelper.lookup(""));
		} else {
			wantGoImage.setImageResource(R.drawable.place_icon_uncollect);
			wantGoImage.setTag(StringHelper.lookup(""));
		}
	}

	private void requestThemeDetail() {
		// The loading dialog is dismissed in the 211 branch of onResponse.
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.getDateDetail(Long.parseLong(themeId)).send(this, 211,
				StringHelper.lookup(""));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Picks up the flag set when leaving for CreateDateActivity: if the theme is still not
		// collected, message 111 collects it. A 201 reply with collectState 0 clears the flag.
		if (MyApplication.currentUser != null) {
			if (PrefsUtil.getBoolean(StringHelper.lookup("")
					+ MyApplication.getCurrentUserId(), false)) {
				if ((theme != null) && !theme.isCollected()) {
					handler.obtainMessage(111).sendToTarget();
				}
			}
		}

	}

	@Override
	public void onResponseData(ApiResponse response, int id) {
		switch (id) {
		case 211:
			JSONObject responseJson = response.getJson();
			int dataSuc = responseJson.optInt(StringHelper.lookup(""));

			// Parses and caches only when the status field is 0. The name, the photo and the first
			// section's content (null when there are no sections) go to prefs.
			if (dataSuc == 0) {
				theme = BeanJsonParser.parseDateThemeDetail(response.getJson());
				CacheStore.put(StringHelper.lookup("") + themeId, theme);
				List<LongContentSection> sections = theme.getSections();
				PrefsUtil.putString(StringHelper.lookup(""), theme.getName());
				PrefsUtil.putString(StringHelper.lookup(""), sections.size() == 0 ? null : sections.get(0).getContent());
				PrefsUtil.putString(StringHelper.lookup(""), theme.getPhoto());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int id) {
		JSONObject json = response.getJson();
		switch (id) {
		case 201:
			dismissDialog();

			// On status 0, the header's want-go users and count move by one in the direction of
			// collectState (+1 for 1, -1 for 0), and the theme flag and icon follow. Any other
			// status shows the reply's message.
			if (json.optInt(StringHelper.lookup("")) == 0) {
				header.updateWantGoUser(collectState, MyApplication.currentUser,0);

				if (1 == collectState) {
					header.wantGoCount = header.wantGoCount + 1;
					if (theme != null) {
						theme.setCollected(true);
					}
				} else if (collectState == 0) {
					header.wantGoCount = header.wantGoCount - 1;
					if (theme != null) {
						theme.setCollected(false);
					}
					PrefsUtil.putBoolean(StringHelper.lookup("")
							+ MyApplication.getCurrentUserId(), false);
				}
				header.setWantGoCount(header.wantGoCount);
				header.setCollectState(collectState);
				updateCollectIcon();

				// Only when a list position was passed: an uncollect stores that position, and a
				// collect stores -1.
				if (collectState == 0) {
					if (listPosition != -1) {
						PrefsUtil.putInt(StringHelper.lookup(""), listPosition);
					}
				} else if (collectState == 1) {
					if (listPosition != -1) {
						PrefsUtil.putInt(StringHelper.lookup(""), -1);
					}
				}

			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		case 211:
			// Uses the theme parsed by onResponseData from the same 211 reply, so a status of 0
			// here expects that parse to have run already.
			if (json.optInt(StringHelper.lookup("")) == 0) {
				Logger.log(StringHelper.lookup(""), "" + theme.getThemeId());
				bindThemeData();
				adapter.setSections(theme.getSections());
				
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			dismissDialog();
			break;
		}
	}

	@Override
	public void onError2(int id) {
		super.onError2(id);
	}
	
	@Override
	public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
		// The back key also returns the collected flag before the default handling.
		setResultData();
		return super.onKeyDownSuper(keyCode, event);
	}
	
	private void bindThemeData() {
		titleText.setText(theme.getName());
		
		if (theme != null) {
			header.bindTheme(theme);
		}
		
		// The map button is hidden when either coordinate is null or NaN, or when the longitude is
		// exactly 0. Nothing here makes it visible again.
		if (theme.getLatitude() == null || theme.getLatitude().isNaN() || theme.getLongitude() == null || theme.getLongitude() == 0
				|| theme.getLongitude().isNaN()) {
			mapButton.setVisibility(View.GONE);
		}
		
		// A boolean intent extra, default true, decides whether the bottom bar and the create-date
		// entry show.
		if (getIntent().getBooleanExtra(StringHelper.lookup(""), true)) {
			bottomLayout.setVisibility(View.VISIBLE);
			createDateLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			createDateLayout.setVisibility(View.GONE);
		}

		
		header.coverImage.getLayoutParams().height = imageHeight;
		header.coverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(theme.getPhoto())));
		List<User> users = theme.getUsers();
		long remarkCount = theme.getUserCount();
		
		
		// Clears user views from an earlier bind (cache first, then network) so that showUsers
		// does not add duplicates.
		if (header.userLayout.getChildCount() > 0) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			header.userLayout.removeAllViews();
		}
		
		header.showUsers(theme.getName(), users, theme.isCollected(), remarkCount);
		updateCollectIcon();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	/**
	 * Sets RESULT_OK with the collected flag only when a theme has loaded. Otherwise no result is
	 * set.
	 */
	protected void setResultData() {
		if (theme != null) {
			Intent data = new Intent();
			data.putExtra(StringHelper.lookup(""), theme.isCollected());
			setResult(Activity.RESULT_OK, data);
		}
	}
	
}
