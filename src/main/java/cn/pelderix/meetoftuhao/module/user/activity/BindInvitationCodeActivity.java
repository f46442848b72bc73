/*
 * Lets the user enter a code and submit it through RequestFactory.useCoupon, in one of two modes
 * chosen by a boolean intent extra read in onCreate. When that flag is set, the back row is hidden
 * and the back key is swallowed. The only ways out are then the skip text or a successful submit,
 * and both start DateListActivity. Otherwise the skip text is hidden, and a success or the back
 * row just finishes. Request code 0x14d ties the submit in onClick to its handling in onResponse.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import org.json.JSONObject;

/**
 * 绑定推广码
 *
 */
public class BindInvitationCodeActivity extends BaseActivity implements OnClickListener {

    private LinearLayout backLayout;
    private TextView skipText;
    private EditText codeInput;
    private Button submitButton;

    /**
     * Holds the last submitted text so onResponse can store it on the current user after the
     * request returns.
     */
    private String inviteCode;
    /**
     * Stays false unless the launching intent sets the extra; it decides which exit control shows,
     * whether back is blocked and where a success navigates.
     */
    private boolean forceBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceBind = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);
        // Must run after the flag is read and after setContentView, because it looks up views and
        // uses the flag to pick which one to hide.
        checkDateChanged();
    }

    /**
     * Binds the four views and their click listeners; exactly one of the back row and the skip
     * text stays visible, depending on forceBind.
     */
    private void checkDateChanged() {
        backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
        skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
        codeInput = (EditText) findViewById(R.id.bind_invitation_code_edt);
        submitButton = (Button) findViewById(R.id.bind_invitation_code_btn);
        backLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if(forceBind) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bind_invitation_code_back_ly:
            finish();
            break;
        case R.id.bind_invitation_code_skip_tv:
            startActivityByClass(DateListActivity.class);
            break;
        case R.id.bind_invitation_code_btn:
            // The text is not trimmed, so input made only of spaces passes the empty check and is
            // sent.
            inviteCode = codeInput.getText().toString();
            // check
            if (TextUtils.isEmpty(inviteCode)) {
                // Empty input shows a toast and returns before any dialog or request is started.
                showToast(StringHelper.lookup(""));
                return;
            }

            showLoadingWithCancel(null);
            // 0x14d tags the request so onResponse can tell its reply apart.
            RequestFactory.useCoupon(inviteCode).execute(this.getHostActivity(), 0x14d);
            break;
        }

    }

    @Override
    public void onResponse(ApiResponse res, int reqCode) {
        JSONObject jsonObject = res.getJson();
        switch (reqCode) {
        case 0x14d:
            dismissDialog();
            // optInt returns 0 when the key is absent, so a reply without that field counts as
            // success.
            if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                // The submitted code is written into the current user through setAvatarUrl and
                // persisted before navigating.
                MyApplication.currentUser.setAvatarUrl(inviteCode);
                MyApplication.saveUserData();
                if(forceBind) {
                    startActivityByClass(DateListActivity.class);
                } else {
                    finish();
                }
            } else {
                showToast(res.optString(StringHelper.lookup("")));
            }
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Returning true consumes the back key so the forced mode can't be left this way;
            // other keys, and back in the normal mode, fall through to the base class.
            if(forceBind) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
