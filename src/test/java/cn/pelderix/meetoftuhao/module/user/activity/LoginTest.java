/*
 * Robolectric tests for the login entry screen and the login form. The entry test opens
 * LoginEnterActivity with a target activity class as a serializable extra. It clicks each of the
 * two buttons and checks that the started Intent carries the same class on to LoginActivity or
 * RegistActivity. The form test stores a last account in prefs before opening LoginActivity and
 * lets start-up work settle. It then submits with no password and expects exactly one more toast
 * and no new dialog. setUp resets the device fixtures and clears the current user, so each test
 * starts logged out.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login entry hands the target screen on; logging in fills the last account and checks the fields. A filled
 * form stops at the network check (no connectivity service under the hidden name) and a login reply at colliding pref keys.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * shadowOf(app) records every activity started from this application, so
     * getNextStartedActivity hands them back in start order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.device();
        MyApplication.currentUser = null;
    }

    @Test
    public void loginEntryHandsTheTargetToLoginAndRegister() throws Exception {
        LoginEnterActivity entry = open(new Intent(app, LoginEnterActivity.class).putExtra("", SettingMainActivity.class));
        click(entry, R.id.login_enter_login_iv);
        // Each getNextStartedActivity call consumes one recorded intent, so the second call below
        // sees only the register intent.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(SettingMainActivity.class, login.getSerializableExtra(""));
        click(entry, R.id.login_enter_register_iv);
        Intent regist = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        assertEquals(SettingMainActivity.class, regist.getSerializableExtra(""));
    }

    @Test
    public void lastAccountIsFilledInAndAnEmptyPasswordIsRefused() throws Exception {
        // Written before the screen opens, because the activity fills the name field from prefs
        // while it is being created.
        PrefsUtil.putString("", "13800000000");
        LoginActivity login = open(LoginActivity.class);
        AppStart.settle(); // the start-up request fails (hidden URL)
        assertEquals("13800000000", text(login, R.id.login_loginName_et));
        // Dialog and toast counts are taken as baselines after settling, because start-up may
        // already have shown some; only the change caused by the click is checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int before = toasts();
        click(login, R.id.login_login_btn);
        assertEquals(before + 1, toasts());
        // An unchanged dialog count shows that no progress dialog, and so no login request,
        // followed the refused submit.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
