/*
 * Two-step password recovery: the user first asks for a verification code for a phone number, then
 * submits the phone and code to be checked. Asking for a code (request 0x64) disables the button
 * and starts a Timer in checkDateChanged. Each tick, the timer's background task lowers the shared
 * countdown and posts message 0x90; once the countdown goes below zero it posts 0x91 instead, so
 * the handler changes views on the main thread. A failed 0x64, reported through onError2 or an
 * error field, cancels the timer and restores the button. A successful 0x65 stores the phone and
 * code in preferences and opens ResetPassActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.request.ApiResponse;
import frame.storage.PrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity{

    private Button nextButton, codeButton;
    private EditText phoneInput, codeInput;
    private LinearLayout timeLayout;
    private TextView timeText;
    /**
     * Set on the main thread in the click handler and decremented on the Timer thread; the handler
     * reads it when each message arrives.
     */
    public int countdown;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x90:// 每隔一秒减一
                    // Values from 0 upward are shown; a negative value hides the layout, which
                    // 0x91 also does.
                    if (countdown >= 0) {
                        timeText.setText(countdown + "");
                    } else {
                        timeLayout.setVisibility(View.GONE);
                    }
                    break;
                case 0x91:// 结束
                    // End state once the countdown is over: the button works again and the timer
                    // row is hidden.
                    codeButton.setEnabled(true);
                    timeLayout.setVisibility(View.GONE);
                    break;
            }
        }

    };
    /**
     * At most one Timer runs at a time, because each start and each rollback cancels the previous
     * one.
     */
    public Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_findpass);

        phoneInput = (EditText) findViewById(R.id.findpass_loginname_et);
        codeInput = (EditText) findViewById(R.id.findpass_code_et);
        codeButton = (Button) findViewById(R.id.findpass_yzm_btn);
        nextButton = (Button) findViewById(R.id.findpass_next_btn);

        timeLayout = (LinearLayout) findViewById(R.id.findpass_time_ly);
        timeText = (TextView) findViewById(R.id.findpass_time_tx);

        // titleview
        TitleBarView topView = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
        topView.setLeftIconAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
        topView.backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = getTextString(phoneInput);
                // An empty phone or code stops here with a toast, before any dialog or request.
                if (phone.length() == 0) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                String code = getTextString(codeInput);
                if (code.length() == 0) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                showLoadingWithCancel(StringHelper.lookup(""));
                RequestFactory.verifyCode(phone, code).executeWithTag(getHostActivity(), 0x65, StringHelper.lookup(""));
            }
        });

        codeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = getTextString(phoneInput);
                if (phone.length() == 0) {
                    showToast(StringHelper.lookup(""));
                    return;
                }

                // The request is sent and the countdown starts at once without waiting for the
                // reply; a later failure rolls the countdown back.
                RequestFactory.bindPhone(phone).executeWithTag(getHostActivity(), 0x64, StringHelper.lookup(""));
                timeLayout.setVisibility(View.VISIBLE);
                // The first tick runs with no delay and lowers 61 to 60, so 60 shows at once and 0
                // shows about 60 seconds later; the tick that reaches -1 posts 0x91.
                countdown = 61;
                codeButton.setEnabled(false);
                checkDateChanged();
            }
        });
    }


    @Override
    public void onError2(int reqCode) {
        super.onError2(reqCode);
        if (reqCode == 0x64) {

            // Cancelling and clearing the timer stops further ticks from showing the countdown
            // again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            codeButton.setEnabled(true);
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(ApiResponse res, int reqCode) {
        JSONObject jsonObject;
        switch (reqCode) {
            case 0x64:
                jsonObject = res.getJson();
                // Only an error reply rolls back; on success the countdown keeps running. No
                // dismissDialog is needed, since request 0x64 showed no loading dialog.
                if (jsonObject.optInt(StringHelper.lookup("")) != 0) {
                    showToast(res.optString(StringHelper.lookup("")));

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    codeButton.setEnabled(true);
                    timeLayout.setVisibility(View.GONE);
                }
                break;
            case 0x65:
                dismissDialog();
                jsonObject = res.getJson();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    // Both values are read from the input fields when the reply arrives, so any
                    // edits made while waiting are what gets stored, under looked-up keys.
                    PrefsUtil.putString(StringHelper.lookup(""), getTextString(phoneInput));
                    PrefsUtil.putString(StringHelper.lookup(""), getTextString(codeInput));
                    startActivityByClass(ResetPassActivity.class);
                } else {
                    showToast(res.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    /**
     * Any key routed through onKeyDownSuper finishes the activity and is reported as handled.
     */
    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 启动每秒一次的倒计时
    public void checkDateChanged() {

        // Cancels any running timer first, so repeated taps don't leave two tasks lowering
        // countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdown--;
                if (countdown < 0) {
                    // The task cancels its own timer, so no further runs follow this one.
                    timer.cancel();
                    handler.sendEmptyMessage(0x91);// 结束
                } else {
                    handler.sendEmptyMessage(0x90);// 每隔一秒减一
                }
            }
        }, 0, 1000);
    }


}
