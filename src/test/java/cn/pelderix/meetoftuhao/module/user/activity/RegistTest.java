/*
 * Robolectric tests for RegistActivity, PhoneBoundActivity and BindInvitationCodeActivity. Random
 * names arrive with request code 122 and are handed out one per button press. When the names run
 * out, the button disables and a dialog waits for a new batch. The two sex buttons act as a pair
 * in which the chosen one is disabled. Registration and phone binding are checked only as far as
 * their validation toasts, with no dialog shown. A forced invitation-code screen hides its back
 * control and ignores Back until a code is bound.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering, binding a phone, binding an invitation code. The birthday picker (no inflater under the hidden
 * service name) and the login replies (colliding pref keys) go no further under the hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    @Before
    public void setUp() {
        Fixtures.device();
        MyApplication.currentUser = null;
    }

    @Test
    public void randomNamesAreHandedOutInTurnThenFetchedAgain() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        // The first name fills the field at once; the second is kept for the next press of the
        // random-name button.
        regist.onResponse(reply("{'':['Ann','Bea']}"), 122);
        assertEquals("Ann", text(regist, R.id.regist_editor_name_edt));
        click(regist, R.id.regist_editor_rand_name_btn);
        assertEquals("Bea", text(regist, R.id.regist_editor_name_edt));
        click(regist, R.id.regist_editor_rand_name_btn); // used up: asks the server again and waits
        // A disabled button and a shown dialog mark the refetch as in flight, so repeated presses
        // cannot start a second request.
        assertFalse(regist.findViewById(R.id.regist_editor_rand_name_btn).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWomanSeesNoInvitationCodeRowWhenNoCodeIsRequired() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        regist.onResponse(reply("{'':['Ann']}"), 122); // names; the shared hidden key is no flag, so none is required
        click(regist, R.id.regist_woman_btn);
        // With no code required, the invitation row stays hidden after choosing woman.
        assertEquals(View.GONE, regist.findViewById(R.id.regist_invitation_code_ll).getVisibility());
    }

    @Test
    public void afterPickingWomanTheManButtonCanBePickedAgain() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        View man = regist.findViewById(R.id.regist_man_btn);
        // The chosen sex is the disabled button, so pressing it again does nothing; choosing the
        // other one re-enables it.
        assertFalse(man.isEnabled()); // man is picked at the start
        click(regist, R.id.regist_woman_btn);
        assertTrue(man.isEnabled());
        click(regist, R.id.regist_man_btn);
        assertFalse(man.isEnabled());
    }

    @Test
    public void registeringStopsAtTheBirthdayThatTheHiddenDateFormatLeavesEmpty() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        type(regist, R.id.regist_editor_name_edt, "Ann");
        // The age field starts empty, so pressing register is refused for a missing birthday.
        assertEquals("", text(regist, R.id.regist_editor_age_tx));
        click(regist, R.id.regist_editor_regist_btn);
        assertEquals(1, toasts());
        // The latest dialog is unchanged and no activity has started, so validation stopped the
        // registration before any request.
        assertSame(before, ShadowDialog.getLatestDialog()); // no request
        assertNull(next());
    }

    @Test
    public void phoneBindingStopsAtTheHiddenPhonePattern() throws Exception {
        PhoneBoundActivity bound = open(PhoneBoundActivity.class);
        type(bound, R.id.phone_bound_phone_edt, "13800000000");
        type(bound, R.id.phone_bound_verification_edt, "1234");
        type(bound, R.id.phone_bound_password_edt, "secret");
        click(bound, R.id.phone_bound_complete_btn);
        assertEquals(1, toasts());
        // No dialog at all means validation refused the form before a binding request went out.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void forcedInvitationCodeCanOnlyBeSkippedOrBound() throws Exception {
        Fixtures.login(5, "Ann");
        // A true extra forces the code step: the back control is hidden and the Back key is
        // swallowed.
        BindInvitationCodeActivity bind = open(new Intent(RuntimeEnvironment.getApplication(), BindInvitationCodeActivity.class).putExtra("", true));
        assertEquals(View.GONE, bind.findViewById(R.id.bind_invitation_code_back_ly).getVisibility());
        bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(bind.isFinishing());
        click(bind, R.id.bind_invitation_code_btn);
        assertEquals(1, toasts()); // empty code
        type(bind, R.id.bind_invitation_code_edt, "PROMO");
        click(bind, R.id.bind_invitation_code_btn);
        // 0x14d is 333, the bind request code; on success the code is stored on the current user
        // and the date list opens.
        bind.onResponse(reply("{'':0}"), 0x14d);
        assertEquals("PROMO", MyApplication.currentUser.getAvatarUrl());
        assertEquals(DateListActivity.class.getName(), next());
    }
}
