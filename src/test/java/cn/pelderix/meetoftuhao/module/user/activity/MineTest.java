/*
 * Robolectric tests for MineActivity and ExchangeCodeActivity with a logged-in user whose
 * longitude and age fields act as coin balance and VIP level. Replies are passed straight into
 * onResponse together with a request code. The tests then check both the User bean and the
 * on-screen text, so the two must stay in step. The balance text is grouped with commas and capped
 * at 1,000,000. Redeeming checks for an empty code first, then shows a progress dialog, and closes
 * the screen only on a zero result code.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;

import android.view.View;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "mine" tab (name, coins, VIP badge, rows) and redeeming an exchange code. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private User user;

    @Before
    public void setUp() {
        Fixtures.device();
        // Fixtures.login returns the user that the activities read and that onResponse writes, so
        // assertions on this field see the screens' updates.
        user = Fixtures.login(5, "Ann");
        user.setLongitude(1234.0); // coin balance
        user.setAge(1); // VIP level
    }

    @Test
    public void mineShowsNameCoinsAndVipAndUpdatesTheCoins() throws Exception {
        MineActivity mine = open(MineActivity.class);
        assertEquals("Ann", text(mine, R.id.user_mine_userid_tx));
        // 1234.0 is shown grouped and without decimals: "1,234".
        assertEquals("1,234", text(mine, R.id.user_mine_fcoin_tx));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.user_mine_userid_iv_vip).getVisibility());
        mine.onResponse(reply("{'':0}"), 111); // coin count from the server (it shares the hidden key with the code)
        assertEquals(0.0, user.getLongitude(), 0);
        assertEquals("0", text(mine, R.id.user_mine_fcoin_tx));
    }

    @Test
    public void bigBalancesAreCappedOnScreen() throws Exception {
        user.setLongitude(2500000.0);
        // 2,500,000 is over the cap, so the text shows 1,000,000 even though the stored balance is
        // larger.
        assertEquals("1,000,000", text(open(MineActivity.class), R.id.user_mine_fcoin_tx));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MineActivity mine = open(MineActivity.class);
        // Drains every intent the tab started while opening, so the next() call after the row
        // click returns only that row's screen.
        while (next() != null) { } // forget what the tab started
        click(mine, R.id.user_mine_setting_rl);
        assertEquals(SettingMainActivity.class.getName(), next());
        click(mine, R.id.user_mine_phone_rl); // no phone bound yet
        assertEquals(PhoneBoundActivity.class.getName(), next());
    }

    @Test
    public void exchangeCodeIsRedeemedIntoCoinsAndVip() throws Exception {
        ExchangeCodeActivity exchange = open(ExchangeCodeActivity.class);
        click(exchange, R.id.yh_user_exchange_code_btn);
        assertEquals(1, toasts()); // empty
        type(exchange, R.id.yh_user_exchange_code_et, "GIFT2024");
        click(exchange, R.id.yh_user_exchange_code_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 0x6e is 110, the redeem request code; result code 7 is a refusal, so the screen stays
        // open.
        exchange.onResponse(reply("{'':7}"), 0x6e);
        assertFalse(exchange.isFinishing()); // refused
        exchange.onResponse(reply("{'':0}"), 0x6e);
        assertEquals(0.0, user.getLongitude(), 0);
        // The single value 0 in the success reply fills the result code, the coin balance and the
        // VIP level alike.
        assertEquals(Integer.valueOf(0), user.getAge());
        assertTrue(exchange.isFinishing());
    }
}
