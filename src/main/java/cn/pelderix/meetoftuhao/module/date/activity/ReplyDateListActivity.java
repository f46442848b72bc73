/*
 * Shows a paged list of date replies inside a fragment and turns taps in that list into actions.
 * The adapter is given messageHandler, and each Message it posts carries a what code that picks
 * the action and an obj holding the tapped AppointmentRecord. Every handler case stores that
 * record in selectedReply before it opens a dialog, starts another screen or sends a request
 * tagged with a number. onResponse later routes each reply by that tag, edits selectedReply in
 * place and refreshes the list through the adapter.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.module.date.adapter.DateReplyAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyThemeFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity {

	private DateReplyAdapter replyAdapter;
	private RelativeLayout contentLayout;
	private FragmentTransaction fragmentTransaction;
	private NearbyThemeFragment replyListFragment;
	/**
	 * Passed to the adapter when the adapter is built, so both work from the same list object.
	 */
	private PageList<AppointmentRecord> dateReplyList;
	/**
	 * Holds the record tapped last. Every response handler reads and changes it, so a second tap
	 * before a reply arrives sends that reply's changes to the newer record.
	 */
	private AppointmentRecord selectedReply;
	/**
	 * Passed to the fragment as -1, and nothing here changes it.
	 */
	private int selectedPosition = -1;
	private DateTopBar topBar;
	private ListDialog dialog;
	/**
	 * On a successful gift response, handleGiftResult adds this to selectedReply's amount.
	 */
	private double pendingAmount;
	private CreditDialog countDialog;
	
	/**
	 * Each case casts msg.obj to AppointmentRecord, so the sender must attach one. A what code not
	 * listed here does nothing.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 10:
				UmengEventReporter.reportPhotoEvents();
				selectedReply = (AppointmentRecord) msg.obj;
				// Code 10 sends type 2 under tag 119, whose success sets status 3. Code 11 below
				// sends type 3 under tag 118, whose success sets status 9.
				sendRequest(selectedReply.getRecordId(), 2, 119);
				break;
			case 11:
				selectedReply = (AppointmentRecord) msg.obj;
				sendRequest(selectedReply.getRecordId(), 3, 118);
				break;
			case 33:
				selectedReply = (AppointmentRecord) msg.obj;
				// The poster's user id goes through preferences rather than an intent extra, so it
				// must be written before the screen starts.
				PrefsUtil.putLong(StringHelper.lookup(""), selectedReply.getMessage().getUser().getUserId());
				startActivityByClass(OthersHomeActivity.class);
				break;
			case 35:
				selectedReply = (AppointmentRecord) msg.obj;
				// The group id and a second string are written to preferences before the detail
				// screen opens.
				PrefsUtil.putLong(StringHelper.lookup(""), selectedReply.getMessage().getGroupId());
				PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
				startActivityByClass(DetailTestActivitiy.class);
				break;
			case 37:
				selectedReply = (AppointmentRecord) msg.obj;
				dialog = new ListDialog(ReplyDateListActivity.this, R.style.Dialog);
				dialog.setFirstText(StringHelper.lookup(""));
				dialog.setFirstListener(new ListDialog.FirstOptionListener() {
					@Override
					public void onFirstClick() {
						showLoadingWithCancel(null);
					}
				});
				dialog.show();
				break;
			case 50:
				selectedReply = (AppointmentRecord) msg.obj;
				dialog = new ListDialog(ReplyDateListActivity.this, R.style.Dialog);
				dialog.setFirstText(StringHelper.lookup(""));
				dialog.setFirstListener(new ListDialog.FirstOptionListener() {
					@Override
					public void onFirstClick() {
						showLoadingWithCancel(StringHelper.lookup(""));
						RequestFactory.reportUser(selectedReply.getRecordId() + "", null, 1).execute(getHostActivity(), 112, StringHelper.lookup(""));
					}
				});
				dialog.show();
				break;
			case 51:
				selectedReply = (AppointmentRecord) msg.obj;
				countDialog = new CreditDialog(ReplyDateListActivity.this, R.style.Dialog);
				// A null score only shows a toast and leaves the dialog open. The dialog is
				// dismissed only on the path that sends the request.
				countDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (countDialog.score == null) {
							showToast(StringHelper.lookup(""));
						}else {
							countDialog.dismiss();
							showLoadingWithCancel(StringHelper.lookup(""));
							// The request value is score times 20, so a score of 3 sends 60. Tag
							// 117 routes the reply to the branch that sets status 1.
							RequestFactory.getMessageList(countDialog.score * 20,
									selectedReply.getMessage().getUser().getUserId(),
									selectedReply.getMessage().getGroupId()
									).execute(getHostActivity(), 117, StringHelper.lookup(""));
						}
					}
				});
				countDialog.show();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no logged-in user, it hands off to the navigator and finishes without inflating the
		// layout, so topBar and the adapter are never created.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), ReplyDateListActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_date_replydatelist);
			checkDateChanged();
			dateReplyList = new PageList<AppointmentRecord>();
			replyAdapter = new DateReplyAdapter(messageHandler, getHostActivity(), dateReplyList);
			replyListFragment = new NearbyThemeFragment(replyAdapter, selectedPosition);
			// The fragment goes into the same container view that checkDateChanged caches as
			// contentLayout.
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.replydatelist_content_rl, replyListFragment);
			fragmentTransaction.commit();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity returns to the foreground, it reselects whichever tab the bar
		// already has selected.
		topBar.selectTab(topBar.selectedTab);
	}
	
	/**
	 * Must run after setContentView, because both lookups search the inflated layout. It creates
	 * topBar, which onResume and onKeyDown use.
	 */
	void checkDateChanged() {
		topBar = new DateTopBar(getHostActivity(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
	}

	@Override
	public void onResponse(ApiResponse response, int tag) {
		// Every branch checks the same status field. A value of 0 updates selectedReply and
		// refreshes the list. Any other value shows the server's message text and leaves the list
		// unchanged. Tags not listed are ignored.
		JSONObject json = response.getJsonObject();
		if (tag == 112) {
			handleDeleteResult(json);
		}else if (tag == 113) {
			handleAddResult(json);
		}else if (tag == 114) {
			handleRefundResult(json);
		}else if (tag == 115) {
			handleUnlockResult(json);
		}else if (tag == 116) {
			handleGiftResult(json);
		}else if (tag == 117) {
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				selectedReply.setStatus(1);
				replyAdapter.notifyDataSetChanged();
			}else {
				showToast(json.optString(StringHelper.lookup("")));
			}
		}else if (tag == 119) {
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				selectedReply.setStatus(3);
				replyAdapter.notifyDataSetChanged();
			}else {
				showToast(json.optString(StringHelper.lookup("")));
			}
		}else if (tag == 118) {
			dismissDialog();
			if (json.optInt(StringHelper.lookup("")) == 0) {
				UmengEventReporter.reportEvents();
				selectedReply.setStatus(9);
				replyAdapter.notifyDataSetChanged();
			}else {
				showToast(json.optString(StringHelper.lookup("")));
			}
		}
	}
	
	
	void handleGiftResult(JSONObject json) {
		dismissDialog();
		dismissDialog();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			showToast(StringHelper.lookup(""));
			// The amount grows by pendingAmount, e.g. 10.0 plus 5.0 gives 15.0, and the gift count
			// is taken from the response.
			selectedReply.setAmount(selectedReply.getAmount() + pendingAmount);
			selectedReply.setGiftCount(json.optInt(StringHelper.lookup("")));
			replyAdapter.notifyDataSetChanged();
		}else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}
	
	void handleUnlockResult(JSONObject json) {
		dismissDialog();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			showToast(StringHelper.lookup(""));
			selectedReply.setStatus(3);
			replyAdapter.notifyDataSetChanged();
		}else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}
	
	void handleDeleteResult(JSONObject json) {
		dismissDialog();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			showToast(StringHelper.lookup(""));
			selectedReply.setStatus(5);
			// The parent message's remaining count drops by one, e.g. 4 becomes 3. No lower bound
			// is applied.
			selectedReply.getMessage().setRemaining(selectedReply.getMessage().getRemaining() - 1);
			replyAdapter.notifyDataSetChanged();
		}else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}
	
	void handleRefundResult(JSONObject json) {
		dismissDialog();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			showToast(StringHelper.lookup(""));
			selectedReply.setStatus(7);
			// The stored amount is halved, e.g. 50 becomes 25.
			selectedReply.setAmount(selectedReply.getAmount()/2);
			replyAdapter.notifyDataSetChanged();
		}else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}
	
	void handleAddResult(JSONObject json) {
		dismissDialog();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			showToast(StringHelper.lookup(""));
			// The record is appended through the adapter's list, so adding the same record again
			// would list it twice.
			replyAdapter.pageList.add(selectedReply);
			replyAdapter.notifyDataSetChanged();
		}else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The top bar handles Back first. The key event then always goes on to the superclass,
			// whatever the bar did.
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a cancellable loading state, then sends recordId and type. The tag decides which
	 * onResponse branch handles the reply.
	 */
	protected void sendRequest(String recordId, int type, int tag){
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.bindAccount(recordId, type).execute(getHostActivity(), tag, StringHelper.lookup(""));
	}
}
