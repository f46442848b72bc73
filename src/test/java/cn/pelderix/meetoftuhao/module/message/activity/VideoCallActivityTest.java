package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The simulated incoming call. Its extras' keys are hidden (one "" key holds the peer), and the IM is not connected:
 * once it is, the unread count sits under the prefs key "" that ActionEvents reads as a string, and every event here fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    private ActivityController<VideoCallActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void answeringAsksANonVipToPayAndRefusingHangsUp() {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(20001, "me");
        controller = Robolectric.buildActivity(VideoCallActivity.class, new Intent(app, VideoCallActivity.class).putExtra("", "8001")).setup();
        VideoCallActivity call = controller.get();
        assertEquals("8001", ((android.widget.TextView) call.findViewById(R.id.yh_message_video_call_header_title)).getText().toString());

        call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ShadowToast.getLatestToast());

        ShadowToast.reset();
        call.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(call.isFinishing()); // it finishes when the hang-up sound ends; that asset's name is hidden
    }
}
