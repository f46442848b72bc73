/*
 * Signs a user in with account and password, then stores the session and opens NearbyActivity.
 * onCreate binds the views and sends a startup-config request (code 122). onResume restores the
 * last saved account and avatar, and the account watcher shows that avatar only while the typed
 * text equals the saved account. The login button sends request code 22; onResponse routes 122 to
 * a preference write and every other code, on success, to handleLogin. handleLogin fills
 * MyApplication.currentUser, saves login state, broadcasts to Receiver and finishes, while a
 * boolean intent extra decides whether leaving this screen restarts loading.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * tx 新用户
     */
    private TextView registerText;
    /**
     * tx 忘记密码
     */
    private TextView forgetText;
    /**
     * et 账号
     */
    private EditText accountInput;
    /**
     * et 密码
     */
    private EditText passwordInput;
    /**
     * iv 头像
     */
    private ImageView avatarView;
    /**
     * Read from preferences in onResume, and an empty string means nothing is saved; the watcher
     * compares typed text against savedAccount.
     */
    private String savedAccount, savedAvatarUrl;
    /**
     * <p/>
     * btn 登录
     */
    private Button loginButton;
    /**
     * 调转页面
     */
    protected Class nextActivity;
    private LinearLayout backLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);

        // The caller's target class; it is forwarded unchanged to RegistActivity.
        nextActivity = (Class) getIntent().getSerializableExtra(StringHelper.lookup(""));
        checkDateChanged();
        // Its reply is handled under request code 122 in onResponse.
        RequestFactory.getStartupConfig().send(getActivity(), 122, StringHelper.lookup(""));


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so values saved while this screen was in the background are picked
        // up.
        savedAccount = PrefsUtil.getString(StringHelper.lookup(""), "");
        savedAvatarUrl = PrefsUtil.getString(StringHelper.lookup(""), "");

        if (!"".equals(savedAccount)) {
            accountInput.setText(savedAccount);
            // The saved avatar loads only when both account and URL are saved; with no saved
            // account the avatar view is left as it was.
            if (!"".equals(savedAvatarUrl)) {
                ImageLoader ivLoader = new ImageLoader(savedAvatarUrl, StringHelper.lookup(""), 0);
                ivLoader.display(avatarView, R.drawable.login_avatar_default, 200);
            } else {
                avatarView.setImageResource(R.drawable.login_avatar_default);
            }
        }
    }

    void checkDateChanged() {
        registerText = (TextView) findViewById(R.id.login_regist_tx);
        forgetText = (TextView) findViewById(R.id.login_forget_tx);
        accountInput = (EditText) findViewById(R.id.login_loginName_et);
        passwordInput = (EditText) findViewById(R.id.login_password_et);
        avatarView = (ImageView) findViewById(R.id.login_head_img);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        accountInput.addTextChangedListener(accountWatcher);
        loginButton.setOnClickListener(loginClickListener);
        //新用户
        registerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpWithExtra(RegistActivity.class, StringHelper.lookup(""), nextActivity);
            }
        });
        //忘记密码
        forgetText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launch(FindPassActivity.class);
            }
        });

        //返回
        backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the boolean extra set, this restarts the loading flow instead of only
                // closing; onKeyDown applies the same check to the hardware back key.
                if (getIntent().getBooleanExtra(StringHelper.lookup(""), false)) {
                    MyApplication.restartLoading(getActivity());
                } else {
                    finish();
                }
            }
        });
    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == loginButton.getId()) {
                // 22 is the request code; onResponse treats every code other than 122 as a login
                // reply.
                int code = 22;
                String phone = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Both inputs are trimmed, so whitespace-only fields count as empty; the account
                // is checked before the password, and only the first problem is reported.
                if (phone.equals("")) {
                    showToast(StringHelper.lookup(""));
                } else if (password.equals("")) {
                    showToast(StringHelper.lookup(""));
                } else {
                    // Without a network connection no request is sent and only a toast is shown.
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        dismissLoading();
                        showToast(StringHelper.lookup(""));
                    } else {
                        showProgressDialog(StringHelper.lookup(""));
                        RequestFactory.registerDevice(phone, password).send(getActivity(), code, StringHelper.lookup(""));
                    }
                }
            }
        }
    };
    TextWatcher accountWatcher = new TextWatcher() {
        // Last text from onTextChanged, which Android calls before afterTextChanged, so it holds
        // the current field content there.
        private CharSequence text2;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text2 = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The saved avatar is shown only while the field equals the non-empty saved account;
            // any other text resets the default image.
            if (text2.toString().equals(savedAccount)
                    && !"".equals(savedAccount)) {
                if (!"".equals(savedAvatarUrl)) {
                    ImageLoader ivLoader = new ImageLoader(savedAvatarUrl, StringHelper.lookup(""), 0);
                    ivLoader.display(avatarView, R.drawable.login_avatar_default, 100);
                }

            } else {
                avatarView.setImageResource(R.drawable.login_avatar_default);
            }
        }
    };

    @Override
    public void onResponse(ApiResponse apiResponse, int requestCode) {
        JSONObject jsonObject = apiResponse.getJson();
        dismissLoading();
        // optInt gives 0 for a missing field, so a reply without it counts as success.
        int resultCode = jsonObject.optInt(StringHelper.lookup(""));
        if (requestCode == 122) {
            if (resultCode == 0) {
                // The config flag is stored only when that request succeeded; failures are ignored
                // silently.
                PrefsUtil.putBoolean(StringHelper.lookup(""), jsonObject.optBoolean(StringHelper.lookup("")));
            }

        } else {//登陆
            if (resultCode != 0) {
                String failMessage = jsonObject.optString(StringHelper.lookup(""));
                showToast("" + failMessage);
            } else {
                handleLogin(requestCode, jsonObject);
            }
        }
    }

    void handleLogin(int requestCode, JSONObject jsonObject) {

        String city = jsonObject.optString(StringHelper.lookup(""));
        String district = jsonObject.optString(StringHelper.lookup(""));

        // The user is parsed from the reply, then the top-level city and district are set on it
        // before it becomes currentUser and is saved.
        User user = BeanJsonParser.parseAccountUser(jsonObject);
        user.setCity(city);
        user.setDistrict(district);
        MyApplication.currentUser = user;

        MyApplication.saveUserData();

        MyApplication.setupRongIMListeners();
        AppSession.start();

        // Saves the login time and the current time, and sets MyApplication.isFromLoading.
        saveLoginState(jsonObject.optString(StringHelper.lookup("")));
        // The account text stored here is what onResume and the watcher later compare against.
        PrefsUtil.putString(StringHelper.lookup(""),getTextString(accountInput));
        PrefsUtil.putString(StringHelper.lookup(""), user.getCountry());

        // Two explicit broadcasts go to the same Receiver class with different actions.
        Intent refresh = new Intent(LoginActivity.this, Receiver.class);
        refresh.setAction(StringHelper.lookup(""));
        sendBroadcast(refresh);
        Intent refresh2 = new Intent(LoginActivity.this, Receiver.class);
        refresh2.setAction(StringHelper.lookup(""));
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        sendBroadcast(refresh2);

        // Premium users get this preference set to 2; others leave it unchanged.
        if (MyApplication.isPremium()) {
            PrefsUtil.putInt(StringHelper.lookup(""), 2);
        }

        // On the first login (flag false) the user id and token are also saved and the flag set to
        // true; both branches then open NearbyActivity and finish this screen.
        if (!PrefsUtil.readBoolean(StringHelper.lookup(""))) {
            MyApplication.saveUserId(user.getPhone());
            MyApplication.saveToken(city);
            launch(NearbyActivity.class);//跳转NearbyActivity
            PrefsUtil.putBoolean(StringHelper.lookup(""), true);//登陆过 标记值
            finish();
        } else {
            launch(NearbyActivity.class);
            finish();
        }
    }

    /**
     * 保存登录时间和当前时间
     *
     * @param savedTime
     */
    private void saveLoginState(String savedTime) {
        // The server time is reformatted by DateUtils with one pattern and the current time by
        // format2 with another; isFromLoading is true only when the two resulting strings are
        // exactly equal.
        SimpleDateFormat format2 = new SimpleDateFormat(StringHelper.lookup(""), Locale.getDefault());

        String savedDate = DateUtils.formatDate(savedTime, StringHelper.lookup(""));
        String nowString = format2.format(new Date());
        PrefsUtil.putString(StringHelper.lookup(""), savedDate);
        PrefsUtil.putString(StringHelper.lookup(""), nowString);//保存当前时间
        MyApplication.isFromLoading = nowString.equals(savedDate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringHelper.lookup(""), getIntent().getBooleanExtra(StringHelper.lookup(""), false) + "");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the extra triggers a restart; super.onKeyDown still handles back afterwards
                // in both cases.
                if (getIntent().getBooleanExtra(StringHelper.lookup(""), false)) {
                    MyApplication.restartLoading(getActivity());
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
