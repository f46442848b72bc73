/*
 * Lets the signed-in user edit their profile and change their avatar. onCreate binds the views
 * through checkDateChanged, copies fields of the shared MyApplication.currentUser into the local
 * editedUser draft and fills the rows. Each row's dialog callback or focus-loss handler then
 * writes its value into editedUser. Saving, from the finish row or the exit confirmation, sends
 * editedUser with request code 112, and onResponse merges the parsed reply back into currentUser
 * through mergeUser before closing. The avatar takes its own path: camera or photo selector, then
 * a crop activity, then an upload with code 222, whose reply updates currentUser, preferences and
 * the RongIM user cache at once.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.FemaleTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaleTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * Network replies come back through onResponse, keyed by the integer request code passed to each
 * execute call (121 server time, 222 avatar upload, 112 profile save, 111 a profile reply that
 * also navigates).
 */
public class PersonalDetailsEditorActivity extends BaseActivity {
	private LinearLayout scrollLayout,backLayout;
	private LinearLayout finishLayout;
	private SimpleDraweeView headImage;
	private RelativeLayout headLayout;
	private RelativeLayout sexLayout,nicknameLayout,birthdayLayout;
	private RelativeLayout maritalStatusLayout,pointLayout, heightWeightLayout;
	private RelativeLayout signatureLayout,occupationLayout, interestLayout,oftenLayout;
	private TextView heightText;
	private TextView weightText;
	private View nicknameView,signatureView,occupationView,interestView,oftenView;
	private EditText nicknameEdit,signatureEdit,occupationEdit, interestEdit,oftenEdit;
	private TextView sexHintText,nicknameText, birthdayHintText, signatureText;
	private TextView maritalStatusHintText, pointHintText,pointText, heightWeightHintText;
	private TextView sexText,occupationText, maritalStatusText, interestText,oftenText;
	/**
	 * Draft of the profile being edited; it starts with only the fields copied in onCreate, and
	 * every save request sends this object, not currentUser.
	 */
	private User editedUser = new User();
	private SexDialog sexDialog;
	private HeadPickerDialog headDialog;
	private TextView birthdayText;
	private AgePickerDialog birthdayDialog;
	private MaritalStatusDialog maritalStatusDialog;
	private FemaleTemperamentDialog pointDialog;
	private MaleTemperamentDialog pointOtherDialog;
	private HeightWeightDialog heightWeightDialog;
	private HometownDialog hometownDialog;
	
