/*
 * Lists interest entries for a target user read from preferences, with pull-to-refresh, paged
 * loading, a sex filter panel and a share-to-chat dialog. onCreate shows any cached list at once
 * and then requests the first page under code 31: onResponseData parses and caches it, and
 * onResponse pushes it into the adapter. Load-more pages (code 32) are appended to the held list
 * using nextCursor. The adapter posts row events to the handler, where 11 opens a profile, 12
 * opens the share dialog and 30 scrolls to the top and reloads.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InterestShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣列表页
 * 
 */
public class InterestListActivity extends BaseActivity {
	private RefreshListView listView;
	private InterestAdapter adapter;
	private TopBarView topBar;
	
	private CacheStore<InterestList> interestCache;
	/**
	 * Set from each first-page parse, although updateLoadState reads the paging flag from
	 * interestList itself.
	 */
	private boolean hasMore;
	private InterestList interestList;
	
	/**
	 * Parsed from a preference string in onCreate and used in every list query, in the cache key
	 * and in the message extra.
	 */
	private long targetId;
	/**
	 * Cursor for the next page; updated after each first page and each appended page, while
	 * refreshes always query from 0.
	 */
	private long nextCursor;
	
	/**
	 * Preference key holding the filter choice as 2 for all, 1 for male and 0 for female;
	 * checkDateChanged writes it and restoreSexFilter reads it.
	 */
	private String sexPrefKey = StringHelper.lookup("");
	private RelativeLayout overflowFloatLayout;
	private RelativeLayout overlayBgLayout;
	private LinearLayout selectLayout;
	private RadioGroup sexGroup;
	private RadioButton allRadio;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private TranslateAnimation showAnim;
	private TranslateAnimation hideAnim;
	
	// 分享框
	private InterestShareDialog shareDialog;
	/**
	 * Row user taken from message 12, kept so the confirm button can send to them later.
	 */
	private User targetUser;
	/**
	 * Read from preferences each time the share dialog opens; sendShareMessage sends nothing if
	 * any of the three is empty.
	 */
	private String shareTitle;
	private String shareDescription;
	private String shareImageUrl;
	
