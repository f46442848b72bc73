/*
 * Shows a paged list of replies to one date and lets the user act on each reply. The date is
 * identified by dateId, read from preferences. The adapter posts messages to uiHandler with what
 * codes 34, 35, 41, 42 and 43, carrying the ReplyMessage (and the row position for 41 and 42). The
 * handler then opens a dialog, starts a private chat or sends a request tagged with a request
 * code. onResponse handles each code: 111 replaces the list, 115 appends a page, 113 removes a
 * row, and 117 and 114 change the status of the row at currentPosition. A successful 114 also
 * updates reply counts and conversation flags, then sends a chat text message to the reply's user.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.date.view.GoodsDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Option dialog for a single reply; a new one is built for each code 34 message.
	 */
	private ListDialog actionDialog;
	private DeductionDialog deductionDialog;//扣除提醒dialog
	private ConfirmDialog vipConfirmDialog;

	/**
	 * currentReply is the row last chosen for pay, cancel or chat, and onResponse updates it;
	 * clickedReply is the row the action dialog was opened for, and 113 removes it.
	 */
	private ReplyMessage currentReply,clickedReply;
	/**
	 * Row index taken from msg.arg1; the 114 and 117 responses write currentReply back at this
	 * index, so a second tap before the response arrives moves which row is updated.
	 */
	private int currentPosition;
	/**
	 * Nothing shown changes this, so the 114 success branch reports the settings event every time.
	 */
	private boolean autoDeductEnabled = true;

	private TopBarView topBar;
	private RefreshListView listView;
	private View headerView;
	private ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();
	private ReplyAdapter replyAdapter;
	private Button buyVipButton;
	private RelativeLayout buyVipLayout;

	private long dateId;
	/**
	 * Page for the next load-more request: the page number in the last response plus one.
	 */
	private int nextPage;
	
	private long deductedAmount;
	/**
	 * Deduction dialog amounts: novipNum is the full price, deductibleAmount the possible
	 * reduction, payAmount what remains to pay.
	 */
	long payAmount,novipNum,deductibleAmount;
	private boolean hasMore;
	private ConcurrentHashMap<String, Object> conversationFlags;
	
	/**
	 * Pull-down refresh: reloads page 1, or without network closes the indicator itself.
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			// 刷新
			showMessage(StringHelper.decode(""));
			// Ends any pending load-more so that only one list operation shows progress.
			listView.finishLoadMore();
			// 取最新数据
			if (NetworkUtil.isNetworkAvailable(getHostActivity()))
				requestReplyList(1, 111); 
			else
			{
				// No response will come to close the refresh indicator, so it is closed on this
				// thread after 200 ms.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringHelper.decode(""),StringHelper.decode(""));
						listView.finishRefresh();
					}
				}, 200);
				showToastCentered(StringHelper.decode(""));
			}
		}
	};
	
	/**
	 * Created on the activity's thread with no explicit Looper, so adapter events are handled on
	 * that thread's looper.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 33: {
				 if(deductionDialog != null && deductionDialog.isShowing()){
					 
				 }		
				 break;
			}

			// Action dialog: the first option resends the reply's message with code 112, which
			// onResponse sends to its default branch; the second deletes it with code 113.
			case 34: {
				clickedReply = (ReplyMessage) msg.obj;
				actionDialog = new ListDialog(ReplyListActivity.this, R.style.Dialog);
				actionDialog.setFirstText(StringHelper.decode(""));
				actionDialog.setSecondText(StringHelper.decode(""));
				actionDialog.setFirstListener(new ListDialog.FirstOptionListener() {
					@Override
					public void onFirstClick() {
						showToast(StringHelper.decode(""));
						replyAdapter.notifyDataSetChanged();
						// Reads the clickedReply field, which holds whichever reply the dialog was
						// last opened for.
						RequestFactory.sendMessage(clickedReply.getMessageId(),dateId).executeWithTag(getHostActivity(), 112, StringHelper.decode(""));

					}
				});
				actionDialog.setSecondListener(new ListDialog.SecondOptionListener() {
					@Override
					public void onSecondClick() {
						showLoadingWithCancel(StringHelper.decode(""));
						RequestFactory.deleteMessage(clickedReply.getMessageId(),dateId).executeWithTag(getHostActivity(), 113, StringHelper.decode(""));
					}
				});
				actionDialog.show();
				break;
			}

			// 点击私聊
			case 35: {
				currentReply = (ReplyMessage) msg.obj;
                // The target id is the user's phone number written as a decimal string; the
                // province goes in as the chat title argument.
                RongIM.getInstance().startPrivateChat(getHostActivity(), ""+currentReply.getUser().getPhone().longValue(), currentReply.getUser().getProvince());
				break;
			}
			// Reply tap. A replyLimit of -1 means unlimited; otherwise the count is checked first.
			// Example: limit 3, count 3 opens VipActivity; count 2 sends request 114, and its
			// success raises the count to 3.
			case 41: {
				UmengEventReporter.reportTypeEvents(1);
				currentReply = (ReplyMessage) msg.obj;
				currentPosition = msg.arg1;
				Logger.log(StringHelper.decode(""), StringHelper.decode("")+ MyApplication.userConfig.getReplyLimit()+
						StringHelper.decode("")+MyApplication.userConfig.getReplyCount());
				if(MyApplication.userConfig.getReplyLimit()==-1){

					// 不限次数
					requestPay(currentReply.getMessageId(),dateId,null,null, 114);

				}else{
					if(MyApplication.userConfig.getReplyCount()>=MyApplication.userConfig.getReplyLimit()){//到达次数上限					
						startActivityWithClassExtra(cn.pelderix.meetoftuhao.module.pay.activity.VipActivity.class,
								StringHelper.decode(""), ReplyListActivity.class);
					
					}else{//可以点击
						requestPay(currentReply.getMessageId(),dateId,null,null, 114);
					}
				}
				
				break;	
			}
			case 42: {//点击 ..回复 暂时不约了
				// Stores the row before the request, because the 117 response sets status 8 on
				// currentReply at currentPosition.
				currentReply = (ReplyMessage) msg.obj;
				currentPosition = msg.arg1;
				UmengEventReporter.reportDownloadEvents();
				// Passes the message id into cancelReply's parameter named userId.
				cancelReply(currentReply.getMessageId());
				break;		
			}
			
			//view goodsinfomation 
			case 43 :{
				
				
				ReplyMessage mes=(ReplyMessage)msg.obj;
				// mes.getGoods() must not be null, because showGoodsInfo dereferences it
				// immediately.
				showGoodsInfo(mes.getGoods());
				
				break;
			}

			default:
				break;
			}
		}

	};

	/**
	 * Fills and shows the goods dialog; the price text is set only for type 1 or 2, so other types
	 * keep the layout's default text.
	 */
	protected void showGoodsInfo(Goods mGoods) {
		
		GoodsDialog goodsDialog =new GoodsDialog(getHostActivity(), R.style.Dialog);
		
	    // The image address goes through MiscUtils.sanitizeUrl before it is parsed into a Uri.
	    goodsDialog.goodsImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(mGoods.getImages())));
	    goodsDialog.goodsName.setText(mGoods.getName());
		if(mGoods.getType()==1){
			goodsDialog.goodsPrice.setText(StringHelper.decode("") +MiscUtils.calculateLimit(mGoods.getPrice())+StringHelper.decode(""));
		}else if(mGoods.getType()==2){//金币
			goodsDialog.goodsPrice.setText(StringHelper.decode("")+MiscUtils.calculateLimit(mGoods.getPrice())+StringHelper.decode(""));
		}
		
		goodsDialog.show();
		
	}

	/**
	 * Load-more handler; it is attached only when a response reported more pages.
	 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		
		
		@Override
		public void onLoad() {
			// 加载更多
			showMessage(StringHelper.decode(""));
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
				// Code 115 makes the response append to the list instead of replacing it.
				requestReplyList(nextPage, 115);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToastCentered(StringHelper.decode(""));
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a current user the navigator takes over and the activity finishes, binding no
		// views and sending no request.
		if(MyApplication.currentUser==null){
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), ReplyListActivity.class);
			finish();
		}else{
		setContentView(R.layout.yh_date_replylist);
		initTopBar();
		bindViews();

		// Must run before the first request, because requestReplyList sends dateId.
		checkDateChanged();
		
		requestReplyList(1, 111);
		}
	}
	
	
	
	void checkDateChanged() {
	
		dateId = PrefsUtil.readLong(StringHelper.decode(""));
		
	}
	
	protected void cancelReply(String userId) {
		showLoadingWithCancel(StringHelper.decode(""));
		
		// Sent under code 117; on success the response marks the row with status 8.
		RequestFactory.bindAccount(userId,1).executeWithTag(getHostActivity(), 117,
				StringHelper.decode(""));
		
	}
	
	
	
	//请求支付跟新地址
	protected void requestPay(String uid,long dateId,Double lng,Double lat,int code) {
		// The loading dialog stays until onResponse calls dismissDialog for this code.
		showLoadingWithCancel(StringHelper.decode(""));
		RequestFactory.updateLocation(uid,dateId,lng,lat) .executeWithTag(getHostActivity(),code, StringHelper.decode(""));

	}
	

	

	private void bindViews() {
		listView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button)findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout)findViewById(R.id.yh_reply_list_buy_vip_rl);
		bindButtonListener();
		addHeaderView();
		setupListView();
	}
	
	/**
	 * Runs from onResume, so returning from VipActivity re-checks VIP state and hides the buy bar.
	 */
	private void updateVipBar(){
		if(MyApplication.isVipUser()){
			buyVipLayout.setVisibility(View.GONE);
		}else{
			buyVipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindButtonListener(){
		buyVipButton.setOnClickListener(this);
		
	}

	private void addHeaderView() {
		headerView = getHostActivity().getLayoutInflater().inflate(
				R.layout.yh_date_replylist_header, null);
		listView.addHeaderView(headerView);
	}

	private void setupListView() {
		listView.init();
		// 设置是否支持刷新
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Load-more stays off until a response reports hasMore.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);

		// The adapter gets uiHandler, which is how row taps reach the handler cases above.
		replyAdapter = new ReplyAdapter( uiHandler, getHostActivity(), replyList);
		listView.setAdapter(replyAdapter);
	}

	private void requestReplyList(int pageNo, int requestCode) {
		// 请求数据
		RequestFactory.queryDateStatus(dateId, pageNo)
				.execute(getHostActivity(), requestCode);
	}

	private void initTopBar() {
		// 加载顶部bar并设置监听器
		topBar = new TopBarView(getHostActivity(),
				findViewById(R.id.yh_reply_list_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringHelper.decode(""));
	}
	
	/**
	 * After a page is appended, keeps the load-more listener while more pages remain, otherwise
	 * turns load-more off.
	 */
	private void onMoreLoaded() {
		// 上拉加载属性
		replyAdapter.notifyDataSetChanged();
		listView.finishLoadMore();

		// 是否继续监听上拉
		if (hasMore)
			listView.setOnLoadListener(loadMoreListener);
		else
			listView.setCanLoadMore(false);
	}

	/**
	 * After a full reload, hands the new list to the adapter and turns load-more on or off
	 * according to hasMore.
	 */
	private void onListRefreshed() {
		replyAdapter.setData(replyList);
		listView.finishRefresh();
		// 是否继续监听上拉加载
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else
			listView.setCanLoadMore(false);

		// 允许刷新
		listView.setCanRefresh(true);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		updateVipBar();
		// Recomputes the amounts if the deduction dialog is still open when the activity resumes.
		if(deductionDialog != null && deductionDialog.isShowing()){
			refreshDeductionDialog();
		}
	}
	
	/**
	 * Example: with novipNum 50 and deductibleAmount 10, the deductible text shows 100 and 10, and
	 * payAmount starts at 50. formatDecimal must yield a whole-number string, or Long.parseLong
	 * throws NumberFormatException.
	 */
	private void refreshDeductionDialog(){
		deductibleAmount = MiscUtils.calculateLimit(currentReply.getAmount());
		novipNum = Long.parseLong(MiscUtils.formatDecimal(currentReply.getAmount().doubleValue()));

		//可抵扣额
		deductionDialog.deductibleText.setText(MiscUtils.formatString(getHostActivity(),
                new String[] { "" + (deductibleAmount * 10), "" + deductibleAmount }, R.string.reply_date_deductible_desc));
		
		payAmount = novipNum;
		deductionDialog.novipNumText.setText(MiscUtils.formatString(getHostActivity(),
		 new String[] { "" + novipNum }, R.string.agree_date_novip_num));
		 
		
		updateDeductionState(deductionDialog.deductCheckBox.getTag());
		
	}

	/**
	 * The checkbox tag picks the state: the first match means full price with nothing deducted;
	 * the second means payAmount = novipNum - deductibleAmount (50 - 10 = 40). Any other tag keeps
	 * the earlier payAmount.
	 */
	private void updateDeductionState(Object tag){
		String deduState = (String) tag;
		if(TextUtils.equals(deduState, StringHelper.decode(""))){
			payAmount = novipNum;
			deductedAmount = 0;
			deductionDialog.deductCheckBox.setImageResource(R.drawable.deduction_box);
			deductionDialog.payAmountText.setText(payAmount + StringHelper.decode(""));
		}else if(TextUtils.equals(deduState, StringHelper.decode(""))){
			payAmount = novipNum - deductibleAmount;
			deductedAmount = deductibleAmount;
			deductionDialog.deductCheckBox.setImageResource(R.drawable.deduction_box_selct);
			deductionDialog.payAmountText.setText((payAmount) + StringHelper.decode(""));
		}
		deductionDialog.payAmountText.setText((payAmount) + StringHelper.decode(""));
		
		// Compares the user's getLongitude value, formatted and parsed to a long, with payAmount.
		// Example: 45 against 40 hides the shortfall hint; 30 against 40 shows it. Either way the
		// confirm button gets a matching text and tag.
		if (Long.parseLong(MiscUtils.formatDecimal(MyApplication.currentUser.getLongitude().doubleValue())) >= payAmount)
		 {
		 deductionDialog.insufficientHint.setVisibility(View.GONE);
		 
		 deductionDialog.confirmButton.setText(StringHelper.decode(""));
		 deductionDialog.confirmButton.setTag(StringHelper.decode(""));
		 }else{
			deductionDialog.insufficientHint.setVisibility(View.VISIBLE);
		 deductionDialog.confirmButton.setText(StringHelper.decode(""));
		 deductionDialog.confirmButton.setTag(StringHelper.decode(""));
		
		
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every branch below treats an errcode of 0 as success and otherwise toasts the server's
		// message.
		JSONObject json = response.getJson();
		switch (requestCode) {
				
			case 111: {
				int errcode = json.optInt(StringHelper.decode(""));
				if (errcode == 0) {
					// The old list is cleared and then replaced by the parsed one, which
					// onListRefreshed passes to the adapter.
					replyList.clear();
					replyList = BeanJsonParser.parseReplyMessageList(response.getJson());
					hasMore = json.optBoolean(StringHelper.decode(""));
					// Example: a response for page 1 sets nextPage to 2.
					nextPage = json.optInt(StringHelper.decode("")) + 1;
					onListRefreshed();
					
				} else {
					showToast(json.optString(StringHelper.decode("")));
					listView.finishRefresh();
				}
				break;
			}
			
			case 117:{//取消回复状态
				dismissDialog();
				int errcode = json.optInt(StringHelper.decode(""));
				if(errcode==0){
					
					if (vipConfirmDialog != null && vipConfirmDialog.isShowing())
						vipConfirmDialog.dismiss();

					// Status 8 marks the reply as cancelled.
					currentReply.setStatus(8);
					replyList.set(currentPosition, currentReply);
					replyAdapter.setData(replyList);
				
				}else{
					
					showToast(json.optString(StringHelper.decode("")));

				}
				
				break;
			}
			
			case 114:{//更新地址跟新可以回复了
				dismissDialog();
				int errcode = json.optInt(StringHelper.decode(""));
				if (errcode == 0) {
					UmengEventReporter.reportUploadEvents();
					showToast(StringHelper.decode(""));
					currentReply.setStatus(1);
					replyList.set(currentPosition, currentReply);
					replyAdapter.setData(replyList);

					if(deductionDialog != null && deductionDialog.isShowing()){
						deductionDialog.dismiss();
					}
					// The count goes up only when replies are limited, matching the check in case
					// 41.
					if (MyApplication.userConfig.getReplyLimit() != -1) {
						MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount()+1);
					}
					if(autoDeductEnabled){
						UmengEventReporter.reportSettingEvents();
					}
					MyApplication.updateLocation(Double.valueOf(json.optDouble(StringHelper.decode(""))), Double.valueOf(json.optDouble(StringHelper.decode(""))));
					Logger.log(StringHelper.decode(""), StringHelper.decode("")+ MyApplication.userConfig.getReplyLimit()+
							StringHelper.decode("")+MyApplication.userConfig.getReplyCount());	
					
					
					// Flags are keyed by the same phone-number string that is used as the chat
					// target.
					conversationFlags = ChatMessageManager.getConversationState("" + currentReply.getUser().getPhone().longValue());
					
					if (conversationFlags==null) {
						conversationFlags=new ConcurrentHashMap<String, Object>();
					}
					// If the stored flag matches neither of the two values, a decoded string is
					// saved; otherwise null is passed, together with dateId.
					if (!TextUtils.equals((String)conversationFlags.get(StringHelper.decode("")), StringHelper.decode(""))
							&&  !TextUtils.equals((String)conversationFlags.get(StringHelper.decode("")), StringHelper.decode(""))) {
						ChatMessageManager.saveConversationFlags(""+currentReply.getUser().getPhone().longValue(), StringHelper.decode(""),false,true,""+dateId);
					}else {
						ChatMessageManager.saveConversationFlags(""+currentReply.getUser().getPhone().longValue(), null,false,true,""+dateId);
					}

					// The chat message is sent only after the server has accepted the reply.
					sendReplyMessage(currentReply);
					
				} else {	
					
					showToast(json.optString(StringHelper.decode("")));
				}
				
				break;
			}
			case 113: { // 删除回复
				dismissDialog();
				int errcode = json.optInt(StringHelper.decode(""));
				if (errcode == 0) {
					// ArrayList.remove(Object) removes the first element equal to clickedReply.
					replyList.remove(clickedReply);
					replyAdapter.setData(replyList);
				} else {
					showToast(json.optString(StringHelper.decode("")));
				}
				break;
			}
			case 115: { // 上拉加载
				int errcode = json.optInt(StringHelper.decode(""));
				if (errcode == 0) {
					ArrayList<ReplyMessage> list = BeanJsonParser
							.parseReplyMessageList(response.getJson());
					// Appends to the list object that the last refresh created.
					replyList.addAll(list);
					hasMore = json.optBoolean(StringHelper.decode(""));
					nextPage = json.optInt(StringHelper.decode("")) + 1;
					onMoreLoaded();
				} else {
					showToast(json.optString(StringHelper.decode("")));
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed to super.
		if (keyCode == KeyEvent. KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			// Static release runs on both pause and destroy; any exception is swallowed so the
			// lifecycle call continues.
			ReplyAdapter.release();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			ReplyAdapter.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_main_left_ll:
				finish();
			
			break;
		// The no-deduction button only closes the VIP confirm dialog.
		case R.id.yh_confirm_reply_vip_left_btn://不抵扣
		{
			if(vipConfirmDialog != null && vipConfirmDialog.isShowing())
			vipConfirmDialog.dismiss();
						
			break;
		}
		case R.id.yh_reply_list_buy_vip_btn:
			startActivityWithClassExtra(VipActivity.class, StringHelper.decode(""), ReplyListActivity.class);
			break;
		default:
			break;
		}

	}
	/**
	 * Sends a private text message to the reply user's phone-based id; the success and error
	 * callbacks do nothing.
	 */
	protected void sendReplyMessage(ReplyMessage reply) {
		TextMessage textMessage = TextMessage.obtain(StringHelper.decode(""));
        textMessage.setExtra(buildMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,""+reply.getUser().getPhone().longValue(), textMessage, null, null, new RongIMClient.SendMessageCallback() {

			@Override
			public void onSuccess(Integer integer) {
			}

			@Override
			public void onError(Integer errorCode, RongIMClient.ErrorCode e) {
			}
        }, null);
	}

	/**
	 * Builds the message extra as JSON with two keys, the second holding dateId as a string; on
	 * JSONException the object built so far is returned.
	 */
	private String buildMessageExtra(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(StringHelper.decode(""), StringHelper.decode(""));
			jsonObject.put(StringHelper.decode(""), ""+dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
