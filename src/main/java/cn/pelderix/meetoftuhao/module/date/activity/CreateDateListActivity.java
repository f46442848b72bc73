/*
 * Shows the user's own appointment list and acts on taps in its rows. The DateListAdapter2 built
 * in onCreate receives the handler and posts row events to it as message codes 33, 34, 36, 50, 51
 * and 52. Each case stores the tapped row in selectedDate, then either writes values to PrefsUtil
 * and opens another screen, or shows a dialog whose confirm action sends a request. Replies come
 * back through onResponse keyed by request id (113, 117, 118), and onActivityResult copies reply
 * data onto that same stored row, so selectedDate must still name the row that started the action.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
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
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyUserFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateOptionDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity	{

	/**
	 * Starts empty in onCreate and is handed to the adapter, which renders it.
	 */
	private	PageList<AppointmentInfo>dateList;
	private	DateListAdapter2 dateAdapter;
	private	RelativeLayout contentLayout;

	private	NearbyUserFragment dateFragment;
	/**
	 * Passed unchanged to the fragment constructor; no shown code assigns it again.
	 */
	private	int	selectedIndex	=	-1;
	private	FragmentTransaction fragmentTransaction;
	/**
	 * Row last acted on; each handler case with a body sets it, and dialog listeners, onResponse
	 * and onActivityResult read it later.
	 */
	private	AppointmentInfo	selectedDate;
	private	ListDialog confirmDialog; // 删除列表弹框
	private	ReplyMessage replyMessage;
  	private DateTopBar	topBar;
	private	CreditDialog sendDialog;
	private	DateOptionDialog pickerDialog;	//	约会选择弹框

    private	List<String> dateLabels;	//	日期列表
	private	List<String> typeLabels;	//	类型列表
	private	String[] dateItems;	//	日期选项
	private	String[] typeItems;	//	类型选项

	/**
	 * dateFormat renders each day label in checkDateChanged and the week-ahead date in sendDate.
	 */
	private	SimpleDateFormat dateFormat		=	new SimpleDateFormat(StringHelper.lookup(""));
	private	SimpleDateFormat timeFormat	=	new SimpleDateFormat(StringHelper.lookup(""));
	private	SimpleDateFormat dateTimeFormat	=	new SimpleDateFormat(StringHelper.lookup(""));

	/**
	 * Receives row events from the adapter on the main thread; each case casts message.obj to the
	 * row's AppointmentInfo.
	 */
	private	Handler	handler	=	new	Handler(){
		Intent intent;
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 33: // 点击列表的回复按钮
				selectedDate	=	(AppointmentInfo) message.obj;
				// Resets the row's position value before the list is redrawn.
				selectedDate.setPosition(0);
				dateAdapter.notifyDataSetChanged();
				intent	=	new	Intent(CreateDateListActivity.this,ReplyListActivity.class);

				PrefsUtil.putLong(StringHelper.lookup(""), selectedDate.getMessage().getGroupId());

				PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.currentUser.getPhone());
				PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
				PrefsUtil.putInt(StringHelper.lookup(""), 0);

				// The result is handled in onActivityResult, which tests for result code 3 rather
				// than this request code.
				startActivityForResult(intent, 3);

				break;
			case 34:	//	点击头像
				selectedDate	=	(AppointmentInfo) message.obj;
				Long userId = selectedDate.getUser().getPhone();
				// Null-safe comparison: if both the row's phone and the current user's phone are
				// null, the user's own home opens; otherwise the values must be equal.
				if (userId == null ? MyApplication.currentUser.getPhone() == null
						: userId.equals(MyApplication.currentUser.getPhone())) {
					startActivityByClass(MeHomeActivity.class);
				} else {
					PrefsUtil.putLong(StringHelper.lookup(""), selectedDate.getUser().getPhone());
					startActivityByClass(OthersHomeActivity.class);
				}
				break;
			case 36:
				selectedDate	=	(AppointmentInfo) message.obj;

				PrefsUtil.putLong(StringHelper.lookup(""), selectedDate.getMessage().getGroupId());
				PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.currentUser.getPhone());
				PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));

				startActivityByClass(DetailTestActivitiy.class);
				break;
			case 50: // 点击删除按钮
				selectedDate	=	(AppointmentInfo) message.obj;
				confirmDialog = new ListDialog(CreateDateListActivity.this,
						R.style.Dialog);
				confirmDialog
						.setFirstText(StringHelper.lookup(""));
				confirmDialog
						.setFirstListener(new ListDialog.FirstOptionListener() {
							@Override
							public void onFirstClick() {
								// Sends the row's group id; the reply arrives as id 113, which
								// removes the row from the list on success.
								showLoadingWithCancel(null);
								RequestFactory.reportUser(null,
										"" + selectedDate.getMessage().getGroupId(),0)
										.send(getHostActivity(),
												113);
							}
						});
				confirmDialog.show(); // 确定删除弹框
				break;
			case 51:	//	点击搜索按钮
				selectedDate	=	(AppointmentInfo) message.obj;
				sendDialog = new CreditDialog(
						CreateDateListActivity.this, R.style.Dialog);	//	搜索附近用户的弹框
				sendDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// No score chosen yet: warn and keep the dialog open.
						if (sendDialog.score == null) {
							showToast(StringHelper.lookup(""));
							return;
						}
						sendDialog.dismiss();
						showLoadingWithCancel(StringHelper.lookup(""));
						// The chosen score is scaled by 20, so a score of 3 sends 60; the reply
						// arrives as id 117 and sets the row's rank to 1 on success.
						RequestFactory.getMessageList(sendDialog.score * 20, selectedDate.getUser().getPhone(), selectedDate
								.getMessage().getGroupId())	//	去搜索用户
								.sendWithTag(getHostActivity(),
										117,
										StringHelper.lookup(""));
					}
				});
				sendDialog.show();
				break;
			case 52:
				selectedDate	=	(AppointmentInfo) message.obj;
				// Builds the date and type options before the dialog is first created;
				// dateItems[1] is today's label, used as the initial choice.
				checkDateChanged();
				if (pickerDialog == null) {	//	当约会选择弹框还未创建时
					pickerDialog = DateOptionDialog.create(
							getHostActivity(),
							R.style.Dialog, dateItems[1], dateItems,
							typeItems);
					pickerDialog.setOptionListener(new DateOptionDialog.OptionListener() {
						
						@Override
						public void onOptionSelected(String optionValue, int optionIndex) {
							// The chosen option's text and its index are passed to sendDate
							// together with the stored row.
							sendDate(optionValue,
									optionIndex,
									selectedDate);
						}
					});
				}
				pickerDialog.show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 发起约会
	 */
	private void sendDate(String date, int sequence, final AppointmentInfo info) {
		// Maps the type index to a request code and a suffix: 0→1, 1→3, 2→4, 3→5; any other index
		// keeps -1 and a null suffix.
		int dateType	=	-1;	//	约会类型
		String extraValue	=	null;
		switch (sequence) {
		case 0:
			dateType	=	1;
			extraValue	=	StringHelper.lookup("");
			break;
		case 1:
			dateType	=	3;
			extraValue	=	StringHelper.lookup("");
			break;
		case 2:
			dateType	=	4;
			extraValue	=	StringHelper.lookup("");
			break;
		case 3:
			dateType	=	5;
			extraValue	=	StringHelper.lookup("");
			break;
		default:
			break;
		}
		// When the chosen text contains the looked-up marker, type 2 is used and the date is
		// replaced by the date seven days ahead.
		if (date.contains(StringHelper.lookup(""))) {
			dateType	=	2;
			extraValue	=	StringHelper.lookup("");
			Calendar cal	=	Calendar.getInstance();
			// Calendar's default lenient mode carries overflow into the next month, so day 28+7 of
			// a 30-day month becomes the 5th of the next month.
			cal.set(Calendar.DAY_OF_MONTH,	cal.get(Calendar.DAY_OF_MONTH) + 7);
			date	=	dateFormat.format(cal.getTime());
			date	+=	extraValue;
		} else {
			date	+=	extraValue;
		}

		// The reply arrives as id 118, which refreshes the fragment's list on success.
		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.submitRating(date, dateType , info.getMessage()
				.getGroupId()).sendWithTag(getHostActivity(), 118,
				StringHelper.lookup(""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user, navigation is handed off and this screen closes; the return
		// skips layout and adapter setup.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(),
					CreateDateListActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.yh_date_createdatelist);

		// Must run before onResume, which reads topBar.
		initViews();

		dateList = new PageList<>();
		dateAdapter = new DateListAdapter2(handler,getHostActivity(),dateList);
		// The fragment displays the adapter's list inside the content layout.
		dateFragment	=	new NearbyUserFragment(dateAdapter,selectedIndex);
		fragmentTransaction	=	getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.createdatelist_content_rl,dateFragment);
		fragmentTransaction.commit();
	}

	protected void checkDateChanged() {	//	构建日期与类型选项
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (dateLabels == null) {
			dateLabels = new ArrayList<String>();
		}
		// A fixed first label comes before today's date, so a fresh list gets 1 + 1 + 13 = 15
		// entries.
		dateLabels.add(StringHelper.lookup(""));
		dateLabels.add(dateFormat.format(cal.getTime()));
		for (int i = 0; i < 13; i++) {
			// Advances one day per pass; lenient Calendar rolls past month ends, so day 31 + 1
			// becomes the 1st of the next month.
			cal.set(Calendar.DAY_OF_MONTH,
					cal.get(Calendar.DAY_OF_MONTH) + 1);
			dateLabels.add(dateFormat.format(cal.getTime()));
		}
		dateItems = (String[]) dateLabels.toArray(new String[dateLabels.size()]);
		// Type options are built only once; their four entries match sendDate's index cases 0–3.
		if (typeItems == null) {
			if (typeLabels == null) {
				typeLabels = new ArrayList<String>();
				typeLabels.add(StringHelper.lookup(""));
				typeLabels.add(StringHelper.lookup(""));
				typeLabels.add(StringHelper.lookup(""));
				typeLabels.add(StringHelper.lookup(""));
			}
			typeItems	=	(String[]) typeLabels.toArray(new String[typeLabels.size()]);
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Re-selects the current tab so it is shown again after returning to this screen.
        topBar.selectTab(topBar.selectedTab);
        // A positive count is shown as a number on the badge; zero or less hides it.
        if (MyApplication.userSettings.getDateNewsCount() > 0) {
        	topBar.badgeText.setVisibility(View.VISIBLE);
        	topBar.badgeText.setText(MyApplication.userSettings.getDateNewsCount() + "");
        } else {
        	topBar.badgeText.setVisibility(View.GONE);
        }

    }

	void initViews() {
		topBar = new DateTopBar(getHostActivity(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);

	}

	@Override
	public void onResponse(ApiResponse response, int rid) {
		// In each branch the loading dialog is dismissed, an integer field of 0 counts as success,
		// and any other value shows the server's message text.
		JSONObject info = response.getJsonObject();
		if (rid == 117) {
			dismissDialog();
			if (info.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				selectedDate.setRank(1);
				dateAdapter.notifyDataSetChanged();
			} else {
				showToast(info.optString(StringHelper.lookup("")));
			}
		} else if (rid == 118) {
			dismissDialog();
			if (info.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// Reloads the list so the newly submitted appointment appears.
				dateFragment.listView.startRefresh();
			} else {
				showToast(info.optString(StringHelper.lookup("")));
			}
		} else if (rid == 113) {
			dismissDialog();
			if (info.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// Removes the row deleted through the confirm dialog.
				dateAdapter.pageList.remove(selectedDate);
				dateAdapter.notifyDataSetChanged();
			} else {
				showToast(info.optString(StringHelper.lookup("")));
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 comes back from the reply list opened in case 33.
		if (resultCode == 3) {	//	发起的回复
			replyMessage	=	(ReplyMessage) data.getExtras().get(StringHelper.lookup(""));	//	回复内容
			if (replyMessage != null) {
				// Copies the reply's distance, user and status onto the row that opened the reply
				// list.
				selectedDate.setSequence(1);
				selectedDate.setDistance(replyMessage.getDistance());
				selectedDate.setUser(replyMessage.getUser());
				selectedDate.setStatus(replyMessage.getStatus());
				dateAdapter.notifyDataSetChanged();
			}
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The top bar handles back first; super still runs afterwards, so default back
			// handling is not suppressed.
			topBar.handleBack();
			break;
		}
    	return super.onKeyDown(keyCode, event);
	}

}
