/*
 * Shows one post on a detail screen hosted by DynamicVideoPicDetailActivity: a header view with
 * the media, text, likers and author, a comment list below it, and a bottom input bar.
 * onCreateView wires the views, draws the media from the Dynamic passed in, and sends an
 * enter-room request (code 211); its response replaces the held Dynamic and calls bindDynamic,
 * which builds the comment adapter and fills the header. User actions go through the Handler's
 * message codes, and server results come back to onResponse keyed by request code. Comments and
 * likes change the local Dynamic first and are then sent to the server; for type 1 posts each
 * change is also pushed to the host activity through updateDynamic.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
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

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {

	private View rootView;
	private PictureGridAdapter pictureAdapter;
	private DetailListView listView;
	private DynamicHeaderView headerView;
	private PhotoDetailDialog pictureDialog;
	private EditText commentEdit;
	private DynamicCommentAdapter commentAdapter;
	private RelativeLayout inputLayout;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private LinearLayout zanLayout;
	private LinearLayout commentBtnLayout;
	private DetailButtomScrollView bottomScrollView;
	private Button sendButton;
	private Dynamic dynamic;
	private ScreenInfo screen;
	/**
	 * Conversation state for the post's author, cached per phone number through
	 * ChatMessageManager; filled only in handler case 1 after a greeting is sent.
	 */
	private ConcurrentHashMap<String, Object> userCache;
	private ProgressBar unclickProgress;
	private Button commentButton;
	private Greet greet;
	/**
	 * Created on the first delete request and reused later; its option listener is installed again
	 * on each use and reads the deleteComment field.
	 */
	private ListDialog confirmDialog;
	/**
	 * Side length of one thumbnail in the picture strip, worked out in the Dynamic constructor and
	 * left at 0 when the no-argument constructor is used.
	 */
	private int picSize;
	private Button zanButton;
	LinearLayout backLayout;
	LinearLayout moreLayout;
	/**
	 * Top of the list's first visible child, saved by scrollListener and read by scrollSettleTask
	 * once scrolling pauses.
	 */
	private int listScrollTop;
	/**
	 * Index of this post in the host activity's pager. It is passed to bindVideo and to
	 * updateDynamic so the activity can update the matching entry.
	 */
	private int position;
	/**
	 * Read once from preferences when the fragment is built. It is compared with the logged-in
	 * user id to decide whether the bottom bar slides and whether commenting is allowed.
	 */
	private Long viewerId = PrefsUtil.readLong(
			StringHelper.lookup(""));
	/**
	 * Handed back to the host activity in the result intent after a type 0 post is handled by
	 * request 115.
	 */
	private String fromTag;
	/**
	 * The host activity, cast in onAttach; type 1 posts send like and comment count changes to it.
	 */
	private DynamicVideoPicDetailActivity picDetailActivity;
	private TextView promptTopText;
	/**
	 * True from the moment showKeyboard's delayed task runs until hideInput or the layout listener
	 * sees the keyboard close; it guards against opening the input twice and against hiding the
	 * bottom bar while typing.
	 */
	private boolean inputVisible;
	LinearLayout closeLayout;
	private ImageView sayHelloImage;
	private LinearLayout sayHelloLayout;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFromTag() {
		return fromTag;
	}

	public void setFromTag(String fromTag) {
		this.fromTag = fromTag;
	}

	/**
	 * Bottom bar rule for premium users and for the post's own author. Past the header row it
	 * shows the bar at once; inside the header it waits for scrolling to pause and lets
	 * scrollSettleTask decide.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 0
					&& (MyApplication.isPremium() || ((dynamic != null)
							&& dynamic.getUser() != null && dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue()))) {
				// Checked first so repeated scroll events do not start showBottom again while the
				// bar is already up.
				if (!bottomScrollView.isBottomVisible()) {
					bottomScrollView.showBottom();
				}

			} else
				if (view.getChildAt(0) != null
						&& (MyApplication.isPremium() || ((dynamic != null)
								&& dynamic.getUser() != null && dynamic.getUser().getPhone().longValue() == MyApplication.currentUser.getPhone().longValue()))) {
					new Rect();
					// The first child here is the header row, so its top is negative by the number
					// of pixels of the header scrolled away.
					listScrollTop = view.getChildAt(0).getTop();

					// Debounce: each scroll event cancels the pending task and restarts the 150 ms
					// timer, so the check runs once after the list stops moving.
					handler.removeCallbacks(scrollSettleTask);
					handler.postDelayed(scrollSettleTask, 150);
				}
		}
	};

	/**
	 * 滚动结束时，检查滚动位置，做出相应的动作
	 */
	Runnable scrollSettleTask = new Runnable() {

		@Override
		public void run() {
			// Example: header measured at 800 px; a first-child top of -450 gives 450 > 400, so
			// the bar is shown; a top of -300 hides it.
			if (Math.abs(listScrollTop) > (headerView.rootView.getMeasuredHeight() / 2)) {
				if (!bottomScrollView.isBottomVisible()) {
					bottomScrollView.showBottom();
				}
			} else {
				// The bar stays while the comment input is open, so the input is not hidden from
				// under the keyboard.
				if (bottomScrollView.isBottomVisible() && !inputVisible) {
					bottomScrollView.hideBottom();
				}
			}

		}
	};
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment. Messages
	 * come from this fragment, the comment adapter it is handed to, and ChatMessageManager (what
	 * 1).
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 124:
				// Shows the text of msg.obj as the header count, and hides the count view when
				// that text matches the looked-up value.
				headerView.countText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(
						StringHelper.lookup(""))) {
					headerView.countText.setVisibility(View.GONE);
				}
				break;

			case 510:

				// Code 510 opens the input for a new top-level comment. The edit text's tag is set
				// to the marker that sendButton compares against to pick a comment or a reply, and
				// replyPosition is reset.
				inputLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringHelper
						.lookup(""));
				commentEdit.setTag(StringHelper.lookup(""));
				showKeyboard();
				replyPosition = 0;
			
				// The bar is raised 500 ms later, after the keyboard has had time to appear and
				// resize the layout.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!bottomScrollView.isBottomVisible()) {
							bottomScrollView.showBottom();
						}
					}
				}, 500);

				break;
			/*
			 * 回复
			 */
			case 511:
				// Code 511 opens the input as a reply: msg.obj is the comment being answered, arg1
				// its list position and arg2 the offset used by scrollToReply.
				replyComment = (DynamicComment) msg.obj;
				inputLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringHelper.lookup(""));
				commentEdit.setHint(StringHelper
						.lookup("")
						+ replyComment.getNickname() + StringHelper.lookup(""));
				// This overwrites the tag set just above, so the tag ends up as the replied user's
				// id. Because it differs from the new-comment marker, sendButton takes its reply
				// branch.
				commentEdit.setTag(replyComment.getUserId());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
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
			/*
			 * 删除评论
			 */
			case 512:
				// Code 512 asks to confirm deleting a comment; the listener reads this field when
				// tapped, so it always acts on the most recently requested comment.
				deleteComment = (DynamicComment) msg.obj;

				if (confirmDialog == null) {
					confirmDialog = new ListDialog(getActivity(),
							R.style.Dialog);
					confirmDialog.setFirstText(StringHelper
							.lookup(""));
					confirmDialog
							.setFirstListener(new ListDialog.FirstOptionListener() {

								@Override
								public void onFirstClick() {
									// The delete call uses request code 333, which has no case in
									// onResponse. The count, the list and the header are updated
									// locally at once, without waiting for the server.
									RequestFactory.getNewsCount(
											deleteComment.getId())
											.execute(getSelf(),
													333);
									/*
									 * 删除后评论数减1
									 */
									dynamic.setCommentCount(dynamic.getCommentCount() - 1);

									dynamic.getComments().remove(deleteComment);
									commentAdapter.notifyDataSetChanged();
									refreshCommentCount();
								}
							});
					confirmDialog.show();
				} else {
					// A dialog already on screen is left alone, so a second delete request while
					// it is open changes only deleteComment.
					if (!confirmDialog.isShowing()) {
						confirmDialog.setFirstText(StringHelper
								.lookup(""));
						confirmDialog
								.setFirstListener(new ListDialog.FirstOptionListener() {

									@Override
									public void onFirstClick() {
										RequestFactory.getNewsCount(
												deleteComment.getId())
												.execute(getSelf(),
														333);
										/*
										 * 删除后评论数减1
										 */
										dynamic.setCommentCount(dynamic.getCommentCount() - 1);

										dynamic.getComments().remove(deleteComment);
										commentAdapter.notifyDataSetChanged();
										refreshCommentCount();
									}
								});
						confirmDialog.show();
					}
				}

				break;
			case 513:
				// Code 513 is sent by the comment button when the viewer is neither premium nor
				// the viewerId user, so commenting is refused with a toast.
				showToast(StringHelper
						.lookup(""));

				break;
			case 601:
				// Code 601 comes from the more menu for another user's post. It sends a detail
				// request with code 114, and onResponse handles 114 by closing the loading dialog
				// and showing a toast.
				dynamic = (Dynamic) msg.obj;
				showLoading(null);
				RequestFactory.getDynamicDetail(dynamic.getId())
						.execute(getSelf(), 114);
				break;
			case 602:
				// Code 602 comes from the more menu for the viewer's own post. The message depends
				// on whether the post is type 0; confirming sends rewardDynamic with code 115,
				// which on success closes the activity.
				final ConfirmDialog2 dialog = new ConfirmDialog2(
						getActivity(), R.style.Dialog);
				if (dynamic.getType() == 0) {
					dialog.setMessage(StringHelper
							.lookup(""));
				} else {
					dialog.setMessage(StringHelper
							.lookup(""));
				}
				dialog.cancelButton.setText(StringHelper.lookup(""));
				dialog.confirmButton.setText(StringHelper
						.lookup(""));
				dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

					@Override
					public void onConfirm() {
						dialog.dismiss();
						showLoading(null);
						RequestFactory.rewardDynamic(dynamic.getId(),
								2).execute(getSelf(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			/*
			 * 招呼发送成功后，缓存会话状态
			 */
			case 1:
				// Code 1 is sent by ChatMessageManager after the greeting text from request 118
				// goes out. It stores the author's income, reply count and gender, using looked-up
				// defaults in place of nulls, as that user's conversation state.
				final User user = dynamic.getUser();
				if (user != null && greet != null) {
					
					greet.getFrom();
					Integer replyCount = greet.getReplyCount();
					userCache = ChatMessageManager
							.getConversationState(user.getPhone() + "");
					// With no cached map, a new one is built and saved. Otherwise only the detail
					// fields are updated, passing null for the slots this screen does not set.
					if (userCache == null) {
						userCache = new ConcurrentHashMap<String, Object>();
						// 缓存会话状态
						userCache.put(
								StringHelper.lookup(""),
								user.getIncome() == null ? StringHelper.lookup("") : user.getIncome() + "");
						userCache.put(
								StringHelper.lookup(""),
								StringHelper.lookup(""));

						userCache.put(StringHelper.lookup(""),
								replyCount == null ? StringHelper.lookup("") :  replyCount + "");

						userCache.put(StringHelper.lookup(""), true);
						userCache.put(StringHelper.lookup(""),
								user.getGender() == null ? StringHelper.lookup("") : user.getGender() + "");
						ChatMessageManager.saveConversationMap(user
								.getPhone() + "", userCache);
					} else {
						ChatMessageManager.saveConversationDetails(user
								.getPhone() + "", null, replyCount == null ? StringHelper.lookup("") : replyCount
								+ "", true, user.getIncome() == null ?StringHelper.lookup("") : user
								.getIncome() + "", user.getGender() == null ?StringHelper.lookup("") : user
								.getGender() + "", null, null, null);
				
					}
					ChatMessageManager.initStatusCode(
							user.getPhone() + "", 1);
					// 会话里只有招呼这一条时，移除该会话
					RongIM.getInstance().getLatestMessages(
							Conversation.ConversationType.PRIVATE,
							user.getPhone() + "", 2,
							new RongIMClient.ResultCallback() {

								@Override
								public void onSuccess(Object arg0) {
									List<io.rong.imlib.model.Message> list = (List<io.rong.imlib.model.Message>) arg0;
									if (list != null && list.size() > 1) {
										return;
									} else {
										RongIM.getInstance().removeConversation(
												Conversation.ConversationType.PRIVATE,
												user.getPhone() + "", null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode arg0) {

								}
							});
				}
				break;
			}
		}
	};
	/**
	 * Set by handler case 512 and used by the delete dialog's listener.
	 */
	DynamicComment deleteComment;

	/**
	 * Set from arg2 of message 511 and subtracted from the list height in scrollToReply.
	 */
	private int replyOffset;

	/**
	 * List position to scroll to for a reply; 510 resets it to 0 and 511 sets it from arg1.
	 */
	private int replyPosition;

	/**
	 * The comment being answered; sendButton's reply branch reads its user id and nickname.
	 */
	DynamicComment replyComment;

	/**
	 * Used when the framework re-creates the fragment. dynamic, screen and picSize then keep their
	 * defaults of null and 0.
	 */
	public DynamicDetailFragment2() {

	}

	/**
	 * picSize example: screen width 1080 and dpToPx(78) = 234 give (1080 − 234) / 4 = 211 with
	 * integer division, plus dpToPx(2) = 6, so 217 px.
	 */
	public DynamicDetailFragment2(Dynamic d) {
		dynamic = d;
		screen = MyApplication.deviceInfo;
		picSize = (screen.screenWidth - screen.dpToPx(78)) / 4
				+ screen.dpToPx(2);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DynamicVideoPicDetailActivity; any other activity makes this cast
		// throw ClassCastException.
		picDetailActivity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This field is static, so the reset affects every DetailButtomScrollView before this
		// screen's bar is set up.
		DetailButtomScrollView.state = 0;

		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
				false);
		promptTopText = (TextView) rootView
				.findViewById(R.id.yh_prompt_top_tx);
		promptTopText.setText(StringHelper.lookup(""));
		bottomScrollView = (DetailButtomScrollView) rootView
				.findViewById(R.id.ac_myscrollview);

		Logger.log(StringHelper.lookup(""),
				StringHelper.lookup("")
						+ viewerId + MyApplication.getCurrentUserId());
		// Sliding is set up only when the stored viewerId differs from the logged-in user;
		// otherwise the view keeps its default.
		if (viewerId.longValue() != MyApplication.getCurrentUserId().longValue()) {

			bottomScrollView.setSlide(MyApplication.isPremium());
		}
		/**
		 * 打招呼按钮锁定
		 */
		initSayHello();

		backLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For type 1 posts the activity is asked to check for changes before it finishes;
				// other types just close.
				if (dynamic.getType() == 1) {
					picDetailActivity.checkDateChanged();
				}
				getActivity().finish();
			}
		});
		closeLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back11_ly);
		closeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getActivity().finish();
			}
		});
		moreLayout = (LinearLayout) rootView
				.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without an author there is no phone number to choose between the delete and
				// report options, so the menu is not shown.
				if (dynamic.getUser() != null) {
					buildMorePopup(dynamic.getUser().getPhone()).showAsDropDown(moreLayout);
				}

			}
		});
		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView
				.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView
				.findViewById(R.id.dynamic_item_comment_btn);
		commentBtnLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEdit = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		// Marks the "not replying" state that sendButton checks. The field stays non-focusable
		// until message 510 or 511 makes it focusable, so a tap goes to the click listener instead
		// of opening the keyboard directly.
		commentEdit.setTag(StringHelper.lookup(""));// 未回复状态
		commentEdit.setFocusable(false);
		commentEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger.log(StringHelper.lookup(""),
					StringHelper.lookup(""));
				if (!inputVisible) {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});

		unclickLayout = (RelativeLayout) rootView
				.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// setOnClickListener makes the view clickable even with a null listener, so the overlay
		// takes in touches while the detail request is running.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);
		inputLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_cover_rl);
		// Tapping the dimmed cover outside the input bar closes the input and the keyboard.
		inputLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideInput();
			}
		});

		headerView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set. The null adapter stays until bindDynamic
		// sets the comment adapter after response 211.
		listView.addHeaderView(headerView.rootView);
		listView.setAdapter(null);
		initListListeners();

		pictureDialog = new PhotoDetailDialog(getActivity(), null, false);
		// Draws media from the list-page Dynamic right away; bindDynamic draws it again from the
		// full detail.
		bindPictures();
		commentBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only premium users, or the user whose id matches viewerId, may open the input;
				// others get message 513.
				if (MyApplication.isPremium()
						|| viewerId.longValue() == MyApplication
								.getCurrentUserId().longValue()) {
					handler.obtainMessage(510).sendToTarget();
				} else {
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});

		// Detects the keyboard being dismissed by the system, such as with the back key, which
		// does not go through hideInput.
		final View contentRoot = rootView.findViewById(R.id.rl);
		contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!inputVisible) {
							return;
						}
						// 键盘收起后隐藏输入遮罩
						Rect r = new Rect();
						contentRoot.getWindowVisibleDisplayFrame(r);
						int screenHeight = contentRoot.getRootView()
								.getHeight();
						// Example: root height 1920 and visible frame 1900 give 20 < 100, so the
						// keyboard counts as closed and the cover is removed; with an 800 px
						// keyboard the difference is about 800 and nothing changes.
						int heightDifference = screenHeight - (r.bottom - r.top);

						if (heightDifference < 100) {

							inputLayout.setVisibility(View.GONE);
							inputVisible = false;
						}
					}
				});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimming happens before normalizing, so input that is only spaces or newlines
				// ends as an empty string and gets a toast.
				String comment = normalizeComment(commentEdit.getText()
						.toString().trim());

				if (comment.equals("")) {
					showToast(StringHelper
							.lookup(""));
				} else {
					// The tag holds the marker for a new comment (request 111) or the replied
					// user's id for a reply (request 112).
					if (commentEdit.getTag().equals(
							StringHelper.lookup(""))) {
						// 评论
						RequestFactory.reportDynamic(dynamic.getId(), comment,
								null).execute(getSelf(), 111);
						// A local copy is shown at once. Its nickname and head URL come from
						// getProvince and getCountry, the same getters used for the current user
						// in the like list.
						DynamicComment p = new DynamicComment();

						p.setContent(comment);
						p.setNickname(MyApplication.currentUser
								.getProvince());
						p.setUserId(""+MyApplication.currentUser.getPhone());
						p.setHeadUrl(MyApplication.currentUser.getCountry());
						p.setCreateTime(StringHelper
								.lookup(""));
						// Inserted at index 0 with a null id; onResponse for 111 or 112 gives the
						// server id to the first comment if it still has none.
						dynamic.getComments().add(0, p);
						// 评论数增加
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						refreshCommentCount();
						hideInput();
						commentEdit.setText("");
					} else {
						// 回复
						RequestFactory.reportDynamic(dynamic.getId(), comment,
								replyComment.getUserId()).execute(getSelf(), 112);
						DynamicComment p = new DynamicComment();

						p.setContent(comment);
						p.setNickname(MyApplication.currentUser
								.getProvince());
						p.setUserId(""+MyApplication.currentUser.getPhone());
						p.setHeadUrl(MyApplication.currentUser.getCountry());
						p.setReplyUserId(replyComment.getUserId());
						p.setReplyNickname(replyComment.getNickname());
						p.setCreateTime(StringHelper
								.lookup(""));
						dynamic.getComments().add(0, p);
						// 评论数增加
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						refreshCommentCount();
						commentAdapter.notifyDataSetChanged();
						hideInput();
						commentEdit.setText("");
					}
				}

			}
		});
		zanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The like state is flipped locally and the current user is removed from or added
				// to the front of the like list before the server is told.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
						if (dynamic.getLikeUsers().get(i)
								.getPhone().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
							dynamic.getLikeUsers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User u = new User();
					u.setPhone(MyApplication.getCurrentUserId());
					u.setProvince(MyApplication.currentUser.getProvince());
					u.setCountry(MyApplication.currentUser.getCountry());
					dynamic.getLikeUsers().add(0, u);
				}

				// Redraws the likers in the header, and for type 1 posts also updates the host
				// activity's copy.
				bindZanList();
				listView.requestLayout();

				if (dynamic.isLiked()) {
					zanButton
							.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanButton
							.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				// Sent 100 ms later. The runnable reads isLiked when it runs and sends 0 for liked
				// or 1 for not liked.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory.likeDynamic(dynamic.getId(), 0)
									.execute(getSelf(), 113);
						} else {
							RequestFactory.likeDynamic(dynamic.getId(), 1)
									.execute(getSelf(), 113);
						}
					}
				}, 100);

			}
		});

		// The overlay blocks input until response 211 hides it. The list-page source values are
		// passed along, and 211 later triggers bindDynamic.
		unclickLayout.setVisibility(View.VISIBLE);
		RequestFactory.enterRoom(dynamic.getId(), null, true, dynamic.getFrom(),
				dynamic.getFromType()).execute(getSelf(), 211);
		return rootView;
	}

	/**
	 * 打招呼
	 */
	private void initSayHello() {
		sayHelloImage = (ImageView) rootView
				.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		// 锁定逻辑
		if (dynamic != null
				&& dynamic.getUser() != null
				&& dynamic.getUser().getPhone().longValue() != MyApplication.currentUser
						.getPhone().longValue()) {
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 如果对方的积分为0,则不能打招呼
					if ((dynamic.getUser().getPoints() != null)
							&& (dynamic.getUser().getPoints() != 0)) {
						UmengEventReporter.reportClickEvents();
						sayHello();
					}
				}
			});
		} else {
			sayHelloLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends the author's phone, gender (a looked-up default when null) and points as request 118;
	 * its success path sends the greeting message and ends with handler case 1.
	 */
	protected void sayHello() {
		if (dynamic.getUser() != null) {
			showLoading(null);
			RequestFactory
					.applyVerification(
							dynamic.getUser().getPhone().longValue() + "",
							dynamic.getUser().getGender() == null ? StringHelper.lookup("") : dynamic.getUser().getGender() + "",
							dynamic.getUser().getPoints().intValue()).execute(
							getSelf(), 118, StringHelper.lookup(""));
		}

	}

	/**
	 * Sets up the header media by post type: 0 for video, 1 for pictures, 2 for none. It runs once
	 * in onCreateView and again in bindDynamic with the full detail.
	 */
	private void bindPictures() {
		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.audioLayout.setVisibility(View.GONE);
		headerView.locationLayout.setVisibility(View.GONE);
		headerView.forwardLayout.setVisibility(View.GONE);

		switch (dynamic.getType()) {
		case 0:
			// Video media is square, as tall as the screen is wide. The low-res request uses the
			// video URL and the main request the thumbnail URL.
			headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
			Uri uri = Uri.parse(MiscUtils.sanitizeUrl(dynamic.getVideoUrl()));
			Logger.log(StringHelper
					.lookup(""),
					""
							+ dynamic.getVideoUrl());
			Uri thumbUri = Uri.parse(MiscUtils.sanitizeUrl(dynamic.getThumbUrl()));
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(ImageRequest.fromUri(thumbUri))
					.setOldController(headerView.mainImage.getController()).build();
			headerView.mainImage.setController(controller);
			headerView.bindVideo(dynamic.getVideoUrl(), position);
			break;
		case 1:
			final List<MultiPictureBean> pictures = dynamic.getPictures();
			// An empty or missing picture list returns early, so no tap listener is set on the
			// main image.
			if (pictures == null || pictures.isEmpty()) {
				return;
			}

			headerView.mediaLayout.setVisibility(View.VISIBLE);

			if (pictures.size() == 1) {

				int oW = (int) pictures.get(0).getWidth();
				int oH = (int) pictures.get(0).getHeight();

				int h = 0;
				if (oW > 0 && oH > 0) {
					// Example on a 1080 px screen: a 1000×1500 picture gives 1080 × 1500 / 1000 =
					// 1620. A 1500×1000 picture gives 720, which is raised to 1080. Missing sizes
					// give 0, which also becomes 1080, so the area is never shorter than it is
					// wide.
					h = screen.screenWidth * oH / oW;
				}
				if (h < screen.screenWidth) {
					h = screen.screenWidth;
				}

				headerView.mediaLayout.getLayoutParams().height = h;
				headerView.mediaLayout.requestLayout();

				final Uri picUri = Uri.parse(MiscUtils.sanitizeUrl(pictures
						.get(0).getUrl()));

				Uri pic2 = Uri
						.parse(MiscUtils.sanitizeUrl(pictures.get(0).getThumbUrl()));
				BasePostprocessor bitmapCallback = new BasePostprocessor() {

					@Override
					public String getName() {
						return StringHelper
								.lookup("");
					}

					// Fresco runs postprocessors off the UI thread, so the scaled bitmap is posted
					// back to the image view. A side over maxImageSize is set to that limit, and
					// the other side to half the screen.
					@Override
					public void process(Bitmap bm) {
						if (bm.getWidth() > MyApplication.deviceInfo.maxImageSize
								|| bm.getHeight() > MyApplication.deviceInfo.maxImageSize) {
							Logger.log(
									StringHelper
											.lookup(""),
									StringHelper
											.lookup(""));
							int width = MyApplication.deviceInfo.screenWidth / 2;
							int height = MyApplication.deviceInfo.screenHeight / 2;

							width = bm.getWidth() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize
									: width;
							height = bm.getHeight() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize
									: height;
							Bitmap newBM = BitmapUtil.scale(bm, width,
									height);
							if (newBM != null) {
								headerView.mainImage.post(new Runnable() {
									@Override
									public void run() {
										headerView.mainImage.setImageBitmap(newBM);
									}
								});
							}

						}
					}
				};
				// 有些图片太大了
				ImageRequest bitmapRequest = ImageRequestBuilder
						.newBuilderWithSource(pic2)
						.setPostprocessor(bitmapCallback)
						.setResizeOptions(new ResizeOptions(screen.screenWidth / 2, h / 2))
						.build();
				BaseControllerListener<ImageInfo> ctl = new BaseControllerListener<ImageInfo>() {

					@Override
					public void onFailure(String id, Throwable throwable) {
						headerView.mainImage.setImageURI(picUri);
					}
				};
				AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder()
						.setControllerListener(ctl)
						.setLowResImageRequest(ImageRequest.fromUri(picUri))
						.setImageRequest(bitmapRequest)
						.setOldController(headerView.mainImage.getController()).build();
				headerView.mainImage.setController(controller2);

			} else {
				headerView.thumbnailList.setVisibility(View.VISIBLE);
				// Strip width example with picSize 217 and 8 dp = 24: four pictures take 4 × 241 =
				// 964 px and fit on a 1080 px screen. Five take 1205 px, so the width is capped at
				// 1080 and scrolling is turned on.
				int contentWidth = (picSize + screen.dpToPx(8))
						* pictures.size();
				if (contentWidth > screen.screenWidth) {
					contentWidth = screen.screenWidth;
					headerView.thumbnailList.setIsNeedScroll(true);
				} else {
					headerView.thumbnailList.setIsNeedScroll(false);
				}
				headerView.thumbnailList.getLayoutParams().width = contentWidth;
				headerView.thumbnailList.getLayoutParams().height = picSize;

				// Picks the first picture already marked selected, or index 0 when none is, and
				// marks it so exactly one starting picture is highlighted.
				int selectedIndex = 0;
				for (int i = 0; i < pictures.size(); i++) {
					if (pictures.get(i).isSelected()) {
						selectedIndex = i;
						break;
					}
				}
				pictures.get(selectedIndex).setSelected(true);

				headerView.mediaLayout.getLayoutParams().height = screen.screenWidth;
				if (pictureAdapter == null) {
					pictureAdapter = new PictureGridAdapter(getActivity(),
							headerView.mainImage, pictures, picSize);
					headerView.thumbnailList.setAdapter(pictureAdapter);

					// Only when the adapter is first made: a selection past index 3 scrolls the
					// strip so it shows two items in, e.g. index 5 → 3 × 241 = 723 px.
					if (selectedIndex > 3) {
						headerView.thumbnailList.scrollToOffset((picSize + screen.dpToPx(8))
								* (selectedIndex - 2));
					}
				} else {
					pictureAdapter.setPictures(pictures);
					pictureAdapter.notifyDataSetChanged();
				}

			}

			headerView.mainImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selected index is looked up again on each tap because the strip's
					// adapter may have moved the selection since binding.
					int selectedIndex = 0;
					for (int i = 0; i < pictures.size(); i++) {
						if (pictures.get(i).isSelected()) {
							selectedIndex = i;
							break;
						}
					}
					pictureDialog.setPhotos(selectedIndex, pictures);
					pictureDialog.show();
				}
			});
			break;
		case 2:
			headerView.mediaLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Paging goes through enterRoom with the last comment id (request 212). Pull-to-refresh is
	 * turned off, and the scroll listener is passed through the list's own hook.
	 */
	private void initListListeners() {
		listView.setOnLoadListener(new DetailListView.LoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (dynamic.hasMore()) {
					RequestFactory.enterRoom(dynamic.getId(),
							dynamic.getLastId(), false, null, null)
							.execute(getSelf(), 212);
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
	 * Each case treats a value of 0 under the looked-up status key as success and otherwise shows
	 * the server's message.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject json = response.getJson();

		switch (requestCode) {
		case 111:// 评论
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper
						.lookup(""));

				if (dynamic.getComments().size() > 0
						&& dynamic.getComments().get(0).getId() == null) {
					dynamic.getComments()
							.get(0)
							.setId(
									json.optLong(
											StringHelper
													.lookup("")));
				}
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));
			}
			break;
		case 112:// 回复
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper
						.lookup(""));

				if (dynamic.getComments().size() > 0
						&& dynamic.getComments().get(0).getId() == null) {
					dynamic.getComments()
							.get(0)
							.setId(
									json.optLong(
											StringHelper
													.lookup("")));
				}
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));
			}
			break;
		case 114:// 删除
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper
						.lookup(""));
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));
			}
			break;
		case 115:
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper
						.lookup(""));
				// Only type 0 posts return RESULT_OK with fromTag; every success closes the
				// activity.
				if (dynamic.getType() == 0) {
					Intent intent = new Intent();
					intent.putExtra(StringHelper
							.lookup(""), getFromTag());
					getActivity().setResult(getActivity().RESULT_OK, intent);
				}
				getActivity().finish();
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));
			}
			break;
		case 118:
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {

				// Setting points to 0 switches the button to its greeted image and blocks further
				// greetings through initSayHello's check.
				dynamic.getUser().setPoints(0);
				sayHelloImage
						.setImageResource(R.drawable.dynamic_btn_greeted);

				greet = BeanJsonParser.parseGreet(response.getJson());
				// The handler and code 1 are passed along so handler case 1 runs and caches the
				// conversation once the message is sent.
				ChatMessageManager.sendTextMessage(greet.getMessage(), dynamic.getUser()
						.getPhone().longValue() + "", greet.getExtra(), handler,
						1);

				ActionEvents.reportGreet();
			} else {
				String msg = response.getJson().optString(
						StringHelper.lookup(""));
				showToast(msg);
			}
			break;
		case 211:
			if (json.optInt(StringHelper.lookup("")) == 0) {
				

				unclickLayout.setVisibility(View.GONE);
				Dynamic d = BeanJsonParser.parseDynamic(json);
				// The server copy keeps the list page's thumbnail URL and type, which bindPictures
				// depends on.
				d.setThumbUrl(dynamic.getThumbUrl());
				d.setType(dynamic.getType());

				// 保留列表页中选中的图片
				if (d.getPictures() != null && !d.getPictures().isEmpty() && dynamic.getPictures() != null
						&& !dynamic.getPictures().isEmpty()) {
					// The server copy's picture whose id matches the first picture of the
					// list-page Dynamic is marked selected; bindPictures then starts on it.
					long picId = dynamic.getPictures().get(0).getId();

					for (int i = 0; i < d.getPictures().size(); i++) {
						MultiPictureBean mp = d.getPictures().get(i);
						if (mp.getId() == picId) {
							mp.setSelected(true);
							break;
						}
					}
				}

				dynamic = d;

				bindDynamic();
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));
				// On failure the overlay stays, so the close button is shown and the spinner
				// hidden to let the user leave.
				closeLayout.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);

			}
			break;
		case 212:

			// Called before the status check so the list leaves its loading state on success and
			// failure alike.
			listView.loadComplete();

			if (json.optInt(StringHelper.lookup("")) == 0) {
				Dynamic d = BeanJsonParser.parseDynamic(json);
				// New comments are appended after the ones already held, and the paging state
				// moves to the values from this page.
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasMore(d.hasMore());
				dynamic.setLastId(d.getLastId());
				refreshComments();
			} else {
				showToast(json.optString(StringHelper
						.lookup("")));

			}
			break;
		default:
			break;
		}

	}

	/**
	 * bind dynamic info
	 */
	void bindDynamic() {
		bindPictures();
		refreshCommentCount();
		bindZanList();

		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler,
				dynamic.getUser().getPhone());

		listView.setAdapter(commentAdapter);

		if (dynamic.isLiked()) {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}

		headerView.timeText.setText(dynamic.getPublishTime());
		headerView.bindUser(dynamic.getUser());

		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
			headerView.contentText.setVisibility(View.VISIBLE);
			if (dynamic.getTopics() != null) {
				SpannableString spanableInfo = new SpannableString(dynamic.getContent());

				int lastIndex = 0;
				List<Integer> offsets = null;

				// 给内容中出现的每个话题加上可点击样式
				for (Topics topics : dynamic.getTopics()) {
					offsets = new ArrayList<Integer>();
					lastIndex = 0;
					// Each topic is searched from the end of its last match, giving
					// non-overlapping hits: in "#a# and #a#", topic "#a#" gives offsets 0 and 8.
					// The loop ends when indexOf returns -1.
					while (dynamic.getContent().contains(topics.getName())) {
						int offset = dynamic.getContent().indexOf(topics.getName(), lastIndex);
						if (offset < 0) {
							break;
						}
						offsets.add(offset);
						lastIndex = offset + topics.getName().length();
					}

					if (offsets.size() > 0) {
						for (int i = 0; i < offsets.size(); i++) {
							// Each hit gets its own clickable span in the subject color, carrying
							// the dynamic and the topic.
							spanableInfo.setSpan(
									new DynamicClickableSpan(
											getActivity(),
											dynamic,
											getResources()
													.getColor(
															R.color.subject_color),
											topics), offsets.get(i),
									offsets.get(i) + topics.getName().length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

				}
				headerView.contentText.setText(spanableInfo);
			} else {
				headerView.contentText.setText(dynamic.getContent());
			}

		} else {
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);
		}

		headerView.avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(dynamic
				.getUser().getCountry())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				// With no logged-in user, tapping the avatar does nothing.
				if (MyApplication.currentUser != null) {

					if (("" + dynamic.getUser().getPhone()).equals("" + MyApplication.currentUser
							.getPhone().longValue())) {
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}else{
						// Before opening another user's home page, the author's phone is saved to
						// preferences under a looked-up key; only the class is set on the intent.
						PrefsUtil.putLong(
								StringHelper.lookup(""),
								Long.valueOf(dynamic.getUser().getPhone()));
						intent.setClass(getActivity(),
								OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		headerView.tuhaoBadge.setVisibility(dynamic.getTuhao() == 1 ? View.VISIBLE
				: View.GONE);
      // Null points leave the normal greet image; only exactly 0 shows the greeted image.
      if( dynamic.getUser().getPoints()!=null &&dynamic.getUser().getPoints()==0){
		
		  sayHelloImage.setImageResource(R.drawable.dynamic_btn_greeted);
		}
		else{
					sayHelloImage.setImageResource(R.drawable.dynamic_btn_greet);
				
		}
	}

	/**
	 * Gives the adapter the comment list after paging has added to it.
	 */
	void refreshComments() {
		commentAdapter.setComments(dynamic.getComments());

	}

	/**
	 * toggleSoftInput flips the keyboard state, so this call closes the keyboard that showKeyboard
	 * opened. The inputVisible guard keeps it from reopening the keyboard when the input is
	 * already closed.
	 */
	public void hideInput() {
		if (inputVisible) {
			inputLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(
					StringHelper.lookup("")))
					.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputVisible = false;
		}
	}

	/**
	 * Request focus for the edit text
	 */
	private void requestEditFocus() {
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.requestFocusFromTouch();
	}

	/**
	 * show the input keyboard
	 */
	private void showKeyboard() {
		Logger.log("", StringHelper.lookup(""));
		requestEditFocus();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(
								StringHelper.lookup(""));
				imm.showSoftInput(commentEdit,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				inputVisible = true;

			}
		}, 100);
	}

	/**
	 * Waits 400 ms so the list is measured after the keyboard has resized it. Example: list height
	 * 1000 and offset 150 put the replied row's top 850 px below the list's top.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int listHeight = listView.getMeasuredHeight();
				Logger.log(StringHelper
						.lookup(""),
						StringHelper
								.lookup("")
								+ listHeight
								+ StringHelper.lookup("")
								+ replyOffset + "  " + replyPosition);

				listView.setSelectionFromTop(replyPosition, listHeight
						- replyOffset);
			}
		}, 400);
	}

	/**
	 * Clearing the handler drops pending scroll checks, keyboard tasks, delayed like requests and
	 * any messages still queued. Video stops and type 0 posts show their play icon again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		rootView.requestFocus();
		handler.removeCallbacksAndMessages(null);
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();

			if (dynamic != null && dynamic.getType() == 0) {
				headerView.playIcon.setVisibility(View.VISIBLE);
			}
		}
		hideInput();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();
		}

	}

	/**
	 * Marks the header's GIF control as stopped when the screen is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (headerView.gifControl != null) {
			headerView.gifControl.stopped = true;
		}
	}

	/**
	 * Newlines become spaces first. The second pass replaces every match of a looked-up regular
	 * expression with a space.
	 */
	protected String normalizeComment(String comment) {
		comment = comment.replace('\n', ' ');
		comment = comment.replaceAll(StringHelper.lookup(""), " ");
		return comment;
	}

	/**
	 * A new popup is built on each tap. It is focusable, and setting a background drawable lets a
	 * touch outside close it. The label and the action differ for the viewer's own posts (602) and
	 * other users' posts (601).
	 */
	private PopupWindow buildMorePopup(final Long userId) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popup = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dynamic_pop_ll);
		TextView txt = (TextView) view.findViewById(R.id.dynamic_pop_tx);
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
			txt.setText(StringHelper.lookup(""));
		} else {
			txt.setText(StringHelper.lookup(""));
		}
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();

				// 自己的日志可删除，别人的日志可举报
				if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}

			}
		});

		return popup;
	}

	/**
	 * After a request error the overlay may still be up, so the close button is shown and the
	 * spinner hidden.
	 */
	@Override
	public void onError4(int id) {

		super.onError4(id);
		closeLayout.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	/**
	 * Redraws the like list from the current Dynamic. For type 1 posts the change is also pushed
	 * to the host activity at this fragment's position.
	 */
	private void bindZanList() {
		headerView.bindZanUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
		if (dynamic.getType() == 1) {
			picDetailActivity.updateDynamic(position, dynamic);
		}
	}

	/**
	 * Shows the current comment count in the header. For type 1 posts the same Dynamic is also
	 * pushed to the host activity.
	 */
	public void refreshCommentCount() {
		headerView.setCommentCount(dynamic.getCommentCount());
		if (dynamic.getType() == 1) {
			picDetailActivity.updateDynamic(position, dynamic);
		}

	}
}
