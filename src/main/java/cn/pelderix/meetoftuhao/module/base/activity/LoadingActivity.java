/*
 * Runs the launch screen: it may exit the app or force a logout first, then shows either a zooming
 * logo or a sliding register/login panel, locates the device, and moves on to NearbyActivity once
 * its wait conditions are met. onCreate calls bindViews, initCalendar, loadLogo and scheduleStart
 * in that order; scheduleStart requests a location and starts a countdown Timer whose ticks post
 * message 333 to the main-thread handler. The fields locateOk, timedOut and animationDone are
 * shared by the location result, the Timer thread, the animation listener and the handler, and
 * navigation depends on how they combine. A quick registration path chains the age picker, an
 * optional city-list request and a register request, with each reply routed through onResponse by
 * its request tag.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.SessionInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.b.a.d;
import com.tencent.b.a.e;

import frame.analytics.service.MyBackService;
import frame.image.FrescoHelper;
import frame.request.ApiResponse;
import frame.storage.FileUtil;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import static cn.pelderix.meetoftuhao.StringHelper.lookup;

/**
 * Implements d so that this activity can be handed to locator.a(request, this) in startLocation;
 * the two a(...) overrides near the end are the methods d requires.
 */
public class LoadingActivity extends BaseActivity implements d {
    private SimpleDraweeView logoView;
    private RelativeLayout bottomLayout;

    private TextView loginLink;
    private Button girlButton, boyButton;
    private WheelView ageWheel;
    private AlertDialog ageDialog;

    /**
     * Assigned in startLocation before checkDateChanged schedules the timer, so message 333 always
     * finds it set; onDestroy still checks for null because the posted runnable may not have run
     * yet.
     */
    private e locator;
    /**
     * Empty until the startup config reply (tag 0x7a) supplies the first entry of its list.
     */
    private String city;
    /**
     * Reference date for the age calculation: device time in a configured zone until the
     * server-time reply (tag 0x79) replaces it.
     */
    private Calendar calendar;
    private Calendar birthday;
    /**
     * Written by the location result, read by the Timer thread on every tick and by the animation
     * end listener; true lets either of them end the wait early.
     */
    private boolean locateOk;
    private TimeSyncReceiver timeReceiver;
    private Timer countdownTimer = null;
    /**
     * Set on the Timer thread when the countdown ends; message 333 can only navigate after this.
     */
    private Boolean timedOut = false;
    private boolean animationDone = false;
    /**
     * Ticks remaining: the first tick at 5 s brings it to 1, the next to 0, and the third at 7 s
     * to -1, which ends the wait unless locateOk turned true earlier.
     */
    private int countdown = 2;

