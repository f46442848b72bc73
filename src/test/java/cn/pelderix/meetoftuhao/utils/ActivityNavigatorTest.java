/*
 * Runs the login gate under Robolectric from two starting points. setUp clears the static
 * MyApplication.currentUser and builds a plain host activity before each test, so every test
 * starts logged out. The first test launches the settings screen through AppStart and expects it
 * to finish at once and start the login entry. The second logs a fixture user in first, then calls
 * ActivityNavigator.navigateIfLoggedIn and expects settings to be the next started activity.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens that need an account open only for a logged-in user; others go to the login entry with the target. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {
    private Activity from;

    @Before
    public void setUp() {
        // A user left over from another test would let the logged-out case open settings directly.
        MyApplication.currentUser = null;
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loggedOutUserOpeningSettingsIsSentToLoginEntryWithTheTargetClass() throws Exception {
        // The settings screen itself is launched, so the redirect to login happens from inside
        // that screen.
        Activity settings = AppStart.launch(RuntimeEnvironment.getApplication(), new Intent(from, SettingMainActivity.class));
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        // The Class object is compared, not its name, so the extra must carry the class itself as
        // a Serializable.
        assertEquals(SettingMainActivity.class, next.getSerializableExtra(""));
        // A toast is expected alongside the redirect.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void loggedInUserOpensTheTargetDirectly() {
        Fixtures.login(7, "seven");
        ActivityNavigator.navigateIfLoggedIn(from, SettingMainActivity.class);
        assertEquals(SettingMainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // No toast shows that the gate let the user through without any prompt.
        assertNull(ShadowToast.getLatestToast());
    }
}
