/*
 * Covers the smaller pay screens: picking a coin tag on RechargeVoiceActivity, ordering a package
 * on VipRenewActivity, the prepaid phone-credit page and claiming a saved coupon on
 * GainCouponActivity. Every test logs a user in through Fixtures. Most then open a screen with
 * open(), which settles its failing start-up requests and clears their toasts and started
 * activities. After that they feed replies into onResponse or tap views. next() reads the class of
 * the next started activity, so the tests assert where each action leads and whether the screen
 * finishes on the way.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import frame.request.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Coin recharge (choose a tag), VIP renew, prepaid phone credit, coupon. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    private Application app;
    /**
     * The logged-in user; the prepaid test sets its age to make it premium, and the coupon test
     * reads its pay flag.
     */
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        user = Fixtures.login(5, "Ann");
    }

    /**
     * Unlike PayActivity1Test's open, this clears started activities rather than services, since
     * these tests assert on the next activity started.
     */
    private Activity open(Class<?> cls) throws Exception {
        Activity a = AppStart.launch(app, new Intent(app, cls));
        AppStart.settle(); // its requests fail (hidden URL)
        ShadowToast.reset();
        shadowOf(app).clearNextStartedActivities();
        return a;
    }

    /**
     * Consumes the next started activity, so successive calls walk the starts in order; with
     * nothing started getComponent is called on null and the test fails there.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void choosingACoinTagOpensThePayPageWithIt() throws Exception {
        RechargeVoiceActivity recharge = (RechargeVoiceActivity) open(RechargeVoiceActivity.class);
        // One coin tag with price 6 becomes the grid's only item, at position 0.
        recharge.onResponse(new ApiResponse("{\"\":[{\"\":6}]}"), 110);
        GridView grid = recharge.findViewById(R.id.yh_pay_recharge_tag_gv);
        // Tapping position 0 builds a PayTag from that item, starts PayActivity1 with it as an
        // extra and finishes the recharge screen.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), intent.getComponent().getClassName());
        PayTag tag = (PayTag) intent.getSerializableExtra("");
        assertEquals("6", tag.getPrice());
        assertTrue(recharge.isFinishing());
        // Launching the captured intent shows the tag reaching the pay page: its pay-number field
        // reads 6.
        Activity pay = AppStart.launch(app, intent);
        assertEquals("6", ((TextView) pay.findViewById(R.id.yh_pay_main_pay_num_tx)).getText().toString());
    }

    @Test
    public void vipRenewStopsAtTheFailedPackageRequest() throws Exception {
        // Launched without open() so the start-up toast stays countable: exactly one toast comes
        // from the failed package request, and the package list never gets an adapter.
        Activity renew = AppStart.launch(app, new Intent(app, VipRenewActivity.class));
        AppStart.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(((ListView) renew.findViewById(R.id.vip_renew_package_lv)).getAdapter());
        // The back row finishes the screen even though no packages loaded.
        renew.findViewById(R.id.vip_renew_back_ly).performClick();
        assertTrue(renew.isFinishing());
    }

    /** The package reply can't be parsed under the hidden keys (parseVip reads its coupon object under the list's key). */
    @Test
    public void vipRenewOrdersTheChosenPackage() throws Exception {
        VipRenewActivity renew = (VipRenewActivity) open(VipRenewActivity.class);
        VipTag year = new VipTag();
        year.setId(42);
        Vip vip = new Vip();
        vip.setVipTags(new ArrayList<VipTag>(Arrays.asList(new VipTag(), year)));
        // Set by reflection because the package reply cannot be parsed; the list holds an empty
        // tag at index 0 and the tag with id 42 at index 1.
        ReflectionHelpers.setField(renew, "vip", vip); // the packages as parsed
        renew.handler.obtainMessage(123, 1).sendToTarget(); // PayVipAdapter: the second package tapped
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), pay.getComponent().getClassName());
        // The index in the message selects the tag with id 42, and that id reaches PayActivity1
        // inside the PayTag extra.
        assertEquals(42, ((PayTag) pay.getSerializableExtra("")).getId());
    }

    @Test
    public void prepaidChecksThePhoneAndSendsNonVipsToVip() throws Exception {
        Activity prepaid = open(PrepaidActivity.class);
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick(); // no phone
        ((EditText) prepaid.findViewById(R.id.prepaid_phone_et)).setText("13800138000");
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick(); // the hidden pattern accepts no number
        // Two taps, two toasts: one for the missing phone, one for the rejected number.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // only the (closed) loading dialog, no confirmation
        prepaid.findViewById(R.id.prepaid_details_tx).performClick();
        // The details link leads to EventDetailsActivity without finishing the prepaid screen.
        assertEquals(EventDetailsActivity.class.getName(), next());
        prepaid.findViewById(R.id.prepaid_vip_btn).performClick();
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(PrepaidActivity.class, vip.getSerializableExtra("")); // returns here after paying
        // For a non-premium user the VIP button starts VipActivity and finishes the prepaid
        // screen.
        assertTrue(prepaid.isFinishing());
        user.setAge(1); // premium
        open(PrepaidActivity.class).findViewById(R.id.prepaid_vip_btn).performClick();
        // With the user now premium, a fresh prepaid screen sends the same button to
        // VipRenewActivity instead.
        assertEquals(VipRenewActivity.class.getName(), next());
    }

    @Test
    public void aSavedCouponIsClaimedAndLeadsToVip() throws Exception {
        // Launched without open() so the finish at start-up can be seen; saveCouponData then
        // stores a coupon worth 20 for the next launch.
        assertTrue(AppStart.launch(app, new Intent(app, GainCouponActivity.class)).isFinishing()); // none saved
        GainCouponActivity.saveCouponData("{\"\":\"20\"}");
        GainCouponActivity coupon = (GainCouponActivity) open(GainCouponActivity.class);
        assertEquals("20", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
        coupon.findViewById(R.id.yh_pay_coupon_gain).performClick();
        coupon.findViewById(R.id.yh_pay_coupon_gain).performClick(); // a second tap within the interval sends nothing
        AppStart.settle();
        assertEquals(1, ShadowToast.shownToastCount()); // the claim request failed
        assertFalse(coupon.isFinishing());
        // A zero result on the claim reply starts VipActivity, removes the saved coupon and
        // finishes the screen, while the pay flag stays null.
        coupon.onResponse(new ApiResponse("{\"\":0}"), 100); // claimed
        assertEquals(VipActivity.class.getName(), next());
        assertFalse(GainCouponActivity.hasCouponData());
        assertTrue(coupon.isFinishing());
        assertNull(user.getPayFlag());
    }
}