	//筛选的性别 
	private Integer sexType = -1;
	// 筛选弹窗是否显示
	private boolean floatShowing = false;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				User user = (User) msg.obj;
				// Your own row opens your home page; for any other user, their phone is stored in
				// preferences before their page opens.
				if (user.getPhone().longValue() == MyApplication.getCurrentUserId().longValue()) {
					startActivityByClass(MeHomeActivity.class);
				} else {
					PrefsUtil.putLong(StringHelper.lookup(""), user.getPhone().longValue());
					startActivityByClass(OthersHomeActivity.class);
				}
				break;
				case 12:
					targetUser = (User) msg.obj;
					// Sharing to yourself only shows a toast.
					if (targetUser.getPhone().longValue() == MyApplication.getCurrentUserId()) {
						showToast(StringHelper.lookup(""));
					} else {
						shareTitle = PrefsUtil.getString(StringHelper.lookup(""));
						shareDescription = PrefsUtil.getString(StringHelper.lookup(""));
						shareImageUrl = PrefsUtil.getString(StringHelper.lookup(""));
						
						shareDialog = new InterestShareDialog(getHostActivity(), R.style.Dialog, shareImageUrl, shareDescription);
						// Both buttons share clickListener, which tells them apart by view id.
						shareDialog.cancelButton.setOnClickListener(clickListener);
						shareDialog.confirmButton.setOnClickListener(clickListener);
						shareDialog.extraView.setVisibility(View.GONE);
						shareDialog.confirmButton.setText(StringHelper.lookup(""));
						if (!shareDialog.isShowing()) {
							shareDialog.show();
						}
					}
					break;
				case 30:
					// Returns to the top first if scrolled, then requests page one (cursor 0) with
					// the current sexType under code 31.
					if (listView.getFirstVisiblePosition() > 0) {
						MiscUtils.resetListViewState(listView);
						listView.setSelectionFromTop(0, 0);
					}
					listView.startRefresh();
					RequestFactory.queryHistory(targetId, 0l, sexType)
							.execute(getHostActivity(), 31, StringHelper.lookup(""));
					break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the screen hands off to the navigator and closes, and nothing
		// below runs.
		if(MyApplication.currentUser == null){
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),InterestListActivity.class);
			finish();
		}else{
			String targetUsername = PrefsUtil.getString(
					StringHelper.lookup(""), StringHelper.lookup(""));
			// Long.parseLong throws NumberFormatException if the stored value is not a number.
			targetId = Long.parseLong(targetUsername);
			setContentView(R.layout.yh_date_theme_interest_list);
			initTopBar();
			findListView();
			interestCache = new CacheStore<InterestList>();
			// The cache is keyed per target, so a cached list shows at once while the fresh
			// request runs; with no cache, the adapter starts with null items.
			interestList = interestCache.get(StringHelper.lookup("")
					+ targetId);
			if (interestList != null) {
				adapter = new InterestAdapter(getHostActivity(), interestList.getItems(), handler);
			} else {
				adapter = new InterestAdapter(getHostActivity(), null, handler);
			}
			listView.setAdapter(adapter);
			// Maps the user's gender to the opposite filter value: gender 0 gives 1, gender 1
			// gives 0, and a missing or other gender gives 2 (all). Example: gender 1 queries with
			// sexType 0.
			sexType = MyApplication.currentUser==null?2:(MyApplication.currentUser.getGender());
			if(sexType != null && sexType == 0){
				sexType = 1;
			}else if(sexType != null && sexType == 1){
				sexType = 0;
			}else{
				sexType =2;
			}
			RequestFactory.queryHistory(targetId, 0l,sexType).execute(getHostActivity(), 31, StringHelper.lookup(""));
			initRefresh();
			initFloatViews();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.yh_invite_share_msg_confirm_btn:
					String greetMsg = "";
					// A typed message is used when present; an empty edit box falls back to a
					// default greeting from preferences.
					if (shareDialog != null && !TextUtils.isEmpty(shareDialog.messageEdit.getText().toString())) {
						greetMsg = shareDialog.messageEdit.getText().toString();
					} else { //默认显示文字
						greetMsg = PrefsUtil.getString(StringHelper.lookup(""));
					}
					sendShareMessage(greetMsg);
					shareDialog.dismiss();
					break;
				case R.id.yh_invite_share_msg_cancle_btn:
					if (shareDialog != null && shareDialog.isShowing()) {
						shareDialog.dismiss();
					}
					break;
				case R.id.top_main_left_ll:
					// While the filter panel is open, the left button closes it instead of leaving
					// the screen.
					if(floatShowing){
						dismissFloat(selectLayout);
					}else{
						finish();
					}
					break;
				case R.id.top_main_finish_tx:
					// Acts only while the panel is open: it closes the panel, saves the selected
					// sex, then posts message 30 to reload from the top.
					if (floatShowing){
						dismissFloat(selectLayout);
						//点击确定获取选择的兴趣筛选条件
						checkDateChanged();
						handler.obtainMessage(30).sendToTarget();
					}


					break;
			}
		}
	};
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(StringHelper.lookup(""));
			// 刷新前先结束加载更多
			listView.finishLoadMore();
			if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
				RequestFactory.queryHistory(targetId, 0l, sexType)
						.execute(getHostActivity(), 31, StringHelper.lookup(""));
			} else {
				// Offline, the refresh indicator is still stopped after a 200 ms delay, and a
				// toast is shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				showToastCentered(StringHelper.lookup(""));
			}
		}
	};
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(StringHelper.lookup(""));
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
				// Requests the page after nextCursor under code 32, whose result onResponse
				// appends to the held list.
				RequestFactory.queryHistory(targetId, nextCursor,sexType)
						.execute(getHostActivity(), 32, StringHelper.lookup(""));
			} else {
				// Offline, the load-more indicator is stopped after 200 ms, matching the refresh
				// path.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToastCentered(StringHelper.lookup(""));
			}
		}
	};

	@Override
	public void onResponseData(ApiResponse response, int requestCode) {
		switch (requestCode) {
		case 31:
			JSONObject jsonObj = response.getJson();
			// Only a zero status counts as success; the parsed list then replaces interestList and
			// is cached under the per-target key.
			if (jsonObj.optInt(StringHelper.lookup("")) == 0) {
				interestList = BeanJsonParser.parseInterestList(response.getJson());
				nextCursor = interestList.getNextCursor();
				hasMore = interestList.hasMore();
				CacheStore.put(StringHelper.lookup("") + targetId,
						interestList);
			}
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jsonObj = response.getJson();
		switch (requestCode) {
		case 31:
			listView.finishRefresh();
			if (jsonObj.optInt(StringHelper.lookup("")) == 0) {
				// Uses the list that onResponseData parsed for request 31.
				adapter.setInterests(interestList.getItems());
				updateLoadState();
			} else {
				showToast(jsonObj.optString(StringHelper.lookup("")));
			}
			break;
		case 32:
			listView.finishLoadMore();
			if (jsonObj.optInt(StringHelper.lookup("")) == 0) {
				InterestList interestList = BeanJsonParser.parseInterestList(response.getJson());
				// Copies the new paging flags into the held list and appends the new items, so the
				// adapter gets the whole accumulated list. Example: 20 held items plus a page of
				// 20 give 40.
				this.interestList.setHasMore(interestList.hasMore());
				this.interestList.setNextCursor(interestList.getNextCursor());
				this.interestList.getItems().addAll(interestList.getItems());
				adapter.setInterests(this.interestList.getItems());
				nextCursor = this.interestList.getNextCursor();
				updateLoadState();
			} else {
				showToast(jsonObj.optString(StringHelper.lookup("")));
			}
			break;
		}
	}

	@Override
	public void onError2(int requestCode) {
		// Stops both indicators, since a failed request may be either a refresh or a load-more.
		super.onError2(requestCode);
			listView.finishRefresh();
			listView.finishLoadMore();
	}

	/**
	 * Attaches the load listener only when more pages are reported; refresh always stays enabled.
	 */
	private void updateLoadState() {
		if (interestList.hasMore()) {
			listView.setOnLoadListener(loadListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	private void findListView() {
		listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
	}

	/**
	 * Starts with refresh on and load-more off until the first response calls updateLoadState.
	 */
	private void initRefresh() {
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(null);
		listView.setCanLoadMore(false);
	}

	private void initTopBar() {
		topBar = new TopBarView(getHostActivity(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.menuIcon.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringHelper.lookup(""));
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);
	}

	protected void sendShareMessage(String msg) {
		// 跳转到对应的聊天界面
		if(targetUser!=null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareDescription) && !TextUtils.isEmpty(shareImageUrl)){
			if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
				long userPhone = targetUser.getPhone();
				// Opens the private chat using the user's phone as the id and their province as
				// the title, then sends into that same conversation.
				RongIM.getInstance().startPrivateChat(getHostActivity(), userPhone+"", targetUser.getProvince()+"");
				// The description is cut to its first 60 characters, so a 75-character text keeps
				// characters 0 to 59.
				RichContentMessage message = RichContentMessage.obtain(StringHelper.lookup("")+msg, shareDescription.length()>60? shareDescription.substring(0,60):shareDescription, shareImageUrl);
				message.setExtra(buildExtra(targetId));

				RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userPhone+"",
						message, "", targetId+"", new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
						showToast(StringHelper.lookup(""));
					}
					@Override
					public void onSuccess(Object o) {
						// The success result is cast to Integer as the message id.
						handleSent((Integer) o);
					}
					public void handleSent(Integer messageId) {
						UmengEventReporter.reportResumeEvents();
						showToast(StringHelper.lookup(""));
					}
				},null);
			}
		}
	}
	/**
	 * Puts two fields into a JSON object; on JSONException the stack trace is printed and the
	 * partly filled object is still returned as a string.
	 */
	private String buildExtra(long interestID) {
		JSONObject extra = new JSONObject();
		try {
			extra.put(StringHelper.lookup(""), interestID);
			extra.put(StringHelper.lookup(""), StringHelper.lookup(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}
	
	@Override
	public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
		// Back while the filter panel is open only closes the panel and returns false; otherwise
		// the base handling runs.
		if(floatShowing){
			dismissFloat(selectLayout);
			return false;
		}else{
			return super.onKeyDownSuper(keyCode, event);
		}
	}
	
	/**
	 * 初始化搜索筛选弹窗选项
	 */
	private void initFloatViews(){
		overflowFloatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
		overlayBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
		selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
		
		sexGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
		allRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
		maleRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
		femaleRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
		
		// Checks the radio button matching the saved preference, so the panel shows the last
		// choice.
		restoreSexFilter();
		
		overlayBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(floatShowing) dismissFloat(selectLayout);
			}
		});
		// Setting even a null listener makes the panel clickable, so taps on it are consumed
		// instead of reaching the overlay that would close it.
		selectLayout.setOnClickListener(null);
		
		initAnimations();
	}
	
	/**
	 * 隐藏搜索筛选弹窗
	 * @param view
	 */
	public void dismissFloat(View view){
		// The flag is cleared first so the back key and top bar treat the panel as closed while it
		// slides out; the layout is hidden only when hideAnim ends.
		floatShowing = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.menuIcon.setVisibility(View.VISIBLE);
		view.startAnimation(hideAnim);
	}
	
	/**
	 * Both animations move only vertically, by one parent height: showAnim slides in from above
	 * over 200 ms, and hideAnim slides up over 150 ms.
	 */
	private void initAnimations(){
		// 悬浮选择框动画
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, 
				Animation.RELATIVE_TO_PARENT, 0, 
				Animation.RELATIVE_TO_PARENT, -1f, 
				Animation.RELATIVE_TO_PARENT, 0);
		showAnim.setDuration(200);
		
		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, 
				Animation.RELATIVE_TO_PARENT, 0, 
				Animation.RELATIVE_TO_PARENT, 0, 
				Animation.RELATIVE_TO_PARENT, -1f);
		hideAnim.setDuration(150);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding only after the slide ends keeps the panel visible while it moves.
				overflowFloatLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 恢复性别筛选
	 */
	private void restoreSexFilter(){
		// Defaults to 2 (all) when nothing is saved; any value other than 2 or 1 selects female.
		int sex = PrefsUtil.getInt(sexPrefKey, 2);
		if(sex == 2){
			allRadio.setChecked(true);
		}else if(sex == 1){
			maleRadio.setChecked(true);
		}else{
			femaleRadio.setChecked(true);
		}
	}

	/**
	 * 保存选择的性别筛选
	 */
	public void checkDateChanged(){
		int sex = 2;
		// Maps the checked button to 2, 1 or 0; if no id matches, the default 2 is saved.
		switch (sexGroup.getCheckedRadioButtonId()) {
			case R.id.interest_float_sex_all_rb:
				sex = 2;
				break;
			case R.id.interest_float_sex_male_rb:
				sex = 1;
				break;
			case R.id.interest_float_sex_female_rb:
				sex = 0;
				break;
		}

		PrefsUtil.putInt(sexPrefKey, sex);

	}
}
