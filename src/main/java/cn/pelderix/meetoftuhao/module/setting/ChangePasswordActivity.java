/*
 * Lets a signed-in user change the account password. onCreate sends a visitor with no current user
 * to ActivityNavigator and closes; otherwise it inflates the layout, and checkDateChanged wires
 * every clickable view to the single clickListener. The change button checks both fields locally,
 * then sends a request tagged 111. onResponse handles that tag by closing the screen on success or
 * by showing the message from the reply.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private LinearLayout backLayout;
    private ImageView newPasswordToggleImg;
    private EditText newPasswordEt;
    private Button backButton;
    private Button changeButton;
    private TextView forgetPasswordText;
    private EditText oldPasswordEt;

    /**
     * 按钮点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all clickable views, and the view id picks the action; ids not
            // wired in checkDateChanged fall to default and do nothing.
            switch (v.getId()) {
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                case R.id.change_pass_new_img:
                    // The tag holds the toggle state. Null (never tapped) or false means this tap
                    // masks the new password and stores true; true means it shows plain text and
                    // stores false.
                    Boolean selected = (Boolean) newPasswordToggleImg.getTag();
                    if (selected != null && selected) {
                        newPasswordToggleImg.setTag(false);
                        newPasswordEt
                                .setTransformationMethod(HideReturnsTransformationMethod
                                        .getInstance());
                    } else {
                        newPasswordToggleImg.setTag(true);
                        newPasswordEt
                                .setTransformationMethod(PasswordTransformationMethod
                                        .getInstance());
                    }
                    // After the transformation method is swapped, the cursor is put back at the
                    // end of the text so typing continues there.
                    newPasswordEt.setSelection(newPasswordEt.getText().length());
                    break;
                case R.id.setting_changepassword_forgetpaw_tx:
                    // Opens FindPassActivity through startActivityClearTop, then finishes so this
                    // screen leaves the back stack.
                    startActivityClearTop(FindPassActivity.class);
                    finish();
                    break;
                case R.id.setting_changepassword_back_btn:
                    finish();
                    break;
                case R.id.setting_changepassword_change_btn:
                    String newPassword = newPasswordEt.getText().toString().trim();
                    String oldPassword = oldPasswordEt.getText().toString().trim();
                    // Checks run in order, and only the first failing one shows its toast: old
                    // empty, new empty, then the new password against
                    // MiscUtils.isMatchingPatternA. For example, an old password of only spaces
                    // trims to empty and stops at the first check.
                    if (oldPassword.equals(""))
                        showToast(StringHelper.lookup(""));
                    else if (newPassword.equals(""))
                        showToast(StringHelper.lookup(""));
                    else if (!MiscUtils.isMatchingPatternA(newPassword))
                        showToast(StringHelper.lookup(""));
                    else {
                        showProgress(StringHelper.lookup(""), StringHelper.lookup(""));
                        // The fields are read and trimmed again here, which gives the same values
                        // checked above. Tag 111 links the reply to its case in onResponse.
                        RequestFactory.addComment(oldPasswordEt.getText().toString().trim(),
                                newPasswordEt.getText().toString().trim()).send(getHostActivity(), 111, StringHelper.lookup(""));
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
        // Without a current user nothing is inflated and checkDateChanged never runs, so the view
        // fields stay null. The return after finish keeps the rest of onCreate from touching them.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), ChangePasswordActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_setting_changepassword);
        checkDateChanged();
    }

    /**
     * 初始化控件
     */
    void checkDateChanged() {
        // Looks up views and wires the clickable ones to clickListener. This must run after
        // setContentView, since findViewById searches the inflated layout.
        backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLayout.setOnClickListener(clickListener);

        newPasswordToggleImg = (ImageView) findViewById(R.id.change_pass_new_img);
        newPasswordEt = (EditText) findViewById(R.id.change_pass_new_et);
        oldPasswordEt = (EditText) findViewById(R.id.change_pass_old_et);
        newPasswordToggleImg.setOnClickListener(clickListener);

        backButton = (Button) findViewById(R.id.setting_changepassword_back_btn);
        backButton.setOnClickListener(clickListener);

        changeButton = (Button) findViewById(R.id.setting_changepassword_change_btn);
        changeButton.setOnClickListener(clickListener);

        forgetPasswordText = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetPasswordText.setOnClickListener(clickListener);
    }

    @Override
    public void onResponse(ApiResponse res, int tag) {
        // The progress dialog from the change button is dismissed before the tag is checked, so it
        // closes for any reply.
        dismissDialog();

        switch (tag) {
            case 111:
                JSONObject jsonObject = res.getJson();
                // org.json optInt returns 0 when the key is missing or is not a number, so a reply
                // without that field is treated like code 0 and closes the screen.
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
}
