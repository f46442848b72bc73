/*
 * Robolectric tests for the account page. One test checks that a phone number saved in preferences
 * is shown, and that the password row opens the change screen. The other opens the page with no
 * saved phone, lets the binding request go out, then feeds a reply with no phone and checks which
 * rows are shown.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;

import frame.storage.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account page asks for the phone binding, shows the bound phone and leads to the password change. */
@RunWith(RobolectricTestRunner.class)
public class CashSetTest {

    @Test
    public void boundPhoneIsShownAndThePasswordRowOpensTheChange() throws Exception {
        Fixtures.device();
        Fixtures.login(5, "Ann");
        // Saved before the page opens, so the bound-phone row shows it without any server reply.
        PrefsUtil.putString("", "13800000000");
        CashSetActivity account = open(CashSetActivity.class);
        assertEquals(View.VISIBLE, account.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        assertEquals("13800000000", text(account, R.id.pay_account_bind_phone_tx));
        click(account, R.id.pay_account_set_password_rl);
        // The next started activity's class name, as read by the Screen helper.
        assertEquals(ChangePasswordActivity.class.getName(), next());
    }

    @Test
    public void openingThePageAsksForTheBindingAndOffersANewOneWithoutAPhone() throws Exception {
        Fixtures.device();
        Fixtures.login(5, "Ann");
        CashSetActivity account = (CashSetActivity) AppStart.launch(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), CashSetActivity.class));
        // Lets the page's opening request run, so its failure toast is counted below.
        AppStart.settle();
        assertEquals(1, toasts()); // the binding request was sent (and fails at its hidden URL)
        account.onResponse(reply("{}"), 111); // success, and no bound phone (hidden keys: {'':0} would carry phone "0")
        assertEquals(View.VISIBLE, account.findViewById(R.id.pay_bind_phone_new_rl).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
    }
}