    /**
     * One pattern serves both directions: it formats the birthday sent on register and parses the
     * server time, so both use the same layout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(lookup(""), Locale.getDefault());

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * Timer thread are handled on the UI thread, where views and navigation may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 333:
                    // Leave the splash once the countdown and the logo animation are both finished
                    if (timedOut && animationDone && PrefsUtil.readBoolean(lookup(""))) {
                        locator.a((d) LoadingActivity.this);
                        goToNearby();
                    }
                    break;
            }
        }

    };

    /**
     * One listener serves girlButton, boyButton, the login link and the picker's confirm button,
     * dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_user_age_picker_confirm:
                    // The label's last character is cut off and the rest parsed as the age; index
                    // i holds the label built from 18 + i, so the default index 17 gives 35.
                    String ageLabel = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
                    String num = ageLabel.substring(0, ageLabel.length() - 1);
                    int age = Integer.valueOf(num);
                    // Cloned so the reference calendar stays intact when the picker is confirmed
                    // again.
                    birthday = (Calendar) calendar.clone();
                    // The birthday becomes January 1 of the reference year minus the age; with age
                    // 35 only the year 35 years back is kept, and the reference month and day are
                    // discarded.
                    birthday.add(Calendar.YEAR, -age);
                    birthday.set(Calendar.MONTH, 0);
                    birthday.set(Calendar.DATE, 1);
                    saveBirthday();
                    ageDialog.dismiss();
                    break;
                // girlButton opens the full registration screen, while boyButton takes the quick
                // path through the age picker.
                case R.id.yh_user_regist_btn_girl:
                    startActivityByClass(RegistActivity.class);
                    break;
                case R.id.yh_user_regist_btn_boy:
                    showAgePicker();
                    break;
                case R.id.yh_user_regist_login:
                    startActivityByClass(LoginActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The platform sets this flag when a launch only brings an existing task forward;
        // finishing here avoids replaying the launch sequence on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Either check may finish the activity and navigate by itself; the layout is built only
        // when the app neither exits nor forces a logout, and otherwise this screen just closes.
        if (!checkNetwork() && !checkLoggedIn()) {
            setContentView(R.layout.yh_base_loading);

            // Views must be bound before loadLogo uses logoView and bottomLayout, and the calendar
            // must exist before the picker can compute a birthday.
            bindViews();
            initCalendar();
            loadLogo();
            scheduleStart();
        }
        else {
            finish();
        }
    }

    private void goToNearby() {
        // Copies the saved avatar into another preference when location succeeded or the avatar is
        // non-empty; a failed location with no avatar leaves that preference untouched.
        if (locateOk || !TextUtils.isEmpty(MyApplication.getSavedAvatar())) {
            PrefsUtil.putString(lookup(""), MyApplication.getSavedAvatar());
        }
        // NearbyActivity receives locateOk as an extra; the custom slide replaces the default
        // transition, and finishing keeps Back from returning here.
        startActivityWithExtra(NearbyActivity.class, lookup(""), locateOk);
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
        finish();
    }

    private void initCalendar() {
        // The request tagged 0x79 later overwrites this device-time value with server time, but
        // only if the reply succeeds and parses.
        calendar = Calendar.getInstance(TimeZone.getTimeZone(lookup("")));
        RequestFactory.getServerTime().send(getHostActivity(), 0x79);
    }

    private void bindViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.start_id_img);

        bottomLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);

        girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
        boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
        loginLink = (TextView) findViewById(R.id.yh_user_regist_login);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on in the next line.
        loginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginLink.getPaint().setAntiAlias(true);


        girlButton.setOnClickListener(clickListener);
        boyButton.setOnClickListener(clickListener);
        loginLink.setOnClickListener(clickListener);
    }

    private void loadLogo() {



        // A saved flag picks one of two modes: with it the logo zooms and its end may navigate;
        // without it the panel slides in and animationDone stays false, so message 333 never
        // navigates and the user stays on the register/login choice.
        if (PrefsUtil.readBoolean(lookup(""))) {

            DraweeController controller = FrescoHelper.createController(
                    logoView, Uri.parse(lookup("")),
                    MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
            logoView.setController(controller);

            logoView.startAnimation(createScaleAnimation());
        }
        else {

            DraweeController controller = FrescoHelper.createController(
                    logoView, Uri.parse(lookup("")),
                    MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
            logoView.setController(controller);

            // Made visible before the slide starts so the panel is seen moving in.
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(createTranslateAnimation());
        }

    }

    private void scheduleStart() {
        // A zero delay still defers the work until onCreate and the current main-thread work have
        // finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                // Records when location was started, as TimeSyncReceiver also does before it
                // locates again.
                PrefsUtil.putLong(lookup(""), currentTimeMillis);
                startLocation();
                // The countdown starts after the location request, so its first check at 5 s can
                // already see a fast result.
                checkDateChanged();
            }
        }, 0);
    }

    private void startLocation() {
        locator = e.a((Context) this);
        com.tencent.b.a.g request = com.tencent.b.a.g.a();
        request.a(0L);
        request.a(3);

        // Any exception from the request is printed and swallowed; locateOk then stays false and
        // only the countdown ends the wait.
        try {
            Logger.log(lookup(""), lookup(""));
            locator.a(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBirthday() {
        // Without a city, the startup config is fetched first; its 0x7a reply sets city and calls
        // back here, so registration resumes. An empty list only shows a toast, so the two methods
        // never loop.
        if (TextUtils.isEmpty(city)) {
            requestCityList();
        }
        else {
            String date = dateFormat.format(birthday.getTime());
            // The loading dialog shown here is dismissed in the 0x6f branch of onResponse.
            showLoadingWithCancel(null);
            RequestFactory.register(city, 1, date, null).sendWithKey(getHostActivity(), 0x6f, lookup(""));
        }
    }

    private void requestCityList() {
        // The dialog is dismissed in the 0x7a branch before the city is checked.
        showLoadingWithCancel(null);
        RequestFactory.getStartupConfig().sendWithKey(getHostActivity(), 0x7a, lookup(""));
    }

    /**
     * Replies are told apart by tag: 0x6f register, 0x79 server time, 0x7a startup config; each
     * branch reads an int code in which 0 means success.
     */
    @Override
    public void onResponse(ApiResponse resp, int tag) {
        JSONObject object = resp.getJson();
        switch (tag) {
            case 0x6f:
                dismissDialog();
                int errCode = object.optInt(lookup(""));
                if (errCode == 0) {
                    showToast(lookup(""));
                    String userCity = object.optString(lookup(""));
                    String userDistrict = object.optString(lookup(""));
                    // The parsed user gets city and district from the reply's top-level fields,
                    // then becomes the current user and is saved before the broadcasts and service
                    // start.
                    User user = BeanJsonParser.parseUser(object);
                    user.setCity(userCity);
                    user.setDistrict(userDistrict);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongIMListeners();
                    // Three explicit broadcasts go to Receiver, each with its own action on a
                    // fresh Intent.
                    final Intent receiver = new Intent(this, Receiver.class);
                    receiver.setAction(lookup(""));
                    sendBroadcast(receiver);

                    final Intent scene = new Intent(this, Receiver.class);
                    scene.setAction(lookup(""));
                    Logger.log(lookup(""),
                            lookup(""));
                    sendBroadcast(scene);

                    final Intent moment = new Intent(this, Receiver.class);
                    moment.setAction(lookup(""));
                    sendBroadcast(moment);


                    PrefsUtil.putLong(lookup(""), System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class)
                            .setAction(lookup(""))
                            .putExtra(lookup(""), lookup("")));
                    // The int flag is stored as 1 only when this build's channel id appears in the
                    // preset array.
                    if (Arrays.asList(AppConstants.stringArray).contains(AppConstants.channelId)) {
                        PrefsUtil.putInt(lookup(""), 1);
                    }
                    // Clears activities above NearbyActivity, and the finish() below also removes
                    // this screen.
                    startActivityClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;
                    PrefsUtil.putBoolean(lookup(""), true);
                    initAfterLogin();
                    finish();
                }
                else {
                    // On failure only the reply's message is shown; the picker can be confirmed
                    // again to retry.
                    showToast(resp.getString(lookup("")));
                }
                break;
            case 0x79:
                int code = object.optInt(lookup(""));
                if (code == 0) {
                    String policy = object.optString(lookup(""));
                    try {
                        // The server value must match dateFormat's pattern; on a ParseException
                        // the device-time calendar is kept.
                        Date date = dateFormat.parse(policy);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0x7a:
                dismissDialog();
                int resultCode = object.optInt(lookup(""));
                if (resultCode == 0) {
                    LinkedList<String> list = BeanJsonParser.parseStringList(object);
                    if (!list.isEmpty()) {
                        // Only the first city is used, and saveBirthday now takes the register
                        // branch.
                        city = list.get(0);
                        saveBirthday();
                    }
                    else {
                        showToast(lookup(""));
                    }
                    // This boolean is stored whenever the code is 0, even if the list was empty.
                    PrefsUtil.putBoolean(lookup(""), object.optBoolean(lookup("")));
                }
                else {
                    showToast(object.optString(lookup("")));
                }
                break;
        }
    }

    private void initAfterLogin() {
        // Today's date, formatted with its own pattern, is stored under two keys.
        String today = new SimpleDateFormat(lookup(""), Locale.getDefault()).format(new Date());
        PrefsUtil.putString(lookup(""), today);
        PrefsUtil.putString(lookup(""), today);
        MyApplication.isFromLoading = true;
        UmengEventReporter.reportHomeEvents();
        UmengEventReporter.reportStatusEvents();
    }

    private void showAgePicker() {
        // Built once and reused; later calls only show it again, so the wheel keeps its last
        // position.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.yh_age_picker_content, null);
            ageWheel = (WheelView) layout.findViewById(R.id.yh_user_age_picker);
            Button confirmBtn = (Button) layout.findViewById(R.id.yh_user_age_picker_confirm);
            ageWheel.setAdapter(new WheelAdapter() {
                // Age labels from 18 to 70
                private String[] names = new String[53];

                {
                    // i runs 0..52 while j runs 18..70, filling all 53 slots.
                    for (int i = 0, j = 18; j <= 70; i++, j++) {
                        names[i] = j + lookup("");
                    }
                }

                @Override
                public String getItem(int index) {
                    return names[index];
                }

                @Override
                public int getItemsCount() {
                    return names.length;
                }

                @Override
                public int getMaxLength() {
                    return 0xc2;
                }
            });

            // Non-cyclic, so scrolling stops at 18 and at 70.
            ageWheel.setCyclic(false);
            // Index 17 preselects the label built from 35.
            ageWheel.setCurrentItem(17);
            ageWheel.setItemColor(Color.parseColor(lookup("")));
            ageWheel.setValueColor(Color.parseColor(lookup("")));
            ageWheel.setItemSize(MiscUtils.spToPx(this, 12));
            ageWheel.setValueSize(MiscUtils.spToPx(this, 15));
            confirmBtn.setOnClickListener(clickListener);

            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window dialogWindow = ageDialog.getWindow();
            // A transparent window background lets only the inflated layout draw.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The dialog builds its own content when first shown, so setContentView is called
            // afterwards to replace it with the picker layout; the window size is then set for
            // that content.
            ageDialog.show();
            ageDialog.setContentView(layout);

            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // 198 dp converted to pixels, centered on screen.
            params.width = MiscUtils.dpToPx(this, 198);

            params.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(params);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        else {
            ageDialog.show();
        }
    }

    public void checkDateChanged() {
        // Cancelling any earlier timer keeps two countdowns from decrementing the same counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, once per second after a 5 s delay.
                countdown--;
                if (countdown < 0 || locateOk) {
                    // Cancelling from inside the task stops further ticks; the message hands the
                    // decision over to the main thread.
                    countdownTimer.cancel();
                    timedOut = true;
                    handler.sendEmptyMessage(333);
                }
            }
        }, 5000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(lookup(""), lookup(""));
        // The null check keeps later resumes from registering a second receiver; onDestroy
        // unregisters this one.
        if (timeReceiver == null) {
            timeReceiver = new TimeSyncReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(lookup(""));
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (locator != null) {
            locator.a((d) this);
        }
        if (timeReceiver != null) {
            Logger.log(lookup(""), lookup(""));
			unregisterReceiver(timeReceiver);
		}
    }

