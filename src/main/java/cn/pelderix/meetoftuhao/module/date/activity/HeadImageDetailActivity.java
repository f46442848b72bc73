/*
 * Shows a user's photos in a swipeable pager inside a window-style activity, with actions to open
 * the user's home page, send a greeting, or start a paid voice call. onCreate reads the User from
 * the intent, binds views, seeds the pager with one page built from two of the user's string
 * fields, then requests the full list; onResponse dispatches on request codes 110, 111, 118 and
 * 331. The adapter holds the same list object as pageViews, so createPageViews followed by
 * notifyDataSetChanged refreshes the pager. Each page loads through Fresco, and a postprocessor
 * scales the bitmap and posts it to a main-thread Handler that puts it in a PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.CallConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.ActionEvents;
import frame.image.BitmapUtil;
import frame.listener.ThrottledClickListener;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Acts as its own page-change and click listener; both are registered in checkDateChanged.
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private HackyViewPager viewPager;
	private LinearLayout cancelLayout;
	private TextView topText;
	private Button homeButton;
	private RelativeLayout progressLayout;
	private View progressView;
	private LinearLayout voiceCallLayout;
	private ImageView voiceCallIcon;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloIcon;
	private TextView sayHelloText;
	private PhotoPagerAdapter adapter;
	
	private List<View> pageViews;		// 为每个page
	private List<Pic> pics;				// 照片列表
	private int currentIndex;			// 当前位置
	/**
	 * Read from the intent in onCreate and needed before checkDateChanged runs, because
	 * refreshActionButtons reads its counters; its getPhone() value is the target id in every
	 * request and message.
	 */
	private User user;
	/**
	 * Filled only by a successful 331 response and then passed to ChatSingleCallActivity.
	 */
	private Agora agora;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setupViewPager hands this same list to the adapter, so later rebuilds
		// show up in the pager without a new adapter.
		pageViews = new ArrayList<View>();
		setContentView(R.layout.yh_date_head_photo_detail);
		Window win = getWindow();
		// Full width but only content height.
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		win.setWindowAnimations(R.style.photo_detail_dialog_style);
		user = (User) getIntent().getSerializableExtra(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
		// Order matters: views must be bound before initPics sets the counter text, pageViews must
		// be filled before setupViewPager, and progressView must exist before requestPhotoList
		// animates it.
		checkDateChanged();
		initPics();
		setupViewPager();
		requestPhotoList();
	}
	
    /**
     * Binds every view and registers listeners, then sets the action buttons from the user's
     * current state.
     */
    private void checkDateChanged() {
		viewPager = (HackyViewPager)findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout)findViewById(R.id.photo_detail_cancel);
		topText = (TextView) findViewById(R.id.photo_detail_top_tx);
		homeButton = (Button) findViewById(R.id.photo_detail_home);
		progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
		progressView = findViewById(R.id.photo_detail_progress);
		voiceCallLayout = (LinearLayout)findViewById(R.id.photo_detail_voice_call_ll);
		voiceCallIcon = (ImageView)findViewById(R.id.photo_detail_voice_call_iv);
		sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
		sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
		sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);
		
		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		// Only the voice call button goes through a ThrottledClickListener with a 1000 argument;
		// the other three register this activity directly.
		voiceCallLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
		
		refreshActionButtons();
	}
    
	/**
	 * Voice call is shown only when checkAndInitAgora and isPremium are both true.
	 */
	private void refreshActionButtons(){
		if(AgoraCallUtil.checkAndInitAgora() && MyApplication.isPremium()){
			voiceCallLayout.setVisibility(View.VISIBLE);
			voiceCallIcon.setVisibility(View.VISIBLE);
		}else{
			voiceCallLayout.setVisibility(View.GONE);
			voiceCallIcon.setVisibility(View.GONE);
		}
		
		// Greeting is disabled when followers > 0, or when followers is 0 and fans is exactly 1.
		// For example followers 0 and fans 1 disables it, while followers 0 and fans 2 leaves it
		// enabled. A successful 118 response sets fans to 1 and calls this method again.
		if(user.getFollowers() > 0 || (user.getFollowers() == 0 && user.getFans() == 1)){
			sayHelloIcon.setVisibility(View.GONE);
			sayHelloText.setText(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
			sayHelloLayout.setEnabled(false);
		}else{
			sayHelloIcon.setVisibility(View.VISIBLE);
			sayHelloText.setText(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			sayHelloLayout.setEnabled(true);
		}
	}
	
	/**
	 * Seeds the list with one Pic so the pager has a page before the network list arrives; a later
	 * 111 response appends after it, so this pic stays at index 0.
	 */
	private void initPics(){
		pics = new ArrayList<Pic>();
		Pic pic = new Pic();
		// The thumbnail and full URL are taken from getCountry and getEthnicity as they stand.
		pic.setThumbUrl(user.getCountry());
		pic.setUrl(user.getEthnicity());
		pics.add(pic);
		createPageViews();
		
		updateCounter();
	}
	
	/**
	 * Clears first so repeated calls after appending pics don't duplicate pages. Each view is
	 * inflated with no parent so instantiateItem can add it to the pager container.
	 */
	private void createPageViews(){
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < pics.size(); i++) {
            View item = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(item);
        }
	}
	
	private void updateCounter(){
		// Shows a 1-based position, a looked-up separator, then the total; index 0 with 3 pics
		// gives 1, the separator, then 3.
		topText.setText((currentIndex+1) + cn.pelderix.meetoftuhao.StringHelper.lookup("") + pics.size());
	}
	
	private void setupViewPager(){
		// Keeps one page on each side of the current page attached.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
        adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
	}
	
	/**
	 * 请求照片墙中的照片列表
	 */
	private void requestPhotoList(){
		// Request code 111 routes the reply to the 111 cases of onResponse and onError2, which
		// stop this animation.
		RequestFactory.getRedPacket(user.getPhone(), 0).send(this,
				111, cn.pelderix.meetoftuhao.StringHelper.lookup(""));
		// Runs until the 111 case in onResponse or onError2 clears it.
		progressView.startAnimation(createLoadingAnimation());
	}
	
	/**
	 * 创建一个加载等待框的动画
	 */
	private Animation createLoadingAnimation(){
		//平移的动画对象
        TranslateAnimation rotateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // A repeat count of -1 is Animation.INFINITE. The view slides right by one own width while
        // its horizontal scale grows from 0 to 1, with the vertical scale fixed at 1.
        rotateAnimation.setRepeatCount(-1);
        ScaleAnimation sa = new ScaleAnimation(
        		0, 1, 1, 1);
        sa.setRepeatCount(-1);
        
        // With true, the set's interpolator and 2000 ms duration apply to both child animations,
        // so each cycle lasts 2 seconds and speeds up as it goes.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(rotateAnimation);
        as.addAnimation(sa);
        as.setInterpolator(new AccelerateInterpolator());
        as.setDuration(2000);        
        return as;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_detail_cancel:
			this.finish();
			break;
		case R.id.photo_detail_home:
			// Opens the home page first, then closes this screen.
			openUserHome(user.getPhone());	
			this.finish();
			break;
		case R.id.photo_detail_voice_call_ll:
			if(AgoraCallUtil.isAgoraAvailable()){
				// Compares currentUser.getLongitude() with the configured minimum call balance. At
				// or above it opens dialog type 1 (call); below it logs an event and opens type 2
				// (recharge). A price of 1 is passed either way, but only type 1 uses it.
				if(MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getMinCallBalance()){
					showCallConfirm(1, 1);
				}else{
					ActionEvents.onInsufficientBalance();
					showCallConfirm(2, 1);
				}
			}else{
				showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			}
			break;
		case R.id.photo_detail_sayhello_ll:
			// The loading dialog is dismissed in the 118 case of onResponse.
			showLoadingWithCancel(null);
			RequestFactory.applyVerification(user.getPhone()+"", user.getGender()+"", 1).send(getHostActivity(),
			        118, cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			break;
		default:
			break;
		}		
	}
	
	/**
	 * 点击语音通话或获得拨打语音电话的资格的确认框
	 * @param type	语音通话或获得拨打语音电话的资格
	 */
	private void showCallConfirm(final int type, final int price){
		// Type 2 opens RechargeVoiceActivity and type 1 starts the call. The trailing dismiss also
		// closes the dialog for any other type.
		final CallConfirmDialog dialog = new CallConfirmDialog(getHostActivity(), type);
		dialog.setOnDialogClickListener(new CallConfirmDialog.OnDialogClickListener() {
			
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
			
			@Override
			public void onConfirm() {
				switch (type) {
				case 2:
					startActivityWithExtra(RechargeVoiceActivity.class, cn.pelderix.meetoftuhao.StringHelper.lookup(""), 1);
					dialog.dismiss();
					break;
				case 1:
					startVoiceCall(price, 0);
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
	 * 开始语音通话
	 */
	private void startVoiceCall(int price, int androidPrivilege){
		// Returns without feedback if Agora can't be initialised or if signaling is null or its
		// isOnline() is not 1.
		if (!AgoraCallUtil.checkAndInitAgora()) {
        	return;
        }
		
		if (SignalingService.signaling == null || SignalingService.signaling.isOnline() != 1) {
			return;
        }
		
		showLoadingWithCancel(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
		// Request code 331 routes the reply to the call case of onResponse.
		RequestFactory.updateRoomInfo(user.getPhone(), price, androidPrivilege).send(getHostActivity(),
				331, cn.pelderix.meetoftuhao.StringHelper.lookup(""));
	}
	
	/**
	 * Its own id opens MeHomeActivity. Any other id is first written to PrefsUtil under a
	 * looked-up key, then OthersHomeActivity opens. With no logged-in user it goes through
	 * ActivityNavigator instead.
	 */
	private void openUserHome(long ybUserId){
		if(MyApplication.currentUser != null){
			if(ybUserId == MyApplication.getCurrentUserId()){
				startActivityByClass(MeHomeActivity.class);
			}else{
				PrefsUtil.putLong(cn.pelderix.meetoftuhao.StringHelper.lookup(""), ybUserId);
				startActivityByClass(OthersHomeActivity.class);
			}
		}else{
			ActivityNavigator.navigateIfLoggedInWithFlag(this, HeadImageDetailActivity.class, cn.pelderix.meetoftuhao.StringHelper.lookup(""), true);
		}
		
		// Applied in all three branches.
		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
	}
	
	/**
	 * Only the photo list request is handled here. It hides the loading bar, leaving the single
	 * seeded page.
	 */
	@Override
	public void onError2(int requestCode){
		super.onError2(requestCode);
		
		switch (requestCode) {
		case 111:
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
    @Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		
		// Read once and shared by every case below.
		JSONObject jsonObject = response.getJsonObject();
		switch (requestCode) {
		// Reply to the createPayOrder request sent in the 331 failure branch; on code 0 it only
		// logs the parsed Agora id.
		case 110:
			final int code = jsonObject.optInt(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			if(code == 0){
				int agoraId = BeanJsonParser.parseAgoraWithId(response.getJsonObject()).getId();
				Logger.log(cn.pelderix.meetoftuhao.StringHelper.lookup(""), cn.pelderix.meetoftuhao.StringHelper.lookup("") + agoraId);
			}
			break;
		case 111:
			// The progress bar is hidden whatever the result.
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);
			final int result = jsonObject.optInt(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			if(result == 0){
				List<Pic> list = BeanJsonParser.parsePics(jsonObject);
				if(!list.isEmpty()){
					// Appends after the seeded pic. For example, 3 returned pics make 4 pages, and
					// the counter at index 0 shows 1 of 4. An empty list changes nothing.
					pics.addAll(list);
			        createPageViews();
					adapter.notifyDataSetChanged();
					
					updateCounter();
				}
			}
			break;
		case 118:
			dismissDialog();
			final int result2 = jsonObject.optInt(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			if(result2 == 0){
				showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
				// Setting fans to 1 makes refreshActionButtons disable the greeting button, unless
				// followers is below 0.
				user.setFans(1);
				refreshActionButtons();
				
				Greet greet = BeanJsonParser.parseGreet(response.getJsonObject());
				// The server reply supplies the greeting text that is then sent as a chat message.
				sendGreet(greet);
				ActionEvents.onGreetSent();
			}else{
				// On failure the server's own message is shown.
				showToast(jsonObject.optString(cn.pelderix.meetoftuhao.StringHelper.lookup("")));
			}
			break;
		case 331:
			dismissDialog();
			int queryResult = jsonObject.optInt(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			if(queryResult == 0){
				int success = jsonObject.optInt(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
				if(success == 1){
					ActionEvents.onVoiceCallSucceeded();
					agora = BeanJsonParser.parseAgora(response.getJsonObject());
					// TextUtils.equals also treats two nulls as equal. In that case a toast is
					// shown and the method returns early, which also skips the balance update
					// below.
					if (TextUtils.equals(agora.getChannelKey() , agora.getAppId())) {
						showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
						return;
					}
					
					//前往聊天单聊界面
					user.setStatus(1);
					// Marks the user's status as 1 before passing the user, the Agora data and
					// false to the call screen with request code 1002.
					startActivityWithFourExtras(ChatSingleCallActivity.class, cn.pelderix.meetoftuhao.StringHelper.lookup(""), user,
							cn.pelderix.meetoftuhao.StringHelper.lookup(""), agora,
							cn.pelderix.meetoftuhao.StringHelper.lookup(""), false,
							cn.pelderix.meetoftuhao.StringHelper.lookup(""),
							1002);
				}else{
					ActionEvents.onVoiceCallFailed();
					showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
				}
				
				// Runs for both success values: when the field is present, its double is passed to
				// updateLocation.
				if(!jsonObject.isNull(cn.pelderix.meetoftuhao.StringHelper.lookup(""))){
            		MyApplication.updateLocation(null, jsonObject.optDouble(cn.pelderix.meetoftuhao.StringHelper.lookup("")));
            	}
			}else{
				showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
				
				// When the query fails, the user gets a toast and a pay order is created with the
				// current time; its reply comes back as request code 110.
				RequestFactory.createPayOrder(2, 4, System.currentTimeMillis(), 0, 0)
				.send(getHostActivity(), 110, cn.pelderix.meetoftuhao.StringHelper.lookup(""));
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * Sends the greeting through RongIM as a private text message, only while connected; otherwise
     * a toast is shown. Send errors are ignored.
     */
    protected void sendGreet(final Greet greet){
        final Integer type = greet.getType();
    	TextMessage textMessage = TextMessage.obtain(greet.getMessage());
    	textMessage.setExtra(greet.getExtra());
		if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getPhone()+"", textMessage, null, null, 
				new RongIMClient.SendMessageCallback(){
					@Override
					 public void onSuccess(Integer integer) {
						// Everything below runs only after a successful send.
						PrefsUtil.putBoolean(cn.pelderix.meetoftuhao.StringHelper.lookup(""), true);
						if(ChatMessageManager.getConversationState(user.getPhone()+"") == null){//没有聊天记录
							// ConcurrentHashMap rejects null values, so each nullable field is
							// swapped for a looked-up string before it is put.
							ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
							params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), user.getLevel() == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(user.getLevel()));
							params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), cn.pelderix.meetoftuhao.StringHelper.lookup(""));
							params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), type == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(type) );
							params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), true);
							params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), user.getGender() == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(user.getGender()) );
							ChatMessageManager.saveConversationMap(user.getPhone()+"", params);
						}else{
							ChatMessageManager.saveConversationDetails(user.getPhone()+"", null, type == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(type), true,
									user.getLevel() == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(user.getLevel()),
											user.getGender() == null ? cn.pelderix.meetoftuhao.StringHelper.lookup("") : String.valueOf(user.getGender()), null, null, null);
						}
						
						ChatMessageManager.initStatusCode(user.getPhone()+"", 1);
						
					    // Fetches at most 2 recent messages. If there is only one (the greeting
					    // just sent) or none, the conversation is removed on the UI thread.
					    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, 
					    		user.getPhone()+"", 2, new RongIMClient.ResultCallback() {
	                        @Override
	                        public void onSuccess(Object o) {
	                            handleLatestMessages((List<Message>)o);
	                        }
	                        
	                        // Declared inside the anonymous callback, so only onSuccess above can
	                        // call it.
	                        public void handleLatestMessages(List<Message> list) {
	                        	if(list == null || list.size() <= 1) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
													user.getPhone() + "", null);
										}
									});
								}
	                        }
	                        
	                        @Override
	                        public void onError(RongIMClient.ErrorCode e) {
	                        
	                        }
	                    });
					}

					@Override
					public void onError(Integer integer,
							RongIMClient.ErrorCode errorCode) {
					}

				}, null);
		}else{
			showToast(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
		}
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Redraws the pager on each scroll step.
		if(viewPager != null){
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentIndex in step with the visible page so the counter is right.
		currentIndex = position;
		updateCounter();
	}
	
	/**
	 * As an inner class it reads the activity's pageViews and pics directly in instantiateItem;
	 * getCount uses views, which is that same pageViews list when built by setupViewPager.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		
		private List<View> views = null;
		
		public PhotoPagerAdapter(List<View> views) {
			// A null list becomes an empty list, so getCount returns 0 instead of throwing.
			this.views = views == null ? new ArrayList<View>() : views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View)object;		
			// The view is only detached. It stays in pageViews and is reused when the page is
			// instantiated again.
			container.removeView(view);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(cn.pelderix.meetoftuhao.StringHelper.lookup("") + position);
			View item = pageViews.get(position);
			final ImageView loadingIcon = (ImageView) item.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) item.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView draweeView = (SimpleDraweeView) item.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			draweeView.setVisibility(View.VISIBLE);
			// The thumbnail URI is the low-res placeholder and the fallback on failure. The main
			// request uses getUrl, resized to half the screen and run through BitmapSubscriber.
			final Uri uri = Uri.parse(MiscUtils.sanitizeUrl(pics.get(position).getThumbUrl()));
			Uri loQuality = Uri.parse(MiscUtils.sanitizeUrl(pics.get(position).getUrl()));
			
			ImageRequest loRequest = ImageRequestBuilder.newBuilderWithSource(loQuality)
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
					.setPostprocessor(new BitmapSubscriber(photoView, draweeView, loadingIcon)).build();
			
			PipelineDraweeControllerBuilder ctr = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new DraweeListener(loadingIcon, draweeView, uri, photoView));
			
			// The casts are needed because the generic builder setters don't return
			// PipelineDraweeControllerBuilder. setOldController lets the view reuse its current
			// controller.
			AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)
					((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)ctr
					.setLowResImageRequest(ImageRequest.fromUri(uri)))
					.setImageRequest(loRequest)).setOldController(draweeView.getController())).build();
			
			draweeView.setController(controller);
			
			container.addView(item);
			return item;
		}
		
		/**
		 * Stops the loading animation when the image arrives or fails. On failure it retries with
		 * the thumbnail URI as the only request.
		 */
		class DraweeListener extends BaseControllerListener<ImageInfo> {

			private ImageView loadingIcon;
			private SimpleDraweeView draweeView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable loadingAnimation;
			
			public DraweeListener(ImageView loadingIcon,SimpleDraweeView draweeView ,Uri uri, PhotoView photoView){
				this.loadingIcon = loadingIcon;
				this.draweeView = draweeView;
				this.uri = uri;
				this.photoView = photoView;
				// Assumes the loading icon's drawable is an AnimationDrawable; any other drawable
				// throws ClassCastException here.
				loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
				if(loadingIcon.getVisibility() == View.VISIBLE){
					loadingAnimation.start();
				}
			}
			
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
				loadingAnimation.stop();
				loadingIcon.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingAnimation.stop();
				loadingIcon.setVisibility(View.GONE);

				// Same resize and postprocessor as the first request, but with no low-res stage,
				// so a failed retry just leaves the view empty.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
						.setPostprocessor(new BitmapSubscriber(photoView, draweeView, loadingIcon)).build();

				AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) 
						((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
								.setImageRequest(request)).setOldController(draweeView.getController())).build();

				draweeView.setController(controller);

			}			
		}
		
        /**
         * Scales each decoded bitmap and hands the result, with its target views, to the handler,
         * because Fresco calls postprocessors off the main thread.
         */
        class BitmapSubscriber extends BasePostprocessor {

            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;
            
            public BitmapSubscriber(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView){
            	this.photoView = photoView;
            	this.draweeView = draweeView;
            	this.loadingView = loadingView;
            }
            
			@Override
			public String getName() {
				return cn.pelderix.meetoftuhao.StringHelper.lookup("");
			}
			
			@Override
			public void process(Bitmap bitmap) {
				// The base target is two thirds of the screen, with the integer division done
				// first. A 1080x1920 screen gives 720x1280.
				int outputW = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int outputH = MyApplication.deviceInfo.screenHeight / 3 * 2;

				// If either side is larger than maxImageSize, only the target for the longer side
				// is replaced. A 4000x3000 bitmap with a max of 2048 on that screen becomes
				// 2048x1280; bitmaps of equal sides change the height.
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight())
						outputW = MyApplication.deviceInfo.maxImageSize;
					else
						outputH = MyApplication.deviceInfo.maxImageSize;
				}
				
				Bitmap output = BitmapUtil.scale(bitmap, outputW, outputH);
				ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
				params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), photoView);
				params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), output);
				params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), draweeView);
				params.put(cn.pelderix.meetoftuhao.StringHelper.lookup(""), loadingView);
				
				// Message 100 carries the views and the scaled bitmap to the main thread.
				handler.obtainMessage(100, params).sendToTarget();
			}
		}
		
		/**
		 * The no-argument Handler binds to the looper of the thread that builds the adapter, which
		 * is the main thread in setupViewPager.
		 */
		private Handler handler = new Handler(){

			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what){
				case 100:
					@SuppressWarnings("unchecked")
					ConcurrentHashMap<String, Object> params = (ConcurrentHashMap<String, Object>) msg.obj;
					if(params != null){
						PhotoView photoView = (PhotoView) params.get(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
						Bitmap output = (Bitmap) params.get(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
						// The PhotoView takes over only when both it and the bitmap exist. The
						// drawee is then cleared and hidden so the PhotoView is what shows.
						if(photoView != null && output != null){
							photoView.setImageBitmap(output);
							SimpleDraweeView draweeView = (SimpleDraweeView) params.get(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
							if(draweeView != null){
								draweeView.setImageBitmap(null);
								draweeView.setVisibility(View.GONE);
							}
						}
						
						// The loading icon is stopped and hidden even when no bitmap was set.
						ImageView loadingView = (ImageView) params.get(cn.pelderix.meetoftuhao.StringHelper.lookup(""));
						if(loadingView != null){
							((AnimationDrawable)loadingView.getDrawable()).stop();
							loadingView.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
}
