/*
 * Runs a registration screen where the user picks a nickname, gender and birthday and, depending
 * on server flags and the chosen gender, also enters a phone number, SMS code, password and invite
 * code. The startup-config reply (request 122) fills a queue of suggested names and sets
 * phoneRequired and inviteRequired, which updateSexViews turns into layout visibility; the
 * register click then branches on that visibility. A male without a phone field registers directly
 * (111), a phone user logs in (333) and then uploads the profile (444), and a female without a
 * phone field moves on to PhoneBoundActivity. Every server reply comes back through onJsonResult
 * and every failure through onError2, keyed by request id. The SMS-code countdown runs on a Timer
 * thread and reaches the UI only through the handler's messages 144 and 145.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.analytics.service.MyBackService;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    /**
     * Holds the local time at first, set in requestServerDate; the request 121 reply replaces it
     * with the server time. It is passed to the age picker together with defaultBirthday.
     */
    private String serverDate = StringHelper.lookup("");
    /**
     * Set to the reference date minus 20 years by applyDefaultBirthday. It is shown in ageText and
     * used as the age picker's starting value.
     */
    private String defaultBirthday;
    /**
     * Starts at 1, which matches bindViews disabling the man button so it shows as already chosen.
     */
    private int gender = 1;// 1：男，0：女
    /**
     * Both formats the local date and parses the server date. A server value that does not match
     * this pattern makes parse throw, and the local default then stays.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringHelper.lookup(""), Locale.getDefault());

    private String nickname;//用户名
    private String ageValue;//年龄文本
    /**
     * Built in the phone-login branch before request 333 is sent. It is uploaded by the request
     * 444 profile update once that login succeeds.
     */
    private User pendingUser;
    private String phoneNumber;//手机号
    /**
     * Filled from the request 122 reply and read only by updateSexViews.
     */
    private boolean phoneRequired = false;//手机号是否必填，true：手机号必填
    /**
     * Set to 61 when a code is requested. The Timer thread decrements it and the handler reads it
     * on the main thread.
     */
    private int countdown;//倒计时
    /**
     * Filled from the request 122 reply. When it is true and female is selected, both the phone
     * and invite layouts are shown.
     */
    private boolean inviteRequired = false;

    private EditText nameEdit;//用户名输入框
    private TextView randNameButton;//随机名字按钮
    private TextView ageText;//年龄显示文本框
    private Button manButton;//男
    private Button womanButton;//女
    private Button registButton;//注册按钮
    private LinearLayout ageLayout;//年龄布局

    private LinearLayout phoneLayout;//手机号输入框所在布局
    private EditText phoneEdit;//手机号输入框
    private EditText codeEdit;//验证码输入框
    private TextView codeButton;//发送验证码按钮
    private EditText passwordEdit;//密码输入框

    private LinearLayout inviteLayout;//邀请码输入框所在布局
    private EditText inviteEdit;//邀请码输入框
    private TextView termsText;//注册协议文本
    /**
     * Stays null until the first successful request 122 reply. fillNextRandomName consumes it from
     * the head, and an empty or null queue makes the button fetch a new batch.
     */
    LinkedList<String> randomNames;//从服务器获取的随机名字

    private AgePickerDialog agePicker;
    /**
     * Holds at most one running countdown. Every place that stops it also nulls it, so a non-null
     * value means a timer may still be ticking.
     */
    private Timer countdownTimer = null;

    /**
     * Created on the main thread, so its messages run there. Because of that, the Timer thread
     * must send messages here instead of touching codeButton itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // The timer decrements before it sends anything. Starting from 61, the first
                    // tick already shows 60, and the last 144 shows 1.
                    if (countdown > 0) {
                        codeButton.setText(StringHelper
                                .lookup("")
                                + countdown
                                + StringHelper.lookup(""));
                    } else {
                        codeButton.setText(StringHelper.lookup(""));
                    }
                    break;
                // Sent once the count drops below 1, after the timer has cancelled itself. It
                // gives the button back for another request.
                case 145:
                    codeButton.setEnabled(true);
                    codeButton.setText(StringHelper.lookup(""));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_regist);

        // Must run before updateSexViews and requestServerDate, because both write to views that
        // bindViews looks up.
        bindViews();
        // At this point both flags are still false, so male is shown as selected and the phone,
        // invite and terms views are hidden until the request 122 reply arrives.
        updateSexViews();
        requestServerDate();

        requestRandomNames();//从服务器请求随机名字

        TitleBarView titleBarView = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
        titleBarView.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
        titleBarView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistActivity.this.finish();
            }
        });
    }

    /**
     * Looks up every view, starts with the man button disabled to match the default gender, and
     * routes all clicks except the back arrow through one RegistClickListener.
     */
    private void bindViews() {

        nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);//用户名输入框
        randNameButton = (TextView) findViewById(R.id.regist_editor_rand_name_btn);//随机名字按钮
        ageText = (TextView) findViewById(R.id.regist_editor_age_tx);//年龄显示文本框
        manButton = (Button) findViewById(R.id.regist_man_btn);//男
        manButton.setEnabled(false);
        womanButton = (Button) findViewById(R.id.regist_woman_btn);//女
        registButton = (Button) findViewById(R.id.regist_editor_regist_btn);//注册按钮
        ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);//年龄布局

        phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);//手机号输入框所在布局
        phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);//手机号输入框
        codeEdit = (EditText) findViewById(R.id.register_verification_code_edt);//验证码输入框
        codeButton = (TextView) findViewById(R.id.register_verification_code_tv);//发送验证码按钮
        passwordEdit = (EditText) findViewById(R.id.register_password_edt);//密码输入框

        inviteLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);//邀请码输入框所在布局
        inviteEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);//邀请码输入框
        termsText = (TextView) findViewById(R.id.register_terms_tv);//注册协议文本

        RegistClickListener listener = new RegistClickListener();
        randNameButton.setOnClickListener(listener);
        manButton.setOnClickListener(listener);
        womanButton.setOnClickListener(listener);
        registButton.setOnClickListener(listener);
        ageLayout.setOnClickListener(listener);

        codeButton.setOnClickListener(listener);
        termsText.setOnClickListener(listener);
    }

    /**
     * Fills serverDate and the default birthday from the device clock right away, so the age text
     * and picker have values even if the server-time request fails. The request 121 reply later
     * overwrites both.
     */
    private void requestServerDate() {
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        serverDate = dateFormat.format(curDate);// 格式化当前时间
        applyDefaultBirthday(curDate);

        RequestFactory.getServerTime().send(getHostActivity(), 121);
    }

    /**
     * Subtracts 20 years from the given date and keeps month and day. Calendar moves a Feb 29 date
     * to Feb 28 when the target year is not a leap year. The result goes into defaultBirthday and
     * also replaces whatever ageText was showing.
     */
    private void applyDefaultBirthday(Date curDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        calendar.add(Calendar.YEAR, -20);
        defaultBirthday = dateFormat.format(calendar.getTime());
        ageText.setText(defaultBirthday);
    }


    /**
     * The same request 122 carries both the name list and the phone and invite flags. The loading
     * dialog and the disabled button are undone when the reply arrives, or in onError2 on failure.
     */
    private void requestRandomNames() {
        showLoadingWithCancel(null);

        RequestFactory.getStartupConfig().send(getHostActivity(), 122, StringHelper.lookup(""));
        setRandButtonEnabled(false);//刚拉取名字时，使按钮不可用
    }

    /**
     * Switches the text, background and clickability together, so the button never looks usable
     * while it is disabled.
     */
    private void setRandButtonEnabled(boolean enabled) {
        if (enabled) {
            randNameButton.setText(StringHelper.lookup(""));
            randNameButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            randNameButton.setEnabled(true);
        } else {
            randNameButton.setText(StringHelper.lookup(""));
            randNameButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            randNameButton.setEnabled(false);
        }
    }

    /**
     * Precondition: randomNames is non-empty, because getFirst throws on an empty list, so both
     * callers check first. It puts the cursor at the end of the name and then drops that name, so
     * each tap shows the next one.
     */
    private void fillNextRandomName() {
        nameEdit.setText(randomNames.getFirst());
        nameEdit.setSelection(nameEdit.getText().length());
        randomNames.pollFirst();
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    public void onJsonResult(JSONObject json, int ret, int requestId) {
        switch (requestId) {
            // Dismisses the dialog and re-enables the button whatever the result, so a failed
            // fetch can be retried with a tap.
            case 122://随机名字
                dismissDialog();
                setRandButtonEnabled(true);

                if (ret == 0) {
                    // Replaces any leftover names with the new batch.
                    randomNames = BeanJsonParser.parseStringList(json);
                    // 用户名显示
                    if (!randomNames.isEmpty()) {
                        fillNextRandomName();
                    } else {
                        showToast(StringHelper.lookup(""));
                    }
                    // These flags are read only on success; on failure they keep their previous
                    // values. updateSexViews is then called so the layouts match the new flags for
                    // the current gender.
                    phoneRequired = json.optBoolean(StringHelper.lookup(""));
                    inviteRequired = json.optBoolean(StringHelper.lookup(""));
                    updateSexViews();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 121:// 请求当前时间
                // No loading dialog is shown for this request, so none is dismissed. On a parse
                // failure the local-clock defaults stay in place.
                if (ret == 0) {
                    serverDate = json.optString(StringHelper.lookup(""));// 获取成功，refresh一下本地date
                    try {
                        Date currentDateWB = dateFormat.parse(serverDate);
                        applyDefaultBirthday(currentDateWB);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 111://注册
                dismissDialog();

                // On success the new account becomes the app-wide current user. The code then
                // sends three broadcasts to Receiver, stores a timestamp, starts the background
                // service and, when the channel id is in AppConstants.stringArray, stores a pref
                // flag. It opens NearbyActivity on a cleared stack and finishes.
                if (ret == 0) {
                    showToast(StringHelper.lookup(""));

                    String city = json.optString(StringHelper.lookup(""));
                    String district = json.optString(StringHelper.lookup(""));
                    User tempUser = BeanJsonParser.parseAccountUser(json);
                    tempUser.setCity(city);
                    tempUser.setDistrict(district);

                    MyApplication.currentUser = tempUser;
                    MyApplication.saveUserData();
                    MyApplication.setupRongIMListeners();

                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringHelper.lookup(""));
                    sendBroadcast(intent);
                    Intent gg = new Intent(this, Receiver.class);
                    gg.setAction(StringHelper.lookup(""));
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    sendBroadcast(gg);
                    Intent aa = new Intent(this, Receiver.class);
                    aa.setAction(StringHelper.lookup(""));
                    sendBroadcast(aa);

                    // 将时间戳记录下来在PrefsUtil
                    long currentTimeMillis = System.currentTimeMillis();
                    PrefsUtil.put(StringHelper.lookup(""), currentTimeMillis);

                    Intent ss = new Intent(this, MyBackService.class)
                            .setAction(StringHelper.lookup(""))
                            .putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                    startService(ss);

                    List<String> asList = Arrays.asList(AppConstants.stringArray);
                    if (asList.contains(AppConstants.channelId)) {
                        PrefsUtil.put(StringHelper.lookup(""), 1);
                    }

                    startActivityClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;
                    PrefsUtil.put(StringHelper.lookup(""), true);
                    saveLoginState();
                    finish();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 123://获取验证码
                // The server message is shown whether the request worked or not. Only a failure
                // stops the countdown; on success it keeps running until message 145.
                String str = json.optString(StringHelper.lookup(""));
                showToast(str);
                if (ret != 0) {//倒计时取消
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    codeButton.setEnabled(true);
                    codeButton.setText(StringHelper.lookup(""));
                }
                break;
            case 444://提交基本资料
                dismissDialog();

                // Success is read from a field of the JSON here, not from ret.
                int errcode = json.optInt(StringHelper.lookup(""));
                if (errcode == 0) {
                    showToast(StringHelper.lookup(""));
                    MyApplication.currentUser = BeanJsonParser.parseAccountUser(json);
                    // Relies on otherUser, which the request 333 success branch set before it sent
                    // this request, to carry over the phone and city.
                    MyApplication.currentUser.setPhone(MyApplication.otherUser.getPhone());
                    MyApplication.currentUser.setCity(MyApplication.otherUser.getCity());
                    String district = json.optString(StringHelper.lookup(""));
                    MyApplication.currentUser.setDistrict(district);

                    MyApplication.saveUserData();
                    MyApplication.setupRongIMListeners();
                    MyApplication.otherUser = null;
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                // Reached on both success and failure, so the user always leaves for
                // NearbyActivity after the profile upload replies.
                startActivityClearTop(NearbyActivity.class);
                finish();
                break;
            case 333://手机号登录
                dismissDialog();

                int res = json.optInt(StringHelper.lookup(""));
                // Runs the same session setup as request 111, but does not finish the screen.
                // Instead it keeps the logged-in user in otherUser, stores the phone number and
                // then uploads pendingUser with request 444, whose reply navigates away.
                if (res == 0) {//登录成功
                    String city = json.optString(StringHelper.lookup(""));
                    String district = json.optString(StringHelper.lookup(""));
                    User tempUser = BeanJsonParser.parseAccountUser(json);
                    tempUser.setCity(city);
                    tempUser.setDistrict(district);

                    MyApplication.currentUser = tempUser;
                    MyApplication.saveUserData();
                    MyApplication.setupRongIMListeners();

                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringHelper.lookup(""));
                    sendBroadcast(intent);
                    Intent gg = new Intent(this, Receiver.class);
                    gg.setAction(StringHelper.lookup(""));
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    sendBroadcast(gg);
                    Intent aa = new Intent(this, Receiver.class);
                    aa.setAction(StringHelper.lookup(""));
                    sendBroadcast(aa);

                    // 将时间戳记录下来在PrefsUtil
                    long currentTimeMillis = System.currentTimeMillis();
                    PrefsUtil.put(StringHelper.lookup(""), currentTimeMillis);

                    Intent ss = new Intent(this, MyBackService.class)
                            .setAction(StringHelper.lookup(""))
                            .putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                    startService(ss);

                    List<String> asList = Arrays.asList(AppConstants.stringArray);
                    if (asList.contains(AppConstants.channelId)) {
                        PrefsUtil.put(StringHelper.lookup(""), 1);
                    }

                    MyApplication.otherUser = tempUser;//保存当前用户，在填写基本资料后使用
                    PrefsUtil.put(StringHelper.lookup(""), phoneNumber);
                    PrefsUtil.put(StringHelper.lookup(""), true);

                    saveLoginState();

                    showLoadingWithCancel(null);
                    RequestFactory.updateUserProfile(tempUser.getPhone(), city, pendingUser)
                            .send(getHostActivity(), 444);
                } else {
                    String msg = json.optString(StringHelper.lookup(""));
                    showToast(msg);
                }
                break;
        }
    }

    @Override
    public void onError2(int id) {
        // The base handling runs first; the cases below only undo this screen's own button and
        // timer state.
        super.onError2(id);

        switch (id) {
            case 122://随机获取姓名失败，恢复按钮
                setRandButtonEnabled(true);
                break;
            // Does the same cleanup as a failed request 123 reply, so the code button is usable
            // again either way.
            case 123://获取验证码失败，倒计时取消
                codeButton.setEnabled(true);
                codeButton.setText(StringHelper.lookup(""));
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                break;
        }
    }

    /**
     * Dispatches by view id for all buttons bound in bindViews. Each validation failure shows a
     * toast and leaves the switch with break, so nothing is sent.
     */
    public class RegistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.regist_editor_rand_name_btn:
                    // With no names left, or none fetched yet, it fetches a new batch instead of
                    // calling fillNextRandomName, which would throw on an empty list.
                    if (randomNames == null || randomNames.isEmpty()) {
                        requestRandomNames();
                    } else {
                        fillNextRandomName();
                    }
                    break;
                case R.id.regist_man_btn:
                    // Changing gender can show or hide the phone and invite layouts, and that
                    // decides which register branch runs.
                    gender = 1;
                    updateSexViews();
                    break;
                case R.id.regist_woman_btn:
                    gender = 0;
                    updateSexViews();
                    break;
                case R.id.regist_editor_age_ll:
                    // A new dialog is made on every tap with serverDate and defaultBirthday. The
                    // chosen string goes into ageText, and the register click reads it from there
                    // as ageValue.
                    agePicker = new AgePickerDialog(RegistActivity.this, R.style.Dialog, serverDate, defaultBirthday);
                    agePicker.setListener(new AgePickerDialog.OnAgeSelectedListener() {

                        @Override
                        public void onSelected(StringBuffer timeStr) {
                            ageText.setText(timeStr);
                        }
                    });
                    if (!agePicker.isShowing()) {
                        agePicker.show();
                    }
                    break;
                case R.id.register_verification_code_tv://获取验证码
                    // The phone number is checked for being non-empty and then against
                    // MiscUtils.isMatchingPatternB before any request is sent.
                    String tel = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(tel)) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    if (!MiscUtils.isMatchingPatternB(tel)) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    RequestFactory.checkPhone(tel).send(getHostActivity(), 123);
                    // Set to 61 so that the timer's first immediate tick shows 60. The button
                    // stays disabled until message 145 or a failure re-enables it.
                    countdown = 61;
                    codeButton.setEnabled(false);
                    checkDateChanged();//开启倒计时
                    break;
                case R.id.regist_editor_regist_btn://注册
                    // Reads nickname and age before validation, so the fields hold the last
                    // submitted values even when a check stops the submit.
                    nickname = nameEdit.getText().toString();
                    ageValue = ageText.getText().toString();
                    if (TextUtils.isEmpty(nickname)) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    if (gender == -1) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    if (TextUtils.isEmpty(ageValue)) {
                        showToast(StringHelper.lookup(""));
                        break;
                    }
                    // The phone layout is visible when phoneRequired is true, or when female is
                    // selected and either flag is true. In that case registration goes through
                    // phone login instead of plain registration.
                    if (phoneLayout.getVisibility() == View.VISIBLE) {//输入手机号
                        phoneNumber = phoneEdit.getText().toString();
                        String verificationCode = codeEdit.getText().toString();//验证码
                        String passwordStr = passwordEdit.getText().toString();//密码
                        if (TextUtils.isEmpty(phoneNumber)) {
                            showToast(StringHelper.lookup(""));
                            break;
                        }
                        if (!MiscUtils.isMatchingPatternB(phoneNumber)) {
                            showToast(StringHelper.lookup(""));
                            break;
                        }
                        if (TextUtils.isEmpty(verificationCode)) {
                            showToast(StringHelper.lookup(""));
                            break;
                        }
                        if (TextUtils.isEmpty(passwordStr)) {
                            showToast(StringHelper.lookup(""));
                            break;
                        }
                        // For a female with the invite field shown, a non-empty code leads only to
                        // a one-second loading dialog and a toast. No request is sent from this
                        // branch.
                        if (gender == 0 && inviteLayout.getVisibility() == View.VISIBLE) {
                            String inviteCodeStr = inviteEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(inviteCodeStr)) {
                                showToast(StringHelper.lookup(""));
                                break;
                            }

                            showLoadingWithCancel(null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    showToast(StringHelper.lookup(""));
                                }
                            }, 1000);
                            break;
                        }
                        // Kept in a field because it is uploaded only after the request 333 login
                        // reply succeeds.
                        pendingUser = new User();
                        pendingUser.setProvince(nickname);
                        pendingUser.setGender(gender);
                        pendingUser.setSchool(ageValue);

                        showLoadingWithCancel(null);
                        //使用手机号码登录
                        RequestFactory.loginWithPassword(phoneNumber, passwordStr, verificationCode)
                                .send(getHostActivity(), 333);
                        break;
                    }
                    // Reached only when the phone layout is hidden. A female then continues to
                    // PhoneBoundActivity with the collected data, and a male registers directly.
                    if (gender == 0) {//女性
                        if (inviteLayout.getVisibility() == View.VISIBLE) {//输入邀请码
                            String inviteCodeStr = inviteEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(inviteCodeStr)) {
                                showToast(StringHelper.lookup(""));
                                break;
                            }
                            showLoadingWithCancel(null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    showToast(StringHelper.lookup(""));
                                }
                            }, 1000);
                            break;
                        }
                        // Nickname, gender and age text are packed into a User through the setters
                        // shown and passed to PhoneBoundActivity as an extra.
                        User user = new User();
                        user.setProvince(nickname);
                        user.setGender(gender);
                        user.setSchool(ageValue);
                        startActivityWithExtra(
                                PhoneBoundActivity.class,
                                StringHelper.lookup(""), user);
                        break;
                    }
                    // Direct registration is sent with request id 111; its reply sets up the
                    // session and leaves for NearbyActivity.
                    showLoadingWithCancel(null);
                    RequestFactory.register(nickname, gender, ageValue, null)
                            .send(getHostActivity(),
                                    111, StringHelper.lookup(""));
                    break;
                case R.id.register_terms_tv://跳转到服务条款
                    // Opens the terms screen with two key-value extras, the second value being the
                    // registration terms text from string resources.
                    startActivityWithTwoExtras(
                            TermsServiceActivity.class,
                            StringHelper.lookup(""),
                            StringHelper.lookup(""),
                            StringHelper.lookup(""),
                            getString(R.string.terms_service_content_register));
                    break;
            }
        }
    }

    /**
     * Writes the same formatted current time under two pref keys, marks the app as coming from
     * loading and fires two analytics reports. Both the 111 and 333 success paths call it.
     */
    private void saveLoginState() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.lookup(""), Locale.getDefault());
        String curDate = sdf.format(new Date());// 获取当前时间
        PrefsUtil.put(StringHelper.lookup(""), curDate);
        PrefsUtil.put(StringHelper.lookup(""), curDate);

        MyApplication.isFromLoading = true;
        UmengEventReporter.reportHomeEvents();
        UmengEventReporter.reportStatusEvents();
    }

    /**
     * Visibility table: for male, the phone layout shows only if phoneRequired and the invite
     * layout is always hidden. For female, the phone layout shows if either flag is set and the
     * invite layout if inviteRequired. For example, with phoneRequired false and inviteRequired
     * true, male hides both and female shows both.
     */
    private void updateSexViews() {
        // Only the man button's enabled state changes here; the woman button stays clickable even
        // when selected.
        manButton.setEnabled(gender != 1);
        if (gender == 1) {// 男
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            manButton.setTextColor(getResources().getColor(R.color.default_text));
            womanButton.setTextColor(getResources().getColor(R.color.default_grey));
            phoneLayout.setVisibility(phoneRequired ? View.VISIBLE : View.GONE);
            inviteLayout.setVisibility(View.GONE);
        } else {// 女
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            womanButton.setTextColor(getResources().getColor(R.color.default_text));
            manButton.setTextColor(getResources().getColor(R.color.default_grey));

            phoneLayout.setVisibility(phoneRequired || inviteRequired ? View.VISIBLE : View.GONE);
            inviteLayout.setVisibility(inviteRequired ? View.VISIBLE : View.GONE);
        }

        // The terms link is shown exactly when the phone layout is shown.
        termsText.setVisibility(phoneLayout.getVisibility());
    }

    /**
     * Cancels any running timer first; otherwise repeated taps would start two timers decrementing
     * the same counter twice per second. It ticks right away and then every 1000 ms.
     */
    public void checkDateChanged() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it changes only the counter and leaves all view
                // updates to the handler.
                countdown -= 1;
                if (countdown < 1) {
                    countdownTimer.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its thread no longer posts messages that update views of a destroyed
        // screen.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows D-pad center and Enter so they never reach the focused view, for example a
        // focused button. All other keys pass to the default dispatch.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
