/*
 * Screen that takes a phone number, checks it on the device and sends it in a request tagged 100.
 * The reply comes back in onResponse, which closes the loading dialog and picks an outcome from
 * the reply's numeric code. Clicks on both buttons go to the activity's own onClick, which
 * initViews registers.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopup;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private EditText phoneEdit;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_bill);
        // initViews must run after setContentView, because findViewById searches the layout that
        // was just inflated and returns null before that.
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.exchange_bill_back_btn);
        phoneEdit = (EditText) findViewById(R.id.exchange_bill_phone_et);
        submitButton = (TextView) findViewById(R.id.exchange_bill_submit_btn);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_bill_back_btn:
                finish();
                break;
            case R.id.exchange_bill_submit_btn:
                // Trimming lets a number typed with spaces around it pass, and an input of only
                // spaces becomes empty and is caught by the first check.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                // This check runs only on non-empty text. The accepted format is whatever
                // MiscUtils.isMatchingPatternB enforces.
                if (!MiscUtils.isMatchingPatternB(phone)) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                // The loading dialog shown here is closed at the start of onResponse.
                showLoading(null);
                // Tag 100 is the value onResponse compares type against.
                RequestFactory.deleteAlbumPhoto(phone).sendWithTag(getHostActivity(), 100, StringHelper.lookup(""));
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse c, int type) {
        // The dialog is closed before anything else, so it closes for every type and every code.
        dismissDialog();
        JSONObject jo = c.getJson();
        // org.json's optInt returns 0 when the key is missing or not numeric, so such a reply
        // takes the case-0 branch.
        int code = jo.optInt(StringHelper.lookup(""));
        if (type == 100) {
            switch (code) {
                case 0:
                    showToast(jo.optString(StringHelper.lookup("")));
                    // On code 0, the reply's number goes to MyApplication.updateLocation before
                    // the screen closes. optDouble gives NaN if the key is absent.
                    MyApplication.updateLocation(null, jo.optDouble(StringHelper.lookup("")));
                    finish();
                    break;
                // Codes 4 and 5 keep the screen open and show a CoinPopup with different pictures.
                // Any other code shows the reply's own message.
                case 4:
                    new CoinPopup(this).setContent(R.drawable.coin_pop_pic3,
                            StringHelper.lookup("")).show();
                    break;
                case 5:
                    new CoinPopup(this).setContent(R.drawable.coin_pop_pic2,
                            StringHelper.lookup("")).show();
                    break;
                default:
                    showToast(jo.optString(StringHelper.lookup("")));
                    break;
            }
        }
    }
}
