/*
 * Shows one user's paged list of dynamics and handles commenting, replying, liking and deleting on
 * it. PageListFragment drives loading through createRequest and parsePageList. The DynamicAdapter
 * built in onCreate reports taps as messages to the private handler, keyed by msg.what. Comment
 * and reply messages open an input bar with the soft keyboard, notify the host
 * DynamicMyselfActivity, and scroll the tapped item above the keyboard. Sending adds the comment
 * to the list at once and posts it, and onResponse later fills in the server comment id. onResume
 * merges like and comment data from MyApplication.dynamicCache and drops
 * MyApplication.currentDynamic from the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态Fragment
 */
@SuppressLint("ValidFragment")
public class DynamicCommentFragment extends PageListFragment<Dynamic> {
	private LinearLayout commentLayout;
	private RelativeLayout coverLayout;
	private EditText commentInput;
	private DynamicAdapter adapter2;
	private ListDialog confirmDialog;
	/**
	 * Becomes true only when the keyboard is forced open, 100 ms after showCommentInput runs. The
	 * layout listener and hideCommentInput act only while it is true.
	 */
	private boolean commentInputShown;
	/**
	 * Item position sent by the adapter. pageList is read at replyPosition - 1, while
	 * setSelectionFromTop receives replyPosition itself.
	 */
	private int replyPosition;
	/**
	 * How far, in pixels, from the list's bottom edge scrollToReply places the item. For replies
	 * the comment bar height is added.
	 */
	private int replyOffset;
	/**
	 * Index into pageList of the dynamic whose comment awaits delete confirmation. It is used
	 * directly, without subtracting one.
	 */
	private int pendingPosition;
	private DynamicMyselfActivity parentActivity;
	private Button sendButton;
	private Dynamic currentDynamic;
	DynamicComment replyTarget;
	DynamicComment pendingComment;
	private PageList<Dynamic> lastPage;
	/**
	 * Owner of the listed dynamics. It is sent with every page request and compared with the
	 * current user's phone in onCreateView.
	 */
	public Long userId;