    @Override
    public void a(String s, int i, String s1) {
    }

    @Override
    public void a(com.tencent.b.a.c location, int err, String s1) {
        // err 0 means success; any other value only logs and leaves locateOk false.
        if (err == 0) {
            Logger.log(lookup(""), lookup(""));
            PrefsUtil.putString(lookup(""), location.b() + "");
            PrefsUtil.putString(lookup(""), location.c() + "");
            String poi = location.g();
            String distr = location.h();
            String province = location.f();
            // Name clean-up runs only when poi is non-empty; otherwise no place names are stored
            // and the result still counts as success.
            if (!TextUtils.isEmpty(poi)) {
                // Appends the suffix only when it is missing, so it never appears twice.
                if (!poi.endsWith(lookup(""))) {
                    poi += lookup("");
                }
                if (province.equalsIgnoreCase(lookup("")))
                    province = lookup("");
                if (distr.equalsIgnoreCase(lookup("")))
                    distr = lookup("");
                if (poi.startsWith(lookup("")))
                    poi = lookup("");
                // If any of the three values equals the reject value, the result counts as failed:
                // locateOk goes false and the method returns before the guide and the settings
                // fetch, so the countdown runs to its end.
                if (lookup("").equals(province) || lookup("").equals(distr) || lookup("").equals(poi)) {
                    locateOk = false;
                    locator.a((d) this);
                    return;
                }
                PrefsUtil.putString(lookup(""), province);
                // The same poi is written under two keys.
                PrefsUtil.putString(lookup(""), poi);
                PrefsUtil.putString(lookup(""), poi);
                PrefsUtil.putString(lookup(""), distr);
                Logger.log("", lookup("") + province + lookup("") + poi + lookup("") + distr + "  "
                        + new Date().toString());
            }
            locator.a((d) this);
            // A saved int of 1 to 12 selects a preset; 0, an absent key or a value above 12 stores
            // nothing.
            int flag = PrefsUtil.getInt(lookup(""), 0);
            if (flag > 0) {
                showGuide(flag);
            }
            // Settings are fetched only when a current user id exists.
            if (MyApplication.getCurrentUserId() != null) {
                RequestFactory.fetchAppSettings().send(getHostActivity(), 0x29a);
            }
            // Set only after the preferences above are written, which lets the Timer and the
            // animation listener end the wait.
            locateOk = true;
        }
        else {
            Logger.log(lookup(""), lookup(""));
            locateOk = false;
        }
    }

