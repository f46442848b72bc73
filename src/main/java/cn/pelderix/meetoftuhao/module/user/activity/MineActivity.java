/*
 * Builds the logged-in user's own profile screen: rows that each open another screen, plus avatar,
 * id text, a balance capped for display, a VIP icon, two sign-in buttons and new-item badges.
 * onCreate either redirects and finishes when there is no current user, or inflates the layout and
 * binds the views through showCreateDateDialog, which must run before onResume, checkDateChanged
 * and onResponse touch them. onResume refills the header from MyApplication.currentUser and sends
 * wallet request 111; onResponse stores the returned amount on the user, saves it and redraws the
 * balance. The redirected flag keeps onDestroy from changing a preference after an early finish.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {
    private ImageView headImage;
    private TextView userIdText;
    private RelativeLayout personalLayout;
    private TextView signBtn;
    private TextView signBtn2;
    private RelativeLayout settingLayout;
    private RelativeLayout prepaidLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout gainFcoinLayout;
    private RelativeLayout bookstoreLayout;
    private RelativeLayout cloakroomLayout;
    private RelativeLayout myFriendLayout;
    private RelativeLayout dateManageLayout;
    private RelativeLayout guidanceLayout;
    private RelativeLayout exchangeCodeLayout;
    private ImageView vipImage;
    private TextView fcoinText;
    private TextView phoneTv;
    /**
     * 1 when onCreate finished early for lack of a user, 0 once the layout is built; only
     * onDestroy reads it.
     */
    private int redirected;

    /**
     * Stored phone string read in showCreateDateDialog; it is passed to CashSetActivity when
     * phoneBound is true.
     */
    private String phone;
    private TextView giftNewsText;
    private TextView fansNewsText;
    private TextView gainFcoinNewsText;

    /**
     * One DecimalFormat with a looked-up pattern, shared by onResume and onResponse so both render
     * the balance the same way.
     */
    Format format = new DecimalFormat(StringHelper.lookup(""));
    /**
     * Decides where the phone row leads: true when a non-empty stored phone string was found at
     * creation.
     */
    private Boolean phoneBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the mine news count on every creation, before the login check, so it is reset
        // even when the screen redirects.
        MyApplication.userSettings.setMineNewsCount(0);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        // With no current user no layout is set; calling finish() inside onCreate makes Android go
        // straight to onDestroy, skipping onStart and onResume, which touch views that were never
        // bound.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), MineActivity.class);
            this.redirected = 1;
            finish();
        } else {
            // The layout must be inflated before showCreateDateDialog looks up views, and
            // redirected 0 lets onDestroy update its preference.
            setContentView(R.layout.yh_user_mine);
            redirected = 0;
            showCreateDateDialog();
        }
    }

    /**
     * Returns true while a sign-in is still due today: it joins today's date, formatted with a
     * looked-up pattern, to the current user's phone and compares that with a stored string. A
     * match (same day, same phone) gives false; a value stored yesterday or for another phone
     * gives true. With no user it returns false.
     */
    private Boolean needSignToday() {
        if (MyApplication.currentUser != null) {
            String signKey = new SimpleDateFormat(StringHelper.lookup("")).format(new Date()) + MyApplication.currentUser.getPhone();
            String byKey = PrefsUtil.getString(StringHelper.lookup(""));
            if (signKey.equals(byKey)) {
                return false;
            } else {
                return true;
            }
        } else
            return false;
    }

    @Override
    protected void onResume() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        super.onResume();
        MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
        // headerViews is created in showCreateDateDialog, so selecting the tab here depends on
        // onCreate having built the layout.
        headerViews.selectTab(headerViews.mineTab);
        if (MyApplication.currentUser != null) {
            Logger.log(StringHelper.lookup(""), MyApplication.currentUser.getCountry());
            // The avatar is loaded from the value of getCountry, and getProvince fills the id
            // text.
            ImageLoader imageLoader = new ImageLoader(MyApplication.currentUser.getCountry(), StringHelper.lookup(""));
            imageLoader.load(headImage, R.drawable.login_avatar_default, 200);
            userIdText.setText(MyApplication.currentUser.getProvince());

            // The value from getLongitude is the shown balance and is capped: 2500000 shows as
            // format(1000000) plus a looked-up suffix, while 999 shows as format(999) alone.
            // onResponse repeats the same rule.
            if (MyApplication.currentUser.getLongitude() > 1000000) {
                fcoinText.setText(format.format(1000000) + StringHelper.lookup(""));
            } else {
                fcoinText.setText(format.format(MyApplication.currentUser.getLongitude()) + "");
            }
            // A null or zero getAge hides the VIP icon; any other value shows it.
            if (MyApplication.currentUser.getAge() == null || MyApplication.currentUser.getAge() == 0) {
                vipImage.setVisibility(View.GONE);
            } else {
                vipImage.setVisibility(View.VISIBLE);
            }

            // Exactly one of the two sign buttons is visible, chosen by needSignToday; both open
            // SignActivity.
            if (signBtn != null && signBtn2 != null) {
                if (needSignToday()) {
                    signBtn.setVisibility(View.VISIBLE);
                    signBtn2.setVisibility(View.GONE);
                } else {
                    signBtn.setVisibility(View.GONE);
                    signBtn2.setVisibility(View.VISIBLE);
                }
            }
        }
        // Badges are redrawn on each resume, so counts that the row clicks zeroed before leaving
        // take effect when the user returns.
        checkDateChanged();
        //更新Fcion数量
        RequestFactory.getWallet().send(getHostActivity(), 111, StringHelper.lookup(""));
    }

    @Override
    protected void onStart() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        // A boolean preference that defaults to true decides whether the guidance overlay appears;
        // onStart runs on every return to the screen, so the check repeats each time.
        if (PrefsUtil.getBoolean(StringHelper.lookup(""), true)) {
            showGuidance();
        }
        super.onStart();
    }

    /**
     * Shows the full-screen guidance layout. Any touch hides it, writes false to a looked-up
     * boolean preference and returns true, consuming the event so the views beneath get no touch.
     */
    private void showGuidance() {// 引导页面
        guidanceLayout = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
        guidanceLayout.setVisibility(View.VISIBLE);
        guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guidanceLayout.setVisibility(View.GONE);// 隐藏引导页面
                PrefsUtil.putBoolean(StringHelper.lookup(""), false);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        // Clears a looked-up boolean flag still at its default true, but only after a normal
        // session; a redirected creation (redirected 1) leaves it untouched.
        if (PrefsUtil.getBoolean(StringHelper.lookup(""), true) && this.redirected == 0) {
            PrefsUtil.putBoolean(StringHelper.lookup(""), false);
        }
        super.onDestroy();
    }

    /**
     * Binds the views and click listeners and applies config-driven visibility; onResume,
     * checkDateChanged and onResponse rely on the fields set here. Every row shares clickListener,
     * which dispatches on view id.
     */
    void showCreateDateDialog() {
        giftNewsText = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        fansNewsText = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        gainFcoinNewsText = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        fcoinText = (TextView) findViewById(R.id.user_mine_fcoin_tx);

        // headerViews is assigned here around the yh_bottom view, so the bottom tab bar exists
        // only after this method runs.
        headerViews = new MainTabView(getHostActivity(), findViewById(R.id.yh_bottom));
        gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        gainFcoinLayout.setOnClickListener(clickListener);
        dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        dateManageLayout.setOnClickListener(clickListener);
        personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
        personalLayout.setOnClickListener(clickListener);
        settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
        settingLayout.setOnClickListener(clickListener);
        userIdText = (TextView) findViewById(R.id.user_mine_userid_tx);
        headImage = (ImageView) findViewById(R.id.user_mine_head_img);
        cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomLayout.setOnClickListener(clickListener);
        myFriendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myFriendLayout.setOnClickListener(clickListener);
        bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreLayout.setOnClickListener(clickListener);
        vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipLayout.setOnClickListener(clickListener);
        prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaidLayout.setOnClickListener(clickListener);
        signBtn = (TextView) findViewById(R.id.user_mine_sign_btn);
        signBtn2 = (TextView) findViewById(R.id.user_mine_sign_btn2);
        signBtn.setOnClickListener(clickListener);
        signBtn2.setOnClickListener(clickListener);
        vipImage = (ImageView) findViewById(R.id.user_mine_userid_iv_vip);
        exchangeCodeLayout = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
        exchangeCodeLayout.setOnClickListener(clickListener);


        // Audit mode hides the prepaid, VIP, bookstore and earn rows; a null userConfig leaves
        // them shown.
        if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditMode()) {
            prepaidLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            bookstoreLayout.setVisibility(View.GONE);
            gainFcoinLayout.setVisibility(View.GONE);
        }
        // The bookstore row is hidden in every case, so its click branch runs only if the row is
        // made visible again.
        bookstoreLayout.setVisibility(View.GONE);
        // The exchange-code row stays visible only when userConfig exists and its switch is
        // exactly 1; a null config, 0 or 2 hides it.
        if (null == MyApplication.userConfig || MyApplication.userConfig.getExchangeCodeSwitch() != 1) {
            exchangeCodeLayout.setVisibility(View.GONE);
        }
        // isConfigOpen hides the cloakroom row, the inverse of the check in that row's click
        // branch.
        cloakroomLayout.setVisibility(MyApplication.isConfigOpen() ? View.GONE : View.VISIBLE);

        phoneTv = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
        phoneLayout = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
        phoneLayout.setOnClickListener(clickListener);

        // A non-empty stored string marks the phone as bound and is kept for the CashSetActivity
        // extra; TextUtils.isEmpty treats null and an empty value alike, and both give the unbound
        // label and target.
        String key = PrefsUtil.getString(StringHelper.lookup(""));
        if (!TextUtils.isEmpty(key)) {
            phoneBound = true;
            phone = key;
            phoneTv.setText(StringHelper.lookup(""));
        } else {
            phoneTv.setText(StringHelper.lookup(""));
            phoneBound = false;
        }

    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        // Keys routed here go to exitOnDoubleBack, and returning true reports them as handled.
        exitOnDoubleBack();
        return true;
    }

    /**
     * Dispatches taps by view id, and ids not listed do nothing. Several branches reset shared
     * state in MyApplication before starting the target screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_mine_personal_rl:
                    MineActivity.this.startActivityClearTop(MeHomeActivity.class);
                    break;
                // Both sign buttons lead to SignActivity; they differ only in which one is
                // visible.
                case R.id.user_mine_sign_btn2:
                case R.id.user_mine_sign_btn:
                    MineActivity.this.startActivityByClass(SignActivity.class);
                    break;
                case R.id.user_mine_prepaid_rl:
                    MineActivity.this.startActivityByClass(PrepaidActivity.class);
                    break;
                case R.id.user_mine_vip_rl:
                    // Chooses between a VIP launch that also passes MineActivity.class and one
                    // that first clears MyApplication.secondaryClass.
                    if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                        MineActivity.this.startActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""), MineActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
                    } else {
                        MyApplication.secondaryClass = null;
                        MineActivity.this.startActivityWithExtra(VipActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
                    }
                    break;
                case R.id.user_mine_gain_fcion_rl:
                    MobclickAgent.onEvent(MineActivity.this.getHostActivity(), StringHelper.lookup(""));
                    MineActivity.this.startActivityClearTopWithExtra(GainFcionActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
                    break;
                case R.id.user_mine_datemanage_rl:
                    // Zeroes the date news count before leaving, so checkDateChanged hides that
                    // badge on return.
                    MyApplication.userSettings.setDateNewsCount(0);
                    MineActivity.this.startActivityClearTop(CreateDateListActivity.class);
                    break;
                case R.id.user_mine_phone_rl:
                    // phoneBound picks CashSetActivity with the stored phone, or
                    // PhoneBoundActivity when no phone is stored; it is set only in
                    // showCreateDateDialog and is not re-read in onResume.
                    if (phoneBound) {
                        MineActivity.this.startActivityWithExtra(CashSetActivity.class, StringHelper.lookup(""), phone);
                    } else {
                        MineActivity.this.startActivityByClass(PhoneBoundActivity.class);
                    }
                    break;
                case R.id.user_mine_setting_rl:
                    MineActivity.this.startActivityClearTop(SettingMainActivity.class);
                    break;
                case R.id.user_mine_exchange_code_rl:
                    MineActivity.this.startActivityByClass(ExchangeCodeActivity.class);
                    break;
                case R.id.user_mine_cloakroom_rl:
                    // The row is hidden when isConfigOpen is true, so the toast branch runs only
                    // if that flag changes after creation. Otherwise loginUser is cleared and
                    // goodsList is replaced with an empty Vector before PackageActivity opens.
                    if (!MyApplication.isConfigOpen()) {
                        MobclickAgent.onEvent(MineActivity.this.getHostActivity(), StringHelper.lookup(""));
                        MyApplication.loginUser = null;
                        MyApplication.goodsList = new Vector<>();
                        MineActivity.this.startActivityClearTop(PackageActivity.class);
                    } else {
                        MineActivity.this.showToast(StringHelper.lookup(""));
                    }

                    break;
                case R.id.user_mine_myfriment_rl:
                    // Zeroes the friend news count before opening the follow list.
                    MyApplication.userSettings.setFriendNewsCount(0);
                    MineActivity.this.startActivityClearTop(MyFollowsActivity.class);
                    break;
                case R.id.user_mine_bookstore_rl:
                    MineActivity.this.startActivityWithTwoExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""));
                    break;
            }

        }
    };

    /**
     * Calls the base handler first, then acts on the request code; only code 111 changes state.
     */
    @Override
    public void onResponse(ApiResponse req, int requestCode) {
        super.onResponse(req, requestCode);
        JSONObject rt = req.getJsonObject();
        switch (requestCode) {
            case 111: {//取得热心币
                // A zero status field means success. The amount read next is stored with
                // setLongitude and persisted with saveUserData, then the balance text is redrawn
                // with the same cap as onResume.
                if (rt.optInt(StringHelper.lookup("")) == 0) {

                    Double lastTime = rt.optDouble(StringHelper.lookup(""));
                    Double fionCno = rt.optDouble(StringHelper.lookup(""));
                    if (fionCno != null) {
                        if (MyApplication.currentUser != null) {
                            MyApplication.currentUser.setLongitude(fionCno);
                            MyApplication.saveUserData();
                            if (MyApplication.currentUser.getLongitude() > 1000000) {
                                fcoinText.setText(format.format(1000000) + StringHelper.lookup(""));
                            } else {
                                fcoinText.setText(format.format(MyApplication.currentUser.getLongitude()) + "");
                            }
                        }
                    }
                }
            }
            break;
            case 222: {
                if (rt.optInt(StringHelper.lookup("")) == 0) {
                }
            }
            break;
        }
    }

    /**
     * Failed requests are ignored, so the last shown balance stays in place.
     */
    @Override
    public void onRequestError(int requestCode) {
    }

    // 刷新各入口的新消息标记
    @Override
    public void checkDateChanged() {
        // The date news count drives fansNewsText: a count of 3 shows the badge reading "3", while
        // 0 or less hides it.
        if (MyApplication.userSettings.getDateNewsCount() > 0) {
            fansNewsText.setVisibility(View.VISIBLE);
            fansNewsText.setText("" + MyApplication.userSettings.getDateNewsCount());
        } else {
            fansNewsText.setVisibility(View.GONE);
        }
        if (MyApplication.userSettings.getMineNewsCount() + MyApplication.userSettings.getFriendNewsCount() > 0) {
        }
        // hasNewGoods toggles the gift badge; the earn badge is the inverse of isSigned and stays
        // shown until a sign-in is recorded.
        if (MyApplication.userSettings.hasNewGoods()) {
            giftNewsText.setVisibility(View.VISIBLE);
        } else {
            giftNewsText.setVisibility(View.GONE);
        }
        if (MyApplication.userSettings.isSigned()) {
            gainFcoinNewsText.setVisibility(View.GONE);
        } else {
            gainFcoinNewsText.setVisibility(View.VISIBLE);
        }
    }

}
