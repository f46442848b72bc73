/*
 * Drives the home feed screen: a list of dynamics under a header that holds an ad carousel, a
 * scrolling notice, a featured topic banner and a hidden comment box. onCreateView builds the
 * views once, then loadHomeData fills them from a cached Home and, 300 ms later, requests page
 * one. Responses come back through cacheHomeData and onRequestResult, keyed by request code: 111
 * comment, 114 first page, 115 next page, 118 greet. The shared handler is given to the host
 * activity and to both adapters; its what codes open detail screens, the comment box, greetings
 * and likes, and also run the five-second carousel. homeData, dynamicList and selectedDynamic are
 * the state these paths share.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdBannerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.base.common.ResponseListener;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.AdDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 
 * 
 * 首页动态列表
 *
 */
public class HomeFragment extends BaseFragment implements ResponseListener{

	/**
	 * Bundle key under which newInstance stores the tab index and onCreateView reads it back, so
	 * both sides must use this same constant.
	 */
	private static final String ARG_POSITION = StringHelper.lookup("");
	/**
	 * Stays -1 when the fragment is created without arguments; otherwise it holds the value passed
	 * to newInstance.
	 */
	private int tabIndex = -1;
	
	private ViewPager adPager;
	private LinearLayout adDotsLayout;

	private View headerView;
	/**
	 * Starts as an empty Home, but loadHomeData replaces it with the cache lookup, which may be
	 * null, and cacheHomeData replaces it with each parsed first-page response.
	 */
	private Home homeData = new Home();
	private CacheStore<Home> homeCache;

	private ImageView backTopView;
	private TextView emptyTextView;
	
	private HomeListView listView;

	private  AdBannerAdapter adAdapter;
	private  DynamicListAdapter dynamicAdapter;
	private HomeActivity homeActivity;
	/**
	 * Set to true only when loadHomeData finds a cached Home.
	 */
	private boolean cacheLoaded;
	/**
	 * The host activity, seen as a HomeCallback; it receives 1 after a successful first-page load
	 * and -3 when the featured topic banner of type 1 is tapped.
	 */
	private  HomeCallback tabListener;
	private ScreenInfo screenInfo;
	private LinearLayout dynamicsAboveLayout;
	private RelativeLayout topDynamicView;
	private SimpleDraweeView topDynamicImage;
	private TextView noticeText;
	private LinearLayout noticeLayout;
	private LinearLayout siftMoreLayout;
	private RelativeLayout adClickView;
	private SimpleDraweeView adClickImage;
	private TextView adClickProgressText;
	private ProgressBar adClickProgressBar;
	private TextView topicTextView;
	/**
	 * Raised in onCreateView just before loadHomeData, so the delayed first-page request is posted
	 * only while the view is first being built.
	 */
	private boolean needsInitialLoad;
	/**
	 * Request code for the detail screen started from handler case 701; onActivityResult matches
	 * on it.
	 */
	private final int REQUEST_DYNAMIC_DETAIL = 201;
	/**
	 * Kept across onCreateView calls so the inflated layout, list and header are built once and
	 * then reused.
	 */
	private View rootView;
	/**
	 * True until a first page has been shown, either from cache or from a 114 response; while it
	 * stays true, the load-more listener asks for page one again instead of the next page.
	 */
	private boolean needsRefresh = true;
	/**
	 * Index into dynamicList of the dynamic opened in detail by case 701, read back in
	 * onActivityResult.
	 */
	private int pendingDynamicIndex;
	/**
	 * Parsed from the 118 greet response; case 704 later reads its greet id to build the
	 * conversation state.
	 */
	private Greet greetInfo;
	/**
	 * The dynamic currently being commented on or greeted. Cases 510, 603 and 703 set it;
	 * responses 111 and 118, sendGreet and case 704 read it.
	 */
	private Dynamic selectedDynamic;
	private ConcurrentHashMap<String, Object> chatInfoMap;

	/* 评论 */
	private LinearLayout commentLayout;
	private EditText commentEdit;
	private Button sendButton;
	/**
	 * commentPosition is the list index sent by case 510 in msg.arg1, and commentOffset is its
	 * msg.arg2; scrollToComment uses both to place that row above the input box.
	 */
	private int commentPosition;
	private int commentOffset;
	/**
	 * True only after showCommentInput's delayed task has run; hideCommentInput checks it because
	 * toggleSoftInput would otherwise reopen a keyboard that is already hidden.
	 */
	private boolean commentInputShown;

	
	// 首页事件回调，由宿主Activity实现
	public interface HomeCallback {
		/**
		 * Called with 1 after the first page loads and with -3 when the featured topic banner of
		 * type 1 is tapped.
		 */
		void onCallbackResult(int type);
	}

