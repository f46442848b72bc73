package cn.pelderix.meetoftuhao.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;

import frame.request.ApiResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the user, setting, exchange and find screen tests: open a screen, act on it, see what it shows or starts. */
public final class Screen {

    /** Opens a screen as the app would, forgetting the toasts of its start (failed start-up requests). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        T activity = (T) AppStart.launch(RuntimeEnvironment.getApplication(), intent);
        ShadowToast.reset();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A server reply: the JSON keys are hidden, so every field is ''. */
    public static ApiResponse reply(String json) {
        return new ApiResponse(json);
    }

    public static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static int toasts() {
        return ShadowToast.shownToastCount();
    }
}
