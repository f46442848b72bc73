/*
 * Builds a two-button prompt from one layout and chooses its message and confirm label by type: 2
 * gets the recharge texts, and any other value gets the call texts. Both buttons route to onClick,
 * which closes the dialog and then reports onConfirm or onCancel to the one stored Listener.
 * Subclasses reach the views through the protected fields and may overwrite the texts after this
 * constructor runs.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 支付提示弹窗：type 1 确认发起语音通话(扣金币)，type 2 余额不足去充值；点击按钮后关闭并通知监听者
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    protected int type;
    protected ImageView adImage;
    protected TextView messageText;
    protected Button cancelButton;
    protected Button confirmButton;

    private Listener listener;

    public PayDialog(Context context, int type) {
        super(context, R.style.Dialog);
        this.type = type;
        setContentView(R.layout.yh_pay_dialog);
        adImage = (ImageView) findViewById(R.id.yh_pay_dialog_ad_img);
        messageText = (TextView) findViewById(R.id.yh_pay_dialog_message_tx);
        cancelButton = (Button) findViewById(R.id.yh_pay_dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.yh_pay_dialog_confirm_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (type == 2) {
            messageText.setText(R.string.pay_dialog_recharge_tip);
            confirmButton.setText(R.string.pay_dialog_recharge);
        } else {
            messageText.setText(R.string.pay_dialog_call_tip);
            confirmButton.setText(R.string.pay_dialog_call);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only the listener type differs; it ends in the same field, so the last setter called wins.
     */
    public void setOnPayDialogListener(OnPayDialogListener listener) {
        setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so the dialog closes even when no listener is set; any view other
        // than confirmButton, in practice the cancel button, counts as cancel.
        dismiss();
        if (listener == null)
            return;
        if (v == confirmButton)
            listener.onConfirm();
        else
            listener.onCancel();
    }

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public interface OnPayDialogListener extends Listener {
    }
}
