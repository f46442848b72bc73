/*
 * Submits a code through RequestFactory.exchangeCode and, on success, writes three values from the
 * reply into the current user's data and persists them. onClick and onResponse are linked by
 * request code 0x6e, and the code is only checked for emptiness before the loading dialog and
 * request. A success toast uses the reply's message when it is non-empty and a fixed looked-up
 * text otherwise, then the activity finishes. A failure shows the reply's message and leaves the
 * screen open for another try.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import org.json.JSONObject;

/**
 * 兑换码
 *
 */
public class ExchangeCodeActivity extends BaseActivity implements OnClickListener {

    private LinearLayout backLayout;
    private EditText codeInput;
    private Button submitButton;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_exchange_code);
        checkDateChanged();
    }

    /**
     * Binds the back row and submit button to this listener; it must run after setContentView or
     * the lookups return null.
     */
    private void checkDateChanged() {
        backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
        codeInput = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_user_exchange_code_back:
            finish();
            break;
        case R.id.yh_user_exchange_code_btn:
            // The text is used as typed, without trimming.
            code = codeInput.getText().toString();
            // check
            if (TextUtils.isEmpty(code)) {
                // Empty input stops here with a toast, and no dialog or request is started.
                showToast(StringHelper.lookup(""));
                return;
            }

            showLoadingWithCancel(StringHelper.lookup(""));
            RequestFactory.exchangeCode(code).executeWithTag(this.getHostActivity(), 0x6e, StringHelper.lookup(""));
            break;
        }

    }

    @Override
    public void onResponse(ApiResponse res, int reqCode) {
        JSONObject jsonObject = res.getJson();
        switch (reqCode) {
        case 0x6e:
            // The dialog is dismissed before the error check so it closes on both outcomes.
            dismissDialog();
            if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                // optDouble gives NaN for a missing field; the value is boxed and passed as the
                // second argument of updateLocation, with null as the first.
                MyApplication.updateLocation(null, Double.valueOf(jsonObject.optDouble(StringHelper.lookup(""))));
                // optInt gives 0 when the field is absent, so the age would then be set to 0.
                MyApplication.currentUser.setAge(Integer.valueOf(jsonObject.optInt(StringHelper.lookup(""))));
                MyApplication.currentUser.setName(jsonObject.optString(StringHelper.lookup("")));
                // Persisting after all three updates saves them together.
                MyApplication.saveUserData();

                if(!TextUtils.isEmpty(jsonObject.optString(StringHelper.lookup("")))) {
                    showToast(jsonObject.optString(StringHelper.lookup("")));
                } else {
                    showToast(StringHelper.lookup(""));
                }
                finish();
            } else {
                showToast(jsonObject.optString(StringHelper.lookup("")));
            }
            break;
        }

    }

}