	/**
	 * The index is stored under ARG_POSITION and read once, in the first onCreateView.
	 */
	public static HomeFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, index);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Gives the host activity this fragment's handler. The first cast throws a plain
	 * ClassCastException if the activity is not a HomeActivity; the second rethrows with the
	 * activity's toString added.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (HomeActivity) activity;
		homeActivity.setHandler(handler);
		try {
			tabListener = (HomeCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + StringHelper.lookup(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initListView must run before bindViews, because bindViews looks up views inside
		// headerView, which initListView inflates; loadHomeData comes last because it writes into
		// those views.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
			Bundle args = getArguments();
			if(args != null) {
				tabIndex = args.getInt(ARG_POSITION);
			}

			initListView();
			bindViews();
			needsInitialLoad = true;
			loadHomeData();
		}
		// A reused rootView may still be attached to the container from the previous onCreateView,
		// and Android throws if a view that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// One-shot preference flag: it is cleared before the session refresh and list refresh, so
		// a later resume does not refresh again until something sets it once more.
		if(PrefsUtil.getBoolean(StringHelper.lookup(""))){
			PrefsUtil.putBoolean(StringHelper.lookup(""), false);
			AppSession.refresh(getActivity());
			//刷新列表数据
			listView.refresh();
		}
		// Clearing pending ticks before scheduling a new one keeps exactly one five-second
		// carousel timer running, even if resume happens while a tick is still queued.
		if (adLoopEnabled) {
			// 重新开始轮播，5秒后切换
			handler.removeMessages(autoScrollWhat);
			handler.sendEmptyMessageDelayed(autoScrollWhat, 5000);
		}
	}

	@Override
	public void onStop() {
		// Without this, the handler would keep moving the carousel every five seconds while the
		// screen is hidden, since each tick schedules the next.
		super.onStop();
		// 当Activity不再可见的时候，停止切换
		handler.removeMessages(autoScrollWhat);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sets up a single-column list with pull-to-refresh and load-more. The header is inflated
	 * without a parent, which the lint suppression covers, and its views are bound before the
	 * header is added; the adapter starts with an empty list and shares the fragment's handler.
	 */
	@SuppressLint("InflateParams")
	private void initListView() {
		listView = (HomeListView) rootView.findViewById(R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadListener);
		listView.onScrollListener = scrollListener;
		listView.columnCountPortrait = 1;
		listView.columnCountLandscape = 1;
		// 给listview添加头
		headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);// 头
		bindHeaderViews();//绑定广告
		listView.addHeader(headerView);
		// 适配listview
		dynamicAdapter = new DynamicListAdapter(getActivity(), handler, new ArrayList<Dynamic>());
		listView.setAdapter(dynamicAdapter);
	}

	/**
	 * Cancel only dismisses the dialog. Confirm starts an AppSession with this fragment as
	 * listener, shows the ad overlay with its click listener removed, loads the blurred ad image
	 * from url, sets the progress text and then dismisses.
	 */
	private void showAdDialog(final String url) {
		final AdDialog dialog=new AdDialog(getContext(),3);
		dialog.setListener(new AdDialog.AdDialogListener() {
			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				AppSession.start(getContext(),HomeFragment.this);
				adClickView.setVisibility(View.VISIBLE);
				adClickView.setOnClickListener(null);
				loadAdImage(adClickImage, Uri.parse(MiscUtils.sanitizeUrl(url)));
				adClickProgressText.setText(StringHelper.lookup(""));
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Builds a Fresco image request whose postprocessor blurs the decoded bitmap in place with
	 * radius 16 before display. Passing the view's current controller as the old controller lets
	 * Fresco reuse it rather than build one from scratch.
	 */
	public void loadAdImage(SimpleDraweeView imageView, Uri uri) {
		com.facebook.imagepipeline.request.BasePostprocessor postprocessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
			@Override
			public String getName() {
				return StringHelper.lookup("");
			}

			@Override
			public void process(Bitmap bitmap) {//这里对我们的的图片进行高斯模糊
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				BitmapUtils.blur(bitmap, 16, true);
			}

		};
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(postprocessor)
				.build();

		DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setOldController(imageView.getController())
				.build();
		imageView.setController(controller);
	}
	/**
	 * Fills the screen from the cached Home, if one exists, then posts the network request for
	 * page one. setupNotice runs on any cache hit, while topics and ads are set up only when
	 * present; a cached dynamic list also clears needsRefresh, so load-more then asks for the next
	 * page.
	 */
	private void loadHomeData() {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

		homeCache = new CacheStore<>();
		homeData = homeCache.get(StringHelper.lookup(""));
		
		if (homeData != null) {
			cacheLoaded = true;
			setupNotice();

			if (homeData.getTopics() != null)
				setupTopics();

			if (homeData.getAds() != null)
				setupAdBanner();

			dynamicList = homeData.getDynamicList();

			if (dynamicList != null && dynamicList.getDynamics() != null) {
				needsRefresh = false;
				dynamicAdapter.setDynamics(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
			}
		}

		// The 300 ms delay lets the cached content show first; the request goes out with code 114,
		// so cacheHomeData and onRequestResult handle it as a first-page load.
		if (needsInitialLoad) {
			handler.postDelayed(new Runnable() {
				public void run() {
					requestDynamicList(1, 5, 114);
				}
			}, 300);
		}
	}

	/**
	 * Left empty; this fragment does its loading in loadHomeData and the list listeners instead.
	 */
	@Override
	protected void loadData() {
		
	}

	/**
	 * The second argument goes into the request as userSex: the initial load passes 5, and refresh
	 * and load-more pass 3. requestCode comes back with the response, so it picks the branch in
	 * cacheHomeData and onRequestResult.
	 */
	private void requestDynamicList(int page, int userSex, int requestCode) {
		RequestFactory.getRecommendList(page, userSex).execute(self(),
				requestCode);
	}

	private void bindHeaderViews() {
		adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
		adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
		adClickView= (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
		adClickImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
		adClickProgressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
		adClickProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);

		topicTextView= (TextView) headerView.findViewById(R.id.yh_home_header_topic_tx);
		// The carousel, its overlay and the overlay image are all given a height of 540/720 of the
		// screen width; a 1080-pixel-wide screen gives 1080 * 540 / 720 = 810 pixels.
		int defaultHeight=MyApplication.deviceInfo.screenWidth * 540 / 720;

		ViewGroup.LayoutParams params=adClickView.getLayoutParams();
		adClickImage.getLayoutParams().height=defaultHeight;
		params.height=defaultHeight;
		adPager.getLayoutParams().height=defaultHeight;
		// Everything in the ad area starts hidden; setupAdBanner shows the pager and dots only
		// when at least one ad passes its filters, and the overlay appears only after the ad
		// dialog is confirmed.
		adClickView.setVisibility(View.GONE);

		adPager.setVisibility(View.GONE);
		adDotsLayout.setVisibility(View.GONE);
	}

	/**
	 * For a 114 response with a zero status, parses the whole Home into homeData and stores it in
	 * CacheStore, which is where loadHomeData reads it on the next launch. Other request codes are
	 * not cached.
	 */
	@Override
	public void cacheHomeData(ApiResponse response, int requestCode) {
		final JSONObject op = response.getJson();
		switch (requestCode) {
			case 114:
				if (op.optInt(StringHelper.lookup("")) == 0) {
					homeData = BeanJsonParser.parseHome(op);
					CacheStore.put(StringHelper.lookup(""), homeData);
				}
				break;
		}
	}

	/**
	 * Handles request codes 111 (comment posted), 114 (first page), 115 (next page) and 118
	 * (greet). Any other code, such as the 113 sent for likes, has no branch and its response is
	 * ignored.
	 */
	@Override
	public void onRequestResult(ApiResponse response, int requestCode) {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		JSONObject op=response.getJson();
		switch (requestCode) {
			case 111:
				if (op.optInt(StringHelper.lookup("")) == 0) {
					// The comment was added to the top of the list with no id before the request
					// finished; on success its id is set from the response, but only if the first
					// comment still has none.
					if (selectedDynamic.getComments().size() > 0 && selectedDynamic.getComments().get(0).getId() == null) {
						selectedDynamic.getComments().get(0).setId(op.optLong(StringHelper.lookup("")));
					}
					showToast(StringHelper.lookup(""));
				} else {
					showToast(op.optString(StringHelper.lookup("")));
				}
				break;
			case 114:
				// Both list indicators are stopped whatever the status, so a failed first-page
				// load does not leave a spinner showing.
				emptyTextView.setVisibility(View.GONE);
				listView.stopLoadMore();//下拉刷新，停止加载更多
				listView.stopRefresh();//结束刷新

				if (op.optInt(StringHelper.lookup("")) == 0) {
					needsRefresh = false;
					tabListener.onCallbackResult(1);
					setupNotice();
					setupTopics();
					setupAdBanner();

					// The list comes from homeData rather than from op, so this shows whatever
					// cacheHomeData last parsed and stored in homeData.
					dynamicList = homeData.getDynamicList();
					dynamicAdapter.setDynamics(dynamicList.getDynamics());
					listView.onScrollListener = scrollListener;
					updateDynamicIndexes(dynamicList.getDynamics());
				}else {
					showToast(op.optString(StringHelper.lookup("")));
				}
				break;
			case 115:
				listView.stopRefresh();
				if (op.optInt(StringHelper.lookup("")) == 0) {
					HomeDynamicList dynamicResult = BeanJsonParser.parseHome(op).getDynamicList();

					// The new page is added to the end of the current list. hasNextPage and total
					// are taken from the new page, so the next load-more uses that page's paging
					// state.
					dynamicList.getDynamics().addAll(dynamicResult.getDynamics());//追加列表
					dynamicList.setHasNextPage(dynamicResult.hasNextPage());
					dynamicList.setTotal(dynamicResult.getTotal());
					dynamicAdapter.setDynamics(dynamicList.getDynamics());//下一页有数据
					updateDynamicIndexes(dynamicList.getDynamics());
				}else {
					showToast(op.optString(StringHelper.lookup("")));
				}
				break;
			case 118:
				dismissLoading();
				if (op.optInt(StringHelper.lookup("")) == 0) {
					showToast(StringHelper.lookup(""));

					// After the greet succeeds, the text is sent as a local chat message with
					// handler code 704, so case 704 updates the conversation once the message has
					// gone out.
					greetInfo = BeanJsonParser.parseGreet(op);

					//本地聊天消息存储
					ChatMessageManager.sendTextMessage(greetInfo.getMessage(), "" + selectedDynamic.getUser().getUserId(), greetInfo.getExtra(), handler, 704);
					ActionEvents.onGreetSent();

					// Setting points to 0 and then redrawing changes this user's row in the list
					// straight away.
					selectedDynamic.getUser().setPoints(0);
					dynamicAdapter.notifyDataSetChanged();
				} else {
					showToast(op.optString(StringHelper.lookup("")));
				}
				break;
		}
	}

	/**
	 * Writes each dynamic's list index as its position. After a 10-item page is added to 20 items,
	 * the items are numbered 0 to 29.
	 */
	private void updateDynamicIndexes(List<Dynamic> dynamics) {
		for (int i = 0; i < dynamics.size(); i++) {
			dynamics.get(i).setPosition((long) i);
		}
	}

	/**
	 * Stops both list indicators before the base class handles the finished request.
	 */
	@Override
	public void onRefreshFinished(int requestCode) {
		listView.stopLoadMore();
		listView.stopRefresh();
		super.onRefreshFinished(requestCode);
	}

	/**
	 * Shows the ad carousel only outside audit mode and when the Home's ad target group matches
	 * the user. Group 0 always matches, 1 matches when isPremium() is false, and 2 when it is
	 * true. Each ad is then checked against the same rule for its own group and copied into a new
	 * list.
	 */
	private void setupAdBanner() {
		if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditMode()) {
			adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
		} else if (homeData.getAdTargetGroup() == 0 || (homeData.getAdTargetGroup() == 1 && !MyApplication.isPremium())
				|| (homeData.getAdTargetGroup() == 2 && MyApplication.isPremium())) {

			List<Ad> filteredAds = new ArrayList<>();
			for (int i = 0; i < homeData.getAds().size(); i++) {
				Ad ad = homeData.getAds().get(i);
				if ((ad.getTargetGroup() == 0 || (ad.getTargetGroup() == 1 && !MyApplication.isPremium()) || (ad.getTargetGroup() == 2 && MyApplication
						.isPremium()))){
					// Type 18 ads use their name as a package name; if that package is already
					// installed, the ad is left out of the carousel.
					if(ad.getType()==18&& AppUtils.isPackageInstalled(getContext(),ad.getName())){
						continue;//skip ad if installed
					}
					Ad filteredAd = new Ad();
					filteredAd.setType(ad.getType());
					filteredAd.setTarget(ad.getTarget());
					filteredAd.setName(ad.getName());
					filteredAd.setOpenMode(ad.getOpenMode());
					// The copy's image is set from getImageUrl; handler case 33 later reads it
					// back through getImage when it opens the ad dialog.
					filteredAd.setImage(ad.getImageUrl());
					filteredAd.setTargetGroup(ad.getTargetGroup());
					filteredAds.add(filteredAd);
				}
			}

			if (!filteredAds.isEmpty()) {
				adPager.setVisibility(View.VISIBLE);
				adDotsLayout.setVisibility(View.VISIBLE);
				int filteredSize = filteredAds.size();
				// One dot is created per real ad, before the list is padded, so the dot count
				// stays equal to the number of distinct ads.
				List<ImageView> dots = createDots(filteredSize, adDotsLayout);

				// For more than one ad, the list is wrapped for endless swiping: [A, B, C] becomes
				// [C, A, B, C, A]. The local named last actually holds the first ad, and ad holds
				// the last one.
				if (filteredSize > 1) {
					adLoopEnabled = true;

					//copy last and insert into head
					Ad last = filteredAds.get(0);
					Ad ad = filteredAds.get(filteredSize - 1);
					filteredAds.add(0, ad);
					//append first one
					filteredAds.add(last);

					// 发消息开始执行转播
					handler.removeMessages(autoScrollWhat);
					handler.sendEmptyMessageDelayed(autoScrollWhat, 5000);
				} else {
					adLoopEnabled = false;
				}
				adAdapter = new AdBannerAdapter(getActivity(), handler, filteredAds);
				adPager.setAdapter(adAdapter);
				// With wrapping, index 1 is the first real ad; with a single ad there is no
				// padding, so index 0 is used.
				adPager.setCurrentItem(adLoopEnabled ? 1 : 0);// 如果只有一张图片的时候可以设置为0，有两张就设置为跳转到第一张
				// Receives the padded size, 5 for three ads, so it can tell the two padding pages
				// apart from the real ones.
				adPager.addOnPageChangeListener(new AdPageChangeListener(filteredAds.size(), dots));
			} else {
				adPager.setVisibility(View.GONE);
				adDotsLayout.setVisibility(View.GONE);
			}
		} else {
			adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
		}
	}

	// 广告循环播放
	class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * pageCount is the padded page count; currentPage is the real page to show once the scroll
		 * settles.
		 */
		private int pageCount;
		private List<ImageView> dotViews;
		private int currentPage;

		public AdPageChangeListener(int count, List<ImageView> dots) {
			pageCount = count;
			dotViews = dots;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When a swipe settles on a padding page, this jumps without animation to the real
			// page that onPageSelected chose, so the wrap is not visible.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				adPager.setCurrentItem(currentPage, false);
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// With [C, A, B, C, A] and pageCount 5: position 0 maps to logical page 3 (the real C)
			// and dot 2; position 4 maps to logical page 1 (the real A) and dot 0; position 2
			// stays logical page 2 and dot 1. Without looping, page and dot are the position
			// itself.
			int logicPage = position;
			if (adLoopEnabled) {
				if (position < 1) {
					// 首位之前，跳转到末尾（N）
					logicPage = pageCount - 2;
				} else if (position > pageCount - 2) {
					// 末位之后，跳转到首位（1）
					logicPage = 1;
				}
				position = logicPage - 1;
			}
			// 当前屏幕停留时切换dot
			currentPage = logicPage;
			dotViews.get(position).setImageResource(
					R.drawable.home_dot_focused);
			for (int i = 0; i < dotViews.size(); i++) {
				if (i != position) {
					dotViews.get(i).setImageResource(
							R.drawable.home_dot_normal);
				}
			}
		}
	}

	/**
	 * Copies the Home's topics. If the first topic has an icon, it becomes the featured banner and
	 * is removed from the copy; topicList is left with the rest. The area above the dynamics is
	 * hidden when there are no topics.
	 */
	private void setupTopics() {
		topics=homeData.getTopics();

		List<Topic> recommendedTopics=new ArrayList<>();
		recommendedTopics.addAll(topics);

		boolean showTopView=false;
		if(topics.size()>0){
			if(!TextUtils.isEmpty(topics.get(0).getIcon())){
				//第一条数据单独显示
				recommendedTopics.remove(0);
				showTopView=true;
				topDynamicView.setVisibility(View.VISIBLE);
			}else{
				topDynamicView.setVisibility(View.GONE);
			}
			dynamicsAboveLayout.setVisibility(View.VISIBLE);
		}else{
			dynamicsAboveLayout.setVisibility(View.GONE);
		}

		topicList=new ArrayList<>();
		topicList.addAll(recommendedTopics);

		if(showTopView){
			// The banner is the screen width minus 16 dp, scaled by 176/718. On a 1080-pixel
			// screen where dpToPx(16) returns 48, that is 1032 * 176 / 718, or 252 pixels after
			// integer division.
			int imageHeight=(screenInfo.screenWidth-screenInfo.dpToPx(16))*176/718;
			topDynamicImage.getLayoutParams().height=imageHeight;
			topDynamicImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(topics.get(0).getIcon())));
			topDynamicView.setOnClickListener(clickListener);
		}
	}

	private List<Topic> topicList;
	// 公告和话题标题
	private void setupNotice() {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		if (!TextUtils.isEmpty(homeData.getNotice().getContent())) {
			noticeText.setText(homeData.getNotice().getContent());
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
			noticeText.setMarqueeRepeatLimit(-1);//-1无限滚动
			// A TextView marquee only scrolls while the view is selected, so focusability and
			// selection are turned on together with the ellipsize mode.
			noticeText.setFocusable(true);
			noticeText.setFocusableInTouchMode(true);
			noticeText.setSelected(true);
		} else {
			noticeLayout.setVisibility(View.GONE);
		}

		if(homeData.getTopics()!=null&&homeData.getTopics().size()>0){
			topicTextView.setVisibility(View.VISIBLE);
			topicTextView.setText(homeData.getTopics().get(0).getName());
		}else{
			topicTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any old dots with pointsCount new ones, the first marked focused. Each dot is
	 * dpToPx(7) square, with 8 raw pixels of margin on each side.
	 */
	private List<ImageView> createDots(int pointsCount, LinearLayout dotMainView) {
		List<ImageView> points = new ArrayList<ImageView>();
		dotMainView.removeAllViews();
		int dotWidth=MyApplication.deviceInfo.dpToPx(7);
		for (int i = 0; i < pointsCount; i++) {
			ImageView dotView = new ImageView(getActivity());
			if (i == 0) {
				dotView.setImageResource(R.drawable.home_dot_focused);
			} else {
				dotView.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(8, 0, 8, 0);
			layoutParams.width=dotWidth;
			layoutParams.height=dotWidth;
			dotView.setLayoutParams(layoutParams);

			dotMainView.addView(dotView);
			points.add(dotView);
		}

		return points;
	}

	/**
	 * Binds the root and header views that initListView does not bind, and hooks the back-to-top,
	 * notice, topic-list and send controls to their listeners. screenInfo is taken here, before
	 * setupTopics first uses it in loadHomeData.
	 */
	private void bindViews() {
		backTopView = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
		emptyTextView = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);

		dynamicsAboveLayout=(LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
		topDynamicView=(RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
		topDynamicImage=(SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);

		noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);

		siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);
		siftMoreLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);
		screenInfo = MyApplication.deviceInfo;
		backTopView.setOnClickListener(clickListener);

		commentLayout=(LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit=(EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is empty after trimming and sanitizing only shows a toast. Otherwise
				// the tag set by case 510 must match, the comment is posted with code 111, and a
				// copy is put first in that dynamic's comments with its count raised by one,
				// before the server replies.
				String comment = sanitizeText(commentEdit.getText().toString().trim());
				if (comment.equals("")) {
					showToast(StringHelper.lookup(""));
				}else if (commentEdit.getTag().equals(StringHelper.lookup(""))) {
					RequestFactory.reportDynamic(
							dynamicList.getDynamics().get(commentPosition).getId(), comment, null).execute(
							self(), 111);
					DynamicComment tmpComment = new DynamicComment();
					tmpComment.setContent(comment);
					tmpComment.setProvince(MyApplication.currentUser.getProvince());
					tmpComment.setPhone("" + MyApplication.currentUser.getPhone());
					ArrayList<DynamicComment> comments = dynamicList.getDynamics().get(commentPosition).getComments();
					if (comments == null)
						comments = new ArrayList<>();
					comments.add(0, tmpComment);
					dynamicList.getDynamics().get(commentPosition).setComments(comments);
					dynamicList.getDynamics().get(commentPosition).setCommentCount(dynamicList.getDynamics().get(commentPosition).getCommentCount() + 1);
					dynamicAdapter.notifyDataSetChanged();
					hideCommentInput();
					commentEdit.setText("");
				}
			}
		});
	}

	/**
	 * Turns line breaks into spaces first, then replaces every match of the looked-up pattern with
	 * a space.
	 */
	protected String sanitizeText(String comment) {
		return comment.replace('\n', ' ').replaceAll(StringHelper.lookup(""), " ");
	}

	/**
	 * Runs 400 ms later and reads the list height at that moment, then scrolls so the commented
	 * row sits commentOffset above the bottom. A height of 1600 and an offset of 600 place it at
	 * 1000.
	 */
	private void scrollToComment() {
		handler.postDelayed(new Runnable() {
			public void run() {
				int listHeight = listView.getHeight();
				Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+listHeight+StringHelper.lookup("")+commentOffset);
				listView.scrollToPosition(commentPosition, listHeight-commentOffset);
			}
		}, 400);
	}

	/**
	 * Hides the box and toggles the keyboard off, but only while commentInputShown is true;
	 * toggling when the keyboard is already down would bring it back.
	 */
	public void hideCommentInput() {
		if (commentInputShown) {
			commentLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringHelper.lookup(""));
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			commentInputShown = false;
		}
	}

	/**
	 * Waits 100 ms before asking for the keyboard, and only then marks the input as shown, so
	 * hideCommentInput called within that window does nothing.
	 */
	private void showCommentInput() {
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringHelper.lookup(""));
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				commentInputShown = true;
			}
		}, 100);
	}

	/**
	 * Does nothing when the selected dynamic has no user; otherwise shows loading and sends the
	 * verification request with code 118, whose response dismisses the loading state.
	 */
	protected void sendGreet() {
		if (selectedDynamic.getUser() != null)
		{
			showLoading(null);
			RequestFactory.applyVerification(
					"" + selectedDynamic.getUser().getUserId(),
					"" + selectedDynamic.getUser().getSex(),
					selectedDynamic.getUser().getAge()).executeWithTag(self(),
					118, StringHelper.lookup(""));
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				// The 500 ms interval check ignores repeated taps; the list state is reset before
				// it scrolls back to the first row.
				case R.id.yh_newhome_back_top_iv:
					if (MiscUtils.isIntervalElapsed(500)) {
						MiscUtils.resetPlaListViewState(listView);
						listView.scrollToPosition(0, 0);
					}
					break;
				case R.id.yh_home_header_dynamic_sift_more_ll:
					launchActivity(DynamicTopicListActivity.class);
					break;
				// Acts only when the first topic still has an icon, matching the case in which
				// setupTopics showed the banner. Type 1 tells the host and saves the topic id and
				// name before opening the topic screen; type 2 posts case 702 with the topic id to
				// open its detail.
				case R.id.yh_home_header_top_dynamic_rl:
					if (homeData.getTopics().size() > 0 && !TextUtils.isEmpty(homeData.getTopics().get(0).getIcon())) {
						if (1 == homeData.getTopics().get(0).getType()) {
							tabListener.onCallbackResult(-3);
							PrefsUtil.putLong(StringHelper.lookup(""), homeData.getTopics().get(0).getId().longValue());
							PrefsUtil.putString(StringHelper.lookup(""), homeData.getTopics().get(0).getName());
							Logger.log(StringHelper.lookup(""),"" + homeData.getTopics().get(0).getName());
							launchActivity(DynamicTopicActivity.class);
						} else if (2 == homeData.getTopics().get(0).getType()) {
							handler.obtainMessage(702, homeData.getTopics().get(0).getId()).sendToTarget();
						}
					}
					break;
				// A type 1 notice opens its URL in the embedded HTML screen and a type 2 notice
				// does nothing. Any other type, or a missing notice, opens the VIP screen unless
				// audit mode is on.
				case R.id.yh_home_header_notice_ll:
					if (homeData != null && homeData.getNotice() != null) {
						if (homeData.getNotice().getType() == 1) {
							startActivityWithTwoExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), homeData.getNotice().getUrl(), StringHelper.lookup(""), StringHelper.lookup(""));
							break;
						}
						else if (homeData.getNotice().getType() == 2) {
							break;
						}
					}
					if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditMode()) {
						break;
					}
					startActivityWithExtraNoFlag(VipActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
					break;
			}
		}
	};

	/**
	 * Hides the spinner at once and asks for page one with code 114, so a refresh replaces the
	 * list rather than adding to it.
	 */
	HomeListView.OnRefreshListener onRefreshListener = new HomeListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			listView.stopRefresh();// spinner消失
			requestDynamicList(1, 3, 114);
		}
	};

	/**
	 * Offline, the indicator is stopped and a toast shown after 500 ms. Online, it reloads page
	 * one while needsRefresh is set, shows a toast when there is no next page, and otherwise asks
	 * for the next page with code 115, which adds to the list.
	 */
	HomeListView.OnLoadListener onLoadListener = new HomeListView.OnLoadListener() {
		@Override
		public void onLoad() {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			listView.stopLoadMore();//停止加载更多
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				if (needsRefresh) {
					requestDynamicList(1, 3, 114);
				}
				else if (!dynamicList.hasNextPage())// 如果下一页不存在
				{
					showToast(StringHelper.lookup(""));
					listView.stopRefresh();//结束刷新
				} else {
					requestDynamicList(dynamicList.getNextPage(), 3, 115);
				}
			} else {
				//post delay发消息
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//停止刷新
						listView.stopRefresh();//结束刷新
						showToast(StringHelper.lookup(""));
					}
				}, 500);
			}
		}
	};

	private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The back-to-top button appears once the first visible item index is above 1, and
			// hides when scrolled back to the top.
			if(firstVisibleItem>1){
				backTopView.setVisibility(View.VISIBLE);
			}else{
				backTopView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Starts empty and is replaced by each first-page load; next-page loads add to its dynamics
	 * list in place.
	 */
	private HomeDynamicList dynamicList = new HomeDynamicList();
	private List<Topic> topics = new ArrayList<>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + requestCode + StringHelper.lookup("") + resultCode);
		// An OK result from the detail screen clears points for the dynamic opened in case 701,
		// then rebinds the list.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DYNAMIC_DETAIL) {
			Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
			dynamicList.getDynamics().get(pendingDynamicIndex).getUser().setPoints(0);
			dynamicAdapter.setDynamics(dynamicList.getDynamics());
		}
	}

	/**
	 * Set by setupAdBanner when more than one ad is shown; onResume and AdPageChangeListener read
	 * it.
	 */
	private boolean adLoopEnabled = false;// 是否循环
	/**
	 * Message code for carousel ticks; it differs from every other what value handled below, so
	 * removeMessages(autoScrollWhat) cancels only the carousel.
	 */
	private final int autoScrollWhat = 0x23;

	/**
	 * Shared by the host activity and both adapters, which send messages with the what codes
	 * below; it runs on the thread that created the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the carousel on by one page and schedules the next, so the loop
			// keeps going until onStop, onResume or setupAdBanner removes the pending message.
			switch (msg.what) {
				// 自动轮播
				case autoScrollWhat:
					// 当前已经显示了第currentItemId张图，指针跳到下一张
					adPager.setCurrentItem(adPager.getCurrentItem() + 1);
					// 再次发送通知，继续发送轮播
					sendEmptyMessageDelayed(autoScrollWhat,5000);
					break;
				case 33:// 广告点击
					// Case 33 carries the clicked Ad in msg.obj; its type selects the target
					// screen, and the target string is read as an id, a URL or a package download
					// URL depending on the type.
					final Ad ad = (Ad) msg.obj;
					Logger.log(StringHelper.lookup(""), ad.getType()+"");

					switch (ad.getType()) {
						case 3:
							MyApplication.saveJumpMall(new JumpMall(3, "", Long.valueOf(ad.getTarget()).longValue()));
							ActivityNavigator.navigate(getActivity(), MallDetailActivity.class);
							break;
						case 6:
							startActivityWithExtraNoFlag(EmbedHtmlActivity.class, StringHelper.lookup(""), ad.getTarget());
							break;
						case 7:
							// Any exception from parsing the target or starting the intent is
							// swallowed, so a bad target does nothing.
							try {
								Uri uri = Uri.parse(ad.getTarget());
								Intent intent = new Intent(StringHelper.lookup(""), uri);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} catch (Exception e) {}
							break;
						case 8:
							launchActivity(FeedBackActivity.class);
							break;
						case 9:
							launchActivityNoHistory(DateThemeListActivity.class);
							break;
						case 10:
							if(!TextUtils.isEmpty(ad.getTarget()))
								ActivityNavigator.navigateWithSerializable(getActivity(),SingleThemeActivity.class, StringHelper.lookup(""), ad.getTarget());
							break;
						case 11:
							if(!TextUtils.isEmpty(ad.getTarget()))
								ActivityNavigator.navigateWithSerializable(getActivity(),DateThemeDetailActivity.class, StringHelper.lookup(""), ad.getTarget());
							break;
						case 12:
						case 13:
							// Types 12 and 13 open a dynamic's detail from a one-element list
							// holding a Dynamic with only the id parsed from the target, at index
							// 0; without a current user, the login flow is started instead.
							if (MyApplication.currentUser == null) {
								ActivityNavigator.navigateIfLoggedInWithFlag(getActivity(), HomeActivity.class, StringHelper.lookup(""), true);
							} else {

								Dynamic dynamic = new Dynamic();
								dynamic.setId(Long.parseLong(ad.getTarget()));
								Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
								List<Dynamic> clickedDynamicList = new ArrayList<>();
								clickedDynamicList.add(dynamic);
								intent.putExtra(StringHelper.lookup(""), (Serializable)clickedDynamicList);
								intent.putExtra(StringHelper.lookup(""), 0);
								startActivity(intent);
							}
							break;
						case 14:
							PrefsUtil.putLong(StringHelper.lookup(""), Long.parseLong(ad.getTarget()));
							PrefsUtil.putString(StringHelper.lookup(""), ad.getName());
							launchActivity(DynamicTopicActivity.class);
							break;
						case 16:
							launchActivityNoHistory(RechargeVoiceActivity.class);
							break;
						case 2:
							PrefsUtil.putLong(StringHelper.lookup(""), Long.valueOf(ad.getTarget()).longValue());
							PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
							launchActivityClearTop(DetailTestActivitiy.class);
							break;
						// Type 18 records the click, then either shows the ad dialog with the ad
						// image, which needs the network, or opens the app named by the ad and
						// otherwise downloads it from the target URL.
						case 18:
							ActionEvents.onAdClick(ad.getName());
							if (AppSession.shouldShowDialog(ad.getOpenMode())) {
								if(NetworkUtil.isNetworkAvailable(getActivity())) {
									showAdDialog(ad.getImage());
								} else {
									showToast(StringHelper.lookup(""));
								}
							} else {
								openOrDownload(ad.getName(), ad.getTarget());
							}
							break;
						default:
							break;
					}

					break;
				case 34:// 主题点击
					// Case 34 carries a DateTheme. Type 1 requires a logged-in user and opens the
					// single or detail theme screen, chosen by isSingle; type 2 always opens the
					// detail screen.
					final DateTheme theme = (DateTheme) msg.obj;
					Logger.log("", theme.getName());
					switch (theme.getType()) {
						case 1:
							if(MyApplication.currentUser==null) {//登录
								ActivityNavigator.navigateIfLoggedInWithFlag(getActivity(), HomeActivity.class, StringHelper.lookup(""), true);
								return;
							} else {
								if(theme.isSingle())
									ActivityNavigator.navigateWithSerializable(getActivity(),SingleThemeActivity.class, StringHelper.lookup(""), theme.getId()+"");
								else
									ActivityNavigator.navigateWithSerializable(getActivity(),DateThemeDetailActivity.class, StringHelper.lookup(""), theme.getId()+"");
							}
							break;
						case 2:
							ActivityNavigator.navigateWithSerializable(getActivity(),DateThemeDetailActivity.class, StringHelper.lookup(""), "" + theme.getId());
							break;
						default:
							break;
					}
					break;
				case 510:// 打开评论输入框
					// Case 510 opens the comment box. msg.obj is the adapter's list, arg1 the row
					// and arg2 its offset; the edit text's tag is set here so the send button
					// knows a comment is being written.
					commentLayout.setVisibility(View.VISIBLE);
					commentEdit.setFocusable(true);
					commentEdit.requestFocus();
					commentEdit.setHint(StringHelper.lookup(""));
					commentEdit.setTag(StringHelper.lookup(""));
					showCommentInput();
					commentPosition = msg.arg1;
					commentOffset = msg.arg2;
					selectedDynamic = ((List<Dynamic>) msg.obj).get(commentPosition);

					scrollToComment();
					break;
				case 603:// 回复评论
					// Case 603 posts a reply taken from the Dynamic in msg.obj for row arg1, then
					// adds the same optimistic comment and count change that the send button does.
					int position = msg.arg1;
					Dynamic src = (Dynamic) msg.obj;
					selectedDynamic = dynamicList.getDynamics().get(position);
					RequestFactory.reportDynamic(dynamicList.getDynamics().get(position).getId(), src.getCommentText(), null).execute(self(), 111);

					DynamicComment tmpComment = new DynamicComment();
					tmpComment.setContent(src.getCommentText());
					tmpComment.setProvince(MyApplication.currentUser.getProvince());
					tmpComment.setPhone("" + MyApplication.currentUser.getPhone());
					ArrayList<DynamicComment> comments = dynamicList.getDynamics().get(position).getComments();
					if (comments == null)
						comments = new ArrayList<>();
					comments.add(0, tmpComment);
					dynamicList.getDynamics().get(position).setComments(comments);
					dynamicList.getDynamics().get(position).setCommentCount(dynamicList.getDynamics().get(position).getCommentCount() + 1);
					dynamicAdapter.notifyDataSetChanged();
					hideCommentInput();
					commentEdit.setText("");
					break;
				case 513:
					showToast(StringHelper.lookup(""));
					break;

				case 701:// 打开动态详情
					// Case 701 requires a logged-in user; without one it starts the login flow and
					// returns before touching the list.
					if(MyApplication.currentUser==null) {
						ActivityNavigator.navigateIfLoggedInWithFlag(getActivity(), HomeActivity.class, StringHelper.lookup(""), true);
						return;
					}

					pendingDynamicIndex = (Integer) msg.obj;
					Dynamic clickedDynamic = dynamicList.getDynamics().get(pendingDynamicIndex);
					// 浏览量加一
					clickedDynamic.setViewCount(clickedDynamic.getViewCount()+1);

					ArrayList<MultiPictureBean> pictureBeans = new ArrayList<>();
					MultiPictureBean pictureBean = new MultiPictureBean();
					pictureBean.setPicture(clickedDynamic.getPicture());
					pictureBean.setThumbnail(clickedDynamic.getThumbnail());
					pictureBeans.add(pictureBean);
					clickedDynamic.setPictures(pictureBeans);

					List<Dynamic> clickedDynamicList = new ArrayList<>();
					clickedDynamicList.add(clickedDynamic);
					Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
					intent.putExtra(StringHelper.lookup(""), (Serializable)clickedDynamicList);
					intent.putExtra(StringHelper.lookup(""), pendingDynamicIndex);
					intent.putExtra(StringHelper.lookup(""), true);
					// Started for a result so that onActivityResult can clear points for
					// pendingDynamicIndex when the detail screen returns OK.
					startActivityForResult(intent, REQUEST_DYNAMIC_DETAIL);
					break;
				case 702:// 按id打开动态详情
					if(MyApplication.currentUser==null) {
						ActivityNavigator.navigateIfLoggedInWithFlag(getActivity(), HomeActivity.class, StringHelper.lookup(""), true);
						return;
					}

					// msg.obj must be a Long; the detail screen gets a one-element list with only
					// this id set, at index 0.
					long topicId = (Long) msg.obj;
					Dynamic tmpDynamic = new Dynamic();
					tmpDynamic.setId(topicId);

					Intent intentTopic = new Intent(getActivity(), DynamicDetailActivity.class);
					List<Dynamic> clicTopickedDynamicList = new ArrayList<>();
					clicTopickedDynamicList.add(tmpDynamic);
					intentTopic.putExtra(StringHelper.lookup(""), (Serializable)clicTopickedDynamicList);
					intentTopic.putExtra(StringHelper.lookup(""), 0);
					startActivity(intentTopic);
					break;
				case 703:// 打招呼
					// msg.obj must be the Integer row index in dynamicList.
					selectedDynamic = dynamicList.getDynamics().get((int) msg.obj);
					sendGreet();
					break;
				case 704:// 打招呼成功后更新会话
					// Runs after the greet's local message is sent. It creates or updates the
					// stored conversation state for the greeted user, resets its status code, then
					// reads up to two of the newest private messages and removes the conversation
					// when there is no more than one.
					User user1 = selectedDynamic.getUser();
					if (user1 != null && greetInfo != null) {
						greetInfo.getTitle();
						Integer greetId = greetInfo.getGreetId();
						chatInfoMap = ChatMessageManager.getConversationState("" + user1.getUserId());
						if (chatInfoMap == null) {
							// create
							chatInfoMap = new ConcurrentHashMap<>();
							chatInfoMap.put(StringHelper.lookup(""), user1.getLevel() == null ? StringHelper.lookup("") : "" + user1.getLevel());
							chatInfoMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
							chatInfoMap.put(StringHelper.lookup(""), greetId == null ? StringHelper.lookup("") : "" + greetId);
							chatInfoMap.put(StringHelper.lookup(""), true);
							chatInfoMap.put(StringHelper.lookup(""), user1.getSex() == null ? StringHelper.lookup("") : "" + user1.getSex());
							ChatMessageManager.saveConversationMap("" + user1.getUserId(), chatInfoMap);
						} else {
							ChatMessageManager.saveConversationDetails("" + user1.getUserId(), null,
									greetId == null ? StringHelper.lookup("") : "" + greetId, true,
									user1.getLevel() == null ? StringHelper.lookup("") : "" + user1.getLevel(),
									user1.getSex() == null ? StringHelper.lookup("") : "" + user1.getSex(),
									null, null, null);
						}

						ChatMessageManager.initStatusCode("" + user1.getUserId(), 1);

						RongIM.getInstance().getLatestMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "" + user1.getUserId(), 2,new RongIMClient.ResultCallback() {
							@Override
							public void onSuccess(Object o) {
								handleLatestMessages((List<io.rong.imlib.model.Message>) o);
							}

							public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
								if (messages != null&& messages.size() > 1) {
									;
								} else {

									RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "" + user1.getUserId(),null);
								}
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
							}
						});

					}
					break;
				case 705:// 点赞/取消点赞
					// Case 705 flips the like on row arg1 of the list in msg.obj, changes the
					// count and adds or removes the current user among the likers, and redraws at
					// once. The request is sent 100 ms later with flag 1 when the row is now
					// unliked and 0 when liked.
					int pos = msg.arg1;
					final List<Dynamic> items = (List<Dynamic>) msg.obj;
					if (items.get(pos).isLiked()) {
						items.get(pos).setLiked(false);
						items.get(pos).setLikeCount(items.get(pos).getLikeCount() - 1);
						for (int i = 0; i < items.get(pos).getLikeUsers().size(); i++) {
							if (items.get(pos).getLikeUsers().get(i).getPhone().longValue() == MyApplication.getCurrentUserId().longValue()) {
								items.get(pos).getLikeUsers().remove(i);
							}
						}
					} else {
						items.get(pos).setLiked(true);
						items.get(pos).setLikeCount(items.get(pos).getLikeCount() + 1);
						User newLikeUser = new User();
						newLikeUser.setPhone(MyApplication.getCurrentUserId());
						newLikeUser.setProvince(MyApplication.currentUser.getProvince());
						ArrayList<User> likeUsers = items.get(pos).getLikeUsers();
						if (likeUsers == null)
							likeUsers = new ArrayList<>();
						likeUsers.add(newLikeUser);
						items.get(pos).setLikeUsers(likeUsers);
					}
					dynamicAdapter.notifyDataSetChanged();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (!items.get(pos).isLiked()) {
								RequestFactory.likeDynamic(items.get(pos).getId(), 1).execute(self(),113);
							} else {
								RequestFactory.likeDynamic(items.get(pos).getId(), 0).execute(self(),113);
							}
						}
					}, 100);
					break;
			}

		}

	};

	/**
	 * An installed package is launched and taken off the whitelist. Otherwise an existing APK in
	 * the public Downloads folder is installed if it is valid, or a toast is shown if not; with no
	 * file, the APK is downloaded under that name when the network is up, and the package is added
	 * to the whitelist.
	 */
	private void openOrDownload(String pkgName, String downloadUrl) {
		if (AppUtils.isPackageInstalled(getContext(), pkgName)) {
			AppUtils.launchApp(getActivity(), pkgName);
			AppUtils.removeFromWhiteList(pkgName);
		} else {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pkgName + StringHelper.lookup(""));
			if (AppUtils.fileExists(file)) {
				if (AppUtils.isValidApk(getContext(), file.getPath())) {
					AppUtils.installApk(getContext(), Uri.fromFile(file));
					AppUtils.addToWhiteList(pkgName);
				} else {
					showToast(StringHelper.lookup(""));
				}
			} else {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					AppUtils.downloadFile(getContext(), downloadUrl, file.getName());
					AppUtils.addToWhiteList(pkgName);
					ActionEvents.onAdDownload(pkgName);
					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
			}
		}
	}
}
