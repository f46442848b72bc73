/*
 * Shows a dialog-style quick recharge screen that lists recharge options, places an order through
 * a chosen pay channel and reacts to the pay outcome. onCreate binds the views, then sends request
 * 110 for the options and request 87 for the available pay methods, and registers payReceiver.
 * Picking a grid item sets selectedTag; tapping Alipay or WeChat posts a message to payHandler,
 * which submits an order, and every server reply comes back to onResponse keyed by its integer
 * request type. A reply leads to the native SDK, an H5 web pay, a Kiwi pay or an embedded page,
 * and broadcasts handled by payReceiver finish the flow. The awaitingPayResult flag is shared
 * between the WeChat launch, onResume and the receiver.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kiwiapp.paysdk.KWPay;
import cn.kiwiapp.paysdk.KWPayCallback;
import cn.kiwiapp.sdk_core.KiwiSdk;
import cn.kiwiapp.sdk_core.KiwiSdkCallback;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.b.PayConstants;
import cn.pelderix.meetoftuhao.module.pay.view.AdDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.lorrotro.webpay.PayController;
import com.lorrotro.webpay.WebPayCallback;
import com.lorrotro.webpay.manager.PayCallback;
import com.lorrotro.webpay.manager.PayManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.analytics.ActionEvents;
import frame.analytics.service.MyBackService;
import frame.listener.ThrottledClickListener;
import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the close button, the describe text and the two pay layouts through onClick, and grid
 * selection through onItemClick.
 */
