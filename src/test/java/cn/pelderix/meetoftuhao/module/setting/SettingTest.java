/*
 * Exercises the settings screens: the main settings page (version, cache size and clearing,
 * account row, the password dialog for the info page), ShowAppInfoActivity (channel, city choice,
 * log out), FeedBackActivity and ChangePasswordActivity. Each test logs a user in and opens a
 * screen with Screen.open, which drops the toasts of its start. It then acts through Screen's
 * click and type helpers and checks text, toast counts, dialogs and the next started activity.
 * Server replies go straight into onResponse, built with Screen.reply.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static cn.pelderix.meetoftuhao.module.user.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings (cache), the info page behind a password (city, log out), feedback, password change. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Robolectric's application, used for its cache directory and to format sizes the same way the
     * screen does.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.device();
        Fixtures.login(5, "Ann");
    }

    @Test
    public void versionShowsAndClearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // A 4096-byte file in the cache directory gives the screen a known size to show and then
        // delete.
        File cached = new File(app.getCacheDir(), "picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingMainActivity settings = open(SettingMainActivity.class);
        AppStart.settle();
        assertEquals("1.0.0", text(settings, R.id.setting_main_version_tx)); // the manifest's version
        // Formatter builds the expected text for the current locale, so the check does not depend
        // on a fixed unit string.
        assertEquals(Formatter.formatFileSize(app, 4096), text(settings, R.id.setting_main_cacheSize));
        click(settings, R.id.setting_mian_cleaning_rl);
        // Clearing runs outside the click, so settle before checking that the file is gone and the
        // size reads as zero, with the progress dialog closed.
        AppStart.settle();
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(app, 0), text(settings, R.id.setting_main_cacheSize));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountRowWithABoundPhoneOpensCashSettingsWithThatPhone() throws Exception {
        PrefsUtil.putString("", "13800001111"); // as the phone binding saves it
        SettingMainActivity settings = open(SettingMainActivity.class);
        click(settings, R.id.setting_mian_accountsettings_rl);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CashSetActivity.class.getName(), started.getComponent().getClassName());
        // The saved phone is passed on to CashSetActivity as an intent extra.
        assertEquals("13800001111", started.getStringExtra(""));
    }

    @Test
    public void infoPagePasswordIsCheckedAgainstTheHiddenDigest() throws Exception {
        // Tapping the channel view opens a password dialog guarding the info page.
        click(open(SettingMainActivity.class), R.id.setting_main_show_channel_v);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        assertEquals(1, toasts());
        assertTrue(dialog.isShowing());
        // A wrong password toasts once, keeps the dialog open and starts nothing, so next()
        // returns null.
        assertNull(next());
    }

    @Test
    public void infoPageShowsTheChannelSavesTheChosenCityAndLogsOut() throws Exception {
        ShowAppInfoActivity info = open(ShowAppInfoActivity.class);
        assertEquals("3061001", text(info, R.id.setting_show_appinfo_channel_tv)); // the manifest's channel
        ((RadioGroup) info.findViewById(R.id.setting_show_appinfo_location_rg)).check(R.id.setting_show_appinfo_location_shenz_rb);
        // Checking the shenz button saves city index 4 to preferences right away, with no confirm
        // step.
        assertEquals(4, PrefsUtil.getInt(""));
        click(info, R.id.setting_show_appinfo_quit_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming log out clears the current user, starts LoadingActivity and finishes the info
        // page once the main looper has run.
        ShadowLooper.idleMainLooper();
        assertNull(MyApplication.currentUser);
        assertEquals(LoadingActivity.class.getName(), next());
        assertTrue(info.isFinishing());
    }

    @Test
    public void feedbackIsSentAndTheScreenClosesOnSuccess() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        click(feedback, R.id.setting_feedback_submit_ly);
        assertEquals(1, toasts()); // empty
        type(feedback, R.id.setting_feedback_suggestion_et, "more people nearby");
        click(feedback, R.id.setting_feedback_submit_ly);
        // With text entered, the submit sends the feedback and shows a loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        feedback.onResponse(reply("{'':3}"), 111);
        // A non-zero result keeps the screen open; only a zero result finishes it.
        assertFalse(feedback.isFinishing());
        feedback.onResponse(reply("{'':0}"), 111);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void passwordChangeTogglesVisibilityStopsAtTheHiddenPatternAndLeadsToRecovery() throws Exception {
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        EditText newPassword = change.findViewById(R.id.change_pass_new_et);
        // Each tap on the new-password image toggles masking: the first masks the field, the
        // second unmasks it.
        click(change, R.id.change_pass_new_img);
        assertTrue(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(change, R.id.change_pass_new_img);
        assertFalse(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Keeping the latest dialog from before the submit lets assertSame show that no loading
        // dialog was created by the submit.
        Dialog before = ShadowDialog.getLatestDialog();
        type(change, R.id.change_pass_old_et, "old123");
        newPassword.setText("new123");
        click(change, R.id.setting_changepassword_change_btn);
        // One toast when the new password fails the pattern check.
        assertEquals(1, toasts());
        assertSame(before, ShadowDialog.getLatestDialog()); // no request
        click(change, R.id.setting_changepassword_forgetpaw_tx);
        assertEquals(FindPassActivity.class.getName(), next());
        // A zero result on the change reply finishes the screen.
        change.onResponse(reply("{'':0}"), 111);
        assertTrue(change.isFinishing());
    }
}
