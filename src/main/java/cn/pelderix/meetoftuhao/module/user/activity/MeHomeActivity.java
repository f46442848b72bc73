/*
 * Shows the signed-in user's own profile page: header, picture wall, personal data, latest date,
 * place, dynamic, gifts and detail line. onCreate first fills personalHome from
 * MyApplication.currentUser and renders it at once, then sends request 111. onResponse replaces
 * personalHome with the parsed reply, carries the local city, coordinates, district and name into
 * it, stores it back as the current user and renders again. checkDateChanged is the one render
 * pass, run after every change: creation, restart, server reply and results from the picture-wall
 * and gift screens. Clicks open editors and detail screens, and some of them first store the user
 * id in PrefsUtil.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 个人首页
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by the gift and head-image click branches, and overwritten each time one of them
	 * runs.
	 */
	private Intent intent;
	// 背景图
	private SimpleDraweeView headBgImg;
	// userinfo
	private TextView infoNicknameText;
	private TextView infoWeightText;
	private TextView infoHeightText;
	private RelativeLayout infoWeightLayout;
	private RelativeLayout infoHeightLayout;

	/**
	 * Converts dp to pixels, adding 0.5 before the int cast so the result rounds instead of
	 * truncating. Example: 94 dp at density 2.0 gives 188.5, which becomes 188 px.
	 */
	public int dp2px(Context ctx, float fDpValue) {
	return (int) (fDpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
}

	//顶部
	private LinearLayout backLayout;
	private TextView fansNoText;
	private LinearLayout fansLayout;
	private TextView followsNoText;
	private LinearLayout followsLayout;
	private TextView nicknameText;
	private ImageView vipImg;
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	private TextView manAgeText;
	private LinearLayout manLayout;
	private TextView temperamentText;
	private RelativeLayout temperamentLayout;
	private TextView constellationText;
	private ImageView editImg;
	private TextView signatureText;
	private SimpleDraweeView headImg;
	private TextView headAuditText;
	//图片墙
	private ImageView picImg1;
	private ImageView picPlayImg1;
	private ImageView picImg2;
	private ImageView picPlayImg2;
	private ImageView picImg3;
	private ImageView picPlayImg3;
	private LinearLayout pictureWallLayout;
	private RelativeLayout pictureWallRelative;
	//个人数据
	private TextView dataAuditText;
	private TextView userIdText;
	private RelativeLayout userIdLayout;
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusLayout;
	private TextView heightWeightText;
	private RelativeLayout heightWeightLayout;
	private TextView occupationText;
	private RelativeLayout occupationLayout;
	private TextView hometownText;
	private RelativeLayout hometownLayout;
	private TextView interestText;
	private RelativeLayout interestLayout;
	private TextView oftenText;
	private RelativeLayout oftenLayout;

	//约会
	private TextView dateNoText;
	private TextView themeText;
	private TextView payTypeText;
	private TextView dateTimeText;
	private TextView addressText;
	private TextView dateTypeText;
	private LinearLayout datePtLayout;
	private RelativeLayout dateLayout;

	//想去
	private ImageView wantGoImg;
	private TextView wantThemeText;
	private TextView wantAddressText;
	private LinearLayout wantGoLayout;

	//动态
	private ImageView situationImg;
	private TextView situationContentText;
	private TextView situationTimeText;
	private LinearLayout dynamicLayout;

	//礼物墙
	private TextView giftNoText;
	private ImageView gift1Img;
	private ImageView gift2Img;
	private ImageView gift3Img;
	private LinearLayout giftPtLayout;
	private RelativeLayout giftLayout;

	//详情
	private TextView detailText;
	private LinearLayout detailLayout;



	/**
	 * Created in onCreate only when a user is signed in, so it stays null when the activity
	 * finishes early.
	 */
	public Handler handler;
	/**
	 * Starts as an empty PersonalHome and gets the cached user in onCreate. onResponse replaces
	 * the whole object, so anything holding the old reference sees stale data.
	 */
	public PersonalHome personalHome = new PersonalHome();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_me_home);
		// Clears loginUser and gives goodsList a fresh empty Vector on every creation, before the
		// login check runs.
		MyApplication.loginUser = null;
		MyApplication.goodsList = new Vector<>();
		// Without a current user, the screen goes through navigateIfLoggedIn with its own class as
		// target and closes. No views are bound and no request is sent.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.navigateIfLoggedIn(getHostActivity(), MeHomeActivity.class);
			finish();
		} else {
			// initViews must run before checkDateChanged, because the render pass writes into
			// every view field and would hit null views otherwise.
			handler = new MeHomeHandler();
			personalHome.setUser(MyApplication.currentUser);
			initViews();
			bindListeners();
			// Renders the cached user straight away, so the page is filled before the network
			// reply arrives.
			checkDateChanged();
			userIdText.setText("" + MyApplication.getCurrentUserId());
			onJsonResultEmpty(null);
			// Request id 111 is the only id onResponse handles. Its reply refreshes the page and
			// the stored current user.
			RequestFactory.getVisitors(MyApplication.getCurrentUserId()).execute(getHostActivity(), 111, StringHelper.lookup("") + MyApplication.getCurrentUserId());
		}
	}



	/**
	 * Binds every view field from the yh_user_me_home layout and sizes the picture wall. It also
	 * sets the first gift-section visibility from the config flag.
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
		fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
		followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
		nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
		vipImg = (ImageView) findViewById(R.id.user_me_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
		temperamentLayout = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
		editImg = (ImageView) findViewById(R.id.user_me_home_edit_img);
		signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);
		headImg = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);

		picImg1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
		picPlayImg1 =  (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
		picImg2  = (ImageView) findViewById(R.id.user_me_home_pic_img2);
		picPlayImg2 =  (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
		picImg3  = (ImageView) findViewById(R.id.user_me_home_pic_img3);
		picPlayImg3 =  (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
		pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
		pictureWallRelative = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);

		dataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
		userIdLayout = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
		heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
		hometownLayout = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
		interestLayout = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);


		dateNoText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
		addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
		datePtLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
		dateLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

		wantGoImg = (ImageView) findViewById(R.id.user_me_home_want_go_img);
		wantThemeText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);

		situationImg = (ImageView) findViewById(R.id.user_me_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

		giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
		gift1Img = (ImageView) findViewById(R.id.user_me_home_gift1_img);
		gift2Img = (ImageView) findViewById(R.id.user_me_home_gift2_img);
		gift3Img = (ImageView) findViewById(R.id.user_me_home_gift3_img);
		giftPtLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
		giftLayout = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);

		detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);
		// Reserves 94 dp of horizontal margin, then splits the remaining screen width into three
		// equal tiles. Example: a 1080 px wide screen at density 2.0 reserves 188 px, so each tile
		// is (1080 − 188) / 3 = 297 px.
		int sww = dp2px(MeHomeActivity.this,47*2);
		int picWid = (getWindowManager().getDefaultDisplay().getWidth()-sww)/3;
		//图片墙
		pictureWallLayout.getLayoutParams().height = picWid;
		//暂无数据
		pictureWallRelative.getLayoutParams().height = picWid;



		// When the config flag is open, the gift section is hidden here. checkDateChanged and the
		// gift click both check the same flag.
		if (MyApplication.isConfigOpen()) {
			giftLayout.setVisibility(View.GONE);
		} else {
			giftLayout.setVisibility(View.VISIBLE);
		}

		headBgImg = (SimpleDraweeView) findViewById(R.id.user_me_home_head_bg);
		infoNicknameText = (TextView)findViewById(R.id.user_me_home_info_nickname_tx);
		infoWeightText = (TextView)findViewById(R.id.user_me_home_info_weight_tx);
		infoHeightText = (TextView) findViewById(R.id.user_me_home_info_height_tx);
		infoWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_info_weight_rl);
		infoHeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_info_height_rl);
	}

	/**
	 * Only these nine views get click handling. The fans, follows and user-id views have none.
	 */
	private void bindListeners() {
		headImg.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editImg.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	/**
	 * Each branch opens another screen or closes this one. The picture-wall and gift screens are
	 * started for a result, with request codes 1 and 2, which onActivityResult uses to update
	 * personalHome.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_me_home_back_ly:
				finish();
				break;
			case R.id.user_me_home_edit_img:
				startActivityByClass(PersonalDetailsEditorActivity.class);
				break;
			case R.id.personal_me_home_picture_wall_ll:
				// The user id goes into PrefsUtil before the screen is launched, so the next
				// screen can read it from there instead of from the Intent.
				PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				startActivityForResult(new Intent(this,VideoAndPhotoActivity.class), 1);
				break;
			case R.id.user_me_home_date_rl:
				// A positive date count opens the list of published dates and stores the user id
				// first. A null or zero count opens the screen for creating a date.
				if (personalHome != null) {
					if (personalHome.getDateCount() != null && personalHome.getDateCount() > 0) {
						PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
						startActivityByClass(PublishDateActivity.class);
					} else {
						startActivityByClass(CreateDateActivity.class);
					}
				}
				break;
			case R.id.user_me_home_want_go_ly:
				startActivityByClass(WantGoActivity.class);
				break;
			case R.id.user_me_home_dynamic_ly:
				// Unlike the other branches, this one stores the user's phone value under the key,
				// not the user id.
				PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.currentUser.getPhone());
				startActivityByClass(DynamicMyselfActivity.class);
				break;
			case R.id.yh_personal_me_home_gift_rl:
				// With the config flag open, the gift screen is never opened and only a toast
				// appears.
				if (MyApplication.isConfigOpen()) {
					showToast(StringHelper.lookup(""));
				} else {
					PrefsUtil.putLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
					intent = new Intent(this, GiftActivity.class);
					startActivityForResult(intent, 2);
				}
				break;

			case R.id.user_me_home_personal_detail_head_iv:
				// Logs an analytics event, then opens the image viewer with two URIs taken from
				// the user's fields.
				MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
				intent = new Intent(getHostActivity(), ImageDetailActivity.class);
				// Both values go through MiscUtils.sanitizeUrl before Uri.parse. The country value
				// is the same one checkDateChanged loads into the head and background images.
				intent.putExtra(StringHelper.lookup(""), Uri.parse(MiscUtils.sanitizeUrl(personalHome.getUser().getEthnicity())));
				intent.putExtra(StringHelper.lookup(""), Uri.parse(MiscUtils.sanitizeUrl(personalHome.getUser().getCountry())));
				// The third extra is set only when the audit status is 1; in every other case it
				// is null.
				intent.putExtra(StringHelper.lookup(""), personalHome.getAuditStatus() == 1 ? StringHelper.lookup("") : null);
				startActivity(intent);
				break;
		}
	}


	/**
	 * Coming back, for example from the profile editor, re-reads MyApplication.currentUser so
	 * local edits show without a new request.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (personalHome != null) {
			personalHome.setUser(MyApplication.currentUser);
		}
		checkDateChanged();
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		// Replies with any other request id are ignored here.
		if (requestId == 111) {
			// The loading dialog is dismissed for success and error alike.
			dismissDialog();
			// A result code of 0 means success; any other value shows the reply's message as a
			// toast.
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				JSONObject json = response.getJson();
				personalHome = BeanJsonParser.parsePersonalHome(json);
				if (personalHome != null && personalHome.getUser() != null) {
					// These five fields are copied from the locally held user into the parsed one,
					// so values that the device holds and the reply may not overwrite nothing when
					// the parsed user becomes the current user.
					personalHome.getUser().setCity(MyApplication.currentUser.getCity());
					personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
					personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
					personalHome.getUser().setDistrict(MyApplication.currentUser.getDistrict());
					personalHome.getUser().setName(MyApplication.currentUser.getName());
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + MyApplication.currentUser.getName());
					// The parsed user becomes the app-wide current user and is saved. Later
					// screens and onRestart then read the server version.
					MyApplication.currentUser = personalHome.getUser();
					MyApplication.saveUserData();
					// The counts are read from a nested object. When it is absent, the visit and
					// like counts stay at whatever the parser set.
					JSONObject countJson = json.optJSONObject(StringHelper.lookup(""));
					if (countJson != null) {
						personalHome.setVisitCount(countJson.optInt(StringHelper.lookup("")));
						personalHome.setLikeCount(countJson.optInt(StringHelper.lookup("")));
					}
				}
				// Runs even when parsing returns null; checkDateChanged then does nothing, because
				// of its own null check.
				checkDateChanged();
			} else {
				showToast(response.getJson().optString(StringHelper.lookup("")));
			}
		}
	}
	/**
	 * Fills the personal-data rows from the user. Each row is shown only when its source value is
	 * present and non-empty, so rows from an earlier render are hidden again when a value
	 * disappears.
	 */
	private void bindUser(User user) {
		// The data-audit badge shows only for status 1.
		dataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		if (user.getChildren() != null) {
			maritalStatusLayout.setVisibility(View.VISIBLE);
			// Only codes 1 to 5 have a label. Any other non-null code hides the row, the same as
			// null.
			switch (user.getChildren())
			{
				case 1:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 2:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 3:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 4:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 5:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				default:
					maritalStatusLayout.setVisibility(View.GONE);
					break;
			}
		} else {
			maritalStatusLayout.setVisibility(View.GONE);
		}

		// The height/weight row and both header info rows need savings and debt to both be
		// non-null. Savings fills the height text and debt the weight text; the combined row puts
		// savings first.
		if (user.getSavings() != null && user.getDebt() != null) {
			heightWeightLayout.setVisibility(View.VISIBLE);
			infoWeightLayout.setVisibility(View.VISIBLE);
			infoHeightLayout.setVisibility(View.VISIBLE);
			infoWeightText.setText(user.getDebt() + StringHelper.lookup(""));
			infoHeightText.setText(user.getSavings() + StringHelper.lookup(""));
			heightWeightText.setText(StringHelper.lookup("") + user.getSavings() + StringHelper.lookup("") + user.getDebt() + StringHelper.lookup(""));
		} else {
			heightWeightLayout.setVisibility(View.GONE);
			infoWeightLayout.setVisibility(View.GONE);
			infoHeightLayout.setVisibility(View.GONE);
		}
		// The hometown value fills the occupation row, and the row hides when the value is null or
		// empty.
		if (!TextUtils.isEmpty(user.getHometown())) {
			occupationLayout.setVisibility(View.VISIBLE);
			occupationText.setText(user.getHometown());
		} else {
			occupationLayout.setVisibility(View.GONE);
		}
		// Both values must be non-empty, and they are joined into a single line.
		if (!TextUtils.isEmpty(user.getBirthplace()) && !TextUtils.isEmpty(user.getBloodType())) {
			hometownLayout.setVisibility(View.VISIBLE);
			hometownText.setText(user.getBirthplace() + StringHelper.lookup("") + user.getBloodType());
		} else {
			hometownLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(user.getZodiac())) {
			interestLayout.setVisibility(View.VISIBLE);
			interestText.setText(user.getZodiac());
		} else {
			interestLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(user.getConstellation())) {
			oftenLayout.setVisibility(View.VISIBLE);
			oftenText.setText(user.getConstellation());
		} else {
			oftenLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The single render pass, which writes every section from personalHome. It needs
	 * personalHome.getUser() to be non-null, because the user's fields are read with no further
	 * check.
	 */
	void checkDateChanged() {
		if (personalHome != null) {
			bindUser(personalHome.getUser());
			// Background and head image both load from the same sanitized country value.
			headBgImg.setImageURI(MiscUtils.sanitizeUrl(personalHome.getUser().getCountry()));
			headImg.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(personalHome.getUser().getCountry())));
            headAuditText.setVisibility(personalHome.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			nicknameText.setText(personalHome.getUser().getProvince());
			infoNicknameText.setText(personalHome.getUser().getProvince());
			// The VIP label shows only for a non-null, non-zero age value.
			if (personalHome.getUser().getAge() != null && personalHome.getUser().getAge() != 0) {
				vipImg.setVisibility(View.VISIBLE);
				vipImg.setImageResource(R.drawable.vip_label_vip);
			} else {
				vipImg.setVisibility(View.GONE);
			}
			// Gender 0 shows the woman badge; any other value, including anything besides 1, shows
			// the man badge. Both badges show the smoking value.
			if (personalHome.getUser().getGender() == 0) {
				manLayout.setVisibility(View.GONE);
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(""  + personalHome.getUser().getSmoking());
			} else {
				manLayout.setVisibility(View.VISIBLE);
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(""+ personalHome.getUser().getSmoking());
			}

			// A non-zero salary is used directly as an index into MyApplication.secondLabels, so
			// it must be below that array's length.
			if (personalHome.getUser().getSalary() != null && personalHome.getUser().getSalary() != 0) {
				temperamentLayout.setVisibility(View.VISIBLE);
				temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText( MyApplication.secondLabels[personalHome.getUser().getSalary()]);
			} else {
				temperamentLayout.setVisibility(View.GONE);
					temperamentText.setText("");
			}

			// The school value is read as a date and turned into a sign with getZodiacSign. An
			// unparseable value gives an empty label.
			if (!TextUtils.isEmpty(personalHome.getUser().getSchool())) {
				constellationText.setText(getZodiacSign(personalHome.getUser().getSchool()));
			} else {
				constellationText.setText("");
			}

			// An empty company leaves the signature text as it was, unlike the other fields, which
			// are cleared.
			if (!TextUtils.isEmpty(personalHome.getUser().getCompany())) {
				signatureText.setText(personalHome.getUser().getCompany());
			}
			fansNoText.setText(personalHome.getUser().getMinHeight() + "");
			followsNoText.setText(personalHome.getUser().getMaxHeight() + "");
			Integer dateNum = personalHome.getDateCount();
			// A null date count shows a looked-up placeholder string instead of a number.
			dateNoText.setText(dateNum == null ? StringHelper.lookup("") : (dateNum + ""));
			// The date card is filled only when a message exists and the count is positive;
			// otherwise the empty-state view shows.
			if (personalHome.getAppointmentMessage() != null && dateNum != null && dateNum > 0) {
				datePtLayout.setVisibility(View.GONE);
				themeText.setText(personalHome.getAppointmentMessage().getDistrict());
				String dateText = DateUtils.formatDateWithWeekday(personalHome.getAppointmentMessage().getCity(), StringHelper.lookup(""), null);
				// Counts 1 to 5 each append their own suffix to the date text. Count 0 formats the
				// date with a second pattern instead. Any other count leaves dateTimeText
				// unchanged.
				if (personalHome.getAppointmentMessage().getCount() == 1) {
					dateTimeText.setText(dateText+ StringHelper.lookup(""));
				}else if(personalHome.getAppointmentMessage().getCount() == 2){
					dateTimeText.setText(dateText+ StringHelper.lookup(""));
				}else if(personalHome.getAppointmentMessage().getCount() == 3){
					dateTimeText.setText(dateText+ StringHelper.lookup(""));
				}else if(personalHome.getAppointmentMessage().getCount() == 4){
					dateTimeText.setText(dateText+ StringHelper.lookup(""));
				}else if(personalHome.getAppointmentMessage().getCount() == 5){
					dateTimeText.setText(dateText+ StringHelper.lookup(""));
				}else if(personalHome.getAppointmentMessage().getCount() == 0){
					dateTimeText.setText(DateUtils.formatDateWithWeekday(personalHome.getAppointmentMessage().getCity(), StringHelper.lookup(""),StringHelper.lookup("")));
				}

					addressText.setText(personalHome.getAppointmentMessage().getTag());
				dateTypeText.setText(personalHome.getAppointmentMessage().getDateType());
				// Pay types 0 to 2 have labels. Any other value keeps the previous text.
				switch (personalHome.getAppointmentMessage().getPayType())
				{
					case 0:
						payTypeText.setText(StringHelper.lookup(""));
						break;
					case 1:
						payTypeText.setText(StringHelper.lookup(""));
						break;
					case 2:
						payTypeText.setText(StringHelper.lookup(""));
						break;
					default:
						break;
				}

				// Caps the theme width at the screen width minus 180 dp. Example: a 1080 px screen
				// at density 2.0 gives 1080 − 360 = 720 px.
				ScreenInfo o = MyApplication.deviceInfo;// 设备信息
				int w = o.screenWidth;
				themeText.setMaxWidth(w - dp2px(getHostActivity(),90*2));
			} else {
				datePtLayout.setVisibility(View.VISIBLE);
			}
			// A non-zero gift count hides the empty state and shows up to three gift images. A
			// null or zero count shows the empty state unless the config flag is open.
			if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
				giftLayout.setVisibility(MyApplication.isConfigOpen() ? View.GONE : View.VISIBLE);
				giftPtLayout.setVisibility(View.GONE);
				giftNoText.setText(""+ personalHome.getGiftCount());
				gift1Img.setVisibility(View.GONE);
				gift2Img.setVisibility(View.GONE);
				gift3Img.setVisibility(View.GONE);
				// Hides all three slots first, then shows one per id, so only as many slots appear
				// as there are ids. Ids past the third fall into the default branch and are
				// skipped.
				for (int j = 0; j < personalHome.getGiftIds().length; j++) {
					switch (j)
					{
						case 0:
							gift1Img.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftIds()[0], personalHome.getGiftIds()[0]+j ,1000).load(gift1Img, 200);
							break;
						case 1:
							gift2Img.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftIds()[1], personalHome.getGiftIds()[1]+j ,1000).load(gift2Img, 200);
							break;
						case 2:
							gift3Img.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftIds()[2], personalHome.getGiftIds()[2]+j ,1000).load(gift3Img, 200);
							break;
						default:
							break;
					}
				}
			} else {
				giftLayout.setVisibility(MyApplication.isConfigOpen() ? View.GONE : View.VISIBLE);
				giftPtLayout.setVisibility(MyApplication.isConfigOpen() ? View.GONE : View.VISIBLE);
			}

			if (personalHome.getDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				// Without an image URL, the dynamic image keeps whatever it showed before.
				if (personalHome.getDynamic().getImageUrl() != null) {
					new ImageLoader(personalHome.getDynamic().getImageUrl() , personalHome.getDynamic().getImageUrl()+StringHelper.lookup("") ,1000).load(situationImg, 450);
				}
				// When a nickname exists, a looked-up token in the content is replaced with it;
				// otherwise the content is shown as is.
				if (personalHome.getDynamic().getNickname() != null) {
					situationContentText.setText(personalHome.getDynamic().getContent().replace(StringHelper.lookup(""), personalHome.getDynamic().getNickname()));
				} else {
					situationContentText.setText(personalHome.getDynamic().getContent());
				}
				situationTimeText.setText(personalHome.getDynamic().getTime());
			}
			if (personalHome.getRecommend() != null) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getRecommend().getPlaceAddress());
				wantThemeText.setText(personalHome.getRecommend().getPlaceName());
				new ImageLoader(personalHome.getRecommend().getPlaceImage(), Integer.valueOf(200)).load(wantGoImg, 450);
			} else {
				wantGoLayout.setVisibility(View.GONE);
			}
			// The detail line prefixes the constellation value with a looked-up label, or clears
			// it when the value is empty.
			if (personalHome.getUser()!=null && !TextUtils.isEmpty(personalHome.getUser().getConstellation())) {
				detailText.setText(StringHelper.lookup("")+personalHome.getUser().getConstellation());
			} else {
				detailText.setText("");
			}
			//图片墙
			picPlayImg1.setVisibility(View.GONE);//播放图
			picPlayImg2.setVisibility(View.GONE);//播放图
			picPlayImg3.setVisibility(View.GONE);//播放图
			//设置默认图
			picImg1.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImg2.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImg3.setImageResource(R.drawable.yh_icon_default_pic_middle);
			// A non-empty list hides the placeholder and shows all three tiles. Tiles with no
			// entry keep the default image set just above.
			if (personalHome.getPics() != null && personalHome.getPics().size()>0) {
				pictureWallRelative.setVisibility(View.GONE);
				picImg1.setVisibility(View.VISIBLE);
				picImg2.setVisibility(View.VISIBLE);
				picImg3.setVisibility(View.VISIBLE);
				// Only indexes 0 to 2 are drawn, so a longer list shows its first three entries.
				// Type 1 marks a video and adds the play icon.
				for (int x = 0; x < personalHome.getPics().size(); x++) {
					switch (x)
					{
						case 0:
							new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(x).getUrl()+"")
									.load(picImg1, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(0).getType() == 1) {//0图 1视频
								picPlayImg1.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(x).getUrl()+"")
									.load(picImg2, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(1).getType() == 1) {//0图 1视频
								picPlayImg2.setVisibility(View.VISIBLE);
							}
							break;
						case 2:
							new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(x).getUrl()+"")
									.load(picImg3, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(2).getType() == 1) {//0图 1视频
								picPlayImg3.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
					}
				}
			} else {
				pictureWallRelative.setVisibility(View.VISIBLE);
				picImg1.setVisibility(View.GONE);
				picImg2.setVisibility(View.GONE);
				picImg3.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Only RESULT_OK results change anything. Request 1 is the picture wall and request 2 the gift
	 * screen, matching the codes used in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String[] videoUrls = null, picUrls = null;
			switch (requestCode) {
				case 1:
					List<Pic> pics = new ArrayList<Pic>();
					// A missing Intent or extras is caught here and leaves both arrays null. The
					// wall then gets an empty list and shows its placeholder.
					try {
						videoUrls = data.getExtras().getStringArray(StringHelper.lookup(""));
						picUrls = data.getExtras().getStringArray(StringHelper.lookup(""));
					} catch (Exception e) {
					}
					// Videos are added first, as type 1, with no limit on how many.
					if (videoUrls != null && videoUrls.length > 0) {
						for (int i = 0; i < videoUrls.length; i++) {
							Pic pic = new Pic();
							pic.setType(1);
							pic.setUrl(videoUrls[i]);
							pics.add(pic);
						}
					}
					if (picUrls != null && picUrls.length > 0) {
						for (int i = 0; i < picUrls.length; i++) {
							Pic pic = new Pic();
							pic.setType(0);
							pic.setUrl(picUrls[i]);
							// Pictures fill only the free space up to three entries. Example: 2
							// videos and 4 pictures give 2 videos and 1 picture. With 3 or more
							// videos, no picture is added at all.
							if (pics.size() < 3) {
								pics.add(pic);
							}else {
								break;
							}
						}
					}
					// Replaces the wall list and renders again. The change is local only; nothing
					// here sends it to the server.
					personalHome.setPics(pics);
					checkDateChanged();
					break;
				case 2:
					// The returned ids and count replace the stored gifts only when the id array
					// is non-null.
					String[] giftIds = data.getExtras().getStringArray(StringHelper.lookup(""));
					int consume = data.getExtras().getInt(StringHelper.lookup(""));
					if (giftIds != null && personalHome != null) {
						personalHome.setGiftIds(giftIds);
						personalHome.setGiftCount(consume);
						checkDateChanged();
					}
					break;
			}
		}
	}

	/**
	 * Holds 13 entries against 12 cutoffs, so index month is still valid for a day on or after
	 * December's cutoff (index 12).
	 */
	private static final String[] zodiacSigns = {
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup("")
	};

	// 各月星座分界日，按月份减1取值
	private static final int[] zodiacCutoffDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};


	/**
	 * Parses the input with one pattern, then reformats it with the month and day patterns to get
	 * two integers. A parse failure returns an empty string.
	 */
	public static String getZodiacSign(String time) {
		SimpleDateFormat sdfMonth = new SimpleDateFormat(StringHelper.lookup(""));
		SimpleDateFormat sdfDay = new SimpleDateFormat(StringHelper.lookup(""));
		SimpleDateFormat sdfYMD = new SimpleDateFormat(StringHelper.lookup(""));
		int month;
		int day;
		Date date;
		String zodiacSign = "";
		try {
			date = sdfYMD.parse(time);
			month = Integer.valueOf(sdfMonth.format(date));
			day = Integer.valueOf(sdfDay.format(date));
			// Before the month's cutoff day, the sign at index month − 1 is used; from the cutoff
			// on, the sign at index month. Example: month 3, day 25: the cutoff is
			// zodiacCutoffDays[2] = 21, and 25 ≥ 21, so the result is zodiacSigns[3].
			if (day < zodiacCutoffDays[month - 1]) {
				zodiacSign = zodiacSigns[month - 1];
			} else {
				zodiacSign = zodiacSigns[month];
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return zodiacSign;
	}

	/**
	 * An inner class, so each instance holds a reference to this activity.
	 */
	public class MeHomeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}

	}

}
