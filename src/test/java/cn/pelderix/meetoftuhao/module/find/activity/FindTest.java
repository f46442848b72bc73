package cn.pelderix.meetoftuhao.module.find.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopup;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;

import frame.storage.PrefsUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Earning coins (daily sign-in), the sign-in calendar, coins for phone credit. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private User user;

    @Before
    public void setUp() {
        Fixtures.device();
        user = Fixtures.login(5, "Ann");
        user.setLongitude(100.0); // coins
        user.setAge(0); // not VIP
    }

    @Test
    public void firstVisitOfTheDaySignsInAndAddsTheReward() throws Exception {
        GainFcionActivity gain = open(GainFcionActivity.class);
        assertFalse(ShadowDialog.getShownDialogs().isEmpty()); // loading: asking for today's sign-in
        gain.onResponse(reply("{'':{'':5}}"), 88);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertTrue(signed instanceof SignDialog && signed.isShowing());
        assertEquals("5", text(signed.getWindow().getDecorView(), R.id.find_sign_dialog_reward_tx));
        assertEquals(105.0, user.getLongitude(), 0);
        assertEquals("105", text(gain, R.id.task_fcoin_tv));
        assertEquals("5", PrefsUtil.getString("")); // today (hidden date format) + user id
    }

    @Test
    public void alreadySignedTodayAsksNothing() throws Exception {
        PrefsUtil.putString("", "5");
        open(GainFcionActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void vipWithEnoughCoinsMayExchangeThemForCredit() throws Exception {
        user.setAge(1);
        user.setLongitude(20000.0);
        click(open(GainFcionActivity.class), R.id.task_exchange_bill_btn);
        assertEquals(ExchangeBillActivity.class.getName(), next());
    }

    @Test
    public void creditExchangeChecksThePhoneAndShowsTheServerOutcome() throws Exception {
        ExchangeBillActivity bill = open(ExchangeBillActivity.class);
        click(bill, R.id.exchange_bill_submit_btn);
        type(bill, R.id.exchange_bill_phone_et, "13800000000");
        click(bill, R.id.exchange_bill_submit_btn); // phone pattern is hidden: refused
        assertEquals(2, toasts());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        bill.onResponse(reply("{'':4}"), 100); // not enough coins
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoinPopup);
        assertFalse(bill.isFinishing());
        bill.onResponse(reply("{'':0}"), 100);
        assertEquals(0.0, user.getLongitude(), 0);
        assertTrue(bill.isFinishing());
    }

    @Test
    public void calendarCountsTheDaysSignedUpToTodayAndTodaysCellSignsIn() throws Exception {
        SignActivity sign = open(SignActivity.class);
        assertEquals("Ann", text(sign, R.id.yh_find_sign_main_tv_name));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // hidden keys: a log's one number is its day
        sign.onResponse(reply("{'':[{'':true},{'':false},{'':true},{'':true},{'':" + today + "},{'':true}]}"), 77);
        assertEquals(6, ((GridView) sign.findViewById(R.id.find_sign_gridview)).getAdapter().getCount());
        assertEquals("3", text(sign, R.id.yh_find_sign_main_numday)); // signed days up to today's log
        assertEquals("0", text(sign, R.id.yh_find_sign_main_tv_daynum2)); // today not signed: the streak is broken

        GridView grid = sign.findViewById(R.id.find_sign_gridview);
        grid.getAdapter().getView(1, null, grid).performClick(); // a missed day signs nothing
        grid.getAdapter().getView(4, null, grid).performClick(); // today's cell
        try {
            AppStart.settle();
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // the grid's layout draws a signed cell with Color.parseColor("") (SignAdapter:74): the code's own stop
            AppStart.settle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, toasts()); // the sign-in request was sent once (and fails at its hidden URL)
        sign.onResponse(reply("{'':{'':5}}"), 88);
        assertEquals("4", text(sign, R.id.yh_find_sign_main_numday)); // today now counts
        assertEquals("3", text(sign, R.id.yh_find_sign_main_tv_daynum2));
    }

    @Test
    public void aMonthWithNoSignLogsShowsNoSignedDays() throws Exception {
        SignActivity sign = open(SignActivity.class);
        sign.onResponse(reply("{'':[]}"), 77);
        assertEquals(0, ((GridView) sign.findViewById(R.id.find_sign_gridview)).getAdapter().getCount());
        assertEquals("0", text(sign, R.id.yh_find_sign_main_numday));
    }

    /** The calendar with a missed day (cell 0) before today (cell 1), laid out by the grid. */
    private SignActivity calendarWithAMissedDayAndToday() throws Exception {
        SignActivity sign = open(SignActivity.class);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        sign.onResponse(reply("{'':[{'':false},{'':" + today + "}]}"), 77);
        AppStart.settle();
        GridView grid = sign.findViewById(R.id.find_sign_gridview);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.find_sign_miss_rl).getVisibility());
        return sign;
    }

    @Test
    public void aCellThatShowedAMissedDayDropsTheMarkWhenReboundToToday() throws Exception {
        GridView grid = calendarWithAMissedDayAndToday().findViewById(R.id.find_sign_gridview);
        View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid); // the grid reuses the cell for today
        assertEquals(View.GONE, cell.findViewById(R.id.find_sign_miss_rl).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.find_sign_date_tx).getVisibility());
    }

    @Test
    public void aMissedDayStillShowsMissedWhenTheGridIsRedrawnAfterSigningIn() throws Exception {
        SignActivity sign = calendarWithAMissedDayAndToday();
        GridView grid = sign.findViewById(R.id.find_sign_gridview);
        grid.getChildAt(1).performClick(); // today's cell
        ShadowLooper.idleMainLooper();
        sign.onResponse(reply("{'':{'':5}}"), 88); // signed: the grid is drawn again
        try {
            AppStart.settle();
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // today's cell, now signed, stops at Color.parseColor("") in SignAdapter, after the missed day is redrawn
        }
        View missed = grid.getChildAt(0);
        assertEquals(View.VISIBLE, missed.findViewById(R.id.find_sign_miss_rl).getVisibility());
        assertEquals(View.GONE, missed.findViewById(R.id.find_sign_date_tx).getVisibility());
    }
}
