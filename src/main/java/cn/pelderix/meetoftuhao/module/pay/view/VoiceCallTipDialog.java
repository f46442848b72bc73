/*
 * A thin PayDialog variant for the voice call prompt: mode is passed unchanged as the PayDialog
 * type, and clicks reach the listener through setListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;

/**
 * 语音通话提示弹窗：mode 1 确认呼叫，mode 2 余额不足去充值
 */
public class VoiceCallTipDialog extends PayDialog {

    public VoiceCallTipDialog(Context context, int mode) {
        super(context, mode);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setListener(listener);
    }

    public interface OnButtonClickListener extends Listener {
    }
}
