/*
 * PayDialog variant that always shows the ad image and relabels the message and buttons. Type 3
 * gets the view and close texts; every other type gets the exit and continue texts.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.view.View;

import cn.pelderix.meetoftuhao.R;

/**
 * 广告弹窗：type 1 快捷充值页、type 2 支付页离开前的挽留(确认即离开)，type 3 首页广告(确认即查看)
 */
public class AdDialog extends PayDialog {

    public AdDialog(Context context, int type) {
        super(context, type);
        adImage.setVisibility(View.VISIBLE);
        if (type == 3) {
            messageText.setText(R.string.pay_ad_tip);
            confirmButton.setText(R.string.pay_ad_view);
            cancelButton.setText(R.string.pay_close);
        } else {
            messageText.setText(R.string.pay_exit_tip);
            confirmButton.setText(R.string.pay_exit);
            cancelButton.setText(R.string.pay_continue);
        }
    }

    /**
     * Adds no methods of its own; it only names PayDialog's Listener for this dialog.
     */
    public interface AdDialogListener extends Listener {
    }
}
