/*
 * Shows a paged list of dynamics for the user in userId, and handles liking, commenting, replying
 * and comment deletion in place, with an inline comment bar over the list. Rows in DynamicAdapter
 * post Messages to the private handler with a what code; the handler changes the in-memory page
 * list, calls notifyDataSetChanged, and sends requests whose answers come back to onResponse keyed
 * by request type. Opening the comment bar (messages 510 and 511) sets commentPosition,
 * commentOffset, currentDynamic and the edit text's tag, which the send button reads later.
 * keyboardShown records whether the soft keyboard was raised, so that the layout listener and
 * hideCommentInput can close the bar. onResume merges like and comment data from
 * MyApplication.dynamicCache and drops MyApplication.currentDynamic from the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import static cn.pelderix.meetoftuhao.StringHelper.lookup;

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
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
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
import frame.storage.PrefsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态
 */
@SuppressLint("ValidFragment")
public class DynamicTopicFragment extends PageListFragment<Dynamic> {
	/**
	 * The same object is also stored in the inherited adapter field in onCreate, so both names
	 * refer to one adapter and one page list.
	 */
	private DynamicAdapter dynamicAdapter;
	/**
	 * Written only by parsePageList, with each newly parsed page.
	 */
	private PageList<Dynamic> dynamicPage;
	
	/**
	 * Sent with every page request in createRequest; it stays null when the no-argument
	 * constructor is used.
	 */
	public Long userId;// 看谁的动态
	
	private EditText commentEdit;
	private Button sendButton;
	private LinearLayout commentLayout;
	private RelativeLayout coverLayout;
	
	/**
	 * Set to true only when showKeyboard's delayed task runs, 100 ms after the call. It is cleared
	 * by hideCommentInput and by the layout listener, so a hide request made inside that window
	 * does nothing.
	 */
	private boolean keyboardShown; // 键盘是否打开
	
	/**
	 * A list row index that counts one leading row: the dynamic is read at commentPosition-1,
	 * while setSelectionFromTop uses the value unchanged. For example, arg1 = 3 selects page-list
	 * index 2.
	 */
	private int commentPosition;
	/**
	 * The distance in pixels from the list's bottom edge at which the row should sit;
	 * scrollToReply places the row's top at listHeight - commentOffset.
	 */
	private int commentOffset;
	
	/**
	 * Set by message 511 and read by the send button when the tag selects the reply-to-comment
	 * branch.
	 */
	DynamicComment replyComment; // 回复评论
	DynamicComment deleteComment; // 删除评论
	/**
	 * Used directly as a page-list index, with no one-row offset, unlike commentPosition.
	 */
	private int deletePosition; // 删除评论listview定位
	
	/**
	 * Cast from the host in onAttach, so attaching this fragment to any other activity throws
	 * ClassCastException.
	 */
	private DynamicTopicActivity topicActivity;
	