	/**
	 * Used when the system recreates the fragment; userId then comes back from the arguments in
	 * onCreate.
	 */
	public DynamicCommentFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the id that the one-argument constructor stored in the arguments bundle.
		if (getArguments() != null) {
			userId = getArguments().getLong(StringHelper.lookup(""));
		}
		// The adapter starts with an empty list and is also assigned to the base class's adapter
		// field, so the base fills it with loaded pages.
		adapter2 = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
		adapter = adapter2;
		autoLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assumes the host is DynamicMyselfActivity, whose scroll listener and comment-input
		// callbacks are used below.
		parentActivity = (DynamicMyselfActivity) activity;
	}

	/**
	 * Keeps the id both in the field and in the arguments, so it survives recreation through the
	 * empty constructor.
	 */
	public DynamicCommentFragment(Long id) {
		userId = id;
		Bundle args = new Bundle();
		args.putLong(StringHelper.lookup(""), id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Scroll events go to the host only when the list belongs to the current user, whose phone
		// serves as the user id here.
		if (MyApplication.currentUser.getPhone().longValue() == userId.longValue()) {
			listView.setOnMyScrollListener(parentActivity.scrollListener);
		}
		adapter2.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);

		// Touching the cover behind the input closes the input. Returning true consumes the touch.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentInput();
				return true;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Newlines and matches of the looked-up pattern become spaces before trimming is
				// checked, so input made only of blanks is rejected.
				String replyMessage = formatComment(commentInput.getText().toString().trim());
				if (replyMessage.equals("")) {
					showToast(StringHelper.lookup(""));
				} else {
					// Message 510 sets this tag for a plain comment. Message 511 replaces the tag
					// with the target's user id, so any other tag means a reply.
					if (commentInput.getTag().equals(StringHelper.lookup(""))) {// 普通评论的tag
						// Request id 111 routes the answer to the matching case in onResponse.
						RequestFactory.reportDynamic(adapter.pageList.getList().get(replyPosition - 1).getId(),
								replyMessage, null).send(getSelf(), 111);

						// The comment is added at the top of currentDynamic right away, with no
						// comment id yet. Case 111 in onResponse fills the id in later.
						DynamicComment comment = new DynamicComment();
						comment.setContent(replyMessage);
						comment.setNickname(MyApplication.currentUser.getProvince());
						comment.setUserId("" + MyApplication.currentUser.getPhone());
						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentInput.setText("");
					} else {// 指定人评论的tag
						// Same as a plain comment, but it carries the target's user id and uses
						// request id 112.
						RequestFactory.reportDynamic(adapter.pageList.getList().get(replyPosition - 1).getId(), replyMessage,
								replyTarget.getUserId()).send(getSelf(), 112);

						DynamicComment comment = new DynamicComment();
						comment.setContent(replyMessage);
						comment.setNickname(MyApplication.currentUser.getProvince());
						comment.setUserId("" + MyApplication.currentUser.getPhone());
						comment.setReplyUserId(replyTarget.getUserId());
						comment.setReplyNickname(replyTarget.getNickname());
						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentInput.setText("");
					}
				}
			}
		});

		final View content = rootView.findViewById(R.id.rl);
		// Catches the keyboard closing by other means. If the root view's height minus the visible
		// frame drops below 100 px while the input is marked shown, the bar and cover are hidden.
		// Example: root 1920, frame 1845 gives 75, so the input closes. A frame of 1100 gives 820,
		// so the input stays open.
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (commentInputShown) {
					Rect r = new Rect();
					content.getWindowVisibleDisplayFrame(r);
					int screenHeight = content.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					Logger.log("", StringHelper.lookup("") + heightDifference + StringHelper.lookup("")
							+ (r.bottom - r.top));
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						commentInputShown = false;

						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(StringHelper.lookup(""));
						// Hiding the keyboard and notifying the host happen only when the input
						// method reports itself active.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
							parentActivity.onCommentInputClose();
						}
					}
				}
			}
		});
		return rootView;
	}

	/**
	 * Puts a dynamic left in MyApplication.tempDynamic at the top of the list and flags it as new
	 * when the user config asks for that. It then clears the global so the dynamic is added once,
	 * and hides the empty-list header.
	 */
	public void bindViews() {
		if (MyApplication.tempDynamic != null && adapter.pageList != null) {
			if (MyApplication.userConfig != null && MyApplication.userConfig.isMarkNewDynamic() == true) {
				// 发表新动态字段
				MyApplication.tempDynamic.setNewFlag(1);
			}
			adapter.pageList.getList().add(0, MyApplication.tempDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.tempDynamic = null;
			if (headerText.isShown()) {
				headerText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (MyApplication.dynamicCache != null) {
			// Each cached dynamic copies its like and comment state onto the list entry with the
			// same id. Cached ids that are not in the list are ignored.
			for (Long dynamicId : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache.get(dynamicId);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == dynamic.getId().longValue()) {
						adapter.pageList.get(i).setLikeCount(dynamic.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(dynamic.getLikeUsers());
						adapter.pageList.get(i).setLiked(dynamic.isLiked());
						adapter.pageList.get(i).setCommentCount(dynamic.getCommentCount());
						adapter.pageList.get(i).setComments(dynamic.getComments());
						break;
					}
				}
			}
		}

		// Removes the first list entry whose id equals MyApplication.currentDynamic's id.
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			for (int i = 0; i < adapter.pageList.size(); i++) {
				if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
					adapter.pageList.removeAt(i);
					break;
				}
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * While the keyboard is open, toggleSoftInput closes it. The host's onCommentInputClose runs
	 * 100 ms later.
	 */
	public void hideCommentInput() {
		if (commentInputShown) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(StringHelper.lookup(""));
			imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			commentInputShown = false;

			handler.postDelayed(new Runnable() {
				public void run() {
					parentActivity.onCommentInputClose();
				}
			}, 100);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int reqId) {
		super.onResponse(response, reqId);
		JSONObject json = response.getJson();
		switch (reqId) {
		case 111:
			// A zero status field means success. Otherwise the server's message is shown.
			if (json.optInt(StringHelper.lookup("")) == 0) {// 普通评论的reqid
				// The id is set only if the newest comment still lacks one, which is the comment
				// added locally when sending.
				if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getCommentId() == null) {
					currentDynamic.getComments().get(0).setCommentId(Long.valueOf(json.optLong(StringHelper.lookup(""))));
				}
				showToast(StringHelper.lookup(""));
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		case 112:
			if (json.optInt(StringHelper.lookup("")) == 0) {// 指定好友评论的reqid
				showToast(StringHelper.lookup(""));
				if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getCommentId() == null) {
					currentDynamic.getComments().get(0).setCommentId(Long.valueOf(json.optLong(StringHelper.lookup(""))));
				}
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		// This follows message 601. It only ends the loading state and shows the result.
		case 114:// 删除评论
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		case 115:// 删除我的动态
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// Removes currentDynamic, as last set by message 601 or by a comment or reply tap.
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// arg1 is the item position, one past its pageList index; arg2 is the pixel offset for
			// scrollToReply.
			case 510:// 评论这条动态
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(StringHelper.lookup(""));
				commentInput.setTag(StringHelper.lookup(""));// 标记
				showCommentInput();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
				scrollToReply();
				break;
			case 511:// 回复这条评论
				replyTarget = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				// The tag set here is immediately replaced by the target's user id, which is what
				// the send button compares against.
				commentInput.setTag(StringHelper.lookup(""));// 待回复好友评论
				commentInput.setHint(StringHelper.lookup("") + replyTarget.getNickname() + StringHelper.lookup(""));
				commentInput.setTag(replyTarget.getUserId());
				showCommentInput();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
				// getDimension returns a float, and += converts the sum back to int, dropping the
				// fraction. Example: 300 + 48.5 gives 348.
				replyOffset += getResources().getDimension(R.dimen.commentLy_height);
				scrollToReply();
				break;
			case 601:// 删除这条评论
				currentDynamic = (Dynamic) msg.obj;
				showLoading(null);
				// The response arrives as request 114 in onResponse.
				RequestFactory.getDynamicDetail(currentDynamic.getId()).send(getSelf(), 114);
				break;
			// The comment and index are stored before the dialog is built or reused. If the dialog
			// is already showing, only these fields change. Its listener reads them at click time,
			// so the newest values are used.
			case 512:// 删除评论
				pendingComment = (DynamicComment) msg.obj;
				pendingPosition = msg.arg1;
				if (confirmDialog == null) {
					confirmDialog = new ListDialog(getActivity(), R.style.Dialog);
					confirmDialog.setFirstText(StringHelper.lookup(""));
					confirmDialog.setFirstListener(new ListDialog.FirstOptionListener() {

						@Override
						public void onFirstClick() {
							// Sends request 333 and then lowers the count and removes the comment
							// locally without waiting for the answer.
							RequestFactory.getNewsCount(pendingComment.getCommentId()).send(
									getSelf(), 333);
							adapter.pageList.get(pendingPosition).setCommentCount(
									adapter.pageList.get(pendingPosition).getCommentCount() - 1);
							adapter.pageList.get(pendingPosition).getComments()
									.remove(pendingComment);
							adapter.notifyDataSetChanged();
						}
					});
					confirmDialog.show();
				} else if (!confirmDialog.isShowing()) {
					confirmDialog.setFirstText(StringHelper.lookup(""));
					confirmDialog.setFirstListener(new ListDialog.FirstOptionListener() {

						@Override
						public void onFirstClick() {
							RequestFactory.getNewsCount(pendingComment.getCommentId()).send(
									getSelf(), 333);
							adapter.pageList.get(pendingPosition).setCommentCount(
									adapter.pageList.get(pendingPosition).getCommentCount() - 1);
							adapter.pageList.get(pendingPosition).getComments()
									.remove(pendingComment);
							adapter.notifyDataSetChanged();
						}
					});
					confirmDialog.show();
					break;
				}
				break;
			case 411:// 跳到动态详情页面
				Intent intent2 = new Intent(getActivity(), DynamicDetailActivity.class);
				// msg.obj is the pageList index. The detail screen receives a one-element list
				// holding that dynamic, plus the index.
				int position = (Integer) msg.obj;
				Dynamic temp = adapter.pageList.getList().get(position);
				List<Dynamic> dynamicList = new ArrayList<Dynamic>();
				dynamicList.add(temp);
				intent2.putExtra(StringHelper.lookup(""), (Serializable) dynamicList);
				intent2.putExtra(StringHelper.lookup(""), position);
				startActivity(intent2);
				break;
			case 412:
				showToast(StringHelper.lookup(""));
				break;
			// The like is flipped locally first. Unliking lowers the count and takes the current
			// user out of likeUsers. Liking raises the count and puts a User holding only id and
			// province at the front.
			case 600:// 点赞
				final int likePosition = (Integer) msg.obj;
				if (adapter.pageList.get(likePosition).isLiked()) {
					// 取消点赞
					adapter.pageList.get(likePosition).setLiked(false);
					adapter.pageList.getList().get(likePosition).setLikeCount(adapter.pageList.getList().get(likePosition).getLikeCount() - 1);
					for (int i = 0; i < adapter.pageList.get(likePosition).getLikeUsers().size(); i++) {
						if (adapter.pageList.get(likePosition).getLikeUsers().get(i).getPhone().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
							adapter.pageList.get(likePosition).getLikeUsers().remove(i);
						}
					}
				} else {
					// 赞
					adapter.pageList.get(likePosition).setLiked(true);
					adapter.pageList.getList().get(likePosition).setLikeCount(adapter.pageList.getList().get(likePosition).getLikeCount() + 1);
					User u = new User();
					u.setPhone(MyApplication.getCurrentUserId());
					u.setProvince(MyApplication.currentUser.getProvince());
					adapter.pageList.get(likePosition).getLikeUsers().add(0, u);
				}
				adapter.notifyDataSetChanged();
				// After 100 ms the request follows the state at that moment: 0 if the item is
				// liked, 1 if it is not. Both use request id 113.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList.get(likePosition).isLiked()) {
							RequestFactory.likeDynamic(adapter.pageList.get(likePosition)
									.getId(), 0).send(getSelf(), 113);
						} else {
							RequestFactory.likeDynamic(adapter.pageList.get(likePosition)
									.getId(), 1).send(getSelf(), 113);
						}
					}
				}, 100);
				break;
			case 513:
				showToast(StringHelper.lookup(""));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Waits 400 ms, then sets the item's top at lvHeight - replyOffset. Example: a 900 px list and
	 * a 348 px offset put the top at 552 px.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int lvHeight = listView.getHeight();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + lvHeight
						+ StringHelper.lookup("") + replyOffset);
				listView.setSelectionFromTop(replyPosition, lvHeight - replyOffset);
			}
		}, 400);
	}

	/**
	 * The host is notified first. commentInputShown is set only once the keyboard is forced open,
	 * so until then the layout listener does not run its closing check.
	 */
	private void showCommentInput() {
		parentActivity.onCommentInputOpen();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringHelper.lookup(""));
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				commentInputShown = true;
			}
		}, 100);
	}

	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.dynamic_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	}

	@Override
	public void onLoadFinished() {
		dismissDialog();
		// An empty adapter list shows the header text with a message; otherwise the header is
		// hidden.
		if (getAdapter().getPageList().size() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(StringHelper.lookup(""));
		} else {
			headerText.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestConfig createRequest(String pageId) {
		// When the page id equals the looked-up first-page value, null is sent instead. Every
		// request carries userId.
		if (pageId.equals(StringHelper.lookup(""))) {
			return RequestFactory.sendChatMessage(null,userId);
		} else {
			return RequestFactory.sendChatMessage(pageId,userId);
		}
	}

	@Override
	public PageList<Dynamic> parsePageList(ApiResponse response) {
		// Pages are parsed with parseDynamicPage2, and the result is kept in lastPage before being
		// handed to the base class.
		lastPage = BeanJsonParser.parseDynamicPage2(response.getJson());
		return lastPage;
	}

	protected String formatComment(String input) {
		// Newlines are replaced before the pattern, so both end up as single spaces.
		String ret = input.replace('\n', ' ');
		ret = ret.replaceAll(StringHelper.lookup(""), " ");
		return ret;
	}

	public void scrollToTop() {
		if (adapter != null && listView != null) {
			// Already at the top, the call starts a refresh; otherwise it resets the list state
			// and jumps to the first row.
			if (listView.getFirstVisiblePosition() == 0) {
				listView.startRefresh();
			} else {
				MiscUtils.resetListViewState(listView);
				listView.setSelection(0);
			}
		}
	}
}
