/*
 * Runs the payment page for the PayTag passed in the intent: it shows the price and term, lists
 * payment options in an expandable list, and turns a tapped option into an order request through
 * RequestFactory. uiHandler is the hub between clicks and requests: onGroupClick posts 111 or 112,
 * and the handler is also given to PayOptionAdapter; each handler case calls requestPayment, whose
 * server reply comes back to onResponse under the same request code. Depending on that reply,
 * onResponse starts AlipayLauncher, an IWXAPI PayReq, an embedded HTML page, PayManager or KWPay.
 * Payment outcomes arrive as broadcasts caught by payResultReceiver, which records analytics and
 * starts the status query (666 or 777) that closes the page. The adapter's enabled flag and
 * lastClickTime together block repeat orders: requestPayment turns the flag off, and
 * setPayListEnabled turns it back on after a reply or an error.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kiwiapp.paysdk.KWPay;
import cn.kiwiapp.paysdk.KWPayCallback;
import cn.kiwiapp.sdk_core.KiwiSdk;
import cn.kiwiapp.sdk_core.KiwiSdkCallback;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayOptionAdapter;
import cn.pelderix.meetoftuhao.module.pay.b.PayConstants;
import cn.pelderix.meetoftuhao.module.pay.model.PayOption;
import cn.pelderix.meetoftuhao.module.pay.model.PayOptionExtra;
import cn.pelderix.meetoftuhao.module.pay.view.AdDialog;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.ErrorDialog;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;

import com.lorrotro.webpay.WebPayCallback;
import com.lorrotro.webpay.PayController;
import com.lorrotro.webpay.manager.PayCallback;
import com.lorrotro.webpay.manager.PayManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.analytics.ActionEvents;
import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页
 */

