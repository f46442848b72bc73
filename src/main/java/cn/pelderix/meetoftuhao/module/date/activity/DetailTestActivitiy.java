package cn.pelderix.meetoftuhao.module.date.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.ActionEvents;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import org.json.JSONObject;

/**
 * 约会详情：发起人、时间、地点和图片，可报名；报名成功后返回RESULT_OK
 * (约会id和发起人id由打开者存在偏好里)
 */
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {

	private long dateId;
	private long publisherId;
	private AppointmentMessage appointment;

	private SimpleDraweeView avatarImage;
	private TextView nicknameText;
	private ImageView sexImage;
	private TextView ageText;
	private TextView whatText;
	private TextView timeText;
	private TextView addressText;
	private TextView regionText;
	private SimpleDraweeView dateImage;
	private Button joinButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_detail);
		dateId = PrefsUtil.readLong(StringHelper.lookup(""));
		publisherId = PrefsUtil.readLong(StringHelper.lookup(""));

		((LinearLayout) findViewById(R.id.date_detail_back_ll)).setOnClickListener(this);
		avatarImage = (SimpleDraweeView) findViewById(R.id.date_detail_avatar_img);
		avatarImage.setOnClickListener(this);
		nicknameText = (TextView) findViewById(R.id.date_detail_nickname_tx);
		sexImage = (ImageView) findViewById(R.id.date_detail_sex_img);
		ageText = (TextView) findViewById(R.id.date_detail_age_tx);
		whatText = (TextView) findViewById(R.id.date_detail_what_tx);
		timeText = (TextView) findViewById(R.id.date_detail_time_tx);
		addressText = (TextView) findViewById(R.id.date_detail_address_tx);
		regionText = (TextView) findViewById(R.id.date_detail_region_tx);
		dateImage = (SimpleDraweeView) findViewById(R.id.date_detail_img);
		joinButton = (Button) findViewById(R.id.date_detail_join_btn);
		joinButton.setOnClickListener(this);
		joinButton.setVisibility(isOwnDate() ? View.GONE : View.VISIBLE);

		showLoadingWithCancel(StringHelper.lookup(""));
		RequestFactory.submitComplaint(dateId, MyApplication.getSavedUserSecret(), MyApplication.getSavedAppKey(), 5, true)
				.send(getHostActivity(), 222, StringHelper.lookup(""));
	}

	private boolean isOwnDate() {
		return MyApplication.getCurrentUserId() != null && publisherId == MyApplication.getCurrentUserId().longValue();
	}

	private void bindDetail() {
		User user = appointment.getUser();
		avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(user.getCountry())));
		nicknameText.setText(user.getProvince());
		sexImage.setImageResource(user.getGender() != null && user.getGender() == 0 ? R.drawable.icon_sex_woman : R.drawable.icon_sex_man);
		ageText.setText("" + user.getSmoking());
		whatText.setText(appointment.getHobby());
		timeText.setText(DateUtils.formatDateWithWeekday(appointment.getCity(), StringHelper.lookup(""), null));
		addressText.setText(appointment.getTag());
		regionText.setText(appointment.getDistrict() + "\t" + appointment.getPhoto());
		if (TextUtils.isEmpty(appointment.getDescription())) {
			dateImage.setVisibility(View.GONE);
		} else {
			dateImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(appointment.getDescription())));
		}
		updateJoinButton();
	}

	private void updateJoinButton() {
		boolean joined = appointment.getBudget() != null && appointment.getBudget() == 1;
		joinButton.setEnabled(!joined);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_detail_back_ll:
			finish();
			break;
		case R.id.date_detail_avatar_img:
			if (isOwnDate()) {
				startActivityByClass(MeHomeActivity.class);
			} else {
				PrefsUtil.putLong(StringHelper.lookup(""), publisherId);
				startActivityByClass(OthersHomeActivity.class);
			}
			break;
		case R.id.date_detail_join_btn:
			if (MyApplication.currentUser == null) {
				ActivityNavigator.navigateIfLoggedIn(getHostActivity(), DetailTestActivitiy.class);
			} else if (appointment != null) {
				joinAppointment();
			}
			break;
		default:
			break;
		}
	}

	// 非VIP且需付费时跳转到VIP页面，否则直接报名
	private void joinAppointment() {
		Double fee = appointment.getFee();
		if (!MyApplication.isVipUser() && fee != null && fee.intValue() != 0) {
			startActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""), DetailTestActivitiy.class);
		} else {
			showLoadingWithCancel(StringHelper.lookup(""));
			RequestFactory.updateProfile(appointment.getGroupId(), null, null, null, 0L, 0)
					.send(getHostActivity(), 444, StringHelper.lookup(""));
		}
	}

	@Override
	public void onResponse(ApiResponse response, int id) {
		dismissDialog();
		JSONObject json = response.getJson();
		if (json.optInt(StringHelper.lookup("")) != 0) {
			showToast(json.optString(StringHelper.lookup("")));
			return;
		}
		switch (id) {
		case 222:
			appointment = BeanJsonParser.parseAppointment(json);
			bindDetail();
			break;
		case 444:
			// 报名成功
			if (!MyApplication.isVipUser()) {
				MyApplication.userConfig.setUsageCount(MyApplication.userConfig.getUsageCount() + 1);
			}
			String userId = "" + appointment.getUser().getPhone();
			ChatMessageManager.saveConversationFlags(userId, null, true, false, "" + appointment.getGroupId());
			String order = JsonRequestBuilder.buildOrderJson(StringHelper.lookup(""), appointment.getGroupId(),
					Long.parseLong(json.optString(StringHelper.lookup(""))),
					MyApplication.getCurrentUserId(), StringHelper.lookup(""));
			ChatMessageManager.sendTextMessage(StringHelper.lookup(""), userId, order, null, 0);
			ChatMessageManager.initStatusCode(userId, 1);
			ChatMessageManager.consumeUnreadNotification(userId);
			ActionEvents.reportAppointmentJoined();
			appointment.setBudget(1);
			updateJoinButton();
			setResult(RESULT_OK);
			showToast(StringHelper.lookup(""));
			break;
		default:
			break;
		}
	}

}
