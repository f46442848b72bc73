/*
 * Collects a text suggestion from a signed-in user and submits it. onCreate uses the same login
 * guard as the other setting screens, then checkDateChanged binds views and fills the tips text.
 * Submitting non-blank text sends it through RequestFactory.setSignature with tag 111. onResponse
 * closes the screen on code 0 or shows the returned message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private LinearLayout backLayout;
    private EditText suggestionEt;
    private TextView tipsText;
    private LinearLayout submitLayout;

    /**
     * 按钮点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_feedback_back_ly:
                    finish();
                    break;
                case R.id.setting_feedback_submit_ly:
                    // Input made only of whitespace trims to empty, so it only shows a toast and
                    // sends no request.
                    String content = suggestionEt.getText().toString().trim();
                    if (content.equals("")) {
                        showToast(StringHelper.lookup(""));
                    } else {
                        showLoadingWithCancel(StringHelper.lookup(""));
                        // The loading dialog shown just before stays up until onResponse dismisses
                        // it.
                        RequestFactory.setSignature(content).send(getHostActivity(), 111);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), FeedBackActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_setting_feedback);
        checkDateChanged();
    }

    @Override
    public void onResponse(ApiResponse res, int tag) {
        // The JSON is read before the dialog is dismissed and before the tag is checked. Because
        // optInt is used, a missing status field reads as 0 and counts as success.
        JSONObject jsonObject = res.getJson();
        dismissDialog();
        switch (tag) {
            case 111:
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    finish();
                } else {
                    showToast(jsonObject.optString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    void checkDateChanged() {
        backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        backLayout.setOnClickListener(clickListener);

        submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
        submitLayout.setOnClickListener(clickListener);

        // suggestionEt gets no listener; its text is read only when the submit layout is clicked.
        suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);

        tipsText = (TextView) findViewById(R.id.setting_feedback_tips_tv);
        // The tips line joins three looked-up strings, and MyApplication.isStoreBuild() picks the
        // middle one.
        tipsText.setText(StringHelper.lookup("") + (MyApplication.isStoreBuild() ? StringHelper.lookup("") : StringHelper.lookup("")) + StringHelper.lookup(""));
    }
}