public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener{

    private PayTag payTag;
    /**
     * Created when the activity object is constructed. buildPayOptions uses it to check whether
     * the app is installed before offering the first option, and a 112 reply registers the
     * server-supplied app id on it before sending payReq.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Filled from a 111 reply, either directly or from a nested object, and handed to
     * AlipayLauncher.pay2.
     */
    private String payInfo;
    /**
     * Created once in checkDateChanged and overwritten field by field on each 112 reply, so it has
     * to exist before any reply arrives.
     */
    private PayReq payReq;
    /**
     * Order number from the latest 111/112 reply when the nested-object path is taken. The web and
     * Kiwi flows take it as their order id, and the receiver's identity branch submits only while
     * it is non-empty.
     */
    private String orderNo;

    /**
     * These two actions are the ones registerPayReceiver listens for. onResponse broadcasts
     * payResultAction when a 212/311/312 result matches, and payDoneAction when it does not.
     */
    public static final String payResultAction = StringHelper.lookup("");
    public static final String payDoneAction = StringHelper.lookup("");
    /**
     * Extra key on the payDoneAction broadcast: it carries 1 for request code 311 and 2 for 212 or
     * 312.
     */
    public static final String payTypeExtra = StringHelper.lookup("");
    /**
     * Used both as the handler message code that shows the hint dialog and as the request code of
     * the feedback request sent from that dialog, so the reply lands in onResponse case 212.
     */
    private static final int dialogMsgCode = 212;

    /**
     * Minimum gap between two accepted orders in requestPayment. It is also reused as the delay
     * before the 112 hint dialog is posted.
     */
    private static final int clickIntervalMs = 1500;
    /**
     * Starting at 0 lets the first tap always pass, because the current time minus 0 is far above
     * 1500 ms.
     */
    private long lastClickTime = 0;

    private AnimatedExpandableListView payListView;
    private EditText prepaidEdit;
    private TextView prepaidText;
    private TextView payTitleText, payNumText, payPriceText;
    private TextView termsText;
    private LinearLayout backLayout;
    private LinearLayout prepaidLayout;
    private PayOptionAdapter payAdapter;
    private LinearLayout activityDescLayout;
    private TextView activityDetailText;

    private RechargeDialog rechargeDialog;

    /**
     * When the intent sets this flag, entry and payment-method choices are reported to
     * UmengEventReporter with the price.
     */
    private boolean fromIntentFlag;
    /**
     * Scene 1 and scene 2 each fire their own request and success events; any other value,
     * including the default 0, fires neither.
     */
    private int payScene;
    /**
     * Built lazily once and reused for every hint; its listener is replaced on each message, so it
     * always refers to the latest issue text.
     */
    private ConfirmDialog2 confirmDialog;

    //pay options
    private List<PayOption> payOptions = new ArrayList<>();

    /**
     * Each readiness flag is set only in its SDK's init success callback, so an init that failed
     * is tried again on the next payment.
     */
    private boolean webPayReady = false;
    private boolean kiwiPayReady = false;

    /**
     * Handler created with no looper argument, so it runs on the thread that constructs the
     * activity. Each message code below maps to one order request or dialog.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case dialogMsgCode:
                StringHelper.lookup("");
                // The issue text from the delayed 112 hint becomes the feedback payload if the
                // user confirms.
                final String issue = (String) msg.obj;

                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog2(PayActivity1.this, R.style.Dialog);
                    confirmDialog.setCancelable(false);

                    confirmDialog.setContent(StringHelper.lookup(""));
                    confirmDialog.leftButton.setText(StringHelper.lookup(""));
                    confirmDialog.rightButton.setText(StringHelper.lookup(""));
                    confirmDialog.rightButton.setTag(StringHelper.lookup(""));
                }
                confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // The feedback reply comes back as request code dialogMsgCode (212) and is
                        // handled with 311/312 in onResponse.
                        showLoadingWithCancel(null);
                        RequestFactory.submitFeedback(StringHelper.lookup(""), issue)
                                .send(getHostActivity(), dialogMsgCode);
                    }
                });
                confirmDialog.show();
            break;
            // Card options always use payMethod 4. The createOrder argument distinguishes them: 3
            // for a bank card, 4 for a recharge card (case 115). The reply code repeats the
            // message code, so both end in the 114/115 branch of onResponse.
            case 114:
                BankCard cardUser = (BankCard) msg.obj;
                requestPayment(4, cardUser, 3, 114);
            break;
            case 115:
                RechangeCard card = (RechangeCard) msg.obj;
                requestPayment(4, card, 4, 115);
            break;
            // When the two looked-up values match, the order goes out as method 4 with createOrder
            // 1. Otherwise mapPayCode(1) picks the channel code and createOrder is -1. Either way
            // the reply arrives as 111.
            case 111:
                if(StringHelper.lookup("").equals(StringHelper.lookup("")))
                    requestPayment(4, null, 1, 111);
                else
                    requestPayment(mapPayCode(1), null, -1, 111);
            break;
            // Same routing as 111 for the second method: createOrder 2, or mapPayCode(2) with -1,
            // replying as 112.
            case 112:
                if(StringHelper.lookup("").equals(StringHelper.lookup("")))
                    requestPayment(4, null, 2, 112);
                else
                    requestPayment(mapPayCode(2), null, -1, 112);
            break;
            // Sent by the receiver after a success when no value is stored under its preference
            // key. The dialog is built once. Its primary button queries status as 666, which
            // returns via finishOrReturn; the secondary button uses 777, which opens
            // PhoneBoundActivity.
            case 888:
                if(rechargeDialog == null){
                    rechargeDialog = new RechargeDialog(PayActivity1.this, R.style.Dialog);
                    rechargeDialog.setListener(new RechargeDialog.RechargeListener() {

                        @Override
                        public void onPrimaryClick() {
                            showLoadingWithCancel(null);
                            RequestFactory.queryDateStatus(payTag.getRechargeId(), 0).sendWithTag(getHostActivity(), 666, StringHelper.lookup(""));
                        }

                        @Override
                        public void onSecondaryClick() {
                            showLoadingWithCancel(null);
                            RequestFactory.queryDateStatus(payTag.getRechargeId(), 0).sendWithTag(getHostActivity(), 777, StringHelper.lookup(""));
                        }
                    });
                }
                rechargeDialog.show();
            break;
            // Shows the message text as a toast, but only when it is non-empty.
            case 444:
                String s = (String) msg.obj;
                if(!TextUtils.isEmpty(s)) showToast(s);
            break;
            default:
            break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: checkDateChanged loads payTag, which bindPayInfo and later calls
        // dereference. initViews must find the views before bindPayInfo fills them.
        // buildPayOptions starts with both option flags on, and the task-list reply (87) may
        // rebuild the list with server flags.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_main);

        UmengEventReporter.trackPayPage();
        checkDateChanged();
        initViews();
        bindPayInfo();
        buildPayOptions(true, true);
        registerPayReceiver();
        ActionEvents.trackPayPageShown();

        RequestFactory.getTaskList().send(getHostActivity(), 87);
    }

    /**
     * Reads the intent extras. payTag is used without null checks throughout the class, so the
     * intent must carry it.
     */
    private void checkDateChanged(){
        payTag  = (PayTag) getIntent().getSerializableExtra(StringHelper.lookup(""));
        payScene = getIntent().getIntExtra(StringHelper.lookup(""), 0);

        payReq = new PayReq();
        wxApi.registerApp("");

        fromIntentFlag = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        if(fromIntentFlag){
            UmengEventReporter.trackFlaggedEntry(payTag.getPrice());
        }
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        showExitDialog();
        return true;
    }

    private void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
        payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

        // Header and footer are attached here, before buildPayOptions sets the adapter.
        View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
        prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
        prepaidEdit = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
        prepaidText = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
        activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
        activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
        payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
        payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
        payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);

        View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
        termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);

        payListView.addHeaderView(headerView);
        payListView.addFooterView(footerView);

        backLayout.setOnClickListener(this);
        prepaidText.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    private void bindPayInfo(){
        // getPrepaid() is a Boolean, and null counts as false. The saved amount is read under a
        // key built from a prefix plus the user's phone, the same key requestPayment writes, so
        // the last amount entered is restored.
        if(payTag.getPrepaid() != null && payTag.getPrepaid()){
            prepaidLayout.setVisibility(View.VISIBLE);
            String input = PrefsUtil.getString(StringHelper.lookup("") + MyApplication.currentUser.getPhone());
            if(!TextUtils.isEmpty(input))
                prepaidEdit.setText(input);
        }
        else prepaidLayout.setVisibility(View.GONE);
        // The description box appears only for non-prepaid tags with a description, so it never
        // shows while the prepaid box is visible.
        if(!TextUtils.isEmpty(payTag.getDescription())
                && (payTag.getPrepaid() == null || !payTag.getPrepaid())) {
            activityDescLayout.setVisibility(View.VISIBLE);
            activityDetailText.setText(payTag.getDescription());
        }else activityDescLayout.setVisibility(View.GONE);

        // getChannel() is dereferenced directly, so payTag must carry a non-null channel.
        if(payTag.getChannel().equals(StringHelper.lookup("")))
            payTitleText.setText(StringHelper.lookup(""));
        else
            payTitleText.setText(StringHelper.lookup(""));
        payNumText.setText(payTag.getDays());
        payPriceText.setText(StringHelper.lookup("") + payTag.getPrice());
    }

    private void buildPayOptions(boolean quickDialog, boolean weixinCard){
        // The list is cleared and refilled in place. The adapter holds this same list, so later
        // rebuilds only need notifyDataSetChanged.
        payOptions.clear();

        // The first option needs both the quickDialog flag and the IWXAPI report that the app is
        // installed.
        if(quickDialog && wxApi.isWXAppInstalled()){
            payOptions.add(new PayOption(1, StringHelper.lookup(""),
                    R.drawable.pay_icon_weixin, StringHelper.lookup("")));
        }
        if(weixinCard){
            payOptions.add(new PayOption(1, StringHelper.lookup(""),
                    R.drawable.pay_icon_zhifubao, StringHelper.lookup("")));
        }

        //两个支付卡
        if(StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            payOptions.add(new PayOption(2, StringHelper.lookup(""),
                    R.drawable.pay_icon_card, null).setExtra(new PayOptionExtra(1)));
            payOptions.add(new PayOption(2, StringHelper.lookup(""),
                    R.drawable.pay_icon_rechange_card, null).setExtra(new PayOptionExtra(2)));
        }

        // The first call wires up the adapter, the click listener and the enabled flag that
        // requestPayment checks. Later calls only refresh the rows.
        if(payAdapter == null) {
            payAdapter = new PayOptionAdapter(getHostActivity(), payOptions, uiHandler);
            payListView.setAdapter(payAdapter);
            payListView.setOnGroupClickListener(this);
            payAdapter.setEnabled(true);
        }else{
            payAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Group type 0 pays at once by matching the option code to one of two looked-up codes and
        // posting 111 or 112. Any other type toggles its animated expansion. Returning true stops
        // the list's own expand/collapse from running as well.
        if(payAdapter.getGroupType(groupPosition) == 0){
            //点击支付
            String methodId = ((PayOption) payAdapter.getGroup(groupPosition)).code;
            if(!TextUtils.isEmpty(methodId)) {
                if (methodId.equals(StringHelper.lookup(""))) {
                    uiHandler.obtainMessage(111).sendToTarget();
                } else if (methodId.equals(StringHelper.lookup(""))) {
                    uiHandler.obtainMessage(112).sendToTarget();
                }
                // Analytics index 2 goes with the first code and 3 with the second, reported only
                // for flagged entries.
                if(fromIntentFlag){
                    if (methodId.equals(StringHelper.lookup(""))) {
                        UmengEventReporter.reportIndexedEvent(payTag.getPrice(), 2);
                    } else if (methodId.equals(StringHelper.lookup(""))) {
                        UmengEventReporter.reportIndexedEvent(payTag.getPrice(), 3);
                    }
                }
            }
        }else{
            if (payListView.isGroupExpanded(groupPosition)) {
               payListView.collapseGroupWithAnimation(groupPosition);
            } else {
               payListView.expandGroupWithAnimation(groupPosition);
            }
       }
       return true;
    }

    //将支付方式 (1 或 2) 映射为渠道对应的支付编码
    protected static int mapPayCode(int payMethod){
        int ret = 1;
        if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            if (payMethod == 2) {
                ret = 5;
            }
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            if (payMethod == 2) {
                ret = 6;
            }
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            if (payMethod == 2) {
                ret = 7;
            }
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 8 : 101;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 9 : 102;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211700 : 1111700;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1212000 : 1112000;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 10 : 201;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211500 : 1111500;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 12 : 301;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 13 : 302;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 14 : 303;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211400 : 1111400;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211600 : 1111600;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211800 : 1111800;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211900 : 1111900;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1212100 : 1112100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1212200 : 1112200;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 48 : 313;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211200 : 1111200;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 49 : 314;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 50 : 315;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211300 : 1111300;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1211100 : 1111100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 15 : 304;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 19 : 309;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 22 : 312;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220400 : 1120400;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220500 : 1120500;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220600 : 1120600;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220700 : 1120700;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1221200 : 1121200;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220800 : 1120800;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1221100 : 1121100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1220900 : 1120900;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1221000 : 1121000;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 17 : 307;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 18 : 308;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 20 : 310;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 21 : 311;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230100 : 1130100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230800 : 1130800;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230200 : 1130200;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230700 : 1130700;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1231100 : 1131100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230300 : 1130300;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230400 : 1130400;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230500 : 1130500;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230600 : 1130600;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1230900 : 1130900;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1231000 : 1131000;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 16 : 306;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 40 : 306;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1250100 : 1150100;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1250200 : 1150200;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1250300 : 1150300;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            ret = payMethod == 2 ? 1250400 : 1150400;
        }else if (payMethod == 2) {
            ret = 2;
        }

        return ret;
    }

    /**
     * Parses the price and cuts off the fraction toward zero: "29.9" gives "29" and "-1.5" gives
     * "-1". Text that is not a number is logged and yields an empty string. The only caller checks
     * for null first.
     */
    private String toIntString(String price){
        String ret = "";
        try{
            ret = String.valueOf((int) Double.parseDouble(price));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy. On API 33 and above
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    private void registerPayReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(payResultAction);
        filter.addAction(payDoneAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    private void dismissConfirmDialog(){
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Success branch. errCode 1 or 2 selects analytics index 2 or 3; any other value,
            // including the -1 default, skips that step. The background service is then told the
            // price, and the follow-up is chosen by a stored preference: when it is empty, message
            // 888 shows the recharge dialog; otherwise a 666 status query starts at once.
            if (action.equals(StringHelper.lookup(""))) {
                int errCode = intent.getIntExtra(StringHelper.lookup(""), -1);
                switch (errCode) {
                case 1:
                    UmengEventReporter.reportIndexedEntry(payTag.getPrice(), 2);
                    break;
                case 2:
                    UmengEventReporter.reportIndexedEntry(payTag.getPrice(), 3);
                    break;
                }
                startService(new Intent(PayActivity1.this, MyBackService.class)
                .setAction(StringHelper.lookup(""))
                .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                .putExtra(StringHelper.lookup(""), payTag.getPrice())
               );

                EventTracker.trackPaySuccess(MyApplication.currentUser, MyApplication.isFromLoading);
                /******弹出充值对话框*******/
                if(TextUtils.isEmpty(PrefsUtil.getString(StringHelper.lookup(""))))
                    uiHandler.sendEmptyMessage(888);
                else{
                    showLoadingWithCancel(null);
                        RequestFactory.queryDateStatus(payTag.getRechargeId(), 0).sendWithTag(getHostActivity(),
                                666, StringHelper.lookup(""));
                }

                // For the matched channel, recharge events and scene-specific amounts are
                // reported, with the price cut to a whole number by toIntString. Other channels
                // set two preference flags, start the plugin download, and insert a
                // customer-service notice that is then pinned as the top conversation.
                if(payTag.getChannel().equals(StringHelper.lookup(""))) {
                    UmengEventReporter.trackRechargeSuccess(payTag.getPrice());
                    UmengEventReporter.trackRechargeCount(payTag.getDays());
                    String prize = "";
                    if (payTag.getPrice() != null)
                        prize = toIntString(payTag.getPrice());
                    if (payScene == 1){
                        PrefsUtil.putBoolean(
                            StringHelper.lookup(""),
                            true);
                            ActionEvents.trackFirstScenePaySuccess();
                            ActionEvents.trackFirstScenePayAmount(prize);
                    }else if (payScene == 2){
                            ActionEvents.trackSecondScenePaySuccess();
                            ActionEvents.trackSecondScenePayAmount(prize);
                    }
                }else {
                    UmengEventReporter.trackOrderSuccess(payTag.getPrice());

                    UmengEventReporter.trackOrderAmount(payTag.getPrice());
                    PrefsUtil.putBoolean(
                         StringHelper.lookup(""),
                         true);
                    PrefsUtil.putBoolean(StringHelper.lookup(""), true);
                    // The download starts only while the installer state is 0, so a second success
                    // does not start it again.
                    if(PluginInstaller.getInstance().state == 0){
                    PluginInstaller.getInstance().download(
                            StringHelper.lookup(""),
                            StringHelper.lookup(""));
                    }

                    InformationNotificationMessage systemMsg = InformationNotificationMessage
                       .obtain(StringHelper.lookup(""));

                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                       StringHelper.lookup(""), StringHelper.lookup(""),
                       systemMsg, null);
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,
                       StringHelper.lookup(""), true, null);

                }

                // Closes any pending hint dialog so it does not remain over the result.
                dismissConfirmDialog();
            } else if (action.equals(StringHelper.lookup(""))) {
                // Second action: reads a method, two ids and an image flag from the extras, and
                // submits them with orderNo only when the looked-up check passes and an order
                // number exists. The reply uses request code 0, so a failed status there shows no
                // toast in onResponse.
                int method = intent.getIntExtra(StringHelper.lookup(""), -1);
                String txKrid = intent.getStringExtra(StringHelper.lookup(""));
                String txKrToken = intent.getStringExtra(StringHelper.lookup(""));
                boolean isRealImg = intent.getBooleanExtra(StringHelper.lookup(""), false);
                if(!StringHelper.lookup("").equals(StringHelper.lookup(""))
                        && !TextUtils.isEmpty(orderNo)){
                    RequestFactory.submitIdentity(method, orderNo,
                            txKrid, txKrToken, isRealImg)
                    .sendWithTag(getHostActivity(), 0, StringHelper.lookup(""));
                }
                dismissConfirmDialog();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_pay_main_back_ly://返回按钮
            // A preference flag is set before the exit dialog, whether or not the user goes on to
            // leave.
            PrefsUtil.putBoolean(StringHelper.lookup(""), true);
            showExitDialog();
        break;
        case R.id.yh_pay_main_terms_tx://条款
            // The two-extra terms page, with the fcoin terms text, is shown only when the channel
            // matches and AppConstants.channelId is listed in AppConstants.stringArray; every
            // other case opens the plain terms page.
            if(payTag.getChannel().equals(StringHelper.lookup(""))){
                if(Arrays.asList(AppConstants.stringArray).contains(AppConstants.channelId)){
                    startActivityWithTwoExtras(TermsServiceActivity.class,
                            StringHelper.lookup(""), StringHelper.lookup(""),
                            StringHelper.lookup(""), getString(R.string.terms_service_content_fcoin));
                }
                else startActivityByClass(TermsServiceActivity.class);
            }else startActivityByClass(TermsServiceActivity.class);
        break;
        case R.id.yh_pay_main_prepaid_tx:
            startActivityByClass(EventDetailsActivity.class);
            break;
        default:
        break;
        }
    }

    //请求下单，两次点击间隔不足 clickIntervalMs 时忽略
    private void requestPayment(int payMethod, Object data, int createOrder, int msgWhat) {
        long now = System.currentTimeMillis();
        if (payAdapter.isEnabled() && Math.abs(now - lastClickTime) >= clickIntervalMs) {
            lastClickTime = now;
            // The background service is told the price on every accepted attempt, before the order
            // request is sent.
            startService(new Intent(this, MyBackService.class)
           .setAction(StringHelper.lookup(""))
           .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
           .putExtra(StringHelper.lookup(""), payTag.getPrice()));

            UmengEventReporter.trackPayPage();
            if(payTag.getChannel().equals(StringHelper.lookup(""))){
                UmengEventReporter.trackRechargeRequest();
                UmengEventReporter.trackRechargeRequestSent();
                if (payScene == 1){
                    ActionEvents.trackFirstScenePayRequest();
                }else if (payScene == 2){
                    ActionEvents.trackSecondScenePayRequest();
                }
                showLoadingWithCancel(null);
                // The reply arrives in onResponse under msgWhat. The adapter stays disabled until
                // setPayListEnabled or onError2 enables it again.
                RequestFactory.submitWithdraw(payTag.getId(), payMethod, data, createOrder).send(getHostActivity(),
                        msgWhat);

                payAdapter.setEnabled(false);
            }else {
                UmengEventReporter.trackOrderRequest();
                // An empty amount is allowed and sent as is. A non-empty amount that fails
                // MiscUtils.isValidNumber only shows a toast; no request goes out, and the list
                // stays enabled.
                String amount = getTextString(prepaidEdit);
                if(!TextUtils.isEmpty(amount) && !MiscUtils.isValidNumber(amount)){
                    showToast(StringHelper.lookup(""));
                }else {
                    showLoadingWithCancel(null);
                    // The coupon extra is optional; when it is absent the request gets a null
                    // coupon id.
                    UserCashCoupon coupon = (UserCashCoupon) getIntent().
                                getSerializableExtra(StringHelper.lookup(""));
                    RequestFactory.submitWithdrawOrder(payTag.getId(), coupon == null ? null : coupon.getId(),
                        payMethod, data, createOrder, amount)
                    .send(getHostActivity(), msgWhat);

                    payAdapter.setEnabled(false);
                    //保存充值金额
                    if (!TextUtils.isEmpty(amount)) {
                        PrefsUtil.putString(
                                StringHelper.lookup("") + MyApplication.currentUser.getPhone(),
                                amount);
                    }
                }
            }
        }
    }
    private void finishOrReturn() {
        // When a return target is set, it is brought forward with CLEAR_TOP and SINGLE_TOP, which
        // removes activities stacked above an existing instance of it. The static field is then
        // cleared so the target is used only once. With no target the page simply finishes.
        if (MyApplication.secondaryClass != null) {
            Intent intent = new Intent(getHostActivity(), MyApplication.secondaryClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getHostActivity().startActivity(intent);
            MyApplication.secondaryClass = null;
        } else {
            finish();
        }
    }

    @Override
    public void onResponse(ApiResponse ar, final int requestCode) {
        // The loading dialog from the request is closed before any branch runs. The reply status
        // decides success (0) or failure.
        dismissDialog();
        final JSONObject response = ar.getJson();
        final int status = response.optInt(StringHelper.lookup(""));
        switch (requestCode) {
        case 87:
            // Each option flag defaults to true when its key is missing, so an older reply keeps
            // both options.
            if(status == 0){
                boolean quick = response.has(StringHelper.lookup("")) ?
                  response.optBoolean(StringHelper.lookup("")) : true;
                boolean weixin = response.has(StringHelper.lookup("")) ? 
                  response.optBoolean(StringHelper.lookup("")) : true;
                buildPayOptions(quick, weixin);
            }
        break;
        case 777:
            // On success the user data is refreshed. If payFlag was null or 0 it becomes 1, and a
            // broadcast to Receiver is sent one second later. On failure payFlag is set to 1 and
            // saved. In both cases PhoneBoundActivity opens (with a boolean extra when a return
            // target exists) and this page finishes.
            if (status == 0) {
                //保存用户信息
                BeanJsonParser.updateUserData(response, false);
                if(MyApplication.currentUser.getPayFlag() == null ||
                            MyApplication.currentUser.getPayFlag() == 0){
                    MyApplication.currentUser.setPayFlag(1);
                            new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent i = new Intent(PayActivity1.this,
                                        Receiver.class);
                                i.setAction(StringHelper
                                        .lookup(""));
                                sendBroadcast(i);
                            }
                     }, 1000);
                }
            }else {
                MyApplication.currentUser.setPayFlag(1);
                MyApplication.saveUserData();
            }
            if (MyApplication.secondaryClass == null)
                startActivityByClass(PhoneBoundActivity.class);
            else
                startActivityWithExtra(PhoneBoundActivity.class, StringHelper.lookup(""), true);
            finish();
        break;
        default:
            if (status == 0) {
                switch (requestCode) {
                case 111:
                    // The else path reads payInfo from a nested object. When the reply's sdk value
                    // is 1, it hands the order to the web-pay flow, and the break leaves the
                    // switch before AlipayLauncher runs.
                    if(StringHelper.lookup("")
                        .equals(StringHelper.lookup(""))) payInfo = response.optString(StringHelper.lookup(""));
                    else {
                        JSONObject jo = response.optJSONObject(StringHelper.lookup(""));
                        payInfo = jo.optString(StringHelper.lookup(""));

                        orderNo = response.optString(StringHelper.lookup(""));
                        int sdk = response.optInt(StringHelper.lookup(""));
                        if(sdk == 1){
                            startWebPay(orderNo, jo, StringHelper.lookup(""));
                            break;
                        }
                    }
                    new AlipayLauncher(this).pay2(payInfo);
                    break;
                case 112: {
                    // jsonObject comes either from a string field parsed as JSON, left null when
                    // the text is not valid JSON, or from a nested object. An sdk value of 1 goes
                    // to web pay and 3 to KWPay WX_H5; both leave the switch.
                    JSONObject jsonObject = null;
                    if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                        final String params = response.optString(StringHelper.lookup(""));
                        if (MiscUtils.isValidJson(params)) {
                            try {
                                jsonObject = new JSONObject(params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        jsonObject = response.optJSONObject(StringHelper.lookup(""));
                        orderNo = response.optString(StringHelper.lookup(""));
                        int sdk = response.optInt(StringHelper.lookup(""));
                        if(sdk == 1){
                            startWebPay(orderNo, jsonObject, StringHelper.lookup(""));
                            break;
                        } else if(sdk == 3) {
                            startKiwiPay(orderNo, jsonObject, KWPay.PAY_METHOD.WX_H5);
                            break;
                        }
                    }

                    // With a null jsonObject nothing launches, though the list is still enabled
                    // again further down.
                    if(jsonObject != null) {
                        // A matching field value opens the payment as an embedded HTML page built
                        // from two fields. Otherwise every PayReq field is filled from the object,
                        // and the app id is registered before sendReq.
                        if (TextUtils.equals(jsonObject.optString(StringHelper.lookup("")), 
                              StringHelper.lookup(""))) {
                            startActivityWithMixedExtras(EmbedHtmlActivity.class,
                                    StringHelper.lookup(""), jsonObject.optString(StringHelper.lookup("")),
                                    StringHelper.lookup(""), jsonObject.optString(StringHelper.lookup("")),
                                    StringHelper.lookup(""), StringHelper.lookup(""));
                        } else {
                            payReq.appId = jsonObject.optString(StringHelper.lookup(""));
                            payReq.partnerId = jsonObject.optString(StringHelper.lookup(""));
                            payReq.prepayId = jsonObject.optString(StringHelper.lookup(""));
                            payReq.packageValue = jsonObject.optString(StringHelper.lookup(""));
                            payReq.nonceStr = jsonObject.optString(StringHelper.lookup(""));
                            payReq.timeStamp = jsonObject.optString(StringHelper.lookup(""));
                            payReq.sign = jsonObject.optString(StringHelper.lookup(""));

                            wxApi.registerApp(jsonObject.optString(StringHelper.lookup("")));
                            wxApi.sendReq(payReq);
                        }

                        // A non-empty hint is posted as dialogMsgCode after 1500 ms. Once the user
                        // confirms the dialog, the hint text is submitted as feedback.
                        String payHint = response.optString(StringHelper.lookup(""));
                        if(!TextUtils.isEmpty(payHint)){
                            Message hint = uiHandler.obtainMessage();
                            hint.obj = payHint;
                            hint.what = dialogMsgCode;
                            uiHandler.sendMessageDelayed(hint, clickIntervalMs);
                        }

                    }
                    break;
                }
                case 114:
                case 115:
                    // Card payments show a toast and leave through finishOrReturn, with no
                    // broadcast.
                    showToast(StringHelper.lookup(""));
                    finishOrReturn();
                    break;
                case 212:
                case 311:
                case 312: {
                    // The result is compared without regard to case, and an empty result falls
                    // into the else branch. Only the else broadcast carries payTypeExtra (1 for
                    // 311, otherwise 2) and a boolean that is false only for 212.
                    final String result = response.optString(StringHelper.lookup(""));
                    if(!TextUtils.isEmpty(result) && 
                          result.equalsIgnoreCase(StringHelper.lookup(""))){
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(payResultAction));
                    }
                    else{
                        showToast(StringHelper.lookup(""));

                        sendBroadcast(new Intent(payDoneAction)
                          .putExtra(payTypeExtra, requestCode == 311 ? 1 : 2)
                          .putExtra(StringHelper.lookup(""),
                          StringHelper.lookup(""))
                          .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                          .putExtra(StringHelper.lookup(""), requestCode == 212 ? false : true));
                    }
                    break;
                }
                case 666:
                    //保存用户信息
                    BeanJsonParser.updateUserData(response, false);
                    if(MyApplication.currentUser.getPayFlag() == null ||
                                MyApplication.currentUser.getPayFlag() == 0){
                        MyApplication.currentUser.setPayFlag(1);
                                new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent i = new Intent(PayActivity1.this,
                                            Receiver.class);
                                    i.setAction(StringHelper
                                            .lookup(""));
                                    sendBroadcast(i);
                                }
                         }, 5000);
                    }
                    //从哪里来回哪里
                    finishOrReturn();
                    break;
                default:
                    break;
                }
            } else if(status == -1 && (requestCode == 111 || requestCode == 112)){
               if(!TextUtils.isEmpty(response.optString(StringHelper.lookup(""))))
                showErrorDialog(response.optString(StringHelper.lookup("")));
            } else if (requestCode != 0) {
               showToast("" + response.optString(StringHelper.lookup("")));
            }

            // Runs for every status, so a failed order leaves the list usable again.
            setPayListEnabled(requestCode);
        break;
        }
    }

    private void showErrorDialog(String text){
        // Tapping outside the error dialog does not close it.
        ErrorDialog dialog = new ErrorDialog(getHostActivity());
        dialog.setMessage(text);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    private void setPayListEnabled(int requestCode){
        // Only the four order request codes unlock the list; feedback, status and identity replies
        // leave it as it is.
        if (requestCode == 111 || requestCode == 112 
               || requestCode == 114 || requestCode == 115)
            payAdapter.setEnabled(true);
    }

    @Override
    public void onError2(int requestCode){
        // A request that fails at transport level also unlocks the list. Without this, the list
        // would stay disabled after a network error on an order.
        super.onError2(requestCode);
        setPayListEnabled(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver. Pending hint messages are also dropped so the dialog is
        // not shown on a destroyed page.
        unregisterReceiver(payResultReceiver);
        uiHandler.removeMessages(dialogMsgCode);
    }

    /**
     * Initializes PayController once per activity, showing loading meanwhile. On success it marks
     * the SDK ready and pays with the captured arguments. A failure shows a toast and leaves the
     * flag false, so the next attempt initializes again.
     */
    private void startWebPay(final String orderNo, final JSONObject params, final String payCode) {
        if (webPayReady) {
            doWebPay(orderNo, params, payCode);
        } else {
            showLoading(StringHelper.lookup(""));
            PayController.getInstance(this).init(new WebPayCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    webPayReady = true;
                    doWebPay(orderNo, params, payCode);
                }

                @Override
                public void onFailure() {
                    dismissDialog();
                    showToast(StringHelper.lookup(""));
                }
            });
        }
    }

    private void doWebPay(final String orderNo, final JSONObject params, final String payCode) {
        // Eight fields of the order object are passed in order, followed by payCode. Success shows
        // a toast and broadcasts with extra value 2. Failure sends feedback as 312 when payCode
        // matches the looked-up code, otherwise as 311, and both land in the 212/311/312 branch of
        // onResponse.
        PayManager.pay(this, orderNo,
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                params.optString(StringHelper.lookup("")),
                new PayCallback() {
                    @Override
                    public void onSuccess() {
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
                    }

                    @Override
                    public void onFailure(String s) {
                        showLoadingWithCancel(null);
                        if (TextUtils.equals(payCode, StringHelper.lookup("")))
                            RequestFactory.submitFeedback(StringHelper.lookup(""), orderNo)
                                    .send(getHostActivity(), 312);
                        else
                            RequestFactory.submitFeedback(StringHelper.lookup(""), orderNo)
                                    .send(getHostActivity(), 311);
                    }
                }, payCode);
    }

    /**
     * Same lazy-init pattern as startWebPay. The SDK key comes from PayConstants.CODE_MESSAGES for
     * this app's package name.
     */
    private void startKiwiPay(final String orderNo, final JSONObject params, final KWPay.PAY_METHOD payMethod) {
        if (kiwiPayReady) {
            doKiwiPay(orderNo, params, payMethod);
        } else {
            showLoading(StringHelper.lookup(""));
            KiwiSdk.init(this, StringHelper.lookup(""), PayConstants.CODE_MESSAGES.get(getPackageName()), new KiwiSdkCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    kiwiPayReady = true;
                    doKiwiPay(orderNo, params, payMethod);
                }

                @Override
                public void onFailure(String msg) {
                    dismissDialog();
                    showToast(msg);
                }
            });
        }
    }

    private void doKiwiPay(String orderNo, JSONObject params, KWPay.PAY_METHOD payMethod) {
        // Converts the amount field to hundredths by multiplying by 100 and casting, which cuts
        // off rather than rounds: 12.5 gives 1250. A missing field makes optDouble return NaN,
        // which casts to 0.
        KWPay.pay(this,
                orderNo,
                (int) (params.optDouble(StringHelper.lookup("")) * 100.0),
                params.optString(StringHelper.lookup("")),
                payMethod,
                new KWPayCallback() {
                    @Override
                    public void onSuccess(String payId) {
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
                    }

                    @Override
                    public void onFailure(String payId, String errMsg) {
                        showToast(errMsg);
                    }
                });
    }

    private void queryKiwiPay() {
        // Asks KWPay for a pending result. Success gives the same toast and broadcast as
        // doKiwiPay; failure toasts the error text.
        KWPay.queryPayResult(this, new KWPayCallback() {
            @Override
            public void onSuccess(String msg) {
                showToast(StringHelper.lookup(""));
                sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
            }

            @Override
            public void onFailure(String msg, String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so a Kiwi payment
        // finished outside the app is picked up when the user returns.
        queryKiwiPay();
    }

    private void showExitDialog(){
        // Confirming finishes the page; cancelling keeps the user on it.
        AdDialog dialog = new AdDialog(this, 2);
        dialog.setListener(new AdDialog.AdDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
