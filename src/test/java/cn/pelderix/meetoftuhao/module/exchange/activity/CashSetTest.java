package cn.pelderix.meetoftuhao.module.exchange.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;

import frame.storage.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account page shows the bound phone and leads to the password change. */
@RunWith(RobolectricTestRunner.class)
public class CashSetTest {

    @Test
    public void boundPhoneIsShownAndThePasswordRowOpensTheChange() throws Exception {
        Fixtures.device();
        Fixtures.login(5, "Ann");
        PrefsUtil.putString("", "13800000000");
        CashSetActivity account = open(CashSetActivity.class);
        assertEquals(View.VISIBLE, account.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        assertEquals("13800000000", text(account, R.id.pay_account_bind_phone_tx));
        click(account, R.id.pay_account_set_password_rl);
        assertEquals(ChangePasswordActivity.class.getName(), next());
    }
}
