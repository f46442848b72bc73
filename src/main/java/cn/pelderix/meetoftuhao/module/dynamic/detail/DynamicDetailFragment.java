/*
 * Shows the detail page of one post: its author, text with tappable mention and topic spans,
 * pictures or media, likes, and a paged comment list under a header view. The constructor receives
 * the post and a parent handler. onCreateView binds whatever is already known, shows a blocking
 * overlay and requests the full post with request code 211. onResponse then swaps in the parsed
 * post and rebinds everything. User actions are applied to the local post at once, before any
 * server reply: sending a comment, replying, liking, deleting and greeting. The private handler
 * carries composer, reply, delete and menu messages, and commentIndex marks where real comments
 * begin in the shared comment list. Every local change is copied into MyApplication.dynamicCache
 * through cacheComments.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicClickableSpan;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.ActionEvents;
import frame.base.BaseFragment;
import frame.image.BitmapUtil;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint suppression is needed because of the constructor that takes arguments. When the system
 * re-creates the fragment it uses the no-argument constructor. In that case dynamic and
 * parentHandler start as null, and dynamic is restored from the saved state in onCreateView.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment{
	/**
	 * Request code passed to startActivityForResult when the avatar of another user opens
	 * OthersHomeActivity.
	 */
	static final int REQUESTCODE = 200;
	private Dynamic dynamic;
	private DynamicCommentAdapter commentAdapter;
	/**
	 * Target of the reply being typed. It is set by message 511 or by showSourceUserReply, and the
	 * send button reads its user id and nickname in the reply branch.
	 */
	DynamicComment replyComment;
	/**
	 * Comment chosen through message 512. The delete option of deleteDialog reads it later, so it
	 * must stay set until that option is tapped.
	 */
	DynamicComment pendingDeleteComment;
	private Handler parentHandler;
	private ImageView sayHelloImg;
	private TextView sayHelloText;
	private LinearLayout sayHelloLayout;
	private LinearLayout sayHelloButtonLayout;
	private Greet greet;
	/**
	 * Chat conversation state for the post author. Message 1 fills it, either from
	 * ChatMessageManager or as a new map.
	 */
	private ConcurrentHashMap<String, Object> conversationInfo;
	LinearLayout backLayoutSecond;
	LinearLayout backLayout;
	LinearLayout moreLayout;
	
	private ScreenInfo screenInfo;
	/**
	 * Side length in pixels of one thumbnail in the picture strip. The constructor computes it
	 * from the screen width.
	 */
	private int itemSize;
	private PictureGridAdapter pictureAdapter;
	/**
	 * True from shortly after showKeyboard until hideInput runs, or until the layout listener sees
	 * that the visible frame is back to almost full height. hideInput, the cover tap and the input
	 * tap all rely on it, so it must match the real keyboard state.
	 */
	private boolean keyboardShown;
	/**
	 * Passed to headerView.bindGif in the single-picture branch of bindDynamicView.
	 */
	private int listPosition;
	private String pageTag;
	private ListDialog deleteDialog;
	private DetailButtomScrollView bottomScrollView;
	private ImageView switchImg;
	private LinearLayout commentLayout;
	private User intentUser;
	private PhotoDetailDialog pictureDialog;
	/**
	 * Read from the host intent. After the full post loads, true means the previously first
	 * picture is marked as selected in the new list. False means the old picture list replaces the
	 * new one.
	 */
	private boolean preserveSelected;

	/**
	 * Reads two extras from the host activity's intent. onAttach runs before onCreateView, so both
	 * values are ready when the first 211 response arrives.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		preserveSelected = activity.getIntent().getBooleanExtra(StringHelper.lookup(""), false);
		// When this user is present, showSourceUserReply opens the reply composer addressed to
		// them once the post has loaded.
		intentUser = (User)activity.getIntent().getSerializableExtra(StringHelper.lookup(""));
	}

	/**
	 * Stores the current post so that a re-created instance, built with null arguments, can
	 * restore it in onCreateView.
	 */
	@Override	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(StringHelper.lookup(""), dynamic);
	}

	public DynamicDetailFragment(Dynamic dynamic, Handler parentHandler) {
		super();
		this.dynamic = dynamic;
		this.parentHandler = parentHandler;
		this.screenInfo = MyApplication.deviceInfo;
		// Worked example: on a 1080 px wide screen at density 3, dpToPx(78) is 234. Then (1080 -
		// 234) / 4 gives 211 in integer division, and dpToPx(2) adds 6, so itemSize is 217.
		this.itemSize = ((screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4) + screenInfo.dpToPx(2);
	}
	
	/**
	 * Used when the system re-creates the fragment. Both fields are left null here.
	 */
	public DynamicDetailFragment(){
		this(null, null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created instance has no post until this point. The restore assumes
		// savedInstanceState is non-null whenever dynamic is null.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringHelper.lookup(""));
		}
		// Resets the static state of DetailButtomScrollView, which all instances share, so this
		// page starts from state 0.
		DetailButtomScrollView.state = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		// Must run after rootView is inflated, because it looks up its views inside rootView.
		initSayHello();
		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		backLayoutSecond = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
		backLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		moreLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is offered only when the author is known. The author's phone value is
				// used as the user id that decides which menu entry appears.
				if (dynamic.getUser() != null) {
					PopupWindow pop = createMorePopup(dynamic.getUser().getPhone());
					pop.showAsDropDown(moreLayout);
				}
			}
		});
		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentInput = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		commentInput.setTag(StringHelper.lookup(""));
		// The input starts unfocusable, so a tap cannot raise the keyboard directly. The tap goes
		// through message 510, which makes the input focusable first.
		commentInput.setFocusable(false);
		commentInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""), keyboardShown + "");
				if(!keyboardShown){
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// Setting any click listener also makes the overlay clickable, so it swallows touches
		// while it covers the page during loading.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);
		
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		// The cover lies over the content while typing. Tapping it closes the keyboard only if the
		// keyboard is believed to be open.
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + keyboardShown);
				if (keyboardShown) {
					hideInput();
				}
			}
		});

		headerView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set. The comment adapter itself is attached
		// later by refreshContent.
		listView.addHeaderView(headerView.rootView);
		listView.setAdapter(null);
		initListView();
		pictureDialog = new PhotoDetailDialog(getActivity(), null, false);
		
		// Without an author, only the plain content section stays visible. The full binding waits
		// for the 211 response.
		if (dynamic != null && dynamic.getUser() != null) {
			bindDynamicView();
		} else {
			headerView.articleLayout.setVisibility(View.GONE);
			headerView.articleBottomLayout.setVisibility(View.GONE);
			headerView.pictureLayout.setVisibility(View.GONE);
			headerView.pictureListView.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.VISIBLE);
			headerView.mediaLayout.setVisibility(View.GONE);
			headerView.mediaTagView.setVisibility(View.GONE);
		}
		
		commentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only premium users or the author of the post may open the composer. Anyone else
				// gets a toast.
				if(MyApplication.isPremium() || (dynamic != null && dynamic.getUser() != null && 
						dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue())){
					handler.obtainMessage(510).sendToTarget();
				}else{
					showToast(StringHelper.lookup(""));
				}
			}
		});
		
		final View layoutView = rootView.findViewById(R.id.rl);
		// Notices that the keyboard was closed without hideInput, for example with the back key.
		// Worked example: the root view is 1920 px tall and the visible frame 1848 px, so the
		// difference is 72, which is below 100 and counts as closed. With an 800 px keyboard the
		// difference is 872, which counts as open.
		layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (keyboardShown) {
					Rect r = new Rect();
					layoutView.getWindowVisibleDisplayFrame(r);
					int screenHeight = layoutView.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					if (heightDifference < 100) {
						coverLayout.setVisibility(View.GONE);
						keyboardShown = false;
					}
				}
			}
		});
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Newlines and the pattern matched in normalizeText become spaces, and the text is
				// trimmed first. Input made only of whitespace is therefore rejected as empty.
				String content = normalizeText(commentInput.getText().toString().trim());
				if (content.equals("")) {
					showToast(StringHelper.lookup(""));
				} else {
					// The tag tells the two kinds of send apart. Message 510 sets the tag that
					// marks a top-level comment. Message 511 and showSourceUserReply end by
					// setting the target's user id, which takes the reply branch.
					if (commentInput.getTag().equals(StringHelper.lookup(""))) {
						// Sent with no reply target under code 111. A local copy is then inserted
						// at commentIndex with no id, and the 111 response fills in the id.
						RequestFactory.reportDynamic(dynamic.getId(), content, (String) null).execute(getSelf(), 111);
						DynamicComment comment = new DynamicComment();
						comment.setType(StringHelper.lookup(""));
						comment.setContent(content);
						// The nickname and head URL of the local copy come from the current user's
						// getProvince and getCountry values. The same fields are used for the like
						// entry below.
						comment.setNickname(MyApplication.currentUser.getProvince());
						comment.setUserId("" + MyApplication.currentUser.getPhone());
						comment.setHeadUrl(MyApplication.currentUser.getCountry());
						comment.setCreateTime(StringHelper.lookup(""));
						dynamic.getComments().add(commentIndex, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						headerView.setCommentCount(dynamic.getCommentCount());
						hideInput();
						commentInput.setText("");
						cacheComments();
					} else {
						// Same as the top-level branch, but the reply target's user id goes to the
						// server and into the local copy. The reply is answered under code 112.
						RequestFactory.reportDynamic(dynamic.getId(), content, replyComment.getUserId()).execute(getSelf(), 112);
						DynamicComment comment = new DynamicComment();
						comment.setType(StringHelper.lookup(""));
						comment.setContent(content);
						comment.setNickname(MyApplication.currentUser.getProvince());
						comment.setUserId("" + MyApplication.currentUser.getPhone());
						comment.setHeadUrl(MyApplication.currentUser.getCountry());
						comment.setReplyUserId(replyComment.getUserId());
						comment.setReplyNickname(replyComment.getNickname());
						comment.setCreateTime(StringHelper.lookup(""));
						dynamic.getComments().add(commentIndex, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						headerView.setCommentCount(dynamic.getCommentCount());
						commentAdapter.notifyDataSetChanged();
						hideInput();
						commentInput.setText("");
						cacheComments();
					}
				}
			}
		});
		
		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the like locally first. Unliking lowers the count and drops the entries
				// whose phone equals the current user id. Liking raises the count and puts a
				// minimal user entry at the front of likeUsers.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
						if(dynamic.getLikeUsers().get(i).getPhone().longValue() == MyApplication.getCurrentUserId().longValue()){
							dynamic.getLikeUsers().remove(i);
						}
					}
				}else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setPhone(MyApplication.getCurrentUserId());
					user.setName(MyApplication.currentUser.getProvince());
					user.setCountry(MyApplication.currentUser.getCountry());
					dynamic.getLikeUsers().add(0, user);
				}
				headerView.setZanUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
				// For type -2 the comment adapter also shows the article rows, so it is refreshed
				// as well.
				if (dynamic.getType() == -2) {
					commentAdapter.notifyDataSetChanged();
				}
				listView.requestLayout();
				if (dynamic.isLiked()) {
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				cacheComments();
				// The server call waits 100 ms. The flag is read only when the call runs, so the
				// request sends 0 when the post is now liked and 1 when it is unliked. onPause
				// clears this handler's queue, which also drops this runnable.
				handler.postDelayed(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory.likeDynamic(dynamic.getId(), 0).execute(getSelf(), 113);
						} else {
							RequestFactory.likeDynamic(dynamic.getId(), 1).execute(getSelf(), 113);
						}
						
					}
				}, 100);
			}
		});

		// The overlay stays up until the 211 response. A null last id asks for the first page of
		// comments.
		unclickLayout.setVisibility(View.VISIBLE);
		RequestFactory.enterRoom(dynamic.getId(), null, true, null, null).execute(getSelf(), 211);
		switchImg = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
		// For premium users or the author only, toggles the sliding bottom panel. Everyone else
		// gets a toast.
		switchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.isPremium() || (dynamic != null && dynamic.getUser() != null && 
						dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue())) {
					if (bottomScrollView.isBottomVisible()) {
						bottomScrollView.hideBottom();
					} else {
						bottomScrollView.showBottom();
					}
				} else {
					showToast(StringHelper.lookup(""));
				}
			}
		});
		
		return rootView;
	}

	/**
	 * The greeting button is shown only when the post is by someone other than the current user. A
	 * click does anything only while the author's points are non-null and non-zero.
	 * updateGreetState sets them to 0 after a successful greeting, so later clicks do nothing.
	 */
	private void initSayHello() {
		sayHelloImg = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText = (TextView)rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloButtonLayout = (LinearLayout)rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
		if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getPhone().longValue() != MyApplication.currentUser.getPhone().longValue()) {
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dynamic.getUser().getPoints() != null && dynamic.getUser().getPoints().intValue() != 0){
						UmengEventReporter.reportClickEvents();
						DynamicDetailFragment.this.sayHello();
					}
				}
			});
		} else {
			sayHelloLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a loading dialog and sends the greeting request under code 118. The 118 branch of
	 * onResponse dismisses the dialog.
	 */
	protected void sayHello() {
		if (dynamic.getUser() != null) {
			showLoading(StringHelper.lookup(""));
			RequestFactory.applyVerification(dynamic.getUser().getPhone() + "", dynamic.getUser().getGender() + "", dynamic.getUser().getPoints()).executeWithMessage(getSelf(), 118, StringHelper.lookup(""));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Load-more fetches the next page after the post's last id under code 212 while hasMore is
	 * true. Otherwise it only ends the footer's loading state. Pull-to-refresh is turned off.
	 */
	private void initListView() {
		listView.setOnLoadListener(new DetailListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (dynamic.hasMore()) {
					RequestFactory.enterRoom(dynamic.getId(), dynamic.getLastId(),false, null, null).execute(getSelf(), 212);
				} else {
					listView.loadComplete();
				}
			}
		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.externalScrollListener = scrollListener;
	}
	
	/**
	 * For premium users or the author, scrolling past the header shows the bottom panel and turns
	 * autoScroll off. While the header is still the first row, the top of the first child is
	 * recorded and a check is scheduled.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 0 && (MyApplication.isPremium() || 
					(dynamic !=null && dynamic.getUser() !=null && 
					dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue()))) {
				// autoScroll decides whether the 111 and 112 responses jump the list back to the
				// first comment.
				autoScroll = false;
				if (!bottomScrollView.isBottomVisible()) {
					bottomScrollView.showBottom();
				}
			} else {
				autoScroll = true;
				if (view.getChildAt(0) != null && (MyApplication.isPremium() || 
						(dynamic !=null && dynamic.getUser() !=null && 
						dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue()))) {
					Rect scrollBounds = new Rect();
					scrollTop = view.getChildAt(0).getTop();
					// Debounce: each scroll event cancels the pending check, so scrollCheck runs
					// only 150 ms after the last event.
					handler.removeCallbacks(scrollCheck);
					handler.postDelayed(scrollCheck, 150);
				}
			}
		}
	};

	/**
	 * Worked example: with a header measured at 800 px, a scrollTop of -450 gives 450, which is
	 * over 400, so the panel is shown. A scrollTop of -300 hides the panel, but only while the
	 * keyboard is closed.
	 */
	Runnable scrollCheck = new Runnable() {
		@Override
		public void run() {
			if (Math.abs(scrollTop) > (headerView.rootView.getMeasuredHeight()/2)) {
				if (!bottomScrollView.isBottomVisible()) {
					bottomScrollView.showBottom();
				}
			} else {
				if (bottomScrollView.isBottomVisible() && !keyboardShown) {
					bottomScrollView.hideBottom();
				}
			}
		}
	};

	private boolean autoScroll = true;
	private int scrollTop;
	private View rootView;
	private EditText commentInput;
	private DetailListView listView;
	private Button commentButton;
	private Button zanButton;
	private LinearLayout zanLayout;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar unclickProgress;
	private DynamicHeaderView headerView;
	/**
	 * Set by message 511 from arg1 and arg2, and read by scrollToReply.
	 */
	private int replyPosition;
	private int replyOffset;
	private Button sendButton;
	private RelativeLayout coverLayout;
	private final int requestCode = 200;
	/**
	 * Index in the post's comment list where user comments start. It is 0 unless the type -2
	 * binding inserted article rows first. Sends, response id fills and cacheComments all use it.
	 */
	private int commentIndex;

	/**
	 * Dispatches on the request code. Each branch treats an integer status field equal to 0 as
	 * success. On failure it shows the message field as a toast.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject object = response.getJson();
		switch (requestCode) {
		case 111:
			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// Fills in the server id of the locally inserted comment at commentIndex, but only
				// while that comment still has no id.
				if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getId() == null) {
					dynamic.getComments().get(commentIndex).setId(Long.valueOf(object.optLong(StringHelper.lookup(""))));
				}
				if (autoScroll) {
					// Row 1 is the first row after the header. It is placed 50 dp below the top of
					// the list.
					listView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
				}
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 112:
			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getId() == null) {
					dynamic.getComments().get(commentIndex).setId(Long.valueOf(object.optLong(StringHelper.lookup(""))));
				}
				if (autoScroll) {
					listView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
				}
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		// Reply to the detail request started by message 601.
		case 114:
			dismissDialog();
			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			}else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		// Reply to the request started from the confirm dialog of message 602. On success the post
		// is left in MyApplication.currentDynamic and the activity closes.
		case 115:
			dismissDialog();
			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				MyApplication.currentDynamic = dynamic;
				getActivity().finish();
			}else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		// On a successful greeting, the parent gets message 1 and the greeting button switches to
		// its done state. The parsed greeting text is then sent to the author through
		// ChatMessageManager, together with this fragment's handler and code 1, the same code as
		// the handler's conversation-state case.
		case 118:
			dismissDialog();
			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				parentHandler.obtainMessage(1).sendToTarget();
				updateGreetState();
				greet = BeanJsonParser.parseGreet(response.getJson());
				ChatMessageManager.sendTextMessage(greet.getMessage(), dynamic.getUser().getPhone()+"", greet.getExtra(), handler, 1);
				
				ActionEvents.trackGreet();
				
			} else {
				showToast(response.getJson().optString(StringHelper.lookup("")));
			}
			break;
		// Full post loaded: the overlay goes away and the parsed post keeps the type of the
		// current one. The post is replaced before refreshContent, because refreshContent rebinds
		// from the dynamic field. showSourceUserReply then runs against the rebuilt views.
		case 211:
			if (object.optInt(StringHelper.lookup("")) == 0) {
				unclickLayout.setVisibility(View.GONE);
				
				Dynamic newDynamic = BeanJsonParser.parseDynamic(object);
				newDynamic.setType(dynamic.getType());
				if(preserveSelected){
					/*
					 * Carry the previously shown first picture over to the reloaded list
					 */
					if((newDynamic.getPictures()!=null)&&(!newDynamic.getPictures().isEmpty())
							&&(dynamic.getPictures()!=null)&&(!dynamic.getPictures().isEmpty())){
						// Matching uses only the original URL, and only the first match is marked.
						// The thumbnail URL is checked for emptiness but is not compared.
						String originUrlSend = dynamic.getPictures().get(0).getUrl();    // potential original image url
						String thumbUrlSend = dynamic.getPictures().get(0).getThumbUrl(); // potential thumb url
						
						if((!TextUtils.isEmpty(originUrlSend))&&(!TextUtils.isEmpty(thumbUrlSend))){
							for(int i=0;i<newDynamic.getPictures().size();i++){
								MultiPictureBean bean = newDynamic.getPictures().get(i);
								if(originUrlSend.equals(bean.getUrl())){
									bean.setSelected(true);
									break;
								}
							}
						}
					}
				}else{
					// When preserveSelected is false, the old picture list wins over the server's
					// list whenever the old one is non-empty.
					if((dynamic.getPictures()!=null)&&(!dynamic.getPictures().isEmpty())){
						newDynamic.setPictures(dynamic.getPictures());
					}
				}
				dynamic = newDynamic;
				refreshContent();
				showSourceUserReply();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
				// The overlay stays up. Showing the second back button and hiding the spinner
				// still lets the user leave the page.
				backLayoutSecond.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);
			}
			break;
		// Appends the next page to the existing comment list and stores the new paging cursor.
		// refreshComments then gives the grown list to the adapter.
		case 212:
			listView.loadComplete();
			if (object.optInt(StringHelper.lookup("")) == 0) {
				Dynamic d = BeanJsonParser.parseDynamic(object);
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasMore(d.hasMore());
				dynamic.setLastId(d.getLastId());
				refreshComments();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		}
	}
	
	@Override
	public void onError4(int requestCode) {
		super.onError4(requestCode);
		backLayoutSecond.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	/**
	 * Opens the composer as a reply to the user passed in the intent. It builds a comment holding
	 * only that user's id and nickname as the reply target. It mirrors message 511 but does not
	 * scroll the list.
	 */
	private void showSourceUserReply() {
		if (intentUser != null) {
			DynamicComment comment = new DynamicComment();
			comment.setUserId(intentUser.getPhone()+"");
			comment.setNickname(intentUser.getName());
			replyComment = comment;
			coverLayout.setVisibility(View.VISIBLE);
			commentInput.setFocusable(true);
			commentInput.requestFocus();
			commentInput.setTag(StringHelper.lookup(""));
			commentInput.setHint(StringHelper.lookup("") + intentUser.getName() + StringHelper.lookup(""));
			commentInput.setTag(intentUser.getPhone());
			showKeyboard();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!bottomScrollView.isBottomVisible()) {
						bottomScrollView.showBottom();
					}
				}
			}, 500);
		}
	}

	/**
	 * Rebinds the whole header from the current post. It runs once from onCreateView and again
	 * from refreshContent after each full load.
	 */
	@SuppressWarnings("deprecation")
	void bindDynamicView() {
		// Sliding the bottom panel is allowed for premium users on other people's posts. On the
		// user's own post setSlide is not called, so the panel keeps its current setting.
		if (dynamic.getUser().getPhone().longValue() != MyApplication.currentUser.getPhone().longValue()) {
			if (MyApplication.isPremium()) {
				bottomScrollView.setSlide(true);
			} else {
				bottomScrollView.setSlide(false);
			}
		}
		headerView.bindUser(dynamic.getUser());
		headerView.timeText.setText(dynamic.getPublishTime());

		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
			headerView.contentText.setVisibility(View.VISIBLE);

			if ((dynamic.getMentionName() != null && !dynamic.getMentionName().equals(""))|| (dynamic.getTopics() != null)) {
				String content = dynamic.getContent();
				List<Integer> atList = new ArrayList<Integer>();

				// Match offsets are collected from the original content. Each mention span then
				// starts at one of those offsets in the text after replacement and covers the
				// length of the mention name. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				Pattern p = Pattern.compile(StringHelper.lookup(""));
				Matcher m = p.matcher(content);
				int start;
				while(m.find()){
					start = m.start();
					atList.add(start);
				}

				if (dynamic.getMentionName() != null && dynamic.getMentionName().length() > 0) {
					content = dynamic.getContent().replace(StringHelper.lookup(""), dynamic.getMentionName());
				}

				SpannableString s = new SpannableString(content);
				if(atList.size() > 0){
					Spannable sp = s;
					for (int i = 0; i < atList.size(); i++) {
						DynamicClickableSpan clickableSpan = new DynamicClickableSpan(getActivity(), dynamic, Color.parseColor(StringHelper.lookup("")), null);
						sp.setSpan(clickableSpan, atList.get(i), atList.get(i)+dynamic.getMentionName().length(), 33);
					}
				}

				List<Topics> Tlist = dynamic.getTopics();
				if (Tlist != null) {
					for (Topics topics : Tlist) {
						List<Integer> TList = new ArrayList<Integer>();
						String topicName = topics.getName();
						/*
						 * Collect every occurrence of the topic name
						 */
						int startIndex = 0;
						// Worked example: content "#a# x #a#" with topic "#a#". The first search
						// from 0 finds 0 and resumes at 3, the second finds 6 and resumes at 9,
						// and the third returns -1 and breaks. contains stays true the whole time,
						// so only the break ends the loop.
						while(content.contains(topicName)){
							startIndex = content.indexOf(topicName,startIndex);
							if(startIndex >= 0){
								TList.add(startIndex);
								startIndex += topicName.length();
							} else {
								break;
							}
						}

						if(TList.size() > 0){
							Spannable s2 = s;
							for (int i = 0; i < TList.size(); i++) {
								// Each topic span carries its Topics object and takes the subject
								// color from resources, while mention spans carry null.
								DynamicClickableSpan tClickableSpan = new DynamicClickableSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topics);
								s2.setSpan(tClickableSpan, TList.get(i), TList.get(i)+topicName.length(), 33);
							}
						}
					}
				}
				headerView.contentText.setText(s);
			} else {
				headerView.contentText.setText(dynamic.getContent());
			}
		} else {
			headerView.contentText.setVisibility(View.GONE);
		}
		
		// Hides every optional section first. The type switch below then turns on only what this
		// post type needs, so a rebind after a type change leaves nothing stale.
		headerView.articleLayout.setVisibility(View.GONE);
		headerView.articleBottomLayout.setVisibility(View.GONE);
		headerView.pictureLayout.setVisibility(View.GONE);
		headerView.pictureListView.setVisibility(View.GONE);
		headerView.contentLayout.setVisibility(View.VISIBLE);
		headerView.mediaLayout.setVisibility(View.GONE);
		headerView.mediaTagView.setVisibility(View.GONE);

		// The avatar URL is taken from the author's getCountry value. A tap opens MeHomeActivity
		// for the current user's own post. For anyone else it stores the author id in prefs and
		// opens OthersHomeActivity for a result.
		headerView.avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getUser().getCountry())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (MyApplication.currentUser != null) {
					if (("" + dynamic.getUser().getPhone()).equals(""+ MyApplication.currentUser.getPhone().longValue())) {
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}else {
						PrefsUtil.putLong(StringHelper.lookup(""), (Long) dynamic.getUser().getPhone().longValue());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivityForResult(intent, REQUESTCODE);
					}
				}
			}
		});
		headerView.markIcon.setVisibility(dynamic.getMarkFlag() == 1? View.VISIBLE : View.GONE);
		
		switch (dynamic.getType()) {
		// Article post: the long content sections are put at the front of the comment list as
		// synthetic rows, followed by one extra row. Worked example: 3 sections fill rows 0 to 2,
		// the extra row is 3, and commentIndex becomes 4, so real comments begin at index 4.
		case -2:
			headerView.contentLayout.setVisibility(View.GONE);
			headerView.articleLayout.setVisibility(View.VISIBLE);
			headerView.articleBottomLayout.setVisibility(View.VISIBLE);
			
			headerView.articleCoverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));

			if (dynamic.getContent() != null) {
				headerView.articleTitleText.setText(dynamic.getContent());
			}

			if(dynamic.getLongContents() != null && dynamic.getLongContents().size() > 0){
				headerView.articleContentLayout.setVisibility(View.GONE);
				
				int size = dynamic.getLongContents().size();
				for (int i = 0; i < size; i++) {
					LongContentSection obj = dynamic.getLongContents().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setType(StringHelper.lookup(""));
					comment.setSection(obj);
					dynamic.getComments().add(i, comment);
				}
				DynamicComment comment = new DynamicComment();
				comment.setType(StringHelper.lookup(""));
				dynamic.getComments().add(size, comment);
				commentIndex = size + 1;
			}
			break;
		// Single GIF or image post: the picture area is made square at screen width.
		case 0:
			headerView.pictureLayout.setVisibility(View.VISIBLE);
			headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;
			headerView.pictureImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));
			headerView.bindGif(dynamic.getVideoUrl(), listPosition);
			headerView.timeText.setText(dynamic.getPublishTime());
			if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
				headerView.contentLayout.setVisibility(View.GONE);
			}
			break;
		// Multiple-picture post. With a null or empty list, control falls into the default branch
		// and no picture section is shown.
		case 1:
			final List<MultiPictureBean> list = dynamic.getPictures();
			
			/*
			 * Nothing to show without pictures
			 */
			if ((list != null) && (!list.isEmpty())) {
				headerView.pictureLayout.setVisibility(View.VISIBLE);
				if(list.size() != 1) {
					headerView.pictureListView.setVisibility(View.VISIBLE);
					// Worked example: itemSize 217 plus dpToPx(8) = 24 makes 241 px per thumbnail.
					// Five pictures need 1205 px, which is clamped to 1080 with scrolling on.
					// Three pictures fit in 723 px.
					int width = (itemSize + screenInfo.dpToPx(8)) * list.size();
					if (width > screenInfo.screenWidth) {
						width = screenInfo.screenWidth;
						headerView.pictureListView.setIsNeedScroll(true);
					} else {
						headerView.pictureListView.setIsNeedScroll(false);
					}
					headerView.pictureListView.getLayoutParams().width = width;
					headerView.pictureListView.getLayoutParams().height = itemSize;

					/*
					 * Find selected index, use 0 as default
					 */
					int position=0;
					for (int i=0;i<list.size();i++){
						if(list.get(i).isSelected()){
							position=i;
							break;
						}
					}
					// Marks the chosen index, 0 when none was selected, so that the adapter and
					// the click handler below always find exactly one selected picture.
					list.get(position).setSelected(true);
					
					headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;

					// The adapter is built only once. On later binds it just receives the new
					// list. When the selection lies beyond the fourth thumbnail, the strip scrolls
					// by (position - 2) thumbnails. Worked example: position 5 scrolls 3 × 241 =
					// 723 px.
					if(pictureAdapter == null){
						pictureAdapter = new PictureGridAdapter(getActivity(), headerView.pictureImage, list, itemSize);
						headerView.pictureListView.setAdapter(pictureAdapter);
						
						//if position > 3, make the scrollbar move
						if(position > 3) {
							headerView.pictureListView.scrollToOffset((itemSize + screenInfo.dpToPx(8)) * (position-2));
						}
					} else {
						pictureAdapter.setPictures(list);
						pictureAdapter.notifyDataSetChanged();
					}
				} else {
					// One picture: the frame height follows the image's aspect ratio but is never
					// shorter than the screen width. Worked example on a 1080 px screen: 800×1200
					// gives 1620, and 1200×600 gives 540, which is raised to 1080. Missing sizes
					// give 0, which also becomes 1080.
					Uri backIcon = Uri.parse(MiscUtils.sanitizeUrl(list.get(0).getThumbUrl()));
					int imageWidth = (int) list.get(0).getWidth();
					int imageHeight = (int) list.get(0).getHeight();
					int height = 0;
					if(imageWidth > 0 && imageHeight > 0){
						height = screenInfo.screenWidth * imageHeight / imageWidth;
					}
					if (height < screenInfo.screenWidth) {
						height = screenInfo.screenWidth;
					}
					headerView.pictureLayout.getLayoutParams().height = height;

					Uri uri = Uri.parse(MiscUtils.sanitizeUrl(list.get(0).getUrl()));
					com.facebook.imagepipeline.request.BasePostprocessor requestListener = new com.facebook.imagepipeline.request.BasePostprocessor() {
						@Override
						public String getName() {
							return StringHelper.lookup("");
						}

						@Override
						public void process(Bitmap bitmap) {
							// Each dimension above maxImageSize is reduced to maxImageSize, and
							// the other dimension becomes half the matching screen size. Fresco
							// runs postprocessors off the main thread, so the scaled bitmap is set
							// through post.
							if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize){
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
								int width = MyApplication.deviceInfo.screenWidth/2;
								int height = MyApplication.deviceInfo.screenHeight/2;
								Bitmap smallBitmap = BitmapUtil.scale(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize : width, bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize : height);
								if (smallBitmap != null) {
									headerView.pictureImage.post(new Runnable() {
										@Override
										public void run() {
											headerView.pictureImage.setImageBitmap(smallBitmap);
										}
									});
								}
							}
						}
					};
					// The full image is decoded at no more than screen width by half the frame
					// height. The thumbnail serves as the low-resolution placeholder, and the
					// thumbnail is shown again if the full load fails.
					ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(uri)
											.setPostprocessor(requestListener)
											.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenInfo.screenWidth, height/2))
											.build();
					com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							headerView.pictureImage.setImageURI(backIcon);
						}
					};
					com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
							.setControllerListener(controllerListener).setLowResImageRequest(ImageRequest.fromUri(backIcon)).setImageRequest(request).setOldController(headerView.pictureImage.getController()).build();
					headerView.pictureImage.setController(controller);
				}
				
				// Opens the photo dialog at whichever picture is currently marked selected, so a
				// selection changed in the strip is honoured.
				headerView.pictureImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position=0;
						for (int i=0;i<list.size();i++){
							if(list.get(i).isSelected()){
								position=i;
								break;
							}
						}
						pictureDialog.setPhotos(position, list);
						pictureDialog.show();
					}
				});
				if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
					headerView.contentLayout.setVisibility(View.GONE);
				}
				break;
			} 
		default: //do nothing
			break;
		// Media types 3, 5 and 6 show the cover only when a cover URL exists, while type 4 always
		// shows it. Type 5 also stores the media source id in prefs and opens DetailTestActivitiy
		// on tap. Its tag appears only when a media URL exists.
		case 3:
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.contentLayout.setVisibility(View.VISIBLE);
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				headerView.mediaCoverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));
			}
			break;
		case 4:
			headerView.contentLayout.setVisibility(View.VISIBLE);
			headerView.mediaLayout.setVisibility(View.VISIBLE);
			headerView.mediaCoverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));
			headerView.mediaCoverImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			break;
		case 5:
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.contentLayout.setVisibility(View.VISIBLE);
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				headerView.mediaCoverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));
				headerView.mediaCoverImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrefsUtil.putLong(StringHelper.lookup(""), (Long) Long.valueOf(dynamic.getMediaSource()));
						Intent intent = new Intent();
						intent.setClass(getActivity(), DetailTestActivitiy.class);
						getActivity().startActivity(intent);
					}
				});
				if (dynamic.getMediaUrl() != null && !dynamic.getMediaUrl().equals("")) {
					headerView.mediaTagView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 6:
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.contentLayout.setVisibility(View.VISIBLE);
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				headerView.mediaCoverImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic.getCoverUrl())));
				headerView.mediaCoverImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		}
	}

	/**
	 * Runs after the full post has loaded. It rebinds the header, sets the counters and likers,
	 * and attaches a new comment adapter that receives this fragment's handler. It then sets the
	 * like icon and greeting button from the fresh post.
	 */
	void refreshContent() {
		bindDynamicView();
		headerView.setCommentCount(dynamic.getCommentCount());
		headerView.setZanUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getPhone());
		listView.setAdapter(commentAdapter);
		if (dynamic.isLiked()) {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		if(dynamic.getUser().getPoints() != null && dynamic.getUser().getPoints().intValue() == 0){
			hideGreetButton();
		}else{
			sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
		}
	}
	
	/**
	 * Gives the adapter the current comment list after a page has been appended.
	 */
	void refreshComments() {
		commentAdapter.setData(dynamic.getComments());
	}
	
	/**
	 * toggleSoftInput would open a closed keyboard, so the keyboardShown flag guards it to make
	 * the call only ever close.
	 */
	public void hideInput() {
		if (keyboardShown) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringHelper.lookup(""));
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			keyboardShown = false;
		}
	}
	

	/**
	 * The points are set to 0 before the check, so the check takes the hide branch, and the
	 * greeting click handler then ignores further taps.
	 */
	protected void updateGreetState(){
		if(dynamic != null && dynamic.getUser() != null){
			dynamic.getUser().setPoints(0);
			if (dynamic.getUser().getPoints() != null && dynamic.getUser().getPoints().intValue() == 0) {
				hideGreetButton();
			} else {
				sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
			}
		}
	}

	public void hideGreetButton() {
		sayHelloImg.setVisibility(View.GONE);
		sayHelloText.setText(StringHelper.lookup(""));
		sayHelloText.setTextColor(Color.parseColor(StringHelper.lookup("")));
		sayHelloButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}
	
	/**
	 * Makes the input focusable both by key and by touch, undoing the unfocusable state set in
	 * onCreateView.
	 */
	private void focusInput() {
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		commentInput.requestFocusFromTouch();
	}
	
	/**
	 * Takes focus first, then asks the input method after 100 ms. keyboardShown becomes true only
	 * when that runnable runs, so the layout listener does not treat the moment before the
	 * keyboard appears as closed.
	 */
	private void showKeyboard() {
		Logger.log("", StringHelper.lookup(""));
		focusInput();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(StringHelper.lookup(""));
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
				keyboardShown = true;
			}
		}, 100);
	}

	/**
	 * Waits 400 ms for the keyboard to resize the layout, then puts the replied row's top at list
	 * height minus replyOffset. Worked example: a list 1000 px tall and an offset of 300 puts the
	 * row top at 700.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int headerHeight = listView.getMeasuredHeight();
				listView.setSelectionFromTop(replyPosition, headerHeight - replyOffset);
			}
		}, 400);
	}

	/**
	 * Created with the looper of the creating thread, so all cases run on the UI thread and may
	 * touch views. onPause drops every pending message and runnable of this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Updates the header tip text, and hides it when the text equals the one lookup string
			// checked here.
			case 124:
				headerView.tipText.setText(msg.obj+"");
				if (String.valueOf(msg.obj).equals(StringHelper.lookup(""))) {
					headerView.tipText.setVisibility(View.GONE);
				}
				break;
			case 511:
				replyComment = (DynamicComment) msg.obj;
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				// The first setTag is overwritten by the reply target's user id two lines below.
				// That id is what sends the send button into its reply branch.
				commentInput.setTag(StringHelper.lookup(""));
				commentInput.setHint(StringHelper.lookup("") + replyComment.getNickname() + StringHelper.lookup(""));
				commentInput.setTag(replyComment.getUserId());
				showKeyboard();
				
				// arg1 and arg2 carry the list position and offset of the comment being answered,
				// for scrollToReply.
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				/*
				 * Save scroll
				 */
				
				scrollToReply();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!bottomScrollView.isBottomVisible()) {
							bottomScrollView.showBottom();
						}
					}
				}, 500);
				break;
			// Opens the composer for a top-level comment and sets the tag that the send button
			// checks for that case.
			case 510:
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(StringHelper.lookup(""));
				commentInput.setTag(StringHelper.lookup(""));
				showKeyboard();
				replyPosition = 0;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!bottomScrollView.isBottomVisible()) {
							bottomScrollView.showBottom();
						}
					}
				}, 500);
				break;
			case 512:
				// The delete dialog is created once and reused. Confirming sends a request under
				// code 333, which has no branch in onResponse, then removes the comment locally,
				// lowers the count and updates the cache.
				pendingDeleteComment = (DynamicComment) (msg.obj);
				if(deleteDialog == null){
					deleteDialog= new ListDialog(getActivity(),R.style.Dialog);
				}
				if (!deleteDialog.isShowing()) {
					deleteDialog.setFirstText(StringHelper.lookup(""));
					deleteDialog.setFirstListener(new ListDialog.FirstOptionListener() {
						@Override
						public void onFirstClick() {
							RequestFactory.getNewsCount(pendingDeleteComment.getId()).execute(getSelf(), 333);
		            		dynamic.setCommentCount(dynamic.getCommentCount() - 1);
		            		dynamic.getComments().remove(pendingDeleteComment);
		            		commentAdapter.notifyDataSetChanged();
		            		headerView.setCommentCount(dynamic.getCommentCount());
		            		cacheComments();
						}
					});
					deleteDialog.show();
				}
				break;
			// Runs after a greeting. It creates or updates the stored chat conversation state for
			// the author, sets the author's status code to 1, then fetches the author's two latest
			// private messages and removes the conversation when one or none exist.
			case 1:
				User user = dynamic.getUser();
				if((user != null)&&(greet != null)){
					greet.getState();
					Integer relation = greet.getRelation();
					
					conversationInfo = ChatMessageManager.getConversationState(user.getPhone()+"");
					if (conversationInfo == null) {
						conversationInfo = new ConcurrentHashMap<String, Object>();
						conversationInfo.put(StringHelper.lookup(""), user.getIncome()==null?StringHelper.lookup(""):user.getIncome()+"");
						conversationInfo.put(StringHelper.lookup(""), StringHelper.lookup(""));
						conversationInfo.put(StringHelper.lookup(""), relation==null?StringHelper.lookup(""):relation+"");
						conversationInfo.put(StringHelper.lookup(""), true);
						conversationInfo.put(StringHelper.lookup(""), user.getAge()==null?StringHelper.lookup(""):user.getAge()+"");
						ChatMessageManager.saveConversationMap(user.getPhone()+"", conversationInfo);
					} else {
						ChatMessageManager.saveConversationDetails(user.getPhone()+"", null, relation==null?StringHelper.lookup(""):relation+"", 
								true, user.getIncome()==null?StringHelper.lookup(""):user.getIncome()+"", 
										user.getAge()==null?StringHelper.lookup(""):user.getAge()+"", null, null, null);
					}

					/*
					 * Update status code
					 */
					ChatMessageManager.initStatusCode(user.getPhone()+"", 1);

					/*
					 * Remove empty conversation
					 */
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getPhone()+"", 2, new RongIMClient.ResultCallback() {
						@Override
						public void onSuccess(Object arg0) {
							List<io.rong.imlib.model.Message> messageList = (List<io.rong.imlib.model.Message>) arg0;
							if (messageList == null || messageList.size() <= 1) {
								RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getPhone()+"", null);
							}
						}
						@Override
						public void onError(RongIMClient.ErrorCode arg0) {
						}
					});
				}
				break;
			// Sent by the more menu on another user's post. The message's post replaces the field,
			// and the detail request follows under code 114.
			case 601:
				dynamic = (Dynamic) msg.obj;
				showLoading(null);
				RequestFactory.getDynamicDetail(dynamic.getId()).execute(getSelf(), 114);
				break;
			// Sent by the more menu on the user's own post. The confirm text depends on the type
			// only when a media source is set. Confirming sends rewardDynamic with 1 under code
			// 115.
			case 602:
				final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), R.style.Dialog);
				dialog.setMessage(StringHelper.lookup(""));
				if (dynamic.getMediaSource() != null && dynamic.getMediaSource().length() > 0) {
					if (dynamic.getType().intValue() == 0) {
						dialog.setMessage(StringHelper.lookup(""));
					} else if (dynamic.getType().intValue() == 1) {
						dialog.setMessage(StringHelper.lookup(""));
					}
				}
				dialog.cancelButton.setText(StringHelper.lookup(""));
				dialog.confirmButton.setText(StringHelper.lookup(""));
				dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
					@Override
					public void onConfirm() {
						dialog.dismiss();
						showLoading(null);
						RequestFactory.rewardDynamic(dynamic.getId(), 1).execute(getSelf(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
		}
	};
	public int getListPosition() {
		return listPosition;
	}
	/**
	 * bindDynamicView reads this value in the type 0 branch, so it must be set before the view is
	 * created or refreshed.
	 */
	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * Moves focus off the input and clears every pending handler task, including the delayed like
	 * request and keyboard or panel runnables. It stops any GIF and shows the play icon again for
	 * type 0 posts, then closes the keyboard.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		rootView.requestFocus();
		handler.removeCallbacksAndMessages(null);
		if (headerView.gifPlayer != null) {
			headerView.gifPlayer.stop();
			if (dynamic != null && dynamic.getType() != null && dynamic.getType().intValue() == 0) {
				headerView.gifPlayIcon.setVisibility(View.VISIBLE);
			}
			
		}
		hideInput();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.gifPlayer != null) {
			headerView.gifPlayer.stop();
		}
	}
	
	/**
	 * Flags the header's load task as cancelled so that it can stop once the fragment is no longer
	 * visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (headerView.loadTask != null) {
			headerView.loadTask.cancelled = true;
		}
	}

	protected String normalizeText(String replaceAll) {
		// Newlines become spaces before the lookup pattern is applied, so neither step depends on
		// the other's output.
		return replaceAll.replace('\n', ' ').replaceAll(StringHelper.lookup(""), " ");
	}

	/**
	 * Both sizes are -2, ViewGroup.LayoutParams.WRAP_CONTENT, and the window is focusable. A
	 * non-null background drawable lets a touch outside dismiss it. Its single entry sends 602 for
	 * the current user's own post and 601 otherwise, with the post as the message object.
	 */
	private PopupWindow createMorePopup(final Long userId) {
		View pop = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popwindow = new PopupWindow(pop, -2, -2, true);
		final LinearLayout ll = (LinearLayout)pop.findViewById(R.id.dynamic_pop_ll);
		TextView tv = (TextView)pop.findViewById(R.id.dynamic_pop_tx);
		if(userId.longValue() == MyApplication.getCurrentUserId().longValue()){
			tv.setText(StringHelper.lookup(""));
		}else{
			tv.setText(StringHelper.lookup(""));
		}
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();
				if(userId.longValue() == MyApplication.getCurrentUserId().longValue()){
					handler.obtainMessage(602, dynamic).sendToTarget();
				}else{
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return popwindow;
	}
	
	/**
	 * Writes a small snapshot of the post into the app-wide cache under its id. It holds likes,
	 * counts and up to six comments starting at commentIndex. Worked example: commentIndex 4 with
	 * 20 items copies indices 4 to 9, and with 7 items copies 4 to 6.
	 */
	private void cacheComments() {
		if (MyApplication.dynamicCache == null) {
			MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
		}
		Dynamic cacheDynamic = new Dynamic();
		ArrayList<DynamicComment> cComments = new ArrayList<DynamicComment>();
		int len = dynamic.getComments().size();
		if (len > commentIndex + 6) {
			len = commentIndex + 6;
		}
		for (int i = commentIndex; i < len; i++) {
			cComments.add(dynamic.getComments().get(i));
		}
		cacheDynamic.setId(dynamic.getId());
		cacheDynamic.setLikeCount(dynamic.getLikeCount());
		cacheDynamic.setLikeUsers(dynamic.getLikeUsers());
		cacheDynamic.setLiked(dynamic.isLiked());
		cacheDynamic.setCommentCount(dynamic.getCommentCount());
		cacheDynamic.setComments(cComments);
		MyApplication.dynamicCache.put(dynamic.getId(), cacheDynamic);
	}
}
