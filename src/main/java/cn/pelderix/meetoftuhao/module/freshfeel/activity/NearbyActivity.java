/*
 * Runs the nearby-users screen: a ViewPager holding one NearbyFragment, whose grid adapter is
 * given this activity's Handler so that user actions arrive as numbered messages. onCreate binds
 * the pager and bottom tab bar, then initState either shows a region dialog or posts message 50,
 * which builds the fragment and pager. Each handler case for calling, greeting, chatting, photo
 * viewing or appointments sends a request with a code, and onResponse handles the result under the
 * same code by updating preferences, dialogs or the grid. Fields such as targetUser,
 * selectedPosition, appointmentMessage and freshDialog carry state from a handler message to its
 * matching response, so each response assumes the message that set them ran first.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.view.MainTabView;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.FreshDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.RegionDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import frame.analytics.ActionEvents;
import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Builds on BaseWithRedActivity, whose members headerViews, showToast, showLoadingWithCancel,
 * dismissDialog and exitOnDoubleBack are used here; results of requests sent with this activity's
 * context come back through onResponse keyed by the code given to send.
 */
public class NearbyActivity extends BaseWithRedActivity {

    /**
     * The same list object is passed to the NearbyGridAdapter in createAdapter, so this field and
     * the adapter refer to one PageList.
     */
    PageList<User> userList = new PageList<User>();
    /**
     * Passed both to the adapter and to the NearbyFragment so they share one key.
     */
    private String pageKey = StringHelper.decode("");
    private CacheStore<ConcurrentHashMap<String, Object>> cacheHolder = new CacheStore<ConcurrentHashMap<String, Object>>();
    private List<Fragment> fragments;
    /**
     * Grid index of the user last acted on, taken from msg.arg1 in cases 41 and 34; stays -1 until
     * then. Response 118 writes it to preferences as a string so message 28 can update that row.
     */
    private int selectedPosition = -1;
    /**
     * Time of the last accepted tap in case 34, used for its 1500 ms debounce; starting at 0 lets
     * the first tap through.
     */
    private long lastClickTime = 0;
    private int dialogState = 1;
    private ViewPager viewPager;
    private NearbyFragment nearbyFragment;
    private SignDialog signDialog;
    private Sign sign;
    private boolean fromLoginFlag;
    private RegionDialog loginDialog;
    /**
     * User chosen by the most recent handler message; requestCall, sendGreetMessage and responses
     * 118 and 331 read it, so they depend on a message having set it first.
     */
    private User targetUser;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Dispatches on msg.what. The grid adapter and the FreshDialog both receive this handler, the
     * tab bar posts 30, onResume and response 118 post 28, and initState and the region dialog
     * post 50. Case 41 offers a paid call, 34 greets or opens chat, 32 loads an appointment into a
     * dialog, 35 opens a photo detail, 33 opens chat, and 456 and 789 act on the loaded
     * appointment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 50:
                    // initFragments must come before initViewPager because the pager adapter reads
                    // the fragments list; the coupon screen is checked only after the pager is set
                    // up.
                    initFragments();
                    initViewPager();
                    checkGainCoupon();
                    break;
                case 41:
                    // A second message 41 within 1000 ms of the last accepted one is dropped;
                    // isWithinInterval records the time only when it lets a message through.
                    if (!isWithinInterval(1000)) {
                        if (isLoggedIn()) {
                            targetUser = (User) msg.obj;
                            selectedPosition = msg.arg1;
                            // If Agora cannot be initialized the user only gets a toast and no
                            // dialog.
                            if (AgoraCallUtil.checkAndInitAgora()) {
                                // Compares the current user's getLongitude() value with
                                // userConfig's getCallPrice(): equal or higher shows a type-1
                                // dialog that requests the call, lower logs the
                                // insufficient-balance event and shows a type-2 dialog leading to
                                // recharge. For example value 30 with price 30 gives type 1, value
                                // 20 gives type 2.
                                if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
                                    showPayDialog(1, 1);
                                } else {
                                    ActionEvents.onCallBalanceInsufficient();
                                    showPayDialog(2, 1);
                                }
                            } else {
                                showToast(StringHelper.decode(""));
                            }
                        } else {
                            gotoLogin();
                        }
                    }
                    break;
                case 30:
                    // Case 30 comes from reselecting the tab; each level is null-checked because
                    // the fragment and its list exist only after message 50. The list is scrolled
                    // to the top only when it is not already at the first item, then a refresh
                    // starts either way.
                    if (nearbyFragment != null) {
                        if (nearbyFragment.listView != null) {
                            if (nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                                MiscUtils.resetListViewState(nearbyFragment.listView);
                                nearbyFragment.listView.setSelectionFromTop(0, 0);
                            }
                            nearbyFragment.listView.startRefresh();
                        }
                    }
                    break;
                case 28: {
                    Logger.log(StringHelper.decode(""), StringHelper.decode(""));
                    // obj is a status string chosen by the sender, and the grid index comes from a
                    // position string stored in preferences before the message was posted; one
                    // status value sets the row's greet status to 2, another sets its chat status
                    // to 1.
                    String status = (String) msg.obj;
                    String position = PrefsUtil.getString(StringHelper.decode(""));
                    Logger.log(StringHelper.decode(""), "");
                    if (!TextUtils.isEmpty(position) && nearbyFragment != null && nearbyFragment.adapter != null &&
                            nearbyFragment.adapter.getPageList() != null) {
                        // The stored position must be a decimal integer string; the size check
                        // keeps it inside the list, e.g. position 3 needs at least 4 users.
                        int flag = Integer.parseInt(position);
                        Vector<User> userVector = nearbyFragment.adapter.getPageList().getList();
                        if (userVector != null && userVector.size() > flag) {
                            User user = userVector.get(flag);
                            if (TextUtils.equals(status, StringHelper.decode(""))) {
                                user.setGreetStatus(2);
                            } else if (TextUtils.equals(status, StringHelper.decode(""))) {
                                user.setChatStatus(1);
                            }
                            // The changed user is written back and the list reassigned before
                            // notifyDataSetChanged so the grid redraws with the new status.
                            userVector.set(flag, user);
                            nearbyFragment.adapter.getPageList().setList(userVector);
                            nearbyFragment.adapter.notifyDataSetChanged();
                        }
                    }
                    // The stored position is cleared whether or not a row changed, so a later
                    // message 28 will not touch the same index again.
                    PrefsUtil.putString(StringHelper.decode(""), null);
                    break;
                }

                case 34: {
                    // Returning here leaves handleMessage entirely, so nothing after the switch
                    // runs for a logged-out user.
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    long cur = System.currentTimeMillis();

                    // Debounce: a tap less than 1500 ms after the last accepted one is ignored,
                    // e.g. taps at 0 ms and 1200 ms keep only the first, while taps at 0 ms and
                    // 1600 ms both pass.
                    if ((cur - lastClickTime) > 1500) {
                        lastClickTime = cur;
                        targetUser = (User) msg.obj;
                        selectedPosition = msg.arg1;
                        // The cached conversation state for the target decides between greeting
                        // and chatting; with no map, or no value in it, status1 falls back to a
                        // default string.
                        cacheMap = ChatMessageManager.getConversationState("" + targetUser.getUserId().longValue());
                        String status1;
                        if (cacheMap != null) {
                            status1 = (String) cacheMap.get(StringHelper.decode(""));
                            if (TextUtils.isEmpty(status1)) {
                                status1 = StringHelper.decode("");
                            }
                        } else {
                            status1 = StringHelper.decode("");
                        }
                        // A greet is sent only when both the conversation status and the user's
                        // greet status equal the expected strings; otherwise a private chat opens
                        // if RongIM reports CONNECTED, and a toast is shown when it does not.
                        if (TextUtils.equals(status1, StringHelper.decode("")) && TextUtils.equals("" + targetUser.getGreetStatus(), StringHelper.decode(""))) {
                            UmengEventReporter.reportClickEvents();
                            requestGreet(targetUser);
                        } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            RongIM.getInstance().startPrivateChat(getActivityContext(), "" + targetUser.getUserId().longValue(), targetUser.getProvince());
                        } else {
                            showToast(StringHelper.decode(""));
                        }
                    }
                    break;
                }
                case 32:
                    UmengEventReporter.reportAlbumEvents();
                    // The target's id is stored in preferences, request 222 is sent with a long
                    // read back from preferences, and the dialog is shown at once with a loading
                    // indicator that response 222 dismisses.
                    targetUser = (User) msg.obj;
                    // Created here with the handler; fillAppointmentView writes into its views
                    // when response 222 arrives, so this must run before that response.
                    freshDialog = new FreshDialog(NearbyActivity.this, R.style.Dialog, handler);
                    PrefsUtil.putLong(StringHelper.decode(""), targetUser.getUserId().longValue());
                    RequestFactory.submitComplaint(PrefsUtil.readLong(StringHelper.decode("")), MyApplication.getSavedUserSecret(), MyApplication.getSavedAppKey(), 5, true).send(getActivityContext(), 222, StringHelper.decode(""));
                    freshDialog.show();
                    showLoadingWithCancel(StringHelper.decode(""));

                    break;
                case 35:
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    int position1 = msg.arg1;
                    // Two preference flags are cleared and the grid position saved as a string
                    // before the photo detail screen opens with the user as an extra.
                    PrefsUtil.putBoolean(StringHelper.decode(""), false);
                    PrefsUtil.putBoolean(StringHelper.decode(""), false);
                    PrefsUtil.putString(StringHelper.decode(""), "" + position1);
                    Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
                    intent.putExtra(StringHelper.decode(""), targetUser);
                    startActivity(intent);
                    break;
                case 33:
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    // Opening a chat needs a CONNECTED RongIM link; otherwise only a toast
                    // appears.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().startPrivateChat(getActivityContext(), "" + targetUser.getUserId().longValue(), targetUser.getProvince());
                    } else {
                        showToast(StringHelper.decode(""));
                    }
                    break;
                case 456:
                    // Acts only after response 222 has set appointmentMessage; stores its group id
                    // and its user's getPhone() value for the detail screen, which starts with
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    if (appointmentMessage != null) {
                        Intent intent1 = new Intent();
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                        PrefsUtil.putLong(StringHelper.decode(""), appointmentMessage.getGroupId().longValue());
                        PrefsUtil.putLong(StringHelper.decode(""), appointmentMessage.getUser().getPhone().longValue());
                        PrefsUtil.putString(StringHelper.decode(""), StringHelper.decode(""));
                        startActivity(intent1);
                    }
                    break;
                case 789:
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    // Needs both a login and a loaded appointment; handleUserClick then picks
                    // between a toast and the charge check.
                    if (appointmentMessage != null) {
                        UmengEventReporter.reportTypeSelection(1);
                        handleUserClick();
                    }
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Confirming type 1 calls requestCall with amount as its from value and 0 as page; confirming
     * type 2 opens the recharge screen with an extra of 1. Cancel and every confirm close the
     * dialog, and both calls from case 41 pass 1 as amount.
     */
    private void showPayDialog(final int type, final int amount) {
        final PayDialog dialog = new PayDialog(getActivityContext(), type);
        dialog.setListener(new PayDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        requestCall(amount, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringHelper.decode(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends request 331 only when Agora initializes, the signaling instance exists and isOnline()
     * returns 1; in any other case nothing is sent and no message is shown. It reads targetUser,
     * so a handler case must set it first.
     */
    private void requestCall(int from, int page) {
        if (AgoraCallUtil.checkAndInitAgora()) {
            if (SignalingService.signaling != null) {
                if (SignalingService.signaling.isOnline() == 1) {
                    showLoadingWithCancel(StringHelper.decode(""));
                    RequestFactory.updateRoomInfo(targetUser.getUserId().longValue(), from, page).send(getActivityContext(), 331, StringHelper.decode(""));
                }
            }
        }
    }

    private long lastCheckTime = 0;
    /**
     * Returns true when less than diffInMs has passed since the last accepted check, leaving
     * lastCheckTime unchanged; otherwise stores now and returns false. Math.abs makes a clock
     * moved back within the window also count as recent. Example: accepted at 10000, then 10600
     * with 1000 returns true, and 11200 returns false and becomes the new mark.
     */
    private boolean isWithinInterval(int diffInMs) {
        boolean isWithInt = false;
        long curT = System.currentTimeMillis();
        if (Math.abs(curT - lastCheckTime) < diffInMs) {
            isWithInt = true;
            return isWithInt;
        } else {
            lastCheckTime = curT;
            isWithInt = false;
            return isWithInt;
        }
    }

    //呼叫扣费、视频语音
    private Agora agora;
    /**
     * Conversation state for targetUser, reloaded in case 34 and again in the greet send callback.
     */
    private ConcurrentHashMap<String, Object> cacheMap;
    private FreshDialog freshDialog;
    /**
     * Entry from industryMap for the chosen region; indices 1 and 0 are each stored under their
     * own preference key.
     */
    private String[] locationParts;
    //约会扣费

    private String cachedValue;
    /**
     * Set by response 222; cases 456 and 789, handleUserClick, checkChargeBeforeCall,
     * requestPayment and response 401 all dereference it.
     */
    public AppointmentMessage appointmentMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a current user the screen hands off to ActivityNavigator and finishes before any
        // layout is set. Otherwise the pager and tab bar are bound first, so message 50 from
        // initState finds viewPager ready.
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getActivityContext(), NearbyActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_nearby_main);
        showCreateDateDialog();
        initState();
        ActionEvents.onNearbyPageShown();
    }

    /**
     * Opens the coupon screen only when GainCouponActivity reports pending coupon data.
     */
    private void checkGainCoupon() {
        if (GainCouponActivity.hasCouponData()) {
            startActivityByClass(GainCouponActivity.class);
        }
    }

    private void initState() {
        // Requests the profile (handled as 111) and builds the sign dialog. The region dialog is
        // shown when not arriving from login and either both the saved secret and app key are
        // empty or the saved avatar is empty; otherwise message 50 is posted at once. The region
        // dialog posts 50 itself after a selection.
        RequestFactory.getMyProfile().send(getActivityContext(), 111);

        //签到
        signDialog = new SignDialog(R.style.Dialog, NearbyActivity.this);
        fromLoginFlag = getIntent().getBooleanExtra(StringHelper.decode(""), false);
        if (!fromLoginFlag && ((TextUtils.isEmpty(MyApplication.getSavedUserSecret()) && TextUtils.isEmpty(MyApplication.getSavedAppKey())) ||
                TextUtils.isEmpty(MyApplication.getSavedAvatar()))) {
            showLoginDialog();
        } else {
            this.handler.obtainMessage(50).sendToTarget();
        }

    }

    private void showLoginDialog() {
        // The industry map is loaded before the dialog needs it. A back key release inside the
        // dialog goes to exitOnDoubleBack and is consumed, so back does not close the dialog by
        // itself.
        dialogState = 0;
        MyApplication.getIndustryMap();
        loginDialog = new RegionDialog(NearbyActivity.this, R.style.Dialog, StringHelper.decode(""));
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    exitOnDoubleBack();
                    return true;
                }
                return false;
            }
        });
        loginDialog.setListener(new RegionDialog.RegionSelectListener() {
            @Override
            public void onRegionSelected(String industry, String city) {
                // For two particular industry values the map is looked up by city and the city is
                // stored; any other industry is used as the key and stored. The looked-up entry
                // must exist with at least two items or the indexing below fails.
                if (industry.equals(StringHelper.decode("")) || industry.equals(StringHelper.decode(""))) {
                    locationParts = MyApplication.industryMap.get(city);
                    PrefsUtil.putString(StringHelper.decode(""), city);
                } else {
                    locationParts = MyApplication.industryMap.get(industry);
                    PrefsUtil.putString(StringHelper.decode(""), industry);
                }
                PrefsUtil.putString(StringHelper.decode(""), locationParts[1]);
                PrefsUtil.putString(StringHelper.decode(""), locationParts[0]);
                // Appends a fixed suffix when the city lacks it, so the stored city strings always
                // end with that suffix.
                if (!city.endsWith(StringHelper.decode(""))) {
                    city = city + StringHelper.decode("");
                }
                PrefsUtil.putString(StringHelper.decode(""), city);
                PrefsUtil.putString(StringHelper.decode(""), "");
                PrefsUtil.putString(StringHelper.decode(""), city);
                // App settings are fetched, handled as 666, only when a user id is available.
                if (MyApplication.getCurrentUserId() != null) {
                    RequestFactory.fetchAppSettings().send(NearbyActivity.this.getActivityContext(), 666);
                }
                handler.obtainMessage(50).sendToTarget();
            }
        });
        loginDialog.show();
    }

    /**
     * Request 88 is sent only with a current user, because response 88 reads that user's
     * getPhone() value.
     */
    private void requestSignInfo() {
        if (MyApplication.currentUser != null) {
            RequestFactory.getSignInInfo().send(getActivityContext(), 88);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isFrombackground = PrefsUtil.getBoolean(StringHelper.decode(""), false);
        if (PrefsUtil.getBoolean(StringHelper.decode(""), false)) {
            this.handler.obtainMessage(28, StringHelper.decode("")).sendToTarget();
        } else {
            if (isFrombackground) {
                this.handler.obtainMessage(28, StringHelper.decode("")).sendToTarget();
            }
            headerViews.selectTab(headerViews.cityTab);
            if (needDailySign()) {
                requestSignInfo();
            }
        }

    }

    /**
     * Only a current user with gender 1 can need to sign. Today's formatted date joined with the
     * getPhone() value is compared to the stored last-signed string, so a different account on the
     * same day still gets the sign dialog.
     */
    private Boolean needDailySign() {
        //今日未签到
        boolean needSign = false;
        if (MyApplication.currentUser != null && MyApplication.currentUser.getGender().intValue() == 1) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.decode(""));
            String todayFormat = sdf.format(date) + MyApplication.currentUser.getPhone();
            String signedDay = PrefsUtil.getString(StringHelper.decode(""));
            if (!todayFormat.equals(signedDay)) {
                needSign = true;
            }
        }
        return needSign;
    }

    @Override
    public void checkDateChanged() {
    }

    /**
     * Shows a loading indicator and sends request 118 with the user's id and gender as strings;
     * response 118 dismisses the indicator.
     */
    protected void requestGreet(User user) {
        showLoadingWithCancel(null);
        RequestFactory.applyVerification("" + user.getUserId().longValue(), "" + user.getGender().intValue(), 1).send(getActivityContext(), 118, StringHelper.decode(""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        JSONObject object = response.getJson();
        switch (what) {
            case 222:
                dismissDialog();
                if (object.optInt(StringHelper.decode("")) == 0) {
                    appointmentMessage = BeanJsonParser.parseAppointment(response.getJson());
                    appointmentMessage.getReceiverId().longValue();
                    // The dialog is filled unless the user is logged in and the appointment
                    // belongs to them; for a logged-out user the short-circuit skips
                    // getCurrentUserId.
                    if (!isLoggedIn() || appointmentMessage.getUser().getPhone().longValue() != MyApplication.getCurrentUserId().longValue()) {
                        fillAppointmentView(appointmentMessage);
                    }
                } else {
                    showToast(response.getString(StringHelper.decode("")));
                }
                break;
            case 118:
                dismissDialog();
                // On success a flag and the grid position are stored, message 28 is posted so the
                // greeted row changes, and the greeting is sent through RongIM.
                if (object.optInt(StringHelper.decode("")) == 0) {
                    showToast(StringHelper.decode(""));
                    PrefsUtil.putBoolean(StringHelper.decode(""), true);
                    PrefsUtil.putString(StringHelper.decode(""), "" + selectedPosition);
                    this.handler.obtainMessage(28, StringHelper.decode("")).sendToTarget();
                    sendGreetMessage(BeanJsonParser.parseGreet(response.getJson()));
                    ActionEvents.reportGreetSent();
                } else {
                    showToast(object.optString(StringHelper.decode("")));
                }
                break;
            case 111:
                // Stores the returned string when the status is 0 and the field is non-empty;
                // otherwise clears it to an empty string.
                if (response.getJson().optInt(StringHelper.decode("")) == 0 && !TextUtils.isEmpty(response.getJson().optString(StringHelper.decode("")))) {
                    PrefsUtil.putString(StringHelper.decode(""), response.getJson().optString(StringHelper.decode("")));
                } else {
                    PrefsUtil.putString(StringHelper.decode(""), "");
                }
                break;
            case 88:
                dismissDialog();
                // Status 0 fills and shows the sign dialog, marks userSettings as signed and
                // stores today plus the phone value in the same form that needDailySign compares.
                // Status 2 stores that string without showing the dialog, and other statuses show
                // the server message.
                if (response.getJson().optInt(StringHelper.decode("")) == 0) {
                    sign = BeanJsonParser.parseSign(response.getJson());
                    updateSignView(sign);
                    signDialog.show();
                    if (!MyApplication.userSettings.isSigned()) {
                        MyApplication.userSettings.setSigned(Boolean.valueOf(true));
                    }
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.decode(""));
                    String todayFormat = sdf.format(date);
                    PrefsUtil.putString(StringHelper.decode(""), todayFormat + MyApplication.currentUser.getPhone());
                } else if (response.getJson().optInt(StringHelper.decode("")) == 2) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.decode(""));
                    String todayFormat = sdf.format(date);
                    PrefsUtil.putString(StringHelper.decode(""), todayFormat + MyApplication.currentUser.getPhone());
                } else {
                    showToast(response.getJson().optString(StringHelper.decode("")));
                }
                break;
            case 331:
                dismissDialog();
                // The outer 0 means the request succeeded and the inner 1 means the room is ready.
                // A channel key equal to the app id stops with a toast before the call screen;
                // otherwise the target is marked status 1 and the call screen opens with request
                // code 1002.
                if (object.optInt(StringHelper.decode("")) == 0) {
                    if (object.optInt(StringHelper.decode("")) == 1) {
                        ActionEvents.onCallRequestSucceeded();
                        agora = BeanJsonParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agora.getChannelKey(), agora.getAppId())) {
                            showToast(StringHelper.decode(""));
                            break;
                        }
                        targetUser.setStatus(1);
                        startActivityWithFourExtras(ChatSingleCallActivity.class, StringHelper.decode(""), targetUser, StringHelper.decode(""),
                                agora, StringHelper.decode(""), false, StringHelper.decode(""), 1002);
                    } else {
                        ActionEvents.onCallRequestFailed();
                        showToast(StringHelper.decode(""));
                    }
                    // A numeric field, when present, goes to updateLocation as the second argument
                    // with null as the first.
                    if (!object.isNull(StringHelper.decode(""))) {
                        MyApplication.updateLocation(null, object.optDouble(StringHelper.decode("")));
                    }
                } else {
                    showToast(StringHelper.decode(""));
                    // On failure a pay order is created too, and its response arrives as 110.
                    RequestFactory.createPayOrder(2, 4, System.currentTimeMillis(), 0, 0).send(getActivityContext(), 110, StringHelper.decode(""));
                }
                break;
            case 666:
                dismissDialog();
                if (response.getJson().optInt(StringHelper.decode("")) == 0) {
                }
                break;
            case 110:
                if (object.optInt(StringHelper.decode("")) == 0) {
                    agora = BeanJsonParser.parseAgoraWithId(response.getJson());
                    // The parsed id is only written to the log.
                    int resultCode = agora.getId();
                    Logger.log(StringHelper.decode(""), StringHelper.decode("") + resultCode);
                }
                break;
            case 401:
                dismissDialog();
                if (object.optInt(StringHelper.decode("")) == 0) {
                    // showCount grows only for non-VIP users; checkChargeBeforeCall reads it again
                    // later.
                    if (!MyApplication.isVipUser()) {
                        MyApplication.userConfig
                                .setShowCount(MyApplication.userConfig.getShowCount() + 1);
                        Logger.log(StringHelper.decode(""), StringHelper.decode("")
                                + MyApplication.userConfig.getShowCount());
                    }
                    MyApplication.updateLocation(
                            Double.valueOf(object.optDouble(StringHelper.decode(""))),
                            Double.valueOf(object.optDouble(StringHelper.decode(""))));
                    // 发送生成的约会信息
                    UmengEventReporter.reportLevelSelection(0);
                    String appointment = StringHelper.decode("");
                    // Order JSON is built from the group id, a server-returned id that must parse
                    // as a long, and the user's phone value; it is sent as a text message to the
                    // appointment's owner, whose conversation then gets status code 1 and has its
                    // unread notification consumed.
                    String serialContent = JsonRequestBuilder.buildOrderJson(
                            StringHelper.decode(""), appointmentMessage.getGroupId().longValue(),
                            Long.parseLong(object.optString(StringHelper.decode(""))),
                            MyApplication.currentUser.getPhone().longValue(),
                            StringHelper.decode(""));
                    ChatMessageManager.sendTextMessage(appointment, "" + appointmentMessage.getUser().getPhone().longValue(), serialContent, null, 0);
                    ChatMessageManager.initStatusCode("" + appointmentMessage.getUser().getPhone().longValue(), 1);
                    ChatMessageManager.consumeUnreadNotification("" + appointmentMessage.getUser().getPhone().longValue());
                    ActionEvents.onDateInviteAccepted();
                    // The per-group preference is cleared only when the value read in
                    // checkChargeBeforeCall equals a particular string.
                    if (TextUtils.equals(cachedValue, StringHelper.decode(""))) {
                        PrefsUtil.putString(StringHelper.decode("")
                                + appointmentMessage.getGroupId().longValue(), null);
                    }
                    showToast(StringHelper.decode(""));
                } else {
                    showToast(object.optString(StringHelper.decode("")));
                }
                break;
            default:
                break;
        }
    }

    protected void updateSignView(Sign sign) {
        // State -1 shows the reward, total coins and tip; state 0 shows the reward and tip but
        // hides total coins; any other state hides reward and tip and loads the ad image instead.
        // The amount is cast to int for display, e.g. 2.9 shows as 2.
        if (sign.getSignState() == -1) {
            signDialog.rewardPanel.setVisibility(View.VISIBLE);
            signDialog.totalCoinsText.setVisibility(View.VISIBLE);
            signDialog.rewardText.setText((int) sign.getAmount() + StringHelper.decode(""));
            signDialog.totalCoinsText.setText("" + sign.getCoins());
            signDialog.tipView.setVisibility(View.VISIBLE);
            signDialog.adImage.setVisibility(View.GONE);
        } else if (sign.getSignState() == 0) {
            signDialog.rewardPanel.setVisibility(View.VISIBLE);
            signDialog.totalCoinsText.setVisibility(View.GONE);
            signDialog.rewardText.setText((int) sign.getAmount() + StringHelper.decode(""));
            signDialog.tipView.setVisibility(View.VISIBLE);
            signDialog.adImage.setVisibility(View.GONE);
        } else {
            signDialog.rewardPanel.setVisibility(View.GONE);
            signDialog.totalCoinsText.setVisibility(View.VISIBLE);
            signDialog.totalCoinsText.setText("" + sign.getCoins());
            signDialog.tipView.setVisibility(View.GONE);
            signDialog.adImage.setVisibility(View.VISIBLE);
            new ImageLoader(sign.getImageUrl(), null)
                    .load(signDialog.adImage, 300);
        }
    }

    protected void sendGreetMessage(Greet greet) {
        // Captured as final so the send callback can write it into the conversation cache.
        final Integer unReadCount = greet.getUnreadCount();
        final TextMessage messageContent = TextMessage.obtain(greet.getMessage());
        messageContent.setExtra(greet.getExtra());
        // Sends the greet text with its extra as a private message only while connected; send
        // errors are ignored, and without a connection only a toast appears.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), messageContent, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {
                    handleSendResult(integer);
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }

                // A new state map for targetUser is built only when none exists; otherwise the
                // details are saved through saveConversationDetails. Null rank, unread count or
                // gender become a default string. The status code is then set to 1 and the latest
                // two messages are fetched.
                public void handleSendResult(Integer integer) {
                    cacheMap = ChatMessageManager.getConversationState("" + targetUser.getUserId().longValue());
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<>();
                        cacheMap.put(StringHelper.decode(""), targetUser.getRank() == null ? StringHelper.decode("") : "" + targetUser.getRank().intValue());
                        cacheMap.put(StringHelper.decode(""), StringHelper.decode(""));
                        cacheMap.put(StringHelper.decode(""), unReadCount == null ? StringHelper.decode("") : "" + unReadCount.intValue());
                        cacheMap.put(StringHelper.decode(""), true);
                        cacheMap.put(StringHelper.decode(""), targetUser.getGender() == null ? StringHelper.decode("") : "" + targetUser.getGender().intValue());
                        ChatMessageManager.saveConversationMap("" + targetUser.getUserId().longValue(), cacheMap);
                    } else {
                        ChatMessageManager.saveConversationDetails("" + targetUser.getUserId().longValue(), null, unReadCount == null ? StringHelper.decode("") : "" + unReadCount.intValue(),
                                Boolean.valueOf(true), targetUser.getRank() == null ? StringHelper.decode("") : "" + targetUser.getRank().intValue(), targetUser.getGender() == null ? StringHelper.decode("") : "" + targetUser.getGender().intValue(), null, null, null);
                    }
                    ChatMessageManager.initStatusCode("" + targetUser.getUserId().longValue(), 1);
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                        @Override
                        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                            handleLatest(messages);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                        public void handleLatest(final List<io.rong.imlib.model.Message> latests) {
                            // Zero or one latest message means the greet is alone in the
                            // conversation, so the conversation entry is removed, posted through
                            // runOnUiThread.
                            if (latests == null || latests.size() <= 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), null);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
        } else {
            showToast(StringHelper.decode(""));
        }
    }

    private void fillAppointmentView(AppointmentMessage appointmentMsg) {
        // Writes the appointment and its author into freshDialog, which case 32 must have created.
        // The User getters are used as they stand: getCountry for the avatar URL, getProvince for
        // the nickname, getAge above 0 for the VIP icon, getGender 0 for the woman icons and
        // getSmoking for the age text.
        freshDialog.actionButton.setTag(StringHelper.decode(""));
        freshDialog.avatarImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(appointmentMsg.getUser().getCountry())));
        freshDialog.nicknameText.setText(appointmentMsg.getUser().getProvince());
        if (appointmentMsg.getUser().getAge() > 0) {
            freshDialog.vipIcon.setVisibility(View.VISIBLE);
        } else {
            freshDialog.vipIcon.setVisibility(View.GONE);
        }
        if (appointmentMsg.getUser().getGender() == 0) {
            freshDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            freshDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            freshDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            freshDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }
        freshDialog.ageText.setText("" + appointmentMsg.getUser().getSmoking());

        DecimalFormat decimalFormat = new DecimalFormat(StringHelper.decode(""));
        // Distance is divided by 1000 before formatting, e.g. 2345 becomes 2.345 before the
        // pattern is applied, and a unit suffix is appended.
        String location = decimalFormat.format(appointmentMsg.getUser().getDistance().doubleValue() / 1000.0);
        freshDialog.distanceText.setText(location + StringHelper.decode(""));

        freshDialog.titleText.setText("" + appointmentMsg.getTitle());
        freshDialog.addressText.setText("" + appointmentMsg.getTag());
        String dateShow = DateUtils.formatDateWithWeekday(appointmentMsg.getCity(), StringHelper.decode(""), null);
        // Values 1 to 5 each append their own suffix to the date; 0 reformats the date with
        // another pattern and no suffix; any other value leaves timeText unchanged.
        int period = appointmentMsg.getCount();
        if (period == 1) {
            freshDialog.timeText.setText(dateShow + StringHelper.decode(""));
        } else if (period == 2) {
            freshDialog.timeText.setText(dateShow + StringHelper.decode(""));
        } else if (period == 3) {
            freshDialog.timeText.setText(dateShow + StringHelper.decode(""));
        } else if (period == 4) {
            freshDialog.timeText.setText(dateShow + StringHelper.decode(""));
        } else if (period == 5) {
            freshDialog.timeText.setText(dateShow + StringHelper.decode(""));
        } else if (period == 0) {
            dateShow = DateUtils.formatDateWithWeekday(appointmentMsg.getCity(),
                    StringHelper.decode(""), StringHelper.decode(""));
            freshDialog.timeText.setText(dateShow);
        }
        freshDialog.descriptionText.setText("" + appointmentMsg.getDescription());
        // Budget 1 gives the button the alternate background and label and makes it not clickable;
        // any other value makes it clickable with the normal look.
        if (appointmentMsg.getBudget() == 1) {
            freshDialog.actionButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            freshDialog.actionButton.setClickable(
                    false
            );
            freshDialog.actionButton.setText(
                    StringHelper.decode("")
            );
        } else {
            freshDialog.actionButton.setBackgroundResource(R.drawable.nearby_btn_bg);
            freshDialog.actionButton.setClickable(
                    true
            );
            freshDialog.actionButton.setText(
                    StringHelper.decode("")
            );
        }
    }


    /**
     * Nothing is written to outState and super is not called, so the framework does not save view
     * or fragment state for this screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // A missing flag reads as true here, so it is written as false either when it was true or
        // when it had never been set.
        if (PrefsUtil.getBoolean(StringHelper.decode(""), true)) {
            PrefsUtil.putBoolean(StringHelper.decode(""), false);
        }
        super.onDestroy();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }

        }
    };

    /**
     * Binds the view pager and the bottom tab bar; reselecting the current tab posts message 30,
     * which scrolls the list up and refreshes it.
     */
    void showCreateDateDialog() {
        viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
        // 底部按钮
        headerViews = new MainTabView(this, findViewById(R.id.yh_bottom));// 底部按钮绑定
        headerViews.setTabListener(new MainTabView.TabListener() {

            @Override
            public void onTabReselected() {
                handler.obtainMessage(30).sendToTarget();
            }
        });
    }


    private void initFragments() {
        // Builds the single NearbyFragment around an adapter on userList and pageKey;
        // nearbyFragment is kept so messages 30 and 28 can reach its list and adapter.
        fragments = new ArrayList<Fragment>();
        nearbyFragment = new NearbyFragment(createAdapter(userList, pageKey), pageKey);
        fragments.add(nearbyFragment);
    }

    private void initViewPager() {
        // getCount and getItem read the fragments list on each call, so initFragments must have
        // run; the first page is then selected.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }
        };

        /**
         * Configure viewpager
         */
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private PageAdapter<User> createAdapter(PageList<User> userList, String pageKey) {
        // The handler passed here is how the grid reaches the activity's message cases.
        return new NearbyGridAdapter(getActivityContext(), userList, pageKey, handler);

    }


    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        exitOnDoubleBack();
        return true;
    }

    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void gotoLogin() {
        ActivityNavigator.navigateWithLoginFlag(getActivityContext(), LoginEnterActivity.class);
    }

    private void handleUserClick() {
        // Own appointments and ones with selfFlag 1 only show a toast. Otherwise type 0 with
        // budget 0 goes on to the charge check, type 0 with budget 1 and types 1 to 6 show toasts,
        // and any other type or budget does nothing. getCurrentUserId is dereferenced, so a login
        // is needed.
        int appointmentType = appointmentMessage.getType();
        int selfMessage = appointmentMessage.getSelfFlag();

        if (appointmentMessage.getUser().getPhone().longValue() == MyApplication
                .getCurrentUserId().longValue()) {
            showToast(StringHelper.decode(""));
        } else if (selfMessage == 1) {
            showToast(StringHelper.decode(""));

        } else {

            switch (appointmentType) {
                case 0:
                    if (appointmentMessage.getBudget() == 0) {
                        checkChargeBeforeCall();
                    } else if (appointmentMessage.getBudget() == 1) {
                        showToast(StringHelper.decode(""));
                    }
                    break;
                case 1:
                    showToast(StringHelper.decode(""));
                    break;
                case 2:
                    showToast(StringHelper.decode(""));
                    break;
                case 3:
                    showToast(StringHelper.decode(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast(StringHelper.decode(""));
                    break;
            }
        }
    }

    // VIP users and free appointments are sent directly, others are sent to the VIP page
    protected void checkChargeBeforeCall() {
        // Stores the tag, the owner's phone value and the group id for later screens; today's
        // count and showCount are only logged. VIP users always proceed to payment; others go to
        // VipActivity only when the fee is non-zero and the cached value differs from a particular
        // string, e.g. a fee of 0.0 always proceeds.
        Double price = appointmentMessage.getFee();
        PrefsUtil.putString(StringHelper.decode(""), appointmentMessage.getTag());
        PrefsUtil.putLong(StringHelper.decode(""),
                appointmentMessage.getUser().getPhone().longValue());
        PrefsUtil.putLong(StringHelper.decode(""),
                appointmentMessage.getGroupId().longValue());
        int countToday = MyApplication.userConfig.getTodayCount();
        int showCount = MyApplication.userConfig.getShowCount();
        Logger.log(StringHelper.decode(""), StringHelper.decode("") + showCount + StringHelper.decode("")
                + countToday);

        // The key here joins the Long group id object while response 401 joins longValue(); both
        // print the same digits, so both refer to the same preference.
        cachedValue = PrefsUtil.getString(StringHelper.decode("")
                + appointmentMessage.getGroupId());
        if (MyApplication.isVipUser()) {
            requestPayment();
        } else if (price.doubleValue() != 0.0
                && !TextUtils.equals(cachedValue, StringHelper.decode(""))) {
            startActivityWithClassExtra(VipActivity.class, StringHelper.decode(""),
                    NearbyActivity.class);
        } else {
            requestPayment();
        }
    }

    private void requestPayment() {
        // Sends request 401 with the group id and fixed null and zero arguments; response 401
        // dismisses the loading indicator and sends the acceptance message.
        showLoadingWithCancel(StringHelper.decode(""));
        RequestFactory.updateProfile(Long.valueOf(appointmentMessage.getGroupId().longValue()), null, null, null, 0L, 0).send(getActivityContext(), 401, StringHelper.decode(""));
    }
}
