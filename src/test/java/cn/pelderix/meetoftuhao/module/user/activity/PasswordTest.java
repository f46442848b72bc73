/*
 * Robolectric tests for the forgot-password flow. FindPassActivity requests an SMS code and checks
 * it, then ResetPassActivity sets the new password. The countdown test watches the code button and
 * the timer layout switch when the request starts and switch back once AppStart.settle lets the
 * request fail. The check test validates the code field before any progress dialog, and only a
 * zero result code starts ResetPassActivity. The reset test submits matching passwords and expects
 * a toast without a dialog. It then feeds a success reply directly; with no current user, that
 * reply routes to LoginEnterActivity with HomeActivity as the target.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A forgotten password: SMS code with countdown, code check, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        Fixtures.device();
        // With no current user, the reset success reply takes the not-logged-in branch checked at
        // the end of the last test.
        MyApplication.currentUser = null;
    }

    @Test
    public void codeRequestStartsTheCountdownAndAFailureEndsIt() throws Exception {
        FindPassActivity find = open(FindPassActivity.class);
        View codeButton = find.findViewById(R.id.findpass_yzm_btn);
        // The phone field is still empty on this first click, so only a toast follows and the
        // countdown must not start.
        codeButton.performClick();
        assertEquals(1, toasts()); // no phone
        type(find, R.id.findpass_loginname_et, "13800000000");
        codeButton.performClick();
        // A disabled button together with a visible timer layout is the countdown state; a failed
        // request must restore both.
        assertFalse(codeButton.isEnabled());
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpass_time_ly).getVisibility());
        AppStart.settle(); // the request fails (hidden URL)
        assertTrue(codeButton.isEnabled());
        assertEquals(View.GONE, find.findViewById(R.id.findpass_time_ly).getVisibility());
    }

    @Test
    public void checkedCodeIsKeptAndLeadsToTheNewPassword() throws Exception {
        FindPassActivity find = open(FindPassActivity.class);
        type(find, R.id.findpass_loginname_et, "13800000000");
        click(find, R.id.findpass_next_btn);
        assertEquals(1, toasts()); // no code
        type(find, R.id.findpass_code_et, "1234");
        click(find, R.id.findpass_next_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 0x65 is 101, the code-check request; result code 1 is a refusal, so no activity is
        // started.
        find.onResponse(reply("{'':1}"), 0x65);
        assertNull(next()); // refused by the server
        find.onResponse(reply("{'':0}"), 0x65);
        // Phone and code are written in turn under one pref key, so the value left afterwards is
        // the code.
        assertEquals("1234", PrefsUtil.getString("")); // phone and code share the hidden key: the code is kept last
        assertEquals(ResetPassActivity.class.getName(), next());
    }

    @Test
    public void newPasswordStopsAtTheHiddenPatternAndASuccessGoesHome() throws Exception {
        ResetPassActivity reset = open(ResetPassActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        type(reset, R.id.find_new_pwd, "abc123");
        type(reset, R.id.find_confirm_new_pwd, "abc123");
        click(reset, R.id.resetpass_submit_btn);
        assertEquals(1, toasts());
        // The latest dialog is unchanged, so no progress dialog appeared and the submit stopped
        // before sending anything.
        assertSame(before, ShadowDialog.getLatestDialog());

        // 0xC8 is 200, the reset request code.
        reset.onResponse(reply("{'':0}"), 0xC8); // not logged in: home asks to log in first
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeActivity.class, next.getSerializableExtra(""));
    }
}
