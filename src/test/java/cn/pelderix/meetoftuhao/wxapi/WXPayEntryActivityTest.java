/*
 * Launches WXPayEntryActivity through AppStart with a fixture device and a logged-in user, then
 * checks what the page did while starting. It must already be finishing, have shown exactly one
 * toast and have sent exactly one broadcast. That broadcast must be restricted to the app's own
 * package.
 */
package cn.pelderix.meetoftuhao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat hands its pay answer (the stand-in: cancelled, -2) to the entry page. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aCancelledPayIsToastedBroadcastInTheAppAndThePageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both fixtures are in place before the launch, since the page does all its work during
        // start-up.
        Fixtures.device();
        Fixtures.login(5, "Ann");
        assertTrue(AppStart.launch(app, new Intent(app, WXPayEntryActivity.class)).isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast is allowed, so a second send of the result fails the test.
        assertEquals(1, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }
}
