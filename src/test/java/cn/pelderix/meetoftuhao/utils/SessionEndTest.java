/*
 * Covers two ways a session ends from a BaseActivity screen: restarting into the loading screen,
 * and leaving the app by pressing back twice. logIn runs before each test. It logs a fixture user
 * in, connects RongIM with empty callbacks, builds the screen and idles the main looper. forget
 * clears the static user afterwards so later tests start logged out. The exit test counts toasts
 * between the two presses, then checks the disconnect, the MyBackService start and the process
 * kill.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;

import frame.analytics.service.MyBackService;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Restart and exit, for a logged-in user connected to the IM (log-out is in MyApplicationImTest). */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
	private BaseActivity screen;

	@Before
	public void logIn() {
		Fixtures.login(5, "me");
		// The callbacks do nothing; the tests read the connection status from RongIM directly.
		RongIM.connect("token-5", new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}

			@Override
			public void onTokenIncorrect() {
			}
		});
		screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Lets the connect and the screen's set-up finish, so the exit test starts from a
		// connected client.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void forget() {
		MyApplication.currentUser = null;
	}

	@Test
	public void restartOpensTheLoadingScreenOnTopAndClosesThisOne() {
		MyApplication.restartLoading(screen);

		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
		// The check is exact equality, so the intent must carry these two flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
		// The default is false, so only an extra explicitly set to true passes.
		assertTrue(intent.getBooleanExtra("", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backTwiceExitsTheApp() {
		// The first press only shows a toast; the screen stays open.
		screen.exitOnDoubleBack();
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(screen.isFinishing());

		// A second press, with no time passing in between, exits.
		screen.exitOnDoubleBack();
		assertTrue(screen.isFinishing());
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
		assertEquals(MyBackService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
