/*
 * Robolectric tests for publishing a post: the invitation-code gate in front of the publish
 * screen, how PublishTask turns server replies into a failed or published state, compression of
 * large pictures before upload, the picture-upload reply, and media that already has a remote URL.
 * Replies are fed straight into onResponse rather than fetched. PublishManager.pendingPublishes
 * and MyApplication.tempDynamic are static state that the tests read back, so setUp clears them
 * before every test. Uploads started through PublishManager.submit finish later, so those tests
 * poll with waitForStatus.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.request.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a dynamic. The publish screen first asks for an invitation code; once one is bound
 * it opens and stops at its picker dialog (no inflater under the hidden service name), so the publish task is driven
 * with the state the screen would hand to PublishManager. Its requests fail (hidden URLs): the upload state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTaskTest {
    /**
     * The Robolectric application; its shadow records the broadcasts and started activities that
     * the assertions read.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(5, "Ann");
        // These are static, so they are emptied here so that each test starts with no pending
        // publish and no stored dynamic.
        PublishManager.pendingPublishes.clear();
        MyApplication.tempDynamic = null;
    }

    /**
     * Leaves the status at its default. The tests use type 0 for text, 1 for pictures and 2 for
     * video.
     */
    private static PublishStateBean bean(int type, String content) {
        PublishStateBean bean = new PublishStateBean();
        bean.setType(type);
        bean.setContent(content);
        bean.setTopics(new ArrayList<String>());
        return bean;
    }

    /**
     * Polls at most 200 times, 25 ms apart, which is about 5 s. Idling the main looper each round
     * delivers posted handler messages. The final assert fails with the last status seen if the
     * wait runs out.
     */
    public static void waitForStatus(PublishStateBean bean, int status) throws InterruptedException {
        for (int i = 0; i < 200 && bean.getStatus() != status; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(status, bean.getStatus());
    }

    /**
     * Reads the int extra of the most recently sent broadcast, or -1 if it is absent. With no
     * broadcast sent, get(-1) throws.
     */
    private int lastBroadcastStatus() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("", -1);
    }

    @Test
    public void publishScreenAsksForAnInvitationCodeAndOpensOnceOneIsBound() throws Exception {
        // With no bound code, the screen finishes at once and starts the bind screen instead.
        Activity publish = AppStart.launch(app, new Intent(app, PublishDynamicActivity.class));
        assertTrue(publish.isFinishing());
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindInvitationCodeActivity.class.getName(), bind.getComponent().getClassName());

        BindInvitationCodeActivity code = (BindInvitationCodeActivity) AppStart.launch(app, bind);
        ((EditText) code.findViewById(R.id.bind_invitation_code_edt)).setText("ABC123");
        code.findViewById(R.id.bind_invitation_code_btn).performClick();
        // The reply is passed directly to the callback, as the network layer would.
        code.onResponse(new ApiResponse("{\"\":0}"), 0x14d); // accepted
        assertTrue(code.isFinishing());

        // A fresh controller, so the second launch runs the gate again with the code now bound.
        ActivityController<PublishDynamicActivity> again = Robolectric.buildActivity(PublishDynamicActivity.class);
        try {
            again.create();
        } catch (NullPointerException pickerDialog) { // past the gate: its picker dialog's inflater (hidden service name)
        }
        assertFalse(again.get().isFinishing());
        // The bind intent was already taken at the earlier getNextStartedActivity call, so null
        // means this launch redirected nowhere.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void publishRepliesDecideBetweenPublishedAndFailed() {
        PublishStateBean text = bean(0, "hello");
        // Added to the pending list so the test can check that success removes it.
        PublishManager.pendingPublishes.add(text);
        PublishTask task = new PublishTask(text);

        // A non-zero reply marks the bean failed (status 2).
        task.onResponse(new ApiResponse("{\"\":1}"), 333); // refused: the server's message is shown
        assertEquals(2, text.getStatus());
        assertEquals(1, ShadowToast.shownToastCount());
        task.onResponse(new ApiResponse("{\"\":2}"), 333);
        assertEquals(2, text.getStatus());
        assertNull(MyApplication.tempDynamic);

        // Success sets status 1, removes the bean from the pending list, broadcasts the new status
        // and stores the built Dynamic in MyApplication.tempDynamic.
        task.onResponse(new ApiResponse("{\"\":0}"), 333);
        assertEquals(1, text.getStatus());
        assertTrue(PublishManager.pendingPublishes.isEmpty());
        assertEquals(1, lastBroadcastStatus());
        Dynamic published = MyApplication.tempDynamic;
        assertEquals("hello", published.getContent());
        assertEquals(2, published.getType().intValue()); // a text post is feed type 2
        assertSame(MyApplication.currentUser, published.getUser());
        assertEquals(0, published.getLikeCount());
    }

    @Test
    public void largePicturesAreCompressedIntoTheDataFolderBeforeTheUpload() throws Exception {
        // 600x600 random opaque pixels at JPEG quality 100 come out above 100 KB (checked just
        // below), while 40x40 stays far under.
        PublishImgFileBean big = picture(600, 600);
        PublishImgFileBean small = picture(40, 40);
        assertTrue(new File(big.getFilePath()).length() > 100 * 1024);
        PublishStateBean pictures = bean(1, "pics");
        pictures.setImages(Arrays.asList(big, small));

        PublishManager.submit(pictures);
        waitForStatus(pictures, 2); // the upload fails
        // The compressed copy is written into MyApplication.dataDir under the data folder, not
        // next to the source file.
        assertEquals(new File(MyApplication.dataDir).getPath(), new File(big.getCompressedPath()).getParent());
        assertTrue(new File(big.getCompressedPath()).length() < new File(big.getFilePath()).length());
        assertTrue(big.getQuality() > 0);
        assertNull(small.getCompressedPath()); // under 100 KB: sent as it is
    }

    @Test
    public void anUploadedPictureReplyKeepsTheUrlsAndDropsTheCompressedCopy() throws Exception {
        PublishImgFileBean image = picture(40, 40);
        // The reply handler deletes the compressed copy, so a real file is needed to check that it
        // is gone.
        File compressed = File.createTempFile("small", ".jpg");
        image.setCompressedPath(compressed.getPath());
        List<Message> results = new ArrayList<>();
        // Message.obtain copies each message, because the original is recycled after it is
        // dispatched.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(Message.obtain(msg)));
        new ImageUploadTask(handler, image).onResponse(new ApiResponse("{\"\":{\"\":\"http://img/1.jpg\"}}"), 201);
        // Delivers the result message that the task posted to the handler.
        ShadowLooper.idleMainLooper();
        assertEquals("http://img/1.jpg", image.getRemoteUrl());
        assertFalse(compressed.exists());
        assertEquals(Boolean.TRUE, results.get(0).obj);
    }

    @Test
    public void alreadyUploadedMediaGoesStraightToThePost() throws Exception {
        // Large enough to be compressed, but its remote URL means it is not uploaded, so no
        // compressed path is ever set.
        PublishImgFileBean uploaded = picture(600, 600);
        uploaded.setRemoteUrl("http://img/1.jpg");
        PublishStateBean pictures = bean(1, "again");
        pictures.setImages(Arrays.asList(uploaded));
        PublishManager.submit(pictures);
        waitForStatus(pictures, 2); // the post itself fails
        assertNull(uploaded.getCompressedPath());

        PublishStateBean video = bean(2, "clip");
        // A path in the cache folder that is never created.
        video.setVideoPath(new File(app.getCacheDir(), "missing.mp4").getPath());
        PublishManager.submit(video);
        assertEquals(2, video.getStatus()); // no such file to upload: fails at once

        PublishStateBean uploadedVideo = bean(2, "clip");
        // The video-upload reply stores the URL, then the post itself follows.
        new PublishTask(uploadedVideo).onResponse(new ApiResponse("{\"\":{\"\":\"http://v/1.mp4\"}}"), 202);
        assertEquals("http://v/1.mp4", uploadedVideo.getVideoUrl());
        waitForStatus(uploadedVideo, 2); // then the post is sent, and fails
    }

    private PublishImgFileBean picture(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Seeded by width, so a picture of a given size always has the same pixels. Random opaque
        // colours compress poorly, which keeps the large JPEG big.
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PublishImgFileBean image = new PublishImgFileBean();
        image.setFilePath(file.getPath());
        return image;
    }
}
