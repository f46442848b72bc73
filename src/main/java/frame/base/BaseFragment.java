/*
 * Gives fragments a default handler for network request callbacks, turning failures and responses
 * into toasts and a loading dialog. onResponse reads an integer code from the response JSON: a
 * non-zero code goes to onErrorWithCode, which shows the server's message, and zero goes to
 * onResponseSuccess, which subclasses override for their own logic. One Toast instance is reused
 * by both toast helpers. A single progressDialog slot is replaced by each showLoading call.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.net.ActivityCallback;
import frame.net.FrameHelper;
import frame.request.ApiResponse;
import frame.storage.DialogFactory;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements ActivityCallback {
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

  @Override
  public void showError(BaseTask item, String message) {
    // Passes this fragment as the target so FrameHelper can route the error back to it.
    FrameHelper.dispatchError(this, item, message);
  }

  public void showMessage(String message) {
    FrameHelper.dispatchMessage(this, null, message);
  }

  @Override
  public void onDestroy() {
    // FrameHelper.release receives this fragment before the superclass teardown runs.
    FrameHelper.release(this);
    super.onDestroy();
  }

  @Override
  public void onError(int requestType) {
    // The loading dialog is closed first so a failed request does not leave a spinner on screen,
    // and then a fixed message from StringHelper is shown.
    dismissDialog();
    showToast(StringHelper.lookup(""));
  }

  @Override
  public void onStart(int requestType) {
  }

  // --------------------------------------------------------------------------------------------------
  // 默认使用的ApiResponse处理回调，子类可以重写这些函数



  /**
   * 处理ApiResponse的响应，包括错误和正常返回的消息
   *
   * @param response
   */
  @Override
  public void onResponse(ApiResponse response, int requestType) {
    JSONObject result = response.getJson();

    // optInt gives 0 when the field is missing or not numeric, so a response without a code counts
    // as success. A code of 3 goes to onErrorWithCode(3, …).
    int code = result.optInt(StringHelper.lookup(""));
    if (code != 0) {
      onErrorWithCode(code, result, requestType);
    } else {
      onResponseSuccess(result, requestType);
    }
  }

  public void onErrorWithCode(int errorCode, JSONObject result, int requestType) {
    // If the message field is absent, optString gives empty text and the toast is still shown.
    String error = result.optString(StringHelper.lookup(""));
    showToast(error);
  }


  /**
   * 返回结果无错误码时触发，处理具体业务逻辑的回调
   *
   * @param result
   * @param requestType
   */
  public void onResponseSuccess(JSONObject result, int requestType) {

  }

  // --------------------------------------------------------------------------------------------------
  // 基本的一些函数

  @Override
  public void onFinish(int requestType) {

  }

  public void showToast(String toastStr) {
    // Reusing one Toast makes rapid calls replace the visible text instead of queueing several
    // toasts.
    if (toast == null) {
      toast = Toast.makeText(this.getActivity(), toastStr, Toast.LENGTH_SHORT);
    } else {
      toast.setText(toastStr);
    }
    toast.show();
  }

  public void showToastCentered(String toastStr) {
    if (toast == null) {
      toast = Toast.makeText(this.getActivity(), toastStr, Toast.LENGTH_SHORT);
    } else {
      toast.setText(toastStr);
    }
    // Gravity is set on the shared instance, so later showToast calls also appear centered.
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  public BaseFragment getSelf() {
    return this;
  }

  public void dismissDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public void showLoading(final String toast) {
    // The old dialog is closed before its reference is overwritten, so it cannot stay on screen
    // with nothing left to dismiss it.
    dismissDialog();
    progressDialog = DialogFactory.createLoadingDialog(this.getActivity());
    // The cancel listener is attached only when text is given. Cancelling the dialog then reports
    // that text through showMessage.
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

  @Override
  public void onResponseData(ApiResponse a, int requestType) {

  }
}
