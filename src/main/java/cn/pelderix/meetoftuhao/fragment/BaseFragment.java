/*
 * Base fragment that ties together visibility, screen launching, request callbacks and a loading
 * dialog. A change in the visibility hint records userVisible, then either calls the subclass's
 * loadData or runs the empty pause hook. Server replies pass from onResponse to onRequestResult to
 * onResponseData. That method reads a status from the JSON and sends zero to
 * onResponse(JSONObject, int) and any other value to handleErrorResponse, which shows a message
 * field as a toast. onDestroy releases this fragment from FrameHelper before the framework's own
 * teardown.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.BaseTask;
import frame.net.ActivityCallback;
import frame.net.FrameHelper;
import frame.request.ApiResponse;
import frame.storage.DialogFactory;
import frame.storage.Logger;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Fragment 基础类
 *
 */
public abstract class BaseFragment extends Fragment  implements ActivityCallback {
    /**
     * Holds the last value passed to setUserVisibleHint; subclasses can read it to skip work while
     * the fragment is hidden.
     */
    protected boolean userVisible;
    /**
     * Only one dialog is tracked at a time; showLoading dismisses the previous one before it
     * replaces it.
     */
    public Dialog loadingDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        if (getUserVisibleHint()) {
            userVisible = true;
            onFragmentVisible();
        } else {
            userVisible = false;
            onFragmentHidden();
        }
    }

    protected void onFragmentVisible() {
        //加载数据
        loadData();
    }

    protected void onFragmentHidden() {
        onPauseHook();
    }

    protected void onPauseHook() {

    }

    /**
     * Runs on every switch to visible, so each repeated visit reloads unless the subclass guards
     * against it.
     */
    protected abstract void loadData();

    public void startActivityWithExtra(
            Class targetActivity, String dataKey,
            Serializable data) {
        Intent intent = new Intent(getActivity(), targetActivity);
        // With REORDER_TO_FRONT, an existing instance of the target is brought forward rather than
        // a new one stacked; the two-extras and NoFlag variants leave this flag out.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移至栈顶
        intent.putExtra(dataKey, data);
        self().startActivity(intent);
    }

    public void startActivityWithTwoExtras(
            Class targetActivity, String dataKey,
            Serializable data, String dataKey2, Serializable data2) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra(dataKey, data);
        intent.putExtra(dataKey2, data2);
        self().startActivity(intent);
    }

    public void startActivityWithExtraNoFlag(Class targetActivity, String dataKey, Serializable data) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra(dataKey, data);
        self().startActivity(intent);
    }

    @Override
    public void showError(BaseTask task, String error) {
        FrameHelper.dispatchError(this, task, error);
    }

    public void sendRequest(String command) {
        FrameHelper.dispatchMessage(this, null, command);
    }

    @Override
    public void onStart2(int type) {
    }

    @Override
    public void onResponse(ApiResponse result, int type) {
        onRequestResult(result, type);
    }

    public void onRequestResult(ApiResponse result, int type) {
        onResponseData(result, type);
    }

    @Override
    public void onResponseData(ApiResponse result, int type) {
        JSONObject jsonObject = result.getJsonObject();
        // optInt returns 0 when the status key is missing, so a reply without that key is handled
        // as a success.
        int status = jsonObject.optInt(StringHelper.lookup(""));
        if (status != 0) {
            //request failed, server return error message!
            handleErrorResponse(status, jsonObject, type);
        } else {
            onResponse(jsonObject, type);
        }
    }

    /**
     * Invoked when the server returns a non-zero code.
     *
     * @param error      error code
     * @param jsonObject the orignal json object data
     * @param type       the request type
     */
    public void handleErrorResponse(int error, JSONObject jsonObject, int type) {
        // optString returns an empty string when the key is missing, so in that case the toast is
        // blank.
        showToast(jsonObject.optString(StringHelper.lookup("")));
    }

    /**
     * This function will be invoked when status==0, no errors
     */
    public void onResponse(JSONObject jsonObject, int type) {

    }

    @Override
    public void onCachedResponse(ApiResponse result, int type) {
    }

    @Override
    public void onFinish(int type) {
        // Lets subclasses hook the end of each request by overriding onRefreshFinished alone.
        onRefreshFinished(type);
    }

    public void onRefreshFinished(int type) {
    }

    @Override
    public void onError2(int taskType) {
        // Closes any loading dialog before showing a looked-up failure toast, so the dialog does
        // not stay on screen after a task fails.
        dismissLoading();
        showToast(StringHelper.lookup(""));
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showCenterToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment self() {
        return this;
    }

    public void launchActivity(Class classActivity) {
        Intent intent = new Intent(getActivity(), classActivity);
        getActivity().startActivity(intent);
    }

    public void launchActivityNoHistory(Class classActivity) {
        Intent intent = new Intent(getActivity(), classActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移至栈顶
        getActivity().startActivity(intent);
    }


    public void launchActivityClearTop(Class classActivity) {
        Intent intent = new Intent(getActivity(), classActivity);
        // CLEAR_TOP finishes the activities above an existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // FrameHelper.release runs before super.onDestroy, while the fragment is still intact.
        FrameHelper.release(this);
        super.onDestroy();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(final String cmd) {
        // Dismissing first stops a second call from leaving an earlier dialog on screen with
        // nothing referring to it.
        dismissLoading();
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        // With a command, cancelling the dialog (for example by pressing back) sends that command
        // as a request; with null, cancelling only closes the dialog.
        if (cmd != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    sendRequest(cmd);
                }
            });
        }
        loadingDialog.show();
    }

}
