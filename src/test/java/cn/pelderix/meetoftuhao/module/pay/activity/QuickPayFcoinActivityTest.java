/*
 * Tests QuickPayFcoinActivity, a coin top-up sheet. Its WeChat pay control stays unclickable until
 * a tag reply arrives, and a tap reports to MyBackService and sends an order. A WeChat order reply
 * starts WXPayEntryActivity, and the result that follows closes the sheet without marking the user
 * paid. setUp launches the sheet afresh for every test after logging a user in, settles its
 * failing start-up requests and clears their toasts and services, so counts start at zero. The
 * second test checks that the close button asks through a dialog before leaving.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity;

import frame.analytics.service.MyBackService;
import frame.request.ApiResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quick coin top-up sheet (WeChat answering cancelled) and closing it. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayFcoinActivityTest {
    private Application app;
    private User user;
    /**
     * The sheet under test, opened afresh in setUp for every test.
     */
    private QuickPayFcoinActivity quick;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        user = Fixtures.login(5, "Ann");
        quick = (QuickPayFcoinActivity) AppStart.launch(app, new Intent(app, QuickPayFcoinActivity.class));
        AppStart.settle(); // the tag and pay-method requests fail (hidden URL)
        ShadowToast.reset();
        // Clearing started services makes the tap's MyBackService report the next service a test
        // reads.
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void weChatTopUpAnswersCancelledAndThePageCloses() throws Exception {
        View wechat = quick.findViewById(R.id.quick_pay_type_wechatpay_fl);
        assertFalse(wechat.isClickable()); // no tags yet
        quick.onResponse(new ApiResponse("{\"\":[{\"\":6}]}"), 110); // one coin tag
        assertEquals(1, ((GridView) quick.findViewById(R.id.quick_pay_fcoin_type_gv)).getAdapter().getCount());
        assertTrue(wechat.isClickable());
        wechat.performClick();
        // Settling runs the report's service start and lets the order request fail.
        AppStart.settle();
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(MyBackService.class.getName(), report.getComponent().getClassName());
        assertEquals("6", report.getStringExtra("")); // the tag's money
        assertEquals(1, ShadowToast.shownToastCount()); // the order request failed
        // After the failed order the control is clickable again, so another top-up can be tried.
        assertTrue(wechat.isClickable());

        quick.onResponse(new ApiResponse("{\"\":{\"\":\"wx-prepay\"}}"), 112); // the order reply: WeChat parameters
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        AppStart.launch(app, wx); // the WeChat stand-in answers cancelled
        // Settling delivers the result the WeChat entry sent, which the sheet then handles.
        AppStart.settle();
        assertEquals(MyBackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // every pay action is "": the sheet takes the broadcast as its first branch, refreshes the wallet (fails) and
        // closes; nothing marks the user paid or VIP
        assertTrue(quick.isFinishing());
        assertNull(user.getPayFlag());
        assertFalse(MyApplication.isPremium() || MyApplication.isVipUser());
    }

    @Test
    public void closingAsksFirstAndLeavesOnConfirm() {
        quick.findViewById(R.id.quick_pay_fcoin_close_iv).performClick();
        // Cancel dismisses the dialog and keeps the sheet open; only confirm finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_dialog_cancel_btn).performClick();
        assertFalse(quick.isFinishing());
        quick.findViewById(R.id.quick_pay_fcoin_close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_dialog_confirm_btn).performClick();
        assertTrue(quick.isFinishing());
    }
}
