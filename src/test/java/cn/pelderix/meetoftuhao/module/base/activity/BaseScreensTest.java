/*
 * Drives the shared screens under Robolectric with native graphics, so test bitmaps are really
 * compressed to JPEG and decoded. A Photos content provider, registered for the MediaStore
 * authority in setUp, answers image queries with two paths, one of them a 2400x1800 JPEG written
 * to the cache directory. The pickers read their lists from it. Each test opens a screen through
 * AppStart, settles or polls the main looper for background work, then checks the screen's views,
 * the intents it started and the result it returned.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.Fixtures;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared screens (module/base): a web page, a picture full screen, picking photos and a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseScreensTest {
    /**
     * The Robolectric application, used as the context for intents and for the cache directory.
     */
    private Application app;

    /** A camera-sized photo, larger than ScreenInfo.maxImageSize. */
    private static File cameraPhoto;

    /** The phone's media store, holding two photos (newest last): the camera's and a small one. */
    public static class Photos extends ContentProvider {
        /**
         * The pickers only need query here; insert, delete and update do nothing and report no
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            // The cursor takes the caller's projection, and each row below has one value, so it
            // fits a one-column projection such as the image path. MatrixCursor.addRow rejects a
            // row whose length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the same columns, which is why the video
            // store reads as empty.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // The camera photo is added first and the small one last; the picker lists them
                // the other way round, so grid position 0 is new.jpg and position 1 is the camera
                // photo.
                cursor.addRow(new Object[] {cameraPhoto.getPath()});
                cursor.addRow(new Object[] {"/sdcard/DCIM/new.jpg"});
            }
            return cursor;
        }
    }

    /**
     * Runs before each test, so the provider and the camera photo exist before any screen queries
     * the media store.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Fixtures.device();
        Fixtures.login(5, "Ann");
        // Registers Photos so content resolver queries under the MediaStore authority reach it
        // instead of an empty store.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Photos.query reads this static path, so it must be set before a picker opens; the
        // provider instance is created by Robolectric and cannot reach a test field.
        cameraPhoto = new File(app.getCacheDir(), "camera.jpg");
        writePhoto(cameraPhoto, 2400, 1800); // shown through universal-image-loader, which the app initialises
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a JPEG at quality 80; try-with-resources
     * closes the stream even if compress throws.
     */
    private static void writePhoto(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = AppStart.launch(app, intent);
        AppStart.settle(); // background media queries post back
        return activity;
    }

    @Test
    public void webPageLoadsWithItsRefererGoesBackAndHandsLinksOn() throws Exception {
        String url = "http://127.0.0.1/help";
        // One URL is passed, and the page uses it as the loaded address, a request header and the
        // title.
        Activity page = open(new Intent(app, EmbedHtmlActivity.class).putExtra("", url)); // title, url and referer share the hidden key
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(url, shadowOf(web).getLastAdditionalHttpHeaders().get(""));
        assertEquals(url, ((TextView) page.findViewById(R.id.yh_prompt_top_tx)).getText().toString());

        // With back history reported, the back key must step the WebView back once instead of
        // finishing the page.
        shadowOf(web).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Returning true means the WebView does not load the link itself; the page starts an
        // activity with the link as its data instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
        assertEquals(Uri.parse("http://127.0.0.1/next"), shadowOf(app).getNextStartedActivity().getData());
        // The back button in the title bar finishes the page even though the WebView could still
        // go back.
        page.findViewById(R.id.setting_userhelp_back_ly).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void localPictureIsShownFullScreen() throws Exception {
        // A small 64x48 JPEG in a temp file, opened by its file URI.
        File png = File.createTempFile("photo", ".jpg");
        writePhoto(png, 64, 48);
        // Launched without settling, so the image is still loading when it is first checked and
        // the view has no drawable yet.
        Activity detail = AppStart.launch(app, new Intent(app, ImageDetailActivity.class).putExtra("", Uri.fromFile(png)));
        ImageView photo = detail.findViewById(R.id.image_detail_img);
        assertNull(photo.getDrawable());
        // Polls for up to 200 × 25 ms = 5 s until a decoded bitmap replaces the empty drawable.
        for (int i = 0; i < 200 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(photo.getDrawable() instanceof BitmapDrawable); // decoded by Fresco, scaled by its postprocessor
        // Once the bitmap is shown, the Drawee view and the loading indicator are both hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.image_detail_sdvimg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.image_detail_loading).getVisibility());

        // With no picture extra, the screen finishes and shows one toast; the earlier load shows
        // none, so the count is 1.
        Activity nothing = AppStart.launch(app, new Intent(app, ImageDetailActivity.class));
        assertTrue(nothing.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void photoPickerShowsACameraPhotoAndReturnsThePickedPaths() throws Exception {
        Activity single = open(new Intent(app, PhotoSelectorActivity.class));
        GridView grid = single.findViewById(R.id.base_photo_gridview);
        // The two rows from Photos give two grid items.
        assertEquals(2, grid.getAdapter().getCount());
        // In single mode, clicking the first item's image picks it at once and returns its path,
        // new.jpg.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_photo_sdview).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(single.isFinishing());
        assertEquals("/sdcard/DCIM/new.jpg", shadowOf(single).getResultIntent().getStringExtra(""));

        // The true extra switches the picker to multiple choice, where picking does not finish the
        // screen.
        Activity multi = open(new Intent(app, PhotoSelectorActivity.class).putExtra("", true));
        grid = multi.findViewById(R.id.base_photo_gridview);
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        first.findViewById(R.id.item_photo_sdview).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_photo_img).getVisibility());
        // The first item is picked through its Drawee view and the second through its image. The
        // first item's shadow, visible while it is picked, is clicked to unpick it, so confirming
        // returns only position 1, the camera photo.
        second.findViewById(R.id.item_photo_img).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_photo_shadow_ly).getVisibility());
        first.findViewById(R.id.item_photo_shadow_ly).performClick(); // unpicked again
        ShadowLooper.idleMainLooper();
        multi.findViewById(R.id.base_photo_confirm_btn).performClick();
        assertEquals(Arrays.asList(cameraPhoto.getPath()),
                new ArrayList<>(shadowOf(multi).getResultIntent().getStringArrayListExtra("")));
    }

    @Test
    public void videoPickerShowsAnEmptyStoreAndRecordingReturnsTheChosenVideo() throws Exception {
        Activity videos = open(new Intent(app, ChoiceVideoActivity.class));
        // Photos returns rows only for the image URI, so the video list is empty and its
        // empty-state text is shown.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.nullTx).getVisibility());

        Activity record = open(new Intent(app, RecordVideoActivity.class));
        // The local button opens ChoiceVideoActivity for a result instead of recording.
        record.findViewById(R.id.base_record_video_local_btn).performClick();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoiceVideoActivity.class.getName(), choose.getComponent().getClassName());
        // Hands back a chosen clip as the picker's result; the recorder passes it on with
        // RESULT_OK and finishes.
        shadowOf(record).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("", "/sdcard/clip.mp4"));
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertNotNull(shadowOf(record).getResultIntent());
    }
}
