/*
 * Shows the phone-bill top-up reward screen and sends the chosen phone number to claim it.
 * onCreate binds the views and sends request 123, which loads VIP phone-bill names into a list
 * that a Timer scrolls. Each onResume sends request 111, whose status value (1 to 5) picks the
 * layout. The bill button checks the typed number, asks for confirmation in a reused dialog, then
 * sends request 222. Every reply passes through onResponse, which dismisses the loading dialog and
 * shows the server message when the result code is nonzero. The Timer is cancelled in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipPhoneAdapter;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {
    private LinearLayout returnLayout;//返回
    private LinearLayout aboveLayout;//上
    private LinearLayout belowLayout;//下
    private LinearLayout noReceiveLayout;//没领取条件

    private Button billButton;//充值费用按钮
    private Button vipButton;//vip按钮
    private RelativeLayout proportionLayout;//分三阶段显示
    private ImageView proportionImage;//分三阶段进度条
    private TextView statusText;//领取话费状态tx
    private TextView priceText;//领取话费价格tx
    private TextView timeText;//领取话费时间tx
    private TextView proportionText;//分子分母tx
    private TextView detailsText;//详情
    private TextView repeatText;
    private EditText phoneEdit;//输入手机号码
    /**
     * The level of this clip drawable (0 to 10000) sets how much of the progress image is shown;
     * it is written only for status 3.
     */
    ClipDrawable proportionDrawable;
    /**
     * Captured when the bill button is tapped; the confirm callback sends it, and reply 222 saves
     * it.
     */
    private String phoneNumber;
    private ConfirmDialog2 phoneDialog;
    private ListView vipPhoneList;//vip会员电话
    private Vip vipInfo;
    /**
     * Created when reply 123 has names to show; onDestroy cancels it.
     */
    Timer scrollTimer;
    private VipPhoneAdapter phoneAdapter;
    /**
     * The first tick moves this to 5, or wraps it to 0 when the list has 5 or fewer rows, so
     * scrolling does not begin at the top.
     */
    int currentPosition = 4;

    /**
     * Passed to VipPhoneAdapter; handleMessage does nothing with any message it receives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_main);
        checkDateChanged();
    }

    /**
     * The status is fetched again each time the screen returns to the front, so the layout
     * reflects changes made on other screens. A confirmation dialog left open is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoadingWithCancel("");
        RequestFactory.getHomeConfig().send(getHostActivity(), 111);

        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }

    }

    /**
     * Cancelling the Timer stops the scroll task from touching the list after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    /**
     * Called only from onCreate, so every view field is bound before onResume sends its request.
     */
    private void checkDateChanged() {
        showLoadingWithCancel("");
        RequestFactory.setInvisible(1).send(getHostActivity(), 123);

        returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
        returnLayout.setOnClickListener(clickListener);
        aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
        belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
        belowLayout.setOnClickListener(clickListener);
        noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
        repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
        //显示输入手机号码
        phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
        //充话费按钮
        billButton = (Button) findViewById(R.id.prepaid_bill_btn);
        billButton.setOnClickListener(clickListener);
        vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
        vipButton.setOnClickListener(clickListener);

        proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
        statusText = (TextView) findViewById(R.id.prepaid_status_tx);
        priceText = (TextView) findViewById(R.id.prepaid_price_tx);
        timeText = (TextView) findViewById(R.id.prepaid_time_tx);
        proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
        proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
        detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
        detailsText.setOnClickListener(clickListener);
        // The image's drawable must be a ClipDrawable, or this cast throws ClassCastException.
        proportionDrawable = (ClipDrawable) proportionImage.getDrawable();//获取绘制对象
        vipPhoneList = (ListView) findViewById(R.id.vip_phone_lv);

    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.prepaid_return_ll:
                    finish();
                    break;

                case R.id.prepaid_bill_btn:
                    // The checks run in order. An empty field shows one toast, a number that fails
                    // the pattern check shows another, and only a number that passes both reaches
                    // the dialog.
                    phoneNumber = getTextString(phoneEdit);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showToast(StringHelper.lookup(""));
                    } else if (!MiscUtils.isMatchingPatternB(phoneNumber)) {
                        showToast(StringHelper.lookup(""));
                    } else {

                        // The dialog is built once and reused. Its text and confirm listener are
                        // replaced on every tap, so a confirm always sends the latest phoneNumber.
                        if (phoneDialog == null) {
                            phoneDialog = new ConfirmDialog2(PrepaidActivity.this, R.style.Dialog);
                            phoneDialog.cancelButton.setText(StringHelper.lookup(""));
                            phoneDialog.confirmButton.setText(StringHelper.lookup(""));
                            phoneDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    phoneDialog.dismiss();
                                }
                            });
                        }
                        phoneDialog.setContent(phoneNumber + StringHelper.lookup(""));
                        phoneDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                showLoadingWithCancel("");
                                // Tag 222 routes the claim reply to its case in onResponse.
                                RequestFactory.getShareInfo(phoneNumber).send(getHostActivity(), 222);
                            }
                        });

                        phoneDialog.show();
                    }
                    break;

                case R.id.prepaid_below_ll:
                    startActivityByClass(GainFcionActivity.class);
                    break;

                // Premium users go to the renew screen and others to VipActivity with two extras.
                // This screen finishes either way, so onResume does not re-fetch when the user
                // returns.
                case R.id.prepaid_vip_btn:
                    if (MyApplication.isPremium()) {
                        startActivityByClass(VipRenewActivity.class);
                    } else {
                        startActivityWithTwoExtras(VipActivity.class, StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), PrepaidActivity.class);
                    }
                    finish();
                    break;

                case R.id.prepaid_details_tx:
                    startActivityByClass(EventDetailsActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse resp, int tag) {
        // Each tag is handled after super and after the loading dialog closes. A nonzero result
        // code stops there with a toast, so no tag-specific code runs.
        super.onResponse(resp, tag);
        JSONObject response = resp.getJson();
        dismissDialog();

        if (response.optInt(StringHelper.lookup("")) != 0) {
            showToast(response.optString(StringHelper.lookup("")));
        } else {
            switch (tag) {
                case 111:

                    // The status value picks one of five layouts. Status 1 shows both sections
                    // with a price and no progress bar. Status 2 disables the bill button and
                    // hides the price. Status 3 adds the progress bar and also disables the
                    // button. Statuses 4 and 5 show the same no-claim layout with the VIP button
                    // and hide the details link.
                    if (response.optInt(StringHelper.lookup("")) == 1) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        belowLayout.setVisibility(View.VISIBLE);
                        proportionLayout.setVisibility(View.GONE);
                        statusText.setText(StringHelper.lookup(""));
                        priceText.setText(StringHelper.lookup(""));
                        timeText.setText(StringHelper.lookup("") + response.optString(StringHelper.lookup("")) + StringHelper.lookup("") + response.optString(StringHelper.lookup("")));
                        // When the returned number equals one fixed value the field is emptied;
                        // otherwise it is pre-filled with the number the server returned.
                        if (response.optString(StringHelper.lookup("")).equals(StringHelper.lookup(""))) {
                            phoneEdit.setText("");
                        } else {
                            phoneEdit.setText(response.optString(StringHelper.lookup("")));
                        }
                        detailsText.setVisibility(View.VISIBLE);
                    } else if (response.optInt(StringHelper.lookup("")) == 2) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        statusText.setText(StringHelper.lookup(""));
                        priceText.setVisibility(View.GONE);
                        timeText.setText(StringHelper.lookup("") + response.optString(StringHelper.lookup("")) + StringHelper.lookup("") + response.optString(StringHelper.lookup("")));
                        billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
                        billButton.setEnabled(false);
                        if (response.optString(StringHelper.lookup("")).equals(StringHelper.lookup(""))) {
                            phoneEdit.setText("");
                        } else {
                            phoneEdit.setText(response.optString(StringHelper.lookup("")));
                        }
                        detailsText.setVisibility(View.VISIBLE);
                    } else if (response.optInt(StringHelper.lookup("")) == 3) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        belowLayout.setVisibility(View.VISIBLE);
                        statusText.setText(StringHelper.lookup(""));
                        priceText.setText(StringHelper.lookup(""));
                        // Shows the numerator and denominator joined by a separator, for example 3
                        // and 10.
                        proportionText.setText(response.optInt(StringHelper.lookup("")) + StringHelper.lookup("") + response.optInt(StringHelper.lookup("")));//分子分母
                        timeText.setText(StringHelper.lookup("") + response.optString(StringHelper.lookup("")) + StringHelper.lookup("") + response.optString(StringHelper.lookup("")));
                        // Scales the ratio to the 0–10000 level range using integer arithmetic.
                        // For example, 3 of 10 gives 30000 / 10 = 3000, which shows 30% of the
                        // bar. A denominator of 0 throws ArithmeticException.
                        proportionDrawable.setLevel(10000 * response.optInt(StringHelper.lookup("")) / response.optInt(StringHelper.lookup("")));
                        billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
                        billButton.setEnabled(false);
                        if (response.optString(StringHelper.lookup("")).toString().equals(StringHelper.lookup(""))) {
                            phoneEdit.setText("");
                        } else {
                            phoneEdit.setText(response.optString(StringHelper.lookup("")));
                        }
                        detailsText.setVisibility(View.VISIBLE);
                    } else if (response.optInt(StringHelper.lookup("")) == 4) {
                        noReceiveLayout.setVisibility(View.VISIBLE);
                        vipButton.setVisibility(View.VISIBLE);
                        detailsText.setVisibility(View.GONE);
                    } else if (response.optInt(StringHelper.lookup("")) == 5) {
                        noReceiveLayout.setVisibility(View.VISIBLE);
                        vipButton.setVisibility(View.VISIBLE);
                        detailsText.setVisibility(View.GONE);
                    }
                    break;

                case 123:
                    if (response.optInt(StringHelper.lookup("")) == 0) {
                        vipInfo = BeanJsonParser.parseVip(response);
                        // The adapter and Timer are created only when the parsed Vip has at least
                        // one name; with a null or empty list, nothing is shown or scrolled.
                        if (vipInfo.getPhoneBillNames() != null && vipInfo.getPhoneBillNames().size() > 0) {
                            phoneAdapter = new VipPhoneAdapter(getHostActivity(), vipInfo.getPhoneBillNames(), handler);
                            vipPhoneList.setAdapter(phoneAdapter);
                            // 每两秒滚动到下一条，到末尾后回到开头
                            scrollTimer = new Timer();
                            // The delay evaluates to 0 and the period is 2000 ms, so the first
                            // step runs at once and then every two seconds.
                            scrollTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // TimerTask runs on the Timer's own thread, so the list is
                                    // moved through runOnUiThread.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            currentPosition++;
                                            // Wraps to the top after the last row. With 8 rows,
                                            // the steps go 5, 6, 7, 0, 1 and so on.
                                            if (currentPosition >= vipPhoneList.getCount()) {
                                                currentPosition = 0;
                                            }
                                            vipPhoneList.smoothScrollToPosition(currentPosition);
                                        }
                                    });
                                }
                            }, 2 * 0, 2000);
                        }

                    } else {
                        showToast(resp.optString(StringHelper.lookup("")));
                    }


                    break;

                case 222:

                    showToast(response.optString(StringHelper.lookup("")));
                    //保存话费领取手机号
                    PrefsUtil.putString(StringHelper.lookup("") + MyApplication.currentUser.getPhone(), phoneNumber);
                    // The screen closes after any successful claim reply, once the message has
                    // been shown.
                    finish();
                    break;

                default:
                    break;
            }

        }
    }

}
