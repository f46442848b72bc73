/*
 * Starts an Alipay SDK payment for a prepared order string on a background thread and reports the
 * outcome on the main thread. pay2 runs PayTask.pay off the UI thread and wraps the raw result
 * string in a Message with what = 1. It posts that message to the handler field, which parses it
 * with PayResult, shows a toast chosen by the result status and broadcasts an Intent carrying the
 * payment state. The activity given to the constructor is shared by both sides: it backs the
 * PayTask, the toasts and the broadcasts.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝调用者
 *
 */

public class AlipayLauncher {

    /**
     * Host activity, used from the worker thread and the handler alike, so it must stay non-null
     * for as long as a payment can still report back.
     */
    Activity activity;

    public AlipayLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once; the outcome arrives later through handler as message 1. orderInfo goes to
     * PayTask unchanged, so it must already be the complete order string the SDK expects.
     */
    public void pay2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs on this
                // thread and not the UI thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                // Views cannot be touched from this thread, so the result is handed to handler,
                // which processes it on the thread it was created on.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        // Every call starts a new thread; nothing here prevents two payments from running at the
        // same time.
        payThread.start();
    }

    /**
     * Created together with the launcher, so it dispatches on that thread's Looper; the launcher
     * must be built on the main thread for the toasts to run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    String strResultDesc = payResult.getResult();

                    // The first status matched counts as success: a toast, then a broadcast whose
                    // only extra is the flag 1, without the status or description.
                    if (TextUtils.equals(resultStatus, StringHelper.lookup(""))) {
                        Toast.makeText(activity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        // 广播通知支付状态改变
                        activity.sendBroadcast(new Intent(
                                StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), 1));
                    } else {
                        // Every other status lands here; the chain only picks the toast, and a
                        // status matching none of them shows no toast but still gets the broadcast
                        // with status and description.
                        if (TextUtils.equals(resultStatus, StringHelper.lookup(""))) {
                            Toast.makeText(activity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringHelper.lookup(""))) {
                            Toast.makeText(activity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringHelper.lookup(""))) {
                            Toast.makeText(activity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringHelper.lookup(""))) {
                            Toast.makeText(activity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        }
                        // 广播通知支付状态改变
                        activity.sendBroadcast(new Intent(
                                StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), 1)
                                .putExtra(StringHelper.lookup(""), resultStatus)
                                .putExtra(StringHelper.lookup(""), strResultDesc));
                    }
                    break;
                case 2:
                    // msg.obj is appended to a looked-up prefix by string concatenation, so a null
                    // obj appears as the text null.
                    Toast.makeText(activity, StringHelper.lookup("") + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
}