	/**
	 * The dynamic that is being commented on or fetched. A successful response 111 or 112 writes
	 * the returned comment id onto its first comment.
	 */
	private Dynamic currentDynamic;
	public DynamicTopicFragment(){}
	public DynamicTopicFragment(Long userId){
		// 用于查看每个人的动态的对象
		this.userId = userId;
	}
	/**
	 * Built on first use in message 512 and reused afterwards.
	 */
	private ListDialog deleteDialog; // 删除评论对话框
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter starts with an empty page list and receives the handler, so taps inside rows
		// come back here as messages. The handler field is initialised at construction, so it is
		// already non-null here.
		dynamicAdapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
		adapter = dynamicAdapter;
		autoLoad = true;
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		topicActivity = (DynamicTopicActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView and listView are used right after this call, so the base call must run first.
		super.onCreateView(inflater, container, savedInstanceState);
		
		listView.setOnMyScrollListener(topicActivity.scrollListener);
		dynamicAdapter.bindListView(listView);
		
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		
		// Touching the dimmed cover closes the comment bar and consumes the touch, so the list
		// beneath never receives it.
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
				// Trimming happens first, and newlines and pattern matches then become spaces, so
				// input made only of whitespace ends up as an empty string and is rejected.
				String text = normalizeText(commentEdit.getText().toString().trim());
				
				if (text.equals("")) {
					showToast(lookup(""));
				}else {
					// The tag holds either the marker set by message 510 (a comment on the
					// dynamic) or, after message 511, the replied user's id. This comparison
					// chooses both the request and the shape of the local comment.
					if (commentEdit.getTag().equals(lookup(""))){
						
						// 回复动态
						RequestFactory.reportDynamic(((Dynamic) adapter.pageList.getList().get(commentPosition-1)).getId(), text, null)
						.send(getSelf(),111);
						
						// The comment is inserted locally at index 0 before the server answers,
						// and it has no comment id yet. Response 111 later fills the id into that
						// first entry.
						DynamicComment dyc = new DynamicComment();
						dyc.setContent(text);
						dyc.setNickname(MyApplication.currentUser.getProvince());
						// The user id is stored as the string form of the current user's phone
						// value.
						dyc.setUserId(MyApplication.currentUser.getPhone()+"");
						currentDynamic.getComments().add(0,dyc);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentEdit.setText("");
						
					}else {
						// 回复评论
						RequestFactory.reportDynamic(((Dynamic) adapter.pageList.getList().get(commentPosition-1)).getId(), text, replyComment.getUserId())
						.send(getSelf(),112);
						
						// Same local insert as above, plus the replied user's id and nickname.
						// Response 112 fills the comment id.
						DynamicComment dyc = new DynamicComment();
						dyc.setContent(text);
						dyc.setNickname(MyApplication.currentUser.getProvince());
						dyc.setUserId(MyApplication.currentUser.getPhone()+"");
						dyc.setReplyUserId(replyComment.getUserId());
						dyc.setReplyNickname(replyComment.getNickname());
						currentDynamic.getComments().add(0,dyc);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentEdit.setText("");
					}
				}
			}
		});
		
		// Detects that the keyboard has closed by comparing the root view's height with the
		// visible frame. For example, with a 1920 px root and a 1900 px frame the difference is
		// 20, which is under 100, so the bar is hidden. With an open keyboard and a frame of 800
		// px, the difference of 1120 leaves the bar alone.
		final View rlLayout = rootView.findViewById(R.id.rl);
		rlLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (keyboardShown) {
					Rect r = new Rect();
					rlLayout.getWindowVisibleDisplayFrame(r);

					int screenHeight = rlLayout.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					
					Logger.log("", lookup("")+heightDifference+lookup("")+(r.bottom - r.top));
					
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						keyboardShown = false;
						
						InputMethodManager im = (InputMethodManager) getActivity().getSystemService(lookup(""));
						// The activity is told about the hidden keyboard only when the input
						// method is active.
						if (im.isActive()) {
							im.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
							topicActivity.onKeyboardHidden();
						}
					}
				}
			}
		});
		
		return rootView;
	}
	/**
	 * 绑定动态详情返回的数据
	 */
	public void bindViews(){
		// Only clears state. When all three conditions hold, it drops tempDynamic and resets the
		// preference flag; the list itself is not changed.
		if (MyApplication.tempDynamic != null && adapter.pageList != null && PrefsUtil.readBoolean(lookup(""))) {
			MyApplication.tempDynamic = null;
			PrefsUtil.putBoolean(lookup(""), false);
		}	
	}
	
	/**
	 * 有需要就刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// For each cached dynamic, the first list entry with the same id takes its like and
		// comment fields. Cached ids that are not in the list are ignored.
		if (MyApplication.dynamicCache != null) {
			Iterator it = MyApplication.dynamicCache.keySet().iterator();
			while (it.hasNext()) {
				Long key = (Long) it.next();
				Dynamic dynamic = MyApplication.dynamicCache.get(key);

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
		
		// Removes only the first entry whose id matches MyApplication.currentDynamic.
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			for(int i=0;i<adapter.pageList.size();i++){
				if(adapter.pageList.get(i).getId().longValue()==MyApplication.currentDynamic.getId().longValue()){
					adapter.pageList.removeAt(i);
					break;
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 隐藏评论输入框
	 */
	public void hideCommentInput(){
		if (keyboardShown) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(lookup(""));
			// toggleSoftInput flips the keyboard's current state instead of hiding it, so this
			// relies on keyboardShown being true only while the keyboard is up.
			im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			keyboardShown = false;
			
			// The activity is notified 100 ms after the bar is hidden.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					topicActivity.onKeyboardHidden();
				}
			}, 100);
		}
		
	}
	
	@Override
	public void onResponse(ApiResponse response, int type) {
		super.onResponse(response, type);
		JSONObject j = response.getJson();
		
		switch (type) {
		case 111:
			// A zero status field means success; any other value shows the message text from the
			// response.
			if (j.optInt(lookup("")) == 0) {
				// 回复评论成功
				if ( currentDynamic.getComments().size()>0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId()==null) {
					((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(j.optLong(lookup("")));
				}
				showToast(lookup(""));
			}else{
				showToast(j.optString(lookup("")));
			}
			
			break;
		case 112:
			if (j.optInt(lookup("")) == 0) {
				// 回复回复成功
				showToast(lookup(""));
				// The id is written only when the first comment still has none, which is the entry
				// inserted locally.
				if ( currentDynamic.getComments().size()>0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId()==null) {
					((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(j.optLong(lookup("")));
				}
			}else{
				showToast(j.optString(lookup("")));
			}
			
			break;
		// The answer to getDynamicDetail sent by message 601. It only closes the loading dialog
		// and shows a toast.
		case 114:
			dismissDialog();
			if (j.optInt(lookup("")) == 0) {
				showToast(lookup(""));
			}else{
				showToast(j.optString(lookup("")));
			}
			
			break;
		// On success, currentDynamic is removed from the page list and the list is redrawn.
		case 115:
			dismissDialog();
			if (j.optInt(lookup("")) == 0) {
				// 删除动态成功
				showToast(lookup(""));
				
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
				
			}else{
				showToast(j.optString(lookup("")));
			}
			break;
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#getListViewId()
	 */
	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	}
	
	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#getHeaderViewId()
	 */
	@Override
	public int getHeaderViewId() {
		return R.id.dynamic_lv_nullTx;
	}
	
	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#getLayoutId()
	 */
	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	}
	
	/**
	 * Every adapter callback and every delayed task in this fragment passes through this handler.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 411:
				// 动态详情页
				Intent intent = new Intent(getActivity(),DynamicDetailActivity.class);
				// msg.obj carries an Integer that is used directly as a page-list index.
				int dynamicPosition = (Integer) msg.obj;
				Dynamic dynamic = (Dynamic) adapter.pageList.getList().get(dynamicPosition);
				List<Dynamic> dynamics = new ArrayList<Dynamic>();
				dynamics.add(dynamic);
				// The detail screen receives a one-element list together with the dynamic's
				// position.
				intent.putExtra(lookup(""),(Serializable) dynamics);
				intent.putExtra(lookup(""), dynamicPosition);// 要取动态的位置
				startActivity(intent);
				break;
			case 600:
				int position = (Integer) msg.obj;
				// The like state is toggled locally before any request. For example, a liked
				// dynamic with 5 likes becomes unliked with 4, and the current user's entry is
				// removed from likeUsers.
				if (adapter.pageList.get(position).isLiked()) {
					adapter.pageList.get(position).setLiked(false);
					
					((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount()-1);
					
					for (int i = 0; i < adapter.pageList.get(position).getLikeUsers().size(); i++) {
						// Like users are matched by comparing their phone value with the current
						// user id.
						if ( ((User) adapter.pageList.get(position).getLikeUsers().get(i)).getPhone().longValue()==MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getLikeUsers().remove(i);
						}
					}
				}else {
					adapter.pageList.get(position).setLiked(true);
					
					((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount()+1);
					
					User user = new User();
					user.setPhone(MyApplication.getCurrentUserId());
					user.setProvince(MyApplication.currentUser.getProvince());
					
					adapter.pageList.get(position).getLikeUsers().add(0,user);
				}
				
				adapter.notifyDataSetChanged();
				
				// The request is sent 100 ms later and reads the new state at that moment: 0 when
				// the dynamic is now liked, 1 when it is now unliked.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList.get(position).isLiked()) {
							RequestFactory.likeDynamic(adapter.pageList.get(position).getId(), 0)
							.send(getSelf(), 113);
						}else {
							RequestFactory.likeDynamic(adapter.pageList.get(position).getId(), 1)
							.send(getSelf(), 113);
						}
					}
				}, 100);
				
				break;
			case 601:
				currentDynamic = (Dynamic) msg.obj;
				showLoading(null);
				RequestFactory.getDynamicDetail(currentDynamic.getId())
				.send(getSelf(), 114);
				break;
			case 603:
				// arg1 is a direct page-list index, and obj is the dynamic that carries the typed
				// reply text.
				int replyIndex = msg.arg1;
				Dynamic replyDynamic = (Dynamic) msg.obj;
				currentDynamic = replyDynamic;
				RequestFactory.reportDynamic(((Dynamic) adapter.pageList.getList().get(replyIndex)).getId(), replyDynamic.getReplyText(), null)
				.send(getSelf(), 111);
				
				DynamicComment replyDyc = new DynamicComment();
				replyDyc.setContent(replyDynamic.getReplyText());
				replyDyc.setNickname(MyApplication.currentUser.getProvince());
				replyDyc.setUserId(MyApplication.currentUser.getPhone()+"");
				replyDynamic.getComments().add(0,replyDyc);
				replyDynamic.setCommentCount(replyDynamic.getCommentCount()+1);
				adapter.notifyDataSetChanged();
				hideCommentInput();
				break;
			case 510:
				
				// Opens the bar for a comment on the dynamic itself; the tag marks that branch for
				// the send button.
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(lookup(""));
				commentEdit.setTag(lookup(""));
				
				showKeyboard();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic) adapter.pageList.getList().get(commentPosition-1);
				
				scrollToReply();
				
				break;
			case 511:
				
				replyComment = (DynamicComment) msg.obj;
				
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(lookup(""));//把标识加在editText上
				commentEdit.setHint(lookup("")+replyComment.getNickname()+lookup(""));
				// This second setTag replaces the one above, so the tag ends up holding the
				// replied user's id.
				commentEdit.setTag(replyComment.getUserId());//把被回复者的id加在tag上
				
				showKeyboard();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic) adapter.pageList.getList().get(commentPosition-1);
				// Adds the comment bar's height to the offset. The compound assignment truncates
				// the float dimension into the int.
				commentOffset += getResources().getDimension(R.dimen.commentLy_height);
				
				scrollToReply();
				
				break;
			case 512:
				
				deleteComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				// The dialog is built once. Later messages reset its text and listener only when
				// it is not showing, but deleteComment and deletePosition are updated either way.
				if (deleteDialog == null) {
					deleteDialog = new ListDialog(getActivity(),R.style.Dialog);
					deleteDialog.setFirstText(lookup(""));
					deleteDialog.setFirstListener(new ListDialog.FirstOptionListener() {
						@Override
						public void onFirstClick() {
							// The local count and list are changed at once. onResponse has no case
							// for type 333, so only the base class sees that answer.
							RequestFactory.getNewsCount(deleteComment.getCommentId())
							.send(getSelf(), 333);
							adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
							adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
							adapter.notifyDataSetChanged();
						}
					});
					deleteDialog.show();
				}else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setFirstText(lookup(""));
						deleteDialog.setFirstListener(new ListDialog.FirstOptionListener() {
							@Override
							public void onFirstClick() {
								RequestFactory.getNewsCount(deleteComment.getCommentId())
								.send(getSelf(), 333);
								adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
								adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
								adapter.notifyDataSetChanged();
							}
						});
						deleteDialog.show();
					}
				}
				
				break;
			case 412:
				showToast(lookup(""));
				break;
			case 513:
				showToast(lookup(""));
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 滚动到评论的位置
	 */
	private void scrollToReply(){
		// Runs 400 ms later, after showKeyboard's 100 ms task. For example, with a 1000 px list
		// and an offset of 300, the row's top lands 700 px below the top of the list.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int listH = listView.getHeight();
				Logger.log(lookup(""),lookup("")+listH+lookup("")+commentOffset);
				listView.setSelectionFromTop(commentPosition, listH-commentOffset);
			}
		}, 400);
	}
	
	/**
	 * 打开键盘
	 */
	private void showKeyboard(){
		// The activity is told first; the keyboard is requested and keyboardShown is set 100 ms
		// later.
		topicActivity.onKeyboardShowing();
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(lookup(""));
				im.showSoftInput(commentEdit, InputMethodManager.HIDE_NOT_ALWAYS);
				im.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				keyboardShown = true;
			}
		}, 100);
	}

	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#onLoadFinished()
	 */
	@Override
	public void onLoadFinished() {
		dismissDialog();
		
		// When a load ends with an empty page list, the header text is shown as an empty-state
		// message.
		if (getAdapter().getPageList().size() == 0) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(lookup(""));
		}else {
			headerText.setVisibility(View.GONE);
		}
	}
	
	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#createRequest(java.lang.String)
	 */
	@Override
	public RequestConfig createRequest(String page) {
		// A page value that equals one looked-up string is swapped for another looked-up string.
		// Any other page value is sent unchanged, and userId goes with each request.
		if (page.equals(lookup(""))) {
			return RequestFactory.sendRoomMessage(lookup(""), userId);
		}else {
			return RequestFactory.sendRoomMessage(page, userId);
		}
	}
	
	/* (non-Javadoc)
	 * @see frame.list.PageListFragment#parsePageList(frame.request.ApiResponse)
	 */
	@Override
	public PageList<Dynamic> parsePageList(ApiResponse response) {
		dynamicPage =  BeanJsonParser.parseDynamicPage(response.getJson());
		return dynamicPage;
	}
	
	
	/**
	 * Replaces line breaks and matches of a pattern with spaces.
	 */
	protected String normalizeText(String text) {
		String result = text.replace('\n', ' ');

		// Every match of the looked-up pattern becomes a single space.
		result = result.replaceAll(lookup(""), " ");
		return result;
	}
	
	/**
	 * Scrolls the list back to the top; when already at the top, starts a refresh.
	 */
	public void scrollListToTop() {
		if ((adapter != null) && (listView != null)) {
			// When the list is already at the top, the call starts a refresh; otherwise it resets
			// the list state and jumps to row 0.
			if (listView.getFirstVisiblePosition() == 0) {
				listView.startRefresh();
			} else {
				MiscUtils.resetListViewState(listView);
				listView.setSelection(0);
			}
		}
	}
}
