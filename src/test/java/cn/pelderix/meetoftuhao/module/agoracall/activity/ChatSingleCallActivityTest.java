package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice-call screen. The Agora stand-in never logs in or delivers an invite, and nothing sets userConfig's Agora flag,
 * so no path of the app reaches it; a logged-in user's call screen stops at NetworkUtil (its system-service name is hidden).
 * What it does for a user who is not logged in (e.g. a call arriving after log-out) runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleCallActivityTest {

    @Test
    public void callScreenWithoutLoggedInUserSendsToLoginAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.currentUser = null;
        ChatSingleCallActivity call = Robolectric.buildActivity(ChatSingleCallActivity.class,
                new Intent(app, ChatSingleCallActivity.class).putExtra(ChatSingleCallActivity.callModeExtraKey, 1001)).create().get();
        assertTrue(call.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ChatSingleCallActivity.class, login.getSerializableExtra(""));
    }
}