public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView typeGrid; // 精选充值项
    private TextView describeText; // 描述文字
    private FrameLayout alipayLayout, wechatLayout;
    private ImageView closeButton; // 关闭按钮
    private PayTagAdapter typeAdapter;

    private List<PayTag> payTags;
    /**
     * Stays null until the reply to request 110 holds at least one option. submitPayOrder
     * dereferences it without a check, which holds up only because the pay layouts stay
     * unclickable until that reply sets it.
     */
    private PayTag selectedTag = null;

    /**
     * Set from each order reply and used later by the result queries and by the report in
     * payReceiver, so it always refers to the most recent order.
     */
    private String orderNo; // 当前支付的订单号

    /**
     * Created once per activity; onClick uses it to check that WeChat is installed before any
     * order is sent, and the WeChat branch of onResponse uses it to send the PayReq.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        // Widens the window to full width and sizes its height to the content, so the layout sits
        // as a panel rather than a full screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        // Must run before requestPayTags, because that method calls setPayTypesClickable on the
        // layouts bound here and would fail on null views.
        checkDateChanged();
        requestPayTags();
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerPayReceiver();
        // 统计进入快捷充值页面事件
        ActionEvents.onQuickPayPageShown();
        // 获取支付方式
        RequestFactory.getTaskList().execute(getHostActivity(), 87);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // launch intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信支付返回后查询订单结果
        if (awaitingPayResult) {
            // Runs only after a WeChat or embedded-page order set the flag; request 212 asks the
            // server for the order state, and clearing the flag stops the next resume from asking
            // again.
            showLoadingWithCancel(null);
            RequestFactory.submitFeedback(StringHelper.decode(""), orderNo).execute(getHostActivity(), 212);
            awaitingPayResult = false;
        }
        // Runs on every resume, the first one after onCreate included, so any pending Kiwi result
        // is checked whenever the screen comes back.
        queryPayResult();
    }

    /**
     * Each flag starts false for every new activity instance, so the matching SDK init runs at
     * most once per instance after it succeeds.
     */
    private boolean webPayReady = false;
    private boolean kiwiPayReady = false;

    private void checkDateChanged() {
        // 确认控件
        typeGrid = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeButton = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
        if (AgoraCallUtil.isAgoraAvailable()) {
            describeText.setVisibility(View.VISIBLE);
            // Joins the call price, formatted by DecimalFormat, with a decoded piece of text and
            // the unit from formatDurationText.
            describeText.setText(new DecimalFormat(StringHelper.decode("")).format(MyApplication.currentUser.getCallPrice()) + StringHelper.decode("") + formatDurationText());
        } else {
            describeText.setVisibility(View.GONE);
        }
        // 设置监听
        typeGrid.setOnItemClickListener(this);
        describeText.setOnClickListener(this);
        // Both pay layouts share one ThrottledClickListener built from this and 1500, while the
        // describe text and close button call onClick directly.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this, 1500);
        alipayLayout.setOnClickListener(throttledClickListener);
        wechatLayout.setOnClickListener(throttledClickListener);
        closeButton.setOnClickListener(this);
    }

    /**
     * Builds the unit from getCallUnitSeconds with integer division. For 120 it prints the minute
     * count 2 plus a suffix, for 60 only the suffix because one minute is not above 1, and for 90
     * or 150 the total seconds plus a suffix, which overwrites any minute count already added.
     */
    private String formatDurationText() {
        String value = "";
        if (MyApplication.currentUser.getCallUnitSeconds() / 60 > 1)
            value += (MyApplication.currentUser.getCallUnitSeconds() / 60);
        if (MyApplication.currentUser.getCallUnitSeconds() % 60 == 0)
            value += StringHelper.decode("");
        else
            value = MyApplication.currentUser.getCallUnitSeconds() + StringHelper.decode("");
        return value;
    }

    private void requestPayTags() {
        // The reply to request 110 is parsed as the recharge options; the pay layouts stay
        // disabled until that reply yields a non-empty list.
        showLoadingWithCancel(null);
        RequestFactory.setOnlineStatus(true).execute(getHostActivity(), 110);
        setPayTypesClickable(false);
    }

    private void setPayTypesClickable(boolean status) {
        alipayLayout.setClickable(status);
        wechatLayout.setClickable(status);
    }

    /**
     * Each constant serves as both the payHandler message code and the request type of the order,
     * so onResponse and onError2 can tell the channel from reqType alone.
     */
    private final static int ALIPAY_APP = 111;
    private final static int WXPAY_APP = 112;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.quick_pay_fcoin_close_iv:
                showExitDialog();
                break;
            case R.id.quick_pay_type_alipay_fl:
                payHandler.obtainMessage(ALIPAY_APP).sendToTarget();
                break;
            case R.id.quick_pay_type_wechatpay_fl:
                // When WeChat is missing, only a toast is shown and no order is submitted.
                if (msgApi.isWXAppInstalled()) {
                    payHandler.obtainMessage(WXPAY_APP).sendToTarget();
                } else
                    showToast(StringHelper.decode(""));
                break;
        }

    }

    // 支付选择类型
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Maps codes 1 and 2 through PayActivity1.mapPayCode and passes the message code on as
            // the request type, so the reply returns to the matching onResponse case.
            switch (msg.what) {
                case ALIPAY_APP:
                    submitPayOrder(PayActivity1.mapPayCode(1), ALIPAY_APP);
                    break;
                case WXPAY_APP:
                    submitPayOrder(PayActivity1.mapPayCode(2), WXPAY_APP);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 某项充值项选择监听
        // Positions index payTags directly, which is the same list given to the adapter, so grid
        // position and list index always match.
        selectedTag = payTags.get(position);
        typeAdapter.setSelection(position);
    }

    /**
     * Requires selectedTag to be non-null. Disabling the pay layouts until the reply or error
     * arrives stops a second order from starting while one is in flight.
     */
    private void submitPayOrder(int payType, int request) {
        // 启动后台服务
        startService(new Intent(this, MyBackService.class).setAction(StringHelper.decode("")).putExtra(StringHelper.decode(""), StringHelper.decode("")).putExtra(StringHelper.decode(""), selectedTag.getMoney()));
        // 报送事件
        ActionEvents.onQuickPayRequested();
        showLoadingWithCancel(null);
        RequestFactory.submitWithdraw(selectedTag.getId(), payType, null, -1).execute(getHostActivity(), request);
        setPayTypesClickable(false);
    }

    @Override
    public void onError2(int reqype) {
        // An order failure re-enables the pay buttons. A failure of request 120 still closes the
        // screen, the same as its success; a failure of 110 leaves the buttons disabled.
        super.onError2(reqype);
        switch (reqype) {
            case ALIPAY_APP:
            case WXPAY_APP:
                setPayTypesClickable(true);
                break;
            case 120:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int reqType) {
        // The loading dialog is dismissed for every reply before branching. In each case an rnum
        // of 0 marks success.
        dismissDialog();
        JSONObject res = response.getJson();
        int rnum = res.optInt(StringHelper.decode(""));
        switch (reqType) {
            case 87:
                if (rnum == 0) {
                    // A pay layout is hidden only when its flag is present and false; a missing
                    // flag leaves it visible.
                    if (res.has(StringHelper.decode("")) && !res.optBoolean(StringHelper.decode("")))
                        wechatLayout.setVisibility(View.GONE);
                    if (res.has(StringHelper.decode("")) && !res.optBoolean(StringHelper.decode("")))
                        alipayLayout.setVisibility(View.GONE);
                }
                break;
            case 110:
                if (rnum == 0) {
                    payTags = parsePayTags(res);
                    if (payTags != null && !payTags.isEmpty()) {
                        typeAdapter = new PayTagAdapter(this, payTags);
                        typeGrid.setAdapter(typeAdapter);
                        // With more than two options the grid height is fixed at 100 dp, converted
                        // to pixels for the device.
                        if (payTags.size() > 2)
                            typeGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                        // The first option is preselected, so a pay tap works even if the user
                        // never touches the grid.
                        selectedTag = payTags.get(0);
                        setPayTypesClickable(true);
                    } else {
                        // An empty list shows a toast and leaves the pay layouts disabled.
                        showToast(StringHelper.decode(""));
                    }
                } else {
                    showToast(res.optString(StringHelper.decode("")));
                }
                break;
            case ALIPAY_APP:
                if (rnum == 0) {
                    JSONObject alipayObj = res.optJSONObject(StringHelper.decode(""));
                    String sign = alipayObj.optString(StringHelper.decode(""));
                    orderNo = res.optString(StringHelper.decode(""));
                    // A return type of 1 sends the order to H5 web pay; any other value hands the
                    // decoded sign to AlipayLauncher.pay2. The buttons are re-enabled afterwards
                    // whatever the outcome.
                    if (res.optInt(StringHelper.decode("")) == 1)// 是H5
                        startWebPay(orderNo, alipayObj, StringHelper.decode(""));
                    else // 不是H5
                        new AlipayLauncher(this).pay2(sign);
                } else {
                    showToast(res.optString(StringHelper.decode("")));
                }
                setPayTypesClickable(true);
                break;
            case WXPAY_APP:
                if (rnum == 0) {
                    JSONObject weixinObj = res.optJSONObject(StringHelper.decode(""));
                    orderNo = res.optString(StringHelper.decode(""));
                    int returnType = res.optInt(StringHelper.decode(""));
                    // Return type 1 goes to H5 web pay and 3 to Kiwi with WX_H5. Any other value
                    // uses the native or embedded path when weixinObj exists, and shows a toast
                    // when it does not.
                    if (returnType == 1)
                        startWebPay(orderNo, weixinObj, StringHelper.decode(""));
                    else if (returnType == 3)// 奇异充值(奇异支持的是微信)
                        startKiwiPay(orderNo, weixinObj, KWPay.PAY_METHOD.WX_H5);
                    else if (weixinObj != null) {
                        // When the decoded field matches, the order opens in EmbedHtmlActivity;
                        // otherwise a PayReq is built from the reply fields.
                        if (TextUtils.equals(weixinObj.optString(StringHelper.decode("")), StringHelper.decode(""))) {
                            startActivityWithMixedExtras(EmbedHtmlActivity.class, StringHelper.decode(""), weixinObj.optString(StringHelper.decode("")), StringHelper.decode(""), weixinObj.optString(StringHelper.decode("")), StringHelper.decode(""), StringHelper.decode(""));
                        } else {
                            PayReq req = new PayReq();
                            req.appId = weixinObj.optString(StringHelper.decode(""));
                            req.partnerId = weixinObj.optString(StringHelper.decode(""));
                            req.prepayId = weixinObj.optString(StringHelper.decode(""));
                            req.packageValue = weixinObj.optString(StringHelper.decode(""));
                            req.nonceStr = weixinObj.optString(StringHelper.decode(""));
                            req.timeStamp = weixinObj.optString(StringHelper.decode(""));
                            req.sign = weixinObj.optString(StringHelper.decode(""));
                            // Registers the app id taken from the reply before sendReq, so the
                            // request goes out under that id.
                            msgApi.registerApp(weixinObj.optString(StringHelper.decode("")));
                            msgApi.sendReq(req);
                        }
                        // Set for both the embedded page and the WeChat request, so returning to
                        // this screen fires the status query in onResume; H5 and Kiwi paths do not
                        // set it.
                        awaitingPayResult = true;
                    } else {
                        showToast(StringHelper.decode(""));
                    }
                } else {
                    showToast(res.optString(StringHelper.decode("")));
                }
                setPayTypesClickable(true);
                break;
            case 120:
                if (rnum == 0) {
                    MyApplication.updateLocation(res.optDouble(StringHelper.decode("")), res.optDouble(StringHelper.decode("")));
                }
                // Runs whether or not rnum is 0, so request 120 always ends the screen once it
                // returns.
                finish();
                break;
            case 212: // 微信支付返回后查询结果
            case 311: // H5支付查询结果
            case 312: // H5支付查询结果
                if (rnum == 0) {
                    String a = res.optString(StringHelper.decode(""));
                    // The status string is compared case-insensitively. When it does not match,
                    // the broadcast carries 1 for request 311 and 2 otherwise, plus a boolean that
                    // is true for 311 and 312 and false for 212.
                    if (!TextUtils.isEmpty(a) && a.equalsIgnoreCase(StringHelper.decode(""))) {
                        showToast(StringHelper.decode(""));
                        sendBroadcast(new Intent(StringHelper.decode("")));
                    } else {
                        showToast(StringHelper.decode(""));
                        sendBroadcast(new Intent(StringHelper.decode("")).putExtra(StringHelper.decode(""), reqType == 311 ? 1 : 2).putExtra(StringHelper.decode(""), StringHelper.decode("")).putExtra(StringHelper.decode(""), StringHelper.decode("")).putExtra(StringHelper.decode(""), reqType != 212));
                    }
                } else {
                    showToast(res.optString(StringHelper.decode("")));
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    // H5支付，首次使用时先初始化
    private void startWebPay(String orderNo, JSONObject payObj, String payWay) {
        // If init fails, only a toast is shown and webPayReady stays false, so the next H5 order
        // retries the init. The arguments are captured by the callback and used after init
        // returns.
        if (webPayReady) {
            launchWebPay(orderNo, payObj, payWay);
        } else {
            showLoadingMessage(StringHelper.decode(""));
            PayController.getInstance(this).init(new WebPayCallback() {

                @Override
                public void onSuccess() {
                    dismissDialog();
                    webPayReady = true;
                    launchWebPay(orderNo, payObj, payWay);
                }

                @Override
                public void onFailure() {
                    dismissDialog();
                    showToast(StringHelper.decode(""));
                }
            });
        }
    }

    private void launchWebPay(String orderNo, JSONObject payObj, String payWay) {
        // Passes eight fields from payObj plus payWay. A failure does not report anything
        // directly; it asks the server for the order state, using 312 when payWay matches the
        // decoded constant and 311 otherwise, so the outcome is resolved in onResponse.
        PayManager.pay(this, orderNo, payObj.optString(StringHelper.decode("")),
                payObj.optString(StringHelper.decode("")), payObj.optString(StringHelper.decode("")),
                payObj.optString(StringHelper.decode("")), payObj.optString(StringHelper.decode("")),
                payObj.optString(StringHelper.decode("")), payObj.optString(StringHelper.decode("")),
                payObj.optString(StringHelper.decode("")), new PayCallback() {

            @Override
            public void onSuccess() {
                showToast(StringHelper.decode(""));
                sendBroadcast(new Intent(StringHelper.decode("")).putExtra(StringHelper.decode(""), 2));
            }

            @Override
            public void onFailure(String result) {
                showLoadingWithCancel(null);
                if (TextUtils.equals(payWay, StringHelper.decode(""))) {
                    RequestFactory.submitFeedback(StringHelper.decode(""), orderNo).execute(getHostActivity(), 312);
                } else {
                    RequestFactory.submitFeedback(StringHelper.decode(""), orderNo).execute(getHostActivity(), 311);
                }
            }
        }, payWay);
    }

    // 奇异支付，首次使用时先初始化
    private void startKiwiPay(String orderNo, JSONObject payObj, KWPay.PAY_METHOD method) {
        // Works like startWebPay, but init takes a value from PayConstants.CODE_MESSAGES looked up
        // by this app's package name.
        if (kiwiPayReady) {
            launchKiwiPay(orderNo, payObj, method);
        } else {
            showLoadingMessage(StringHelper.decode(""));
            KiwiSdk.init(this, StringHelper.decode(""), PayConstants.CODE_MESSAGES.get(getPackageName()), new KiwiSdkCallback() {

                @Override
                public void onSuccess() {
                    dismissDialog();
                    kiwiPayReady = true;
                    launchKiwiPay(orderNo, payObj, method);
                }

                @Override
                public void onFailure(String error) {
                    dismissDialog();
                    showToast(error);
                }
            });
        }
    }

    private void launchKiwiPay(String orderNo, JSONObject payObj, KWPay.PAY_METHOD method) {
        // The amount is sent in hundredths, cast to int: 6.0 becomes 600, and a missing field
        // gives NaN from optDouble, which the cast turns into 0.
        KWPay.pay(this, orderNo, (int) (payObj.optDouble(StringHelper.decode("")) * 100.0), payObj.optString(StringHelper.decode("")), method, new KWPayCallback() {

            @Override
            public void onSuccess(String result) {
                showToast(StringHelper.decode(""));
                sendBroadcast(new Intent(StringHelper.decode("")).putExtra(StringHelper.decode(""), 2));
            }

            @Override
            public void onFailure(String code, String error) {
                showToast(error);
            }
        });
    }

    // 查询奇异支付结果
    private void queryPayResult() {
        // Both outcomes are only shown or broadcast here; nothing in this activity changes state
        // directly.
        KWPay.queryPayResult(this, new KWPayCallback() {

            @Override
            public void onSuccess(String result) {
                showToast(StringHelper.decode(""));
                sendBroadcast(new Intent(StringHelper.decode("")).putExtra(StringHelper.decode(""), 2));
            }

            @Override
            public void onFailure(String code, String error) {
                showToast(error);
            }
        });
    }

    // 格式化支付金币
    private String formatFcoinAmount(String value) {
        // Drops the fraction, so "12.50" gives "12". Text that does not parse gives an empty
        // string; the caller guards against null because parseDouble throws a NullPointerException
        // for it, which this catch does not handle.
        String res = "";
        try {
            res = String.valueOf((int) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Set after a WeChat or embedded launch and cleared by the onResume query and by both receiver
     * branches, so each launch triggers at most one status query.
     */
    private boolean awaitingPayResult = false;
    // 充值结果处理广播
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first action handles a completed recharge: it starts the service, stores a
            // boolean preference, logs the amount, then sends request 120, whose reply closes the
            // screen.
            String action = intent.getAction();
            if (action.equals(StringHelper.decode(""))) { // 充值成功
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class).setAction(StringHelper.decode("")).putExtra(StringHelper.decode(""), StringHelper.decode("")).putExtra(StringHelper.decode(""), selectedTag.getMoney()));
                // The amount is logged as a whole number, or as an empty string when the option
                // has no money value.
                String payAmount = selectedTag.getMoney() != null ? formatFcoinAmount(selectedTag.getMoney()) : "";
                PrefsUtil.putBoolean(StringHelper.decode(""), true);
                // 报送事件
                ActionEvents.onQuickPaySucceeded();
                // 报送value事件
                ActionEvents.onQuickPayAmount(payAmount);
                awaitingPayResult = false;
                showLoadingWithCancel(null);
                RequestFactory.getWallet().executeWithTag(getHostActivity(), 120, StringHelper.decode(""));
            } else if (action.equals(StringHelper.decode(""))) { // 支付结果上报
                // Missing extras fall back to -1 and false; they are forwarded to submitIdentity
                // together with the current orderNo.
                int payType = intent.getIntExtra(StringHelper.decode(""), -1);
                String code = intent.getStringExtra(StringHelper.decode(""));
                String message = intent.getStringExtra(StringHelper.decode(""));
                boolean isAnalysis = intent.getBooleanExtra(StringHelper.decode(""), false);
                if (!StringHelper.decode("").equals(StringHelper.decode("")) && !TextUtils.isEmpty(orderNo))
                    RequestFactory.submitIdentity(payType, orderNo, code, message, isAnalysis).executeWithTag(getHostActivity(), 0, StringHelper.decode(""));
                awaitingPayResult = false;
            }
        }

    };

    // 注册支付结果广播
    private void registerPayReceiver() {
        // One filter carries both actions, and onReceive tells them apart by comparing the action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringHelper.decode(""));
        filter.addAction(StringHelper.decode(""));
        registerReceiver(payReceiver, filter);
    }

    // 关闭快捷充值页面时提示窗
    private void showExitDialog() {
        // Confirm closes the screen and cancel leaves it open, so closing always goes through this
        // dialog.
        AdDialog adDialog = new AdDialog(this, 1);
        adDialog.setListener(new AdDialog.AdDialogListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        adDialog.show();
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        showExitDialog();
        return true;
    }

    /**
     * Splits items by type: 1 goes to the first-charge list and everything else to the regular
     * list. Audit mode, a null user or a pay control of 0 yields only the regular list. A value of
     * 1 takes every first-charge item, 2 the first one, 3 the second, and any other value both
     * lists with first-charge items first. For types 1, 0, 1 and control 3, the result is the
     * third item alone.
     */
    static List<PayTag> parsePayTags(JSONObject res) {
        List<PayTag> mPayTags = new ArrayList<>();
        JSONArray array = res.optJSONArray(StringHelper.decode(""));
        if (array != null) { // 默认，首冲，个人
            List<PayTag> chargeYouhui = new ArrayList<>();
            List<PayTag> mChargeList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(obj.optLong(StringHelper.decode("")));
                tag.setCoin(obj.optString(StringHelper.decode("")));
                tag.setCurrentCoin(obj.optString(StringHelper.decode("")));
                tag.setMoney(obj.optString(StringHelper.decode("")));
                int tagType = obj.optInt(StringHelper.decode(""));
                if (tagType == 1) // 首冲优惠充值项
                    chargeYouhui.add(tag);
                else
                    mChargeList.add(tag);
            }
            // 默认，首冲，个人
            int pay_control = MyApplication.currentUser == null ? 0 : MyApplication.currentUser
                    .getPayControl();
            if (!MyApplication.userConfig.isAuditMode() && pay_control != 0) {
                if (pay_control == 1) {
                    mPayTags.addAll(chargeYouhui);
                } else if (pay_control == 2) {// 默认充值
                    if (chargeYouhui.size() > 0)
                        mPayTags.add(chargeYouhui.get(0));
                } else if (pay_control == 3) { // 个人
                    if (chargeYouhui.size() > 1)
                        mPayTags.add(chargeYouhui.get(1));
                } else {
                    mPayTags.addAll(chargeYouhui);
                    mPayTags.addAll(mChargeList);
                }

            } else {
                mPayTags.addAll(mChargeList);
            }

        }
        // Never returns null; a missing array yields an empty list, which onResponse reports with
        // a toast.
        return mPayTags;
    }

}
