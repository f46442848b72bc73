/*
 * Extends PayDialog with a second listener kind. With type 2 it is the recharge prompt; otherwise
 * it overwrites the texts into a success notice whose buttons map to onPrimaryClick and
 * onSecondaryClick.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;

/**
 * 充值弹窗：type 2 余额不足去充值(Listener)；支付页以主题创建时为支付成功提示，
 * 主按钮完成、次按钮绑定手机(RechargeListener)
 */
public class RechargeDialog extends PayDialog {

    private RechargeListener rechargeListener;

    public RechargeDialog(Context context, int type) {
        super(context, type);
        // Runs after the super constructor has set the call texts, so these replace them for every
        // type except 2.
        if (type != 2) {
            messageText.setText(R.string.pay_success_tip);
            confirmButton.setText(R.string.pay_done);
            cancelButton.setText(R.string.pay_bind_phone);
        }
    }

    /**
     * An overload, not an override: it fills a separate field, and once set it takes precedence
     * over any PayDialog Listener in onClick.
     */
    public void setListener(RechargeListener listener) {
        this.rechargeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (rechargeListener == null) {
            super.onClick(v);
            return;
        }
        dismiss();
        if (v == confirmButton)
            rechargeListener.onPrimaryClick();
        else
            rechargeListener.onSecondaryClick();
    }

    public interface RechargeListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
