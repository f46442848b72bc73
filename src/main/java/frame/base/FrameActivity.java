/*
 * Gives activities the same ActivityCallback role as the fragment base. Here onResponse does
 * nothing, so subclasses handle the whole response. It shares one Toast and one progressDialog
 * slot across calls. Its startActivity helpers each build an explicit Intent to the given class,
 * add extras or flags, and start it from getHostActivity. Teardown calls super.onDestroy, then
 * FrameHelper.release, then dismisses any dialog still showing.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.net.ActivityCallback;
import frame.net.FrameHelper;
import frame.request.ApiResponse;
import frame.storage.DialogFactory;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements ActivityCallback {
    /**
     * 自定义对话框
     */
    public Dialog progressDialog;

    /**
     * toast
     */
    protected Toast toast = null;


    // --------------------------------------------------------------------------------------------------
    // ActivityCallback 回调

    /**
     * 错误消息回调为消息弹出框
     * @param item
     * @param message 消息内容
     */
    @Override
    public void showError(BaseTask item, String message) {
        // Routes the error through FrameHelper with this activity as the target, tied to the task
        // that failed.
        FrameHelper.dispatchError(this, item, message);
    }

    /**
     * 内容回调为消息弹出框
     * @param message 消息内容
     */
    public void showMessage(String message) {
        // Passes null for the task because a plain message is not tied to a request.
        FrameHelper.dispatchMessage(this, null, message);
    }


    // --------------------------------------------------------------------------------------------------
    // 系统回调


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameHelper.release(this);
        // Dismissing here keeps a progress dialog that is still showing from outliving its
        // activity.
        dismissDialog();
    }

    /**
     * 错误时触发
     * @param requestType
     */
    @Override
    public void onError(int requestType) {
        // Closes any loading dialog before the toast, so a failed request leaves no spinner
        // behind.
        dismissDialog();
        showToast(StringHelper.lookup(""));
    }

    /**
     * 请求开始时触发，页面可重写此方法
     * @param requestType
     */
    @Override
    public void onStart(int requestType) {
    }

    /**
     * ApiResponse返回时触发
     * @param response
     */
    @Override
    public void onResponse(ApiResponse response, int requestType) {
    }


    // --------------------------------------------------------------------------------------------------
    // 基本的一些函数



    public FrameActivity getHostActivity() {
        // Every start helper and showToast take their Context from this accessor.
        return this;
    }

    public void showToast(String toastStr) {
        if (toast == null) {
            // Whichever toast helper runs first creates the shared Toast, using the activity here
            // or the application context in showToastCentered. Later calls only change its text.
            toast = Toast.makeText(this.getHostActivity(), toastStr, Toast.LENGTH_SHORT);
        } else {
            toast.setText(toastStr);
        }
        toast.show();
    }

    public void showToastCentered(String toastStr) {
        if (toast == null) {
            toast = Toast.makeText(this.getApplicationContext(), toastStr, Toast.LENGTH_SHORT);
        } else {
            toast.setText(toastStr);
        }
        // Gravity stays on the shared toast, so plain showToast calls made afterward are centered
        // too.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }




    public void startActivityByClass(Class clazz) {
        // No flags are set, so the new activity is pushed on top of the current task.
        Intent intent = new Intent(this.getHostActivity(), clazz);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityWithExtra(Class clazz, String key, Serializable value) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        // Uses the Serializable overload of putExtra. The receiver reads the value with
        // getSerializableExtra under the same key.
        intent.putExtra(key, value);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityWithTwoExtras(Class clazz, String key1, Serializable value1, String key2, Serializable value2) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityWithFourExtras(Class clazz, String key1, Serializable value1, String key2, Serializable value2, String key3, Serializable value3, String key4, Serializable value4) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityWithMixedExtras(Class clazz, String key1, Serializable value1, String key2, Serializable value2, String key3, String value3) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        // value3 is a String, so it goes through the String overload and is read back with
        // getStringExtra.
        intent.putExtra(key3, value3);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityWithClassExtra(Class clazz, String key, Class value) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        // Class implements Serializable, so the class object is stored as a serializable extra.
        intent.putExtra(key, value);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityClearTop(Class clazz) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        // setFlags replaces any existing flags. With CLEAR_TOP, if the target is already in the
        // task, the activities above it are finished. A boolean true extra under a looked-up key
        // is also added.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringHelper.lookup(""), true);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityClearTopWithExtra(Class clazz, String key, Serializable value) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same clear-top behaviour, but a caller-supplied extra takes the place of the fixed
        // boolean one.
        intent.putExtra(key, value);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityReorderToFront(Class clazz) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        // REORDER_TO_FRONT moves an existing instance to the top without finishing the activities
        // that were above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.getHostActivity().startActivity(intent);
    }

    public void startActivityReorderToFrontWithExtra(Class clazz, String key, Serializable value) {
        Intent intent = new Intent(this.getHostActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, value);
        this.getHostActivity().startActivity(intent);
    }

    public void dismissDialog() {
        // Allows calling with no dialog, or one already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void showProgress(String message, final String toast) {
        // Same as showProgressWithCancel without a title.
        showProgressWithCancel(null, message, toast);
    }

    public void showLoading(String message) {
        // No cancel message, so cancelling shows nothing.
        showProgressWithCancel(null, message, null);
    }

    public void showProgressWithCancel(String title, String message, final String toast) {
        dismissDialog();
        // ProgressDialog.show here is indeterminate and cancelable, so Back can cancel it and
        // trigger the listener below.
        progressDialog = ProgressDialog.show(this.getHostActivity(), title, message, true, true);
        if (toast != null) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessage(toast);
                }
            });
        }
        progressDialog.show();
    }

    public void showVersionDialog() {
        dismissDialog();
        // The message is the platform release version placed between two looked-up strings. The
        // positive button has no listener and simply closes the dialog.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(null).setMessage(StringHelper.lookup("") + Build.VERSION.RELEASE + StringHelper.lookup("")).setPositiveButton(StringHelper.lookup(""), null).show();
    }

    public void showLoadingWithCancel(final String toast) {
        dismissDialog();
        // Same flow as showProgressWithCancel, but the dialog comes from DialogFactory and has no
        // title or message.
        progressDialog = DialogFactory.createLoadingDialog(this.getHostActivity());
        if (toast != null) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessage(toast);
                }
            });
        }
        progressDialog.show();
    }

    public String getTextString(TextView textView) {
        // The parameter is already typed TextView, so this check fails only for null, which
        // returns null. Otherwise the trimmed text is returned.
        if (textView instanceof TextView) {
            return textView.getText().toString().trim();
        }
        return null;
    }


    /**
     * A shared listener that finishes this activity when attached to a view's click.
     */
    public View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onFinish(int requestType) {

    }

    @Override
    public void onResponseData(ApiResponse a, int requestType) {

    }

}
