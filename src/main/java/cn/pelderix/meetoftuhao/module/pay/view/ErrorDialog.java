/*
 * Reuses the PayDialog layout as a one-button notice: it builds with type 0, hides the cancel
 * button, relabels confirm, and lets the caller set the message.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;

/**
 * 下单失败提示：显示服务端返回的信息，一个按钮关闭
 */
public class ErrorDialog extends PayDialog {

    public ErrorDialog(Context context) {
        // Type 0 is not 2, so PayDialog first sets the call texts; the next lines replace them.
        super(context, 0);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setText(R.string.pay_ok);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