    private TranslateAnimation createTranslateAnimation() {
        // Starts one full own height below its place and slides up over 800 ms at constant speed.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(800);
        return animation;
    }

    private ScaleAnimation createScaleAnimation() {
        // Grows from 100% to 120% around its center over 2 s; fillAfter keeps it enlarged after
        // the end.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set first so that a later message 333 can still navigate when location succeeds
                // only after the animation.
                animationDone = true;
                if (locateOk) {
                    // If location won before the timeout, the timer is still running; cancelling
                    // it stops a later tick from posting 333 and navigating a second time.
                    if (!timedOut) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    Logger.log(lookup(""), lookup(""));
                    goToNearby();
                }
            }
        });
        return animation;
    }

    // Stores one of the preset value sets selected by the saved flag
    private void showGuide(int flag) {
        // Each flag from 1 to 12 stores one preset of five strings; other values store nothing.
        switch (flag) {
            case 1:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 2:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 3:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 4:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 5:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 6:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 7:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 8:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 9:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 10:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 11:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
            case 12:
                saveStrings(lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""),
                        lookup(""));
                break;
        }
    }

    /**
     * Writes the five values to their keys; unread is stored under two keys.
     */
    private void saveStrings(String key, String strKey, String value, String unread, String md5) {
        PrefsUtil.putString(lookup(""), key);
        PrefsUtil.putString(lookup(""),
                strKey);
        PrefsUtil.putString(lookup(""), value);
        PrefsUtil.putString(lookup(""), unread);
        PrefsUtil.putString(lookup(""), unread);
        PrefsUtil.putString(lookup(""), md5);
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        // Consumes every key press here and leaves the exit decision to exitOnDoubleBack.
        exitOnDoubleBack();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!checkNetwork() && checkLoggedIn()) {
        }
    }

    // Returns true when the app is being closed
    private boolean checkNetwork() {
        // Starts true, and only the branch with mounted storage and the flag unset clears it.
        boolean networkInvalid = true;

        if (!MiscUtils.isExternalStorageMounted()) {
            showToast(lookup(""));
            finish();
            MyApplication.exitApp(getApplicationContext());
        }
        else {
            Logger.log(lookup(""), lookup(""));
            if (PrefsUtil.readBoolean(lookup(""))) {
                Logger.log(lookup(""), lookup(""));
                // When the saved flag is set, the external cache directory is deleted and the app
                // exits.
                FileUtil.deleteFile(ProgressDownloader.externalCacheDir);
                finish();
                MyApplication.exitApp(getApplicationContext());
            }
            else {
                networkInvalid = false;
            }
        }
        return networkInvalid;
    }

    private boolean checkLoggedIn() {
        boolean loggedIn = false;

        // Despite the name, a set flag triggers a forced logout: the flag is cleared, a fresh
        // SessionInfo replaces the settings, the user is logged out and NearbyActivity or login
        // opens in a new task; true makes onCreate finish.
        if (PrefsUtil.readBoolean(lookup(""))) {
            Logger.log(lookup(""), lookup(""));
            PrefsUtil.putBoolean(lookup(""), false);
            MyApplication.userSettings = new SessionInfo();
            MyApplication.logoutUser();
            ActivityNavigator.navigateOrLoginNewTask(getHostActivity(), NearbyActivity.class);
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Locates again when its action arrives and enough time has passed since the stored timestamp.
     */
    class TimeSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(lookup(""), lookup(""));
            if (intent.getAction().equals(lookup(""))) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = PrefsUtil.getLong(lookup(""), 0L);
                // 60 * 10 * 1000 is 600000 ms, ten minutes; Math.abs makes a clock set backwards
                // by more than that trigger as well.
                if (Math.abs(currentTimeMillis - lastTime) > 60 * 10 * 1000) {
                    PrefsUtil.putLong(lookup(""), currentTimeMillis);
                    startLocation();
                }
            }
        }

    }

}
