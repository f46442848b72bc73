/*
 * A thin PayDialog variant for confirming a voice call: the type goes straight to PayDialog, which
 * picks the texts, and the listener is stored through setListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

/**
 * 语音通话确认弹窗：type 1 确认呼叫，type 2 余额不足去充值
 */
public class CallConfirmDialog extends PayDialog {

    public CallConfirmDialog(Context context, int type) {
        super(context, type);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setListener(listener);
    }

    public interface OnDialogClickListener extends Listener {
    }
}
