/*
 * Drives MyApplication's static IM setup and logout against the RongIM client under Robolectric.
 * init takes the Robolectric application and initialises RongIM before each test. Each test logs a
 * fixture user in and calls setupRongIMListeners. It then idles the main looper so queued work
 * runs before the assertions. With a user as given, the client ends CONNECTED and a
 * SignalingService start is recorded. With the district emptied, it stays DISCONNECTED and no
 * service starts. After logoutUser, the connection, the static user and the persisted save data
 * are all checked.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;

import frame.storage.CacheStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** MyApplication's IM role: connecting with the user's token and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationImTest {
    private Application app;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        RongIM.init(app); // MyApplication.onCreate's IM init, skipped under the hidden process name
    }

    @Test
    public void connectsWithTheUsersTokenAndStartsSignaling() {
        Fixtures.login(20001, "me");
        MyApplication.setupRongIMListeners();
        // Runs whatever the setup queued on the main looper before the status is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        // The application shadow records the SignalingService start request that follows the
        // connect.
        assertEquals(SignalingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutTokenNothingConnects() {
        // The district is emptied on the object login returned, before setup reads it.
        Fixtures.login(20001, "me").setDistrict("");
        MyApplication.setupRongIMListeners();
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void logoutDisconnectsAndForgetsTheUser() {
        Fixtures.login(20001, "me");
        MyApplication.setupRongIMListeners();
        ShadowLooper.idleMainLooper();
        MyApplication.logoutUser();
        // Logout's own queued work is drained before the three checks.
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertNull(MyApplication.currentUser);
        // A fresh CacheStore reads the persisted save data back, so the stored copy is checked as
        // well as the static field.
        assertNull(((UserSaveData) new CacheStore<Object>().get("")).user);
    }
}