	/** head camera */
	private Boolean avatarUploaded = false;
	private String imagePath;
	/**
	 * Source image for the crop step; set by openCamera before capture or by request 3 from the
	 * selected file path, and read by cropPhoto.
	 */
	private Uri cameraUri;
	/**
	 * Crop output file, replaced by a new timestamped file on every cropPhoto call and uploaded
	 * when request 4 returns.
	 */
	private File cameraFile;
	/**
	 * Used only to prefill the height/weight dialog, for both the height and the weight value.
	 */
	private Format heightFormat = new DecimalFormat(StringHelper.lookup(""));
	/**
	 * Server time string from reply 121, handed to AgePickerDialog; it stays null until that reply
	 * has arrived.
	 */
	private String birthdayDate;
	/**
	 * Static, so it holds the row of whichever instance last ran checkDateChanged.
	 */
	public  static RelativeLayout hometownLayout;
	private TextView hometownText;
	private TextView hometownHintText;
	/**
	 * Screen to open after a successful 111 reply; null when the intent carries no such extra,
	 * which falls back to HomeActivity.
	 */
	private Class targetClass;
	/**
	 * Last known height and weight; both must be non-null for the dialog to be prefilled.
	 */
	private Double heightValue;
	private Double weightValue;
	/**
	 * Set by mergeUser when the nickname (getProvince) differs; after a 112 save it triggers the
	 * RongIM cache refresh.
	 */
	private boolean userInfoChanged;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_personaldetail_editor);
		// Fired first so the server time can arrive while the user edits; a quick tap on the
		// birthday row can still hand the picker a null birthdayDate.
		RequestFactory.getServerTime().execute(getHostActivity(), 121);
		// Binds every view and attaches the listeners; it must run before any view field below is
		// used, or they are still null.
		checkDateChanged();
		// An absent extra gives null here, and a value that isn't a Class makes the cast throw.
		targetClass = (Class) getIntent().getSerializableExtra(StringHelper.lookup(""));
		// Clears the click listener checkDateChanged just attached to the sex row, so tapping it
		// opens no SexDialog on this screen and the gender shown stays as loaded.
		sexLayout.setOnClickListener(null);
		// These copies make the draft start equal to the stored profile, so a save sends unchanged
		// values back instead of blanks, and handleBackPress can compare draft against
		// currentUser.
		editedUser.setGender(MyApplication.currentUser.getGender());
		editedUser.setProvince(MyApplication.currentUser.getProvince());
		editedUser.setSchool(MyApplication.currentUser.getSchool());
		editedUser.setCompany(MyApplication.currentUser.getCompany());
		editedUser.setSalary(MyApplication.currentUser.getSalary());
		editedUser.setChildren(MyApplication.currentUser.getChildren());
		editedUser.setSavings(MyApplication.currentUser.getSavings());
		editedUser.setDebt(MyApplication.currentUser.getDebt());
		editedUser.setHometown(MyApplication.currentUser.getHometown());
		editedUser.setBirthplace(MyApplication.currentUser.getBirthplace());
		editedUser.setBloodType(MyApplication.currentUser.getBloodType());
		editedUser.setZodiac(MyApplication.currentUser.getZodiac());
		editedUser.setConstellation(MyApplication.currentUser.getConstellation());

		// The avatar URL is kept in the country field; it is passed through sanitizeUrl before
		// being parsed into a Uri.
		headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(MyApplication.currentUser.getCountry())));
		sexHintText.setVisibility(View.GONE);
		sexText.setVisibility(View.VISIBLE);
		// Gender 0 and 1 each pick a label; any other value leaves sexText empty, which the finish
		// check treats as missing.
		if(MyApplication.currentUser.getGender()==0){
			sexText.setText(StringHelper.lookup(""));
		}else if(MyApplication.currentUser.getGender() == 1){
			sexText.setText(StringHelper.lookup(""));
		}
		// The nickname starts as read-only text; the edit box appears only after the nickname row
		// is tapped.
		nicknameText.setVisibility(View.VISIBLE);
		nicknameEdit.setVisibility(View.GONE);
		nicknameText.setText(MyApplication.currentUser.getProvince());
		//birthday
		if(MyApplication.currentUser.getSchool()!= null&& !"".equals(MyApplication.currentUser.getSchool())){
			birthdayHintText.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(MyApplication.currentUser.getSchool());
		}
		// signature
		if(MyApplication.currentUser.getCompany() != null && !"".equals(MyApplication.currentUser.getCompany())){
			signatureEdit.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(MyApplication.currentUser.getCompany());
		}
		// height and weight
		if(MyApplication.currentUser.getSavings()!= null && MyApplication.currentUser.getDebt()!=null){
			heightText.setVisibility(View.VISIBLE);
			heightWeightHintText.setVisibility(View.GONE);
			// Built as prefix + Double.toString + suffix, so a stored 170 shows as 170.0 between
			// the two looked-up strings.
			heightText.setText(StringHelper.lookup("") + MyApplication.currentUser.getSavings() + StringHelper.lookup(""));
			weightText.setText(StringHelper.lookup("") + MyApplication.currentUser.getDebt() + StringHelper.lookup(""));
			heightValue = MyApplication.currentUser.getSavings();
			weightValue = MyApplication.currentUser.getDebt();
		}
		// occupation
		if(MyApplication.currentUser.getHometown() != null && !"".equals(MyApplication.currentUser.getHometown())){
			occupationEdit.setVisibility(View.GONE);
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(MyApplication.currentUser.getHometown());
		}
		// hometown
		if(MyApplication.currentUser.getBirthplace()!=null&& MyApplication.currentUser.getBloodType()!=null && !"".equals(MyApplication.currentUser.getBloodType())){
			hometownHintText.setVisibility(View.VISIBLE);
			hometownHintText.setVisibility(View.GONE);
			hometownText.setText(MyApplication.currentUser.getBirthplace()+StringHelper.lookup("")+MyApplication.currentUser.getBloodType());
		}
		// interest
		if(MyApplication.currentUser.getZodiac() != null && !"".equals(MyApplication.currentUser.getZodiac())){
			interestEdit.setVisibility(View.GONE);
			interestText.setVisibility(View.VISIBLE);
			interestText.setText(MyApplication.currentUser.getZodiac());
		}
		// often
		if(MyApplication.currentUser.getConstellation() != null &&!"".equals(MyApplication.currentUser.getConstellation())){
			oftenEdit.setVisibility(View.GONE);
			oftenText.setVisibility(View.VISIBLE);
			oftenText.setText(MyApplication.currentUser.getConstellation());
		}
		// marital Status
		if(MyApplication.currentUser.getChildren() != null &&MyApplication.currentUser.getChildren() != 0){
			maritalStatusHintText.setVisibility(View.GONE);
			maritalStatusText.setVisibility(View.VISIBLE);
			int status = MyApplication.currentUser.getChildren();
			switch (status) {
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
				break;
			}
		}
		// The stored value is used directly as an index into MyApplication.secondLabels, so it
		// must lie within that array; 0 and null skip the row.
		if(MyApplication.currentUser.getSalary() != null&&MyApplication.currentUser.getSalary()!= 0){
			pointHintText.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			pointText.setText(MyApplication.secondLabels[MyApplication.currentUser.getSalary()]);
		}
	}
	
	/**
	 * Ignores every non-OK result; request 1 (camera) and 3 (selector) both lead into cropPhoto,
	 * whose result arrives as 4 and is uploaded, while 2 expects a Bitmap in the extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The camera wrote to cameraUri set in openCamera, so the intent data isn't read;
				// the image is cropped to 720 x 720 and returned as request 4.
				cropPhoto(720, 720, 4);
				break;
			case 2: {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap myBitmap = (Bitmap) extras.getParcelable(StringHelper.lookup(""));
					try {
						File imageFile = new File(MyApplication.dataDir, StringHelper.lookup(""));
						// The parent folder is created before the stream is opened so the write
						// doesn't fail on a fresh install.
						imageFile.getParentFile().mkdirs();
						FileOutputStream os = new FileOutputStream(imageFile);
						myBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
						this.imagePath = imageFile.getAbsolutePath();
						showLoading(StringHelper.lookup(""));
						// The PNG is uploaded at full quality (100) with code 222; imagePath
						// records the local file that was sent.
						RequestFactory.uploadAlbumPhoto(imageFile, MyApplication.getCurrentUserId().longValue(), MyApplication.getCurrentUserName()).executeUpload(getHostActivity(), 222, StringHelper.lookup(""));
					} catch (Exception e) {
						e.printStackTrace();
						showToast(StringHelper.lookup(""));
					}
				}
				break;
			}
			case 3: {
				// The selector returns the chosen path in an extra; a missing path makes new File
				// throw, which lands in the catch and shows a toast.
				String filePath = data.getStringExtra(StringHelper.lookup(""));
				try {
					cameraUri = Uri.fromFile(new File(filePath));
					cropPhoto(720, 720, 4);
				} catch (Exception e) {
					showToast(StringHelper.lookup(""));
				}
				break;
			}
			case 4:
				// cameraFile is the output file that cropPhoto named, so it is uploaded straight
				// from disk with code 222.
				if (cameraFile != null) {
					imagePath = cameraFile.getAbsolutePath();
					showLoading(StringHelper.lookup(""));
					RequestFactory.uploadAlbumPhoto(cameraFile, MyApplication.getCurrentUserId().longValue(), MyApplication.getCurrentUserName()).executeUpload(getHostActivity(), 222, StringHelper.lookup(""));
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onResponse(final ApiResponse apiResponse, final int requestCode) {
		// Captured once for the 112 and 111 branches, which parse it into a User.
		final JSONObject json = apiResponse.getData();
		switch (requestCode) {
		case 222:
			dismissLoading();
			// optInt returns 0 for a missing key, so a reply without the result field is handled
			// like a success.
			int result = apiResponse.getData().optInt(StringHelper.lookup(""));
			if (result == 0) {
				avatarUploaded = true;
				String avatarUrl = apiResponse.getData().optString(StringHelper.lookup(""));
				// The new URL goes into preferences and into both the country and ethnicity fields
				// of currentUser before the user is persisted.
				PrefsUtil.putString(StringHelper.lookup(""), avatarUrl);
				MyApplication.currentUser.setCountry(avatarUrl);
				MyApplication.currentUser.setEthnicity(avatarUrl);
				String districtCode = apiResponse.getData().optString(StringHelper.lookup(""));
				// optString returns an empty string rather than null for a missing key, so this
				// branch runs on every success and can store an empty district.
				if(districtCode != null) {
				    MyApplication.currentUser.setDistrict(districtCode);
				}
				MyApplication.saveUserData();
				PrefsUtil.putString(StringHelper.lookup(""), avatarUrl);
				if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
				// The header image is refreshed from the returned URL, with the same sanitizing as
				// in onCreate.
				headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(avatarUrl)));
				// RongIM caches the user under the phone number written as a decimal string, with
				// the nickname and new avatar; getPhone must be non-null here.
				RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + MyApplication.currentUser.getPhone().longValue(), MyApplication.currentUser.getProvince(), Uri.parse(avatarUrl)));
				AppSession.refresh();
			} else {
				showToast(apiResponse.getMessage(StringHelper.lookup("")));
			}
			break;
			
		case 121:
			// Stored for the birthday dialog and only logged otherwise.
			birthdayDate = apiResponse.getData().optString(StringHelper.lookup(""));
			Logger.log(StringHelper.lookup(""), birthdayDate);
			break;
			
		case 112:
			dismissLoading();
			result = apiResponse.getData().optInt(StringHelper.lookup(""));
			if (result == 0) {
				if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
				// mergeUser has to run before the userInfoChanged check below, because that is
				// where the flag is set.
				mergeUser(BeanJsonParser.parseAccountUser(json));

				String districtCode = apiResponse.getData().optString(StringHelper.lookup(""));
				// The district is overwritten from the reply even when the key is absent, in which
				// case it becomes empty.
				MyApplication.currentUser.setDistrict(districtCode);
				MyApplication.saveUserData();
				if(userInfoChanged ) {
					RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + MyApplication.currentUser.getPhone().longValue(), MyApplication.currentUser.getProvince(), Uri.parse(MyApplication.currentUser.getCountry())));
					AppSession.refresh();
				}
				// The screen closes only on success; on failure it stays open and shows the
				// server's message.
				finish();
			} else {
				showToast(apiResponse.getMessage(StringHelper.lookup("")));
			}
			break;
		case 111:
			dismissLoading();
			result = apiResponse.getData().optInt(StringHelper.lookup(""));
			if (result == 0) {
				if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
				// Parsed first so that, when no user is loaded yet, the reply becomes currentUser
				// before phone, city and district are filled from saved values.
				final User user = BeanJsonParser.parseAccountUser(json);
				if (MyApplication.currentUser == null) {
					MyApplication.currentUser = user;
				}
				MyApplication.currentUser.setPhone(Long.valueOf(MyApplication.getSavedLongValue()));
				MyApplication.currentUser.setCity(MyApplication.getSavedLocation());
				String districtCode = apiResponse.getData().optString(StringHelper.lookup(""));
				MyApplication.currentUser.setDistrict(districtCode);
				
				// When currentUser was null and has just become user, mergeUser compares the
				// object with itself, so userInfoChanged is not set by this call.
				mergeUser(user);
				MyApplication.saveUserData();
				MyApplication.setupRongIMListeners();
				if (targetClass != null) {
					// Clears the back stack up to the chosen screen; targetClass null falls back
					// to HomeActivity.
					startActivityClearTop(targetClass);
				} else {
					startActivityClearTop(HomeActivity.class);
				}
				finish();
			} else {
				showToast(apiResponse.getMessage(StringHelper.lookup("")));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts an image capture with a timestamped output file in dataDir; if no app can handle the
	 * intent the exception is printed and nothing else happens.
	 */
	private void openCamera() {
		Intent i = new Intent(StringHelper.lookup(""));
		// The Uri is kept in a field because request 1 crops from it rather than from the returned
		// intent.
		this.cameraUri = Uri.fromFile(new File(MyApplication.dataDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup("")));
		i.putExtra(StringHelper.lookup(""), this.cameraUri);
		try {
			i.putExtra(StringHelper.lookup(""), true);
			startActivityForResult(i, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the in-app photo selector; its result returns as request 3 with the chosen file's
	 * path.
	 */
	private void openPhotoSelector() {
		Intent i = new Intent(this, PhotoSelectorActivity.class);
		i.putExtra(StringHelper.lookup(""), false);
		startActivityForResult(i, 3);
	}
	
	/**
	 * Crops the image at cameraUri into a new file and returns as requestCode; cameraUri must
	 * already be set by openCamera or request 3.
	 */
	private void cropPhoto(int width, int height, int requestCode) {
		// Named with the current milliseconds, so each crop writes a fresh file and the previous
		// cameraFile reference is dropped.
		this.cameraFile = new File(MyApplication.dataDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup(""));
		Uri uri = Uri.fromFile(this.cameraFile);
		Intent intent = new Intent(StringHelper.lookup(""));
		intent.setDataAndType(this.cameraUri, StringHelper.lookup(""));
		intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		// With no app able to crop, only a toast is shown, no activity starts and the avatar flow
		// stops here.
		if (list.size() == 0) {
			Toast.makeText(this, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
		}else {
			intent.putExtra(StringHelper.lookup(""), 1);
			intent.putExtra(StringHelper.lookup(""), 1);
			// Width and height come from the caller; both callers pass 720.
			intent.putExtra(StringHelper.lookup(""), width);
			intent.putExtra(StringHelper.lookup(""), height);
			intent.putExtra(StringHelper.lookup(""), true);
			intent.putExtra(StringHelper.lookup(""), true);
			intent.putExtra(StringHelper.lookup(""), uri);
			intent.putExtra(StringHelper.lookup(""), false);
			intent.putExtra(StringHelper.lookup(""), Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, requestCode);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates, so a configuration change handled by this activity keeps the current
		// draft and views.
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Binds every view field and attaches the shared listeners: rows to clickListener, edit boxes
	 * to focusListener, back to handleBackPress; it must run after setContentView.
	 */
	void  checkDateChanged() {
		nicknameView = findViewById(R.id.personaldetail_editor_nickname_view);
		signatureView = findViewById(R.id.personaldetail_editor_signature_view);
		interestView = findViewById(R.id.personaldetail_editor_interest_view);
		oftenView = findViewById(R.id.personaldetail_editor_often_view);
		occupationView = findViewById(R.id.personaldetail_editor_occupation_view);
		backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
		// The back layout's id matches no case in focusListener, so its focus changes do nothing.
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBackPress();
			}
		});
		scrollLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		// The scroll area's id matches no case in clickListener, yet a tap still runs the focus
		// move at the top of onClick, which commits any open edit box.
		scrollLayout.setOnClickListener(clickListener);
		finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);
		headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
		headLayout.setOnClickListener(clickListener);
		headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEdit.setOnFocusChangeListener(focusListener);
		nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEdit.setOnFocusChangeListener(focusListener);
		signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalStatusLayout.setOnClickListener(clickListener);
		maritalStatusHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalStatusText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
		weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
		occupationLayout.setOnClickListener(clickListener);
		occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEdit.setOnFocusChangeListener(focusListener);
		occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);
		// Assigns the static field, so it now points to this instance's row.
		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);
		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEdit.setOnFocusChangeListener(focusListener);
		interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEdit.setOnFocusChangeListener(focusListener);
		oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
	}
	
	/**
	 * Asks the input method to show the soft keyboard for the view that was just focused, with no
	 * flags.
	 */
	void showKeyboard(View view) {
		InputMethodManager imm =(InputMethodManager) getSystemService(StringHelper.lookup(""));
		imm.showSoftInput(view,0);
	}
	
	/**
	 * Key code 4 is KEYCODE_BACK; it routes to handleBackPress, and false is returned for every
	 * key without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 4:
			handleBackPress();
			break;
		}
		return false;
	}

	/**
	 * Hides the keyboard, then moves focus to scrollLayout so the focused edit box loses focus and
	 * focusListener writes its text into editedUser before the comparisons below.
	 */
	void handleBackPress(){
		try{
			InputMethodManager imm =(InputMethodManager) getSystemService(StringHelper.lookup(""));
			// All edit boxes share one window, so oftenEdit's token hides the keyboard whichever
			// box was open; failures are ignored.
			imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(),0);
		}catch (Exception e){}
		scrollLayout.setFocusable(true);
		scrollLayout.setFocusableInTouchMode(true);
		scrollLayout.requestFocus();

		// Any difference in the summary asks first; otherwise an empty draft nickname closes at
		// once, even if the stored one was set, and a changed nickname asks.
		if(!editedUser.getBuildSummaryPlaceholder().equals(MyApplication.currentUser.getBuildSummaryPlaceholder())) {
			showExitConfirm();
		} else if(editedUser.getProvince() == null || editedUser.getProvince().equals("")) {
			finish();
		} else if(!TextUtils.equals(editedUser.getProvince(), MyApplication.currentUser.getProvince())) {
			showExitConfirm();
		}else{
			finish();
		}
	}
	
	/**
	 * Every tap first moves focus to scrollLayout, so an edit box that was open commits its text
	 * through focusListener before the tapped row acts.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			scrollLayout.setFocusable(true);
			scrollLayout.setFocusableInTouchMode(true);
			scrollLayout.requestFocus();
			switch (view.getId()) {
				case R.id.personaldetail_editor_finish_ll:
					try{
						InputMethodManager imm =(InputMethodManager) getSystemService(StringHelper.lookup(""));
						imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(),0);
					}catch (Exception e){}
					// Validation reads the shown texts, not the draft: both empty marks both rows
					// red with one toast, one empty marks just that row, and only when both are
					// filled is the save sent.
					if (sexText.getText().toString().equals("") && nicknameText.getText().toString().equals("")) {
						Toast toast = Toast.makeText(PersonalDetailsEditorActivity.this,StringHelper.lookup(""),Toast.LENGTH_LONG);
						toast.show();
						sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
						nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
					} else if (nicknameText.getText().toString().equals("") || sexText.getText().toString().equals("")) {
						Toast toast = null;
						if(sexText.getText().toString().equals("")) {
							toast = Toast.makeText(PersonalDetailsEditorActivity.this,StringHelper.lookup(""),Toast.LENGTH_LONG);
							toast.show();
							sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
						} else {
							toast = Toast.makeText(PersonalDetailsEditorActivity.this,StringHelper.lookup(""),Toast.LENGTH_LONG);
							toast.show();
							nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
						}
					} else {
						showLoadingDialog(StringHelper.lookup(""), "");
						// A temperament level of 0 is replaced by null before sending;
						// showExitConfirm does the same.
						if(editedUser.getSalary() != null && editedUser.getSalary() == 0) {
							editedUser.setSalary(null);
						}
						// The reply arrives as 112, which merges, persists and closes the screen
						// on success.
						RequestFactory.updateUserProfile(MyApplication.getCurrentUserId().longValue(),MyApplication.getCurrentUserName(), editedUser).execute(getHostActivity(), 112);
					}
					break;
				case R.id.personaldetail_editor_head_rl:
					// A new picker is built on every tap; the choice is compared with two
					// looked-up labels to open the camera or the selector, and any other choice
					// does nothing.
					headDialog = new HeadPickerDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					headDialog.setListener(new HeadPickerDialog.OnHeadPickerSelectListener() {
						@Override
						public void onSelected(String selectedString) {
							if(TextUtils.equals(selectedString, StringHelper.lookup(""))) {
								openCamera();
							} else if(TextUtils.equals(selectedString, StringHelper.lookup(""))) {
								openPhotoSelector();
							}
						}});
					if(!headDialog.isShowing()) {
						headDialog.show();
					}
					break;
				case R.id.personaldetail_editor_sex_rl:
					// Changing sex clears the temperament row and its draft value first, because
					// the temperament dialog offered depends on the sex label.
					if (!pointHintText.getText().toString().equals("") || editedUser.getSalary() != null) {
						pointHintText.setVisibility(View.VISIBLE);
						pointHintText.setText("");
						pointText.setText("");
						editedUser.setSalary(null);
					}
					sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
					sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					sexDialog.setListener(new SexDialog.SexListener() {
						@Override
						public void onSexSelected(String selectedString) {
							sexHintText.setVisibility(View.GONE);
							sexText.setText(selectedString);
							// One looked-up label means gender 1; any other selected string stores
							// 0.
							if (selectedString.equals(StringHelper.lookup(""))) {
								editedUser.setGender(1);
							} else {
								editedUser.setGender(0);
							}
						}
						
					});
					if(!sexDialog.isShowing()) {
						sexDialog.show();
					}
					break;
				case R.id.personaldetail_editor_nickname_rl:
					nicknameEdit.setVisibility(View.VISIBLE);
					nicknameText.setVisibility(View.GONE);
					nicknameEdit.setText(nicknameText.getText().toString());
					nicknameEdit.setFocusable(true);
					nicknameEdit.setFocusableInTouchMode(true);
					nicknameEdit.requestFocus();
					showKeyboard(nicknameEdit);
					break;
				case R.id.personaldetail_editor_birthday_rl:
					String birthday =null;
					// The dialog starts from the stored birthday on currentUser, not the draft,
					// falling back to a looked-up default when none is stored.
					if (MyApplication.currentUser.getSchool() != null && !"".equals(MyApplication.currentUser.getSchool())) {
						birthday = MyApplication.currentUser.getSchool();
					} else {
						birthday = StringHelper.lookup("");
					}
					birthdayDialog = new AgePickerDialog(PersonalDetailsEditorActivity.this,R.style.Dialog,birthdayDate,birthday);
					birthdayDialog.setListener(new AgePickerDialog.OnAgeSelectedListener()
					{
						@Override
						public void onSelected(StringBuffer date)
						{
							birthdayHintText.setVisibility(View.GONE);
							birthdayText.setText(date);
							// The picker hands back a StringBuffer, turned into a String for the
							// draft.
							editedUser.setSchool("" + date);
						}
					});
					if(!birthdayDialog.isShowing())
					{
						birthdayDialog.show();
					}
					break;
				case R.id.personaldetail_editor_signature_rl:
					signatureEdit.setVisibility(View.VISIBLE);
					signatureText.setVisibility(View.GONE);
					signatureEdit.setText(signatureText.getText().toString());
					signatureEdit.setFocusable(true);
					signatureEdit.setFocusableInTouchMode(true);
					signatureEdit.requestFocus();
					showKeyboard(signatureEdit);
					break;
				case R.id.personaldetail_editor_maritalstatus_rl:
					maritalStatusDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this,R.style.Dialog);
					maritalStatusDialog.setListener(new MaritalStatusDialog.MaritalStatusListener()
					{
						@Override
						public void onMaritalStatusSelected(String str, int position)
						{
							maritalStatusHintText.setVisibility(View.GONE);
							maritalStatusText.setText(str);
							// The list position is stored as the code that onCreate maps back to a
							// label (1 to 5).
							editedUser.setChildren(Integer.valueOf(position));
						}
					});
					if(!maritalStatusDialog.isShowing())
					{
						maritalStatusDialog.show();
					}
					break;
				case R.id.personaldetail_editor_piont_rl:
					// The shown sex label picks the dialog; when it matches neither label, a toast
					// is shown and no dialog opens.
					if(sexText.getText().toString().equals(StringHelper.lookup(""))){
						pointDialog = new FemaleTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
						pointDialog.setListener(new FemaleTemperamentDialog.WomanTemperamentListener()
						{
							@Override
							public void onTemperamentSelected(String tr, Integer level){
								pointHintText.setVisibility(View.GONE);
								pointText.setText(tr);
								// The level is kept in the salary field, which onCreate uses as an
								// index into secondLabels.
								editedUser.setSalary(level);
							}
						});
						if(!pointDialog.isShowing())
						{
							pointDialog.show();
						}
						break;
					}else if(sexText.getText().toString().equals(StringHelper.lookup(""))){
						pointOtherDialog = new MaleTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
						pointOtherDialog.setListener(new MaleTemperamentDialog.TemperamentListener()
						{
							@Override
							public void onTemperamentSelected(String tr, Integer level)
							{
								pointHintText.setVisibility(View.GONE);
								pointText.setText(tr);
								editedUser.setSalary(level);
							}
						});
						if(!pointOtherDialog.isShowing())
						{
							pointOtherDialog.show();
						}
						break;
					}else{
						Toast toast = Toast.makeText(PersonalDetailsEditorActivity.this,StringHelper.lookup(""),Toast.LENGTH_LONG);
						toast.show();
					}
					break;
				case R.id.personaldetail_editor_heightweight_rl:
					heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					// Prefilled through heightFormat only when both values are known, for example
					// after onCreate loaded them or after an earlier confirm.
					if(heightValue != null && weightValue != null) {
						heightWeightDialog.heightEdit.setText(heightFormat.format(heightValue));
						heightWeightDialog.weightEdit.setText(heightFormat.format(weightValue));
					}
					heightWeightDialog.setListener(new HeightWeightDialog.OnHeightWeightConfirmListener()
					{
						@Override
						public void onConfirm(String h, String w){
							// Both fields must be non-empty; text that isn't a number makes
							// Double.valueOf throw.
							if(!("").equals(h) && !("").equals(w)) {
								heightWeightHintText.setVisibility(View.GONE);
								heightValue =Double.valueOf(h);
								weightValue = Double.valueOf(w);
								// String.valueOf on a Double adds a decimal, so an entered 175
								// shows as 175.0 between the prefix and suffix.
								heightText.setText(StringHelper.lookup("") + String.valueOf(heightValue) + StringHelper.lookup(""));
								editedUser.setSavings(Double.valueOf(h));
								weightText.setText(StringHelper.lookup("") + String.valueOf(weightValue)+ StringHelper.lookup(""));
								editedUser.setDebt(Double.valueOf(w));
							}
						}
					});
					if(!heightWeightDialog.isShowing())
					{
						heightWeightDialog.show();
					}
					break;
				case R.id.personaldetail_editor_interest_rl:
					interestEdit.setVisibility(View.VISIBLE);
					interestText.setVisibility(View.GONE);
					interestEdit.setText(interestText.getText().toString());
					interestEdit.setFocusable(true);
					interestEdit.setFocusableInTouchMode(true);
					interestEdit.requestFocus();
					showKeyboard(interestEdit);
					break;
				case R.id.personaldetail_editor_often_rl:
					oftenEdit.setVisibility(View.VISIBLE);
					oftenText.setVisibility(View.GONE);
					oftenEdit.setText(oftenText.getText().toString());
					oftenEdit.setFocusable(true);
					oftenEdit.setFocusableInTouchMode(true);
					oftenEdit.requestFocus();
					showKeyboard(oftenEdit);
					break;
				case R.id.personaldetail_editor_occupation_rl:
					occupationEdit.setVisibility(View.VISIBLE);
					occupationText.setVisibility(View.GONE);
					occupationEdit.setText(occupationText.getText().toString());
					occupationEdit.setFocusable(true);
					occupationEdit.setFocusableInTouchMode(true);
					occupationEdit.requestFocus();
					showKeyboard(occupationEdit);
					break;
				case R.id.personaldetail_editor_hometown_rl:
					// The dialog is built once and reused; later taps show it after 500 ms through
					// a Handler, checking isShowing only when the delay ends.
					if(hometownDialog == null) {
						hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
						hometownDialog.setListener(new HometownDialog.HometownListener()
						{
							@Override
							public void onHometownSelected(String p, String c)
							{
								hometownHintText.setVisibility(View.GONE);
								// The display joins both parts with the same separator onCreate
								// uses; they are stored in the birthplace and bloodType fields of
								// the draft.
								hometownText.setText(p + StringHelper.lookup("") + c);
								editedUser.setBirthplace(p);
								editedUser.setBloodType(c);
							}
						});
						hometownDialog.show();
					} else {
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								if(!hometownDialog.isShowing())
								{
									hometownDialog.show();
								}
							}
						}, 500L);
					}
					break;
			}
		}
	};
	
	/**
	 * Gaining focus colours the row's underline view with subject_color; losing focus copies the
	 * text into the display text and the draft, then restores newbar.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			switch (view.getId()) {
				case R.id.personaldetail_editor_nickname_edt:
					if (hasFocus) {
						nicknameView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.subject_color));
					} else {
						// Only the nickname is trimmed and passed through stripMarkup before being
						// stored, e.g. "  Bob " becomes "Bob" before stripping.
						String trimString = nicknameEdit.getText().toString().trim();
						nicknameText.setText(MiscUtils.stripMarkup(trimString));
						editedUser.setProvince(MiscUtils.stripMarkup(trimString));
						// The visibility check uses the untrimmed text, so input of only spaces
						// stores an empty nickname yet still swaps back to the text view.
						if (!"".equals(nicknameEdit.getText().toString())) {
							nicknameEdit.setVisibility(View.GONE);
							nicknameText.setVisibility(View.VISIBLE);
						}
						nicknameView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_signature_edt:
					if (hasFocus) {
						signatureView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.subject_color));
					} else {
						// Signature, occupation, interest and often text are stored as typed,
						// without trimming; empty text keeps the edit box on screen.
						signatureText.setText(signatureEdit.getText().toString());
						editedUser.setCompany(signatureEdit.getText().toString());
						if (!"".equals(signatureEdit.getText().toString())) {
							signatureEdit.setVisibility(View.GONE);
							signatureText.setVisibility(View.VISIBLE);
						}
						signatureView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_occupation_edt:
					if (hasFocus) {
						occupationView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.subject_color));
					} else {
						occupationText.setText(occupationEdit.getText().toString());
						// The occupation text is written to the draft's hometown field, the same
						// field onCreate reads for this row.
						editedUser.setHometown(occupationEdit.getText().toString());
						if (!"".equals(occupationEdit.getText().toString())) {
							occupationEdit.setVisibility(View.GONE);
							occupationText.setVisibility(View.VISIBLE);
						}
						occupationView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_interest_edt:
					if (hasFocus) {
						interestView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.subject_color));
					} else {
						interestText.setText(interestEdit.getText().toString());
						editedUser.setZodiac(interestEdit.getText().toString());
						if (!"".equals(interestEdit.getText().toString())) {
							interestEdit.setVisibility(View.GONE);
							interestText.setVisibility(View.VISIBLE);
						}
						interestView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_often_edt:
					if (hasFocus) {
						oftenView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.subject_color));
					} else {
						oftenText.setText(oftenEdit.getText().toString());
						editedUser.setConstellation(oftenEdit.getText().toString());
						if (!"".equals(oftenEdit.getText().toString())) {
							oftenEdit.setVisibility(View.GONE);
							oftenText.setVisibility(View.VISIBLE);
						}
						oftenView.setBackgroundColor(PersonalDetailsEditorActivity.this.getResources().getColor(R.color.newbar));
					}
					break;
			}
		}
	};
	
	/**
	 * Confirm sends the draft with code 112, and the screen then closes through the success
	 * branch; cancel dismisses and finishes, dropping the draft.
	 */
	void showExitConfirm() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this,R.style.Dialog);
		dialog.setMessage(StringHelper.lookup(""));
		dialog.cancelButton.setText(StringHelper.lookup(""));
		dialog.confirmButton.setText(StringHelper.lookup(""));
		dialog.setListener(new ConfirmDialog2.ConfirmListener(){
			@Override
			public void onConfirm(){
				showLoadingDialog(StringHelper.lookup(""), "");
				// Same 0-to-null rule as the finish row, so both save paths send identical data.
				if(editedUser.getSalary() != null && editedUser.getSalary() == 0) {
					editedUser.setSalary(null);
				}
				RequestFactory.updateUserProfile(
				        MyApplication.getCurrentUserId().longValue(), MyApplication.getCurrentUserName(),
				        editedUser).execute(getHostActivity(), 112);
			}
		});
		dialog.cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			} 
		});
		dialog.show();
	}
	
	/**
	 * Copies fields from a parsed reply into currentUser: strings only when non-empty, Doubles
	 * when non-null and not NaN, the other Integers when non-null; a null argument changes
	 * nothing.
	 */
	void mergeUser(User modifyUser) {
		// Also set when the reply's nickname is null and the stored one isn't, since
		// TextUtils.equals treats that as different.
		if(modifyUser != null && !TextUtils.equals(MyApplication.currentUser.getProvince(), modifyUser.getProvince())) {
			userInfoChanged = true;
		}
		if(modifyUser != null) {
			if(!TextUtils.isEmpty(modifyUser.getProvince())) {
				MyApplication.currentUser.setProvince(modifyUser.getProvince());
			}
			if(!TextUtils.isEmpty(modifyUser.getSchool())) {
				MyApplication.currentUser.setSchool(modifyUser.getSchool());
			}
			if(!TextUtils.isEmpty(modifyUser.getCompany())) {
				MyApplication.currentUser.setCompany(modifyUser.getCompany());
			}
			// ""+null gives "null", which is non-empty, so these two checks always pass and a null
			// children or salary in the reply overwrites the stored value with null.
			if(!TextUtils.isEmpty(""+modifyUser.getChildren())) {
				MyApplication.currentUser.setChildren(modifyUser.getChildren());
			}
			if(!TextUtils.isEmpty(""+modifyUser.getSalary())) {
				MyApplication.currentUser.setSalary(modifyUser.getSalary());
			}
			if(modifyUser.getSavings() != null && !Double.isNaN(modifyUser.getSavings().doubleValue())) {
				MyApplication.currentUser.setSavings(modifyUser.getSavings());
			}
			if(modifyUser.getDebt() != null && !Double.isNaN(modifyUser.getDebt().doubleValue())) {
				MyApplication.currentUser.setDebt(modifyUser.getDebt());
			}
			if(!TextUtils.isEmpty(modifyUser.getZodiac())) {
				MyApplication.currentUser.setZodiac(modifyUser.getZodiac());
			}
			if(!TextUtils.isEmpty(modifyUser.getConstellation())) {
				MyApplication.currentUser.setConstellation(modifyUser.getConstellation());
			}
			if(!TextUtils.isEmpty(modifyUser.getHometown())) {
				MyApplication.currentUser.setHometown(modifyUser.getHometown());
			}
			if(!TextUtils.isEmpty(modifyUser.getBloodType())) {
				MyApplication.currentUser.setBloodType(modifyUser.getBloodType());
			}
			if(!TextUtils.isEmpty(modifyUser.getBirthplace())) {
				MyApplication.currentUser.setBirthplace(modifyUser.getBirthplace());
			}
			if(modifyUser.getLatitude() != null && !Double.isNaN(modifyUser.getLatitude().doubleValue())) {
				MyApplication.currentUser.setLatitude(modifyUser.getLatitude());
			}
			if(modifyUser.getLongitude() != null && !Double.isNaN(modifyUser.getLongitude().doubleValue())) {
				MyApplication.currentUser.setLongitude(modifyUser.getLongitude());
			}
			if(!TextUtils.isEmpty(modifyUser.getCountry())) {
				MyApplication.currentUser.setCountry(modifyUser.getCountry());
			}
			if(!TextUtils.isEmpty(modifyUser.getEthnicity())) {
				MyApplication.currentUser.setEthnicity(modifyUser.getEthnicity());
			}
			if(modifyUser.getAge() != null) {
				MyApplication.currentUser.setAge(modifyUser.getAge());
			}
			if(modifyUser.getGoldCoins() != null) {
				MyApplication.currentUser.setGoldCoins(modifyUser.getGoldCoins());
			}
			if(modifyUser.getSmoking() != null) {
				MyApplication.currentUser.setSmoking(modifyUser.getSmoking());
			}
		}
	}
	
	/**
	 * Enter and DPAD centre are consumed at activity level before reaching any view, so edit boxes
	 * get no newline or action from them; all other keys go through the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handled = true;
				break;
			default:
				handled = super.dispatchKeyEvent(event);
				break;
		}
		return handled;
	}
}
