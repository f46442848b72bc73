/*
 * Drives PayActivity1 under Robolectric through the payment outcomes that can be reached without a
 * network: a bank-card submit, a WeChat order reply, an Alipay order reply, refused orders and the
 * terms link. setUp logs a user in through Fixtures before every test. Each test then opens the
 * page with a PayTag through open() and feeds server replies straight into onResponse with a
 * request code. It checks the activities, services, broadcasts, dialogs and toasts that follow,
 * and AppStart.settle runs pending work between steps. Several tests also read the user's pay flag
 * and the app's premium and VIP state to show the path left the account unpaid.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayOptionAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.ErrorDialog;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity;

import frame.analytics.service.MyBackService;
import frame.request.ApiResponse;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bank card, WeChat answers cancelled, Alipay answers unpaid, terms, leave. */
@RunWith(RobolectricTestRunner.class)
public class PayActivity1Test {
    /**
     * Robolectric's application, used to build intents and to read the started activities,
     * services and broadcasts through its shadow.
     */
    private Application app;
    /**
     * The logged-in user returned by Fixtures.login; its pay flag is read after the WeChat and
     * Alipay paths.
     */
    private User user;

    /**
     * Runs before every test, so each one starts from a fresh device fixture and a logged-in user
     * with id 5.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        user = Fixtures.login(5, "Ann");
    }

    /**
     * Opens the pay page as the app would, then clears what its start-up left behind, so a test
     * counts only the toasts and services its own steps cause.
     */
    private PayActivity1 open() throws Exception {
        PayTag tag = new PayTag();
        tag.setChannel("");
        // Price and days differ so the bank-card test can tell which one the page shows: it
        // expects the days, 7, in the pay-number field, not the price, 30.
        tag.setPrice("30");
        tag.setDays("7");
        // The tag travels as an intent extra, and the page reads it during launch.
        PayActivity1 pay = (PayActivity1) AppStart.launch(app, new Intent(app, PayActivity1.class).putExtra("", tag));
        AppStart.settle(); // the pay-method request fails (hidden URL)
        // Without these two resets the failed start-up request's toast would break counts such as
        // shownToastCount() == 1, and getNextStartedService would return a start-up service
        // instead of the report.
        ShadowToast.reset();
        shadowOf(app).clearStartedServices();
        return pay;
    }

    @Test
    public void bankCardSubmitFailsAndThePayListIsEnabledAgain() throws Exception {
        PayActivity1 pay = open();
        assertEquals("7", ((TextView) pay.findViewById(R.id.yh_pay_main_pay_num_tx)).getText().toString());
        AnimatedExpandableListView list = pay.findViewById(R.id.yh_pay_main_yypay_lv);
        PayOptionAdapter options = (PayOptionAdapter) list.getExpandableListAdapter();
        assertEquals(4, options.getGroupCount()); // WeChat, Alipay, bank card, recharge card
        // The flat position counts header views, so with nothing expanded the third group (index
        // 2) sits at the header count plus 2; the id passed is that group index.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 2); // open the bank-card group
        // Runs the work the click posted before isGroupExpanded is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(list.isGroupExpanded(2));
        // The submit starts a MyBackService report first; the order request is sent and fails only
        // once settled.
        pay.findViewById(R.id.yh_pay_bank_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(MyBackService.class.getName(), report.getComponent().getClassName());
        AppStart.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        // One toast from the failed request, and the adapter being enabled again shows the failure
        // path re-enables the pay list that the submit locked.
        assertTrue(options.isEnabled());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatAnswersCancelledAndNothingIsMarkedPaid() throws Exception {
        PayActivity1 pay = open();
        // the order reply: WeChat's pay parameters as JSON text (every key is the hidden "")
        pay.onResponse(new ApiResponse("{\"\":\"{\\\"\\\":\\\"wx-prepay\\\"}\"}"), 112);
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(AppStart.launch(app, wx).isFinishing()); // the WeChat stand-in answers cancelled
        // Idling delivers what the WeChat entry sent as it finished, which the pay page's receiver
        // then handles.
        ShadowLooper.idleMainLooper();
        // every pay action is "", so the page's receiver takes its first branch: a MyBackService report and
        // the after-pay dialog; its refresh request fails, and nothing marks the user paid or VIP
        assertEquals(MyBackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after instanceof RechargeDialog && after.isShowing());
        // Confirming the after-pay dialog sends the refresh request; settling lets it fail before
        // the paid state is read.
        after.findViewById(R.id.yh_pay_dialog_confirm_btn).performClick();
        AppStart.settle();
        assertNull(user.getPayFlag());
        assertFalse(MyApplication.isPremium() || MyApplication.isVipUser());
        assertFalse(pay.isFinishing());
        // Back does not leave directly: it shows a confirm dialog, and only that dialog's confirm
        // button finishes the page.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_dialog_confirm_btn).performClick(); // leave
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidAndTheLauncherReportsAFailure() throws Exception {
        PayActivity1 pay = open();
        // A reply under code 111 starts the Alipay payment on a background thread, so the result
        // broadcast exists only after settling.
        pay.onResponse(new ApiResponse("{\"\":\"order-info\"}"), 111);
        AppStart.settle(); // the Alipay thread: the stand-in answers "", which PayResult reads as no status
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, the one sent after the payment answered.
        Intent result = sent.get(sent.size() - 1);
        assertTrue(result.hasExtra(""));
        assertNull(result.getExtras().get("")); // the failure branch: status and description, both absent
        assertEquals(0, ShadowToast.shownToastCount()); // no status toast for an unknown status
        assertNull(user.getPayFlag());
    }

    @Test
    public void aRefusedOrderShowsTheServerMessageOtherErrorsAToast() throws Exception {
        PayActivity1 pay = open();
        // A negative result on the code-111 reply opens an ErrorDialog carrying the server's value
        // as its message.
        pay.onResponse(new ApiResponse("{\"\":-1}"), 111);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ErrorDialog && error.isShowing());
        assertEquals("-1", ((TextView) error.findViewById(R.id.yh_pay_dialog_message_tx)).getText().toString());
        // The same kind of reply under code 112 with result 3 only toasts the value instead of
        // opening a dialog.
        pay.onResponse(new ApiResponse("{\"\":3}"), 112);
        assertEquals("3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsOpenTheTermsPage() throws Exception {
        PayActivity1 pay = open();
        pay.findViewById(R.id.yh_pay_main_terms_tx).performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsServiceActivity.class.getName(), terms.getComponent().getClassName());
        Activity page = AppStart.launch(app, terms);
        // The terms page takes its text from the pay_terms_content string resource, so comparing
        // against getString checks the whole text without copying it into the test.
        assertEquals(app.getString(R.string.pay_terms_content),
                ((TextView) page.findViewById(R.id.yh_pay_text_content_tx)).getText().toString());
    }
}
