/*
 * Shows the appointment list for the user id stored in preferences and lets another user accept an
 * open appointment. When that id equals the current user's phone, the list is the user's own: a
 * key is passed to the adapter and fragment, the gallery entry for creating a date is shown, and
 * appointmentList is taken from the adapter. Code 36 on handler, which is also given to the
 * adapter, carries a list index; it sets selectedMessage and runs handleAppointmentClick.
 * Accepting goes through applyAppointment and a request tagged 444, whose response in onResponse
 * relies on selectedMessage still holding the tapped item.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.ActionEvents;
import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity
{
	private LinearLayout backLayout;
	private LinearLayout topLayout;
	private LinearLayout galleryLayout;
	private AppointmentFragment dateListFragment;
	private PageList<AppointmentMessage> appointmentList;
	private PushListDateAdapter adapter;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Time of the last accepted top-bar tap, used for a 500 ms debounce.
	 */
	long lastClickTime;
	private long userId;
	/**
	 * Set on code 36 and read again in onResponse, so it must still hold the tapped item when the
	 * 444 response comes back.
	 */
	private AppointmentMessage selectedMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.yh_date_publishdate);

		// userId must be read before checkDateChanged, which compares it with the current user.
		this.userId = PrefsUtil.readLong(StringHelper.lookup(""));
		// Runs after setContentView because it looks views up by id.
		this.checkDateChanged();
		
		// 列表
		this.appointmentList = new PageList<AppointmentMessage>();
		if (MyApplication.currentUser.getPhone() == this.userId)
		{
			this.adapter = new PushListDateAdapter(getActivity(), this.appointmentList, StringHelper.lookup("") + this.userId, handler);
			this.dateListFragment = new AppointmentFragment(this.adapter, StringHelper.lookup("") + this.userId, this.userId, true);
			// From here on appointmentList is the adapter's list, so code-36 indexes match what
			// the adapter shows; in the else branch it stays the list handed to the adapter.
			this.appointmentList = this.adapter.getPageList();
		}
		else
		{
			this.adapter = new PushListDateAdapter(getActivity(), this.appointmentList, null, handler);
			this.dateListFragment = new AppointmentFragment(this.adapter, null, this.userId, true);
		}
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, this.dateListFragment);
		fragmentTransaction.commit();
	}

	void checkDateChanged()
	{
		this.backLayout = (LinearLayout) this.findViewById(R.id.date_publishdate_back_ly);
		this.topLayout = (LinearLayout) this.findViewById(R.id.date_publishdate_top_ly);
		this.galleryLayout = (LinearLayout) this.findViewById(R.id.date_publishdate_gl_ly);
		this.backLayout.setOnClickListener(this.clickListener);
		this.topLayout.setOnClickListener(this.clickListener);

		if (MyApplication.currentUser.getPhone() == this.userId)
		{
			// The gallery entry is made visible and clickable only for the user's own list.
			this.galleryLayout.setVisibility(View.VISIBLE);
			this.galleryLayout.setOnClickListener(this.clickListener);
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 36:
				// msg.obj must be an Integer index inside appointmentList; any other type or index
				// throws.
				selectedMessage = appointmentList.get((Integer) msg.obj);
				handleAppointmentClick(selectedMessage);
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.date_publishdate_back_ly:
				finish();
				break;
			case R.id.date_publishdate_top_ly:
				long time = System.currentTimeMillis();
				// Two taps 300 ms apart: the second fails the 500 ms check and is ignored.
				if (Math.abs(time - lastClickTime) > 500)
				{
					lastClickTime = time;
					if(dateListFragment != null && dateListFragment.adapter != null && dateListFragment.listView != null){
						// At the top the list refreshes; elsewhere it is reset and scrolled back
						// to the first row.
						if(dateListFragment.listView.getFirstVisiblePosition() == 0){
							dateListFragment.listView.startRefresh();
						}else{
							MiscUtils.resetListViewState(dateListFragment.listView);
							dateListFragment.listView.setSelection(0);
						}
					}
					
				}
				break;
			case R.id.date_publishdate_gl_ly:
				// The creation flow is reset to step 0 before CreateDateListActivity opens.
				MyApplication.createDateInfo.setStep(0);
				Intent createIntent = new Intent(getActivity(), CreateDateListActivity.class);
				startActivity(createIntent);
				break;
			default:
				break;
			}
		}
	};

	private void handleAppointmentClick(AppointmentMessage appointmentMessage)
	{
		int status = appointmentMessage.getType();

		// The user's own appointment only shows a toast and cannot be accepted.
		if (appointmentMessage.getUser().getPhone().longValue() == MyApplication.getCurrentUserId().longValue())
		{
			this.showToast(StringHelper.lookup(""));
		}
		else
		{
			switch (status)
			{
			case 0:
				// Type 0 with budget 0 is the only case that applies; budget 1 shows a toast, and
				// any other budget value does nothing.
				if (appointmentMessage.getBudget() == 0)
				{
					this.applyAppointment(appointmentMessage);
				} else if (appointmentMessage.getBudget() == 1)
				{
					this.showToast(StringHelper.lookup(""));
				}
				break;
			case 1:
				this.showToast(StringHelper.lookup(""));
				break;
			case 3:
				this.showToast(StringHelper.lookup(""));
				break;
			case 4:
				this.showToast(StringHelper.lookup(""));
				break;
			case 5:
			// Types 5 and 6 share one toast; any type not listed does nothing.
			case 6:
				this.showToast(StringHelper.lookup(""));
				break;
			case 2:
				this.showToast(StringHelper.lookup(""));
				break;
			}
		}

	}

	protected void applyAppointment(AppointmentMessage appointmentMessage)
	{
		Double fee = appointmentMessage.getFee();

		// A null fee counts as free, and intValue truncates, so a fee of 0.5 gives 0 and the user
		// is not sent to VipActivity.
		if (!MyApplication.isVipUser() && fee != null && fee.intValue() != 0)
		{
			this.startActivityByClass(VipActivity.class);
			return;
		}

		this.showLoadingDialog(StringHelper.lookup(""));

		// Request type 444 routes the reply to the matching case in onResponse.
		RequestFactory.updateProfile(appointmentMessage.getGroupId(), null, null,
				null, 0, 0).send(this.getActivity(), 444, StringHelper.lookup(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestType)
	{
		super.onResponse(response, requestType);

		JSONObject object = response.getJson();
		switch (requestType)
		{
		case 444:
			dismissLoadingDialog();
			// 应邀请求
			if (object.optInt(StringHelper.lookup("")) == 0)
			{
				if (MyApplication.isVipUser() == false)
				{
					// Only non-VIP users have the usage count raised.
					MyApplication.userConfig.setUsageCount(MyApplication.userConfig.getUsageCount() + 1);
					Log.e(StringHelper.lookup(""), StringHelper.lookup("") + MyApplication.userConfig.getUsageCount());
				}

				ChatMessageManager.saveConversationFlags("" + selectedMessage.getUser().getPhone(), null, true, false, "" + selectedMessage.getGroupId());
				// 应邀推送
				String msgType = StringHelper.lookup("");
				String messageJson = JsonRequestBuilder.buildOrderJson(StringHelper.lookup(""), selectedMessage.getGroupId(),
						Long.parseLong(object.optString(StringHelper.lookup("")) ), MyApplication.currentUser.getPhone(), StringHelper.lookup(""));
				ChatMessageManager.sendTextMessage(msgType, "" + selectedMessage.getUser().getPhone(), messageJson, null, 0);
				// 数据模型状态改变
				ChatMessageManager.initStatusCode("" + selectedMessage.getUser().getPhone(), 1);
				// 清除通知
				ChatMessageManager.consumeUnreadNotification("" + selectedMessage.getUser().getPhone());

				// 事件上报
				ActionEvents.onDateInviteAccepted();

				// With budget set to 1, tapping the same item again takes the budget-1 toast
				// branch instead of applying again.
				selectedMessage.setBudget(1);
				adapter.notifyDataSetChanged();
				showToast(StringHelper.lookup(""));
			}
			else
			{
				// On a non-zero code the server's message is shown and the item is left unchanged.
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		}

	}
}
