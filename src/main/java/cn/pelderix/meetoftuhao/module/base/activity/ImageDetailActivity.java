/*
 * Shows one image full-screen in a zoomable view, loading it through Fresco while a looping frame
 * animation plays until loading ends. onCreate reads up to two image URIs and a URL string from
 * the launching intent, binds the views in checkDateChanged, then startLoading picks a load path
 * based on which URIs are present. Decoded images pass through BitmapPostprocessor, which scales
 * them and posts them to messageHandler. The handler moves the bitmap into the PhotoView and hides
 * both the Drawee view and the loading animation. Tapping the photo closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.BitmapUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDetailActivity extends BaseActivity {

    private Uri                     previewUri;
    private Uri                     fallbackUri;
    private String                  imageUrl;

    private ImageView               loadingView;
    private SimpleDraweeView        draweeView;
    private PhotoView               photoView;

    private AnimationDrawable       loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_detail);
        // -1 is MATCH_PARENT, so the window spans the full screen width and height.
        getWindow().setLayout(-1, -1);
        getWindow().setWindowAnimations(
                R.style.photo_detail_dialog_style);

        // The extra keys come from StringHelper.lookup, and either URI may be absent (null), which
        // startLoading handles case by case.
        previewUri = getIntent().getParcelableExtra(
                StringHelper.lookup(""));
        fallbackUri = getIntent().getParcelableExtra(
                StringHelper.lookup(""));

        imageUrl = getIntent().getStringExtra(
                StringHelper.lookup(""));

        // checkDateChanged has to run first, because startLoading reads loadingView's drawable and
        // the load paths set a controller on draweeView.
        checkDateChanged();
        startLoading();
    }

    /**
     * Binds the three views and makes a tap on the photo finish the activity. The Drawee view
     * starts visible and is hidden by messageHandler once a processed bitmap arrives.
     */
    private void checkDateChanged() {
        loadingView = (ImageView) findViewById(R.id.image_detail_loading);
        photoView = (PhotoView) findViewById(R.id.image_detail_img);
        draweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
        draweeView.setVisibility(View.VISIBLE);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void startLoading() {
        // The loading ImageView's drawable must be an AnimationDrawable for this cast to succeed.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();

        // Both URIs load the preview with the fallback as its placeholder. A single URI is loaded
        // on its own. With neither, a message is shown and the activity closes.
        if (previewUri != null && fallbackUri != null) {
            loadWithFallback();
        } else if (previewUri != null) {
            loadImage(previewUri);
        } else if (fallbackUri != null) {
            loadImage(fallbackUri);
        } else {
            showToast(StringHelper.lookup(""));
            finish();
        }

    }

    // Shows the fallback image as low-res placeholder while the preview image loads
    private void loadWithFallback() {
        // Fresco decodes at half the screen size before the postprocessor runs; a 1080x1920 screen
        // gives ResizeOptions of 540x960.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(previewUri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
                        MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new BitmapPostprocessor()).build();

        // setOldController lets the builder reuse the view's current controller instead of always
        // creating a fresh one.
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setControllerListener(new ImageLoadListener())
                .setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
                .setImageRequest(imageRequest).setOldController(draweeView.getController()).build();
        draweeView.setController(controller);

    }

    /**
     * Loads a single URI with no placeholder. On failure the loading animation is only stopped and
     * hidden, and no further attempt is made.
     */
    private void loadImage(Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
                        MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new BitmapPostprocessor()).build();

        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                })
                .build();
        draweeView.setController(controller);

    }

    // Receives the scaled bitmap from the postprocessor and shows it in the zoomable view
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only code 100 is handled, which is the code BitmapPostprocessor sends. The Handler
            // is created during activity construction, so these messages run on the main thread,
            // where views may be touched.
            switch (msg.what) {
            case 100:
                Bitmap bitmap = (Bitmap) msg.obj;

                // If the bitmap is null, the Drawee view stays visible, but the loading animation
                // is still stopped and hidden.
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                    draweeView.setImageBitmap(null);
                    draweeView.setVisibility(View.GONE);
                }
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);
                break;
            }
        }
    };

    /**
     * Postprocessor attached to every main image request; getName returns the label supplied by
     * StringHelper.lookup.
     */
    class BitmapPostprocessor
            extends BasePostprocessor {

        @Override
        public String getName() {
            return StringHelper.lookup("");
        }

        @Override
        public void process(Bitmap bitmap) {
            // Scales to two-thirds of the screen, dividing first in integer arithmetic: 1080/3*2 =
            // 720 and 1920/3*2 = 1280. The result goes through messageHandler because Fresco may
            // call process off the UI thread.
            Bitmap b = BitmapUtil.resize(bitmap,
                    MyApplication.deviceInfo.screenWidth / 3 * 2,
                    MyApplication.deviceInfo.screenHeight / 3 * 2);
            messageHandler.obtainMessage(100, b).sendToTarget();
        }
    }

    /**
     * Listener used only on the preview-with-fallback path.
     */
    class ImageLoadListener
            extends BaseControllerListener<ImageInfo> {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo,
                Animatable animatable) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // When the preview fails, the loading animation is hidden and loadImage retries with
            // fallbackUri alone.
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);

            loadImage(fallbackUri);
        }
    }

}
