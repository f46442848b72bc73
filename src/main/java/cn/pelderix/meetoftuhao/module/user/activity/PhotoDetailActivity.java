/*
 * Shows a list of photos full screen in a swipeable pager, with a page counter and the current
 * photo's praise and comment counts. onCreate reads the picture list, the start index and a delete
 * flag from the launching intent, then builds one page view per picture. The inner adapter loads
 * each page through Fresco, showing the thumbnail first and then the full image. A postprocessor
 * passes a scaled copy of the full image to a zoomable PhotoView through a Handler. Praise and
 * comment taps open a detail screen whose result updates the counts, and a confirmed delete sends
 * a batch-delete request whose response removes the picture. The back button, the back key and a
 * successful delete each store the current picture list as this activity's result before
 * finishing.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtil;
import frame.request.ApiResponse;
import frame.storage.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 相册详情页
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    /**
     * Pictures passed in by the caller. Count updates and deletion change this list in place, and
     * checkDateChanged hands the whole list back as the activity result.
     */
    private List<Pic> pictures;
    /**
     * Index into pictures of the page on screen, kept in step by onPageSelected; every count
     * display and action reads it.
     */
    private int currentPosition;

    private LinearLayout backLayout;
    private TextView topText;
    private HackyViewPager viewPager;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private ImageView deleteView;

    /**
     * One inflated page per picture, created up front and reused: the adapter re-adds the same
     * view instance whenever its page comes back into range.
     */
    private List<View> pageViews;
    private PhotoPagerAdapter adapter;


    private TextView praiseNumText;
    private TextView commentNumText;
    /**
     * When false the delete button is hidden, so the delete branch of onClick cannot be reached.
     */
    private boolean deletable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_photo_detail_page);

        // The extras are read before initViews because initViews decides the delete button's
        // visibility from deletable.
        pictures = (ArrayList<Pic>) getIntent().getSerializableExtra(StringHelper.lookup(""));
        //当前位置
        currentPosition = getIntent().getIntExtra(StringHelper.lookup(""),0);
        //是否可删除
        deletable = getIntent().getBooleanExtra(StringHelper.lookup(""),false);

        initViews();
        bindListeners();
        setupViewPager();
        // Needed because setupViewPager sets the start page before registering the page listener,
        // so onPageSelected does not fire for the initial position.
        refreshCounters();
    }


    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
        topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
        viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
        praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
        commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
        praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
        commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
        deleteView = (ImageView) findViewById(R.id.yh_user_photo_detail_del);

        if (!deletable){
            deleteView.setVisibility(View.GONE);
        }

    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void setupViewPager() {
        pageViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Inflated with a null parent; the adapter adds each view to the pager itself in
        // instantiateItem.
        for (int i=0 ;i < pictures.size();i++){
            View mView = mInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(mView);
        }

        // Keeps one page on each side of the current one attached, so at most three page views sit
        // in the pager at once.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);

        adapter =  new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);

        // refreshCounters indexes pictures with currentPosition unchecked, so the caller must pass
        // an index within a non-empty list.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);
    }

    private void refreshCounters(){
        // Shows a one-based position before the total, e.g. index 2 of 5 pictures gives 3, the
        // separator, then 5.
        topText.setText((currentPosition + 1) + StringHelper.lookup("") +  pictures.size());
        praiseNumText.setText(String.valueOf(pictures.get(currentPosition).getPraiseNum()));
        commentNumText.setText(String.valueOf(pictures.get(currentPosition).getCommentNum()));
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count equals picture count because setupViewPager inflates exactly one view per
            // picture.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews with its drawee state and is re-added
            // the next time this position is instantiated.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            System.out.println(StringHelper.lookup("") + position);

            View view = pageViews.get(position);
            ImageView loadingView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
            SimpleDraweeView draweeView= (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            // Made visible again on every instantiation because a finished load hides it in favour
            // of the PhotoView.
            draweeView.setVisibility(View.VISIBLE);


            // Thumbnail address, used as the low-resolution placeholder here and as the retry
            // source in PhotoLoadingController.onFailure.
            Uri uri = Uri.parse(MiscUtils.sanitizeUrl((pictures.get(position).getThumbUrl())));


            // The full image is requested at about half the screen in each dimension, e.g. 540 by
            // 960 on a 1080 by 1920 screen. The postprocessor passes a scaled copy of it on to the
            // PhotoView.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(MiscUtils.sanitizeUrl((pictures.get(position).getUrl()))))
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                    .setPostprocessor(new BitmapLoadCallback(photoView,draweeView,loadingView))
                    .build();


            // Fresco shows the thumbnail request until the full request arrives. Passing the
            // drawee's old controller lets Fresco reuse it when this page is instantiated again.
            AbstractDraweeController controller =  ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new PhotoLoadingController(loadingView,draweeView,uri,photoView)))
                    .setLowResImageRequest(ImageRequest.fromUri(uri)))
                    .setImageRequest(request))
                    .setOldController(draweeView.getController()))
                    .build();

            draweeView.setController(controller);

            container.addView(view);
            return view;
        }


        /**
         * Receives the scaled bitmap built in BitmapLoadCallback.process, which runs inside
         * Fresco's image pipeline rather than on the UI thread, so all view changes for a finished
         * load happen here.
         */
        private Handler handler = new Handler(){

            // 该方法运行在UI线程中,它的线程id和创建它的线程id相同,都是ui线程
            @Override
            public void handleMessage(Message msg) {
                ConcurrentHashMap<String,Object> data;
                switch (msg.what) {
                    // Code 100 is the only message sent, by BitmapLoadCallback.process.
                    case 100:
                        data = (ConcurrentHashMap<String,Object>) msg.obj;
                        if (data != null){
                            PhotoView imgView = (PhotoView) data.get(StringHelper.lookup(""));
                            Bitmap bitmap = (Bitmap) data.get(StringHelper.lookup(""));
                            if (imgView != null && bitmap != null){

                                // The drawee is hidden only when both the PhotoView and the bitmap
                                // are present, so a missing bitmap leaves the drawee image
                                // showing.
                                imgView.setImageBitmap(bitmap);

                                SimpleDraweeView draweeView = (SimpleDraweeView) data.get(StringHelper.lookup(""));
                                if (draweeView != null){
                                    draweeView.setImageBitmap(null);
                                    draweeView.setVisibility(View.GONE);
                                }
                            }

                            // Checked outside the bitmap branch, so the loading animation stops
                            // whenever a message arrives, even without a usable bitmap.
                            ImageView loadingView = (ImageView) data.get(StringHelper.lookup(""));
                            if (loadingView != null){
                                ((AnimationDrawable) loadingView.getDrawable()).stop();
                                loadingView.setVisibility(View.GONE);
                            }

                        }
                        break;
                }
            }
        };


        /**
         * Drives the loading animation for one page and, if the full image fails, retries with the
         * thumbnail address as the main image.
         */
        class PhotoLoadingController extends BaseControllerListener<ImageInfo> {

            private Uri uri;
            private ImageView loadingView;
            private SimpleDraweeView draweeView;
            private PhotoView photoView;
            private AnimationDrawable loadingAnimation;

            public PhotoLoadingController(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;

                // Started only when visible. After a page has loaded, its loading view stays GONE
                // on the reused page view, so instantiating the page again does not restart the
                // animation.
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                if (loadingView.getVisibility() == View.VISIBLE){
                    loadingAnimation.start();
                }

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Runs when the drawee gets its final image; the PhotoView bitmap still arrives
                // separately through the handler.
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);

                // The retry uses the same kind of postprocessor, so the PhotoView still gets a
                // scaled bitmap, just made from the thumbnail.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new BitmapLoadCallback(photoView,draweeView,loadingView))
                        .build();

                // No controller listener is attached here, so a failing thumbnail does not trigger
                // another retry.
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request))
                        .setOldController(draweeView.getController()))
                        .build();
                draweeView.setController(controller);
            }
        }

        /**
         * Fresco postprocessor that leaves the drawee's bitmap unchanged and makes a scaled copy
         * for the PhotoView. It posts the copy together with the three views to the adapter's
         * handler.
         */
        class BitmapLoadCallback extends BasePostprocessor {

            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;

            public BitmapLoadCallback(PhotoView photoView,SimpleDraweeView draweeView, ImageView loadingView) {
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return StringHelper.lookup("");
            }

            @Override
            public void process(Bitmap bitmap) {
                //加载清晰大图
                int newWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
                // The default target is two thirds of the screen with integer division first, e.g.
                // 1080 / 3 = 360, times 2 = 720, and 1920 / 3 * 2 = 1280.
                int newHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
                // If either bitmap side exceeds maxImageSize, the target for one side becomes
                // maxImageSize: width when the bitmap is wider than tall, otherwise height, square
                // bitmaps included. The other target keeps its two-thirds value.
                if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize){
                    if (bitmap.getWidth() > bitmap.getHeight()){
                        newWidth = MyApplication.deviceInfo.maxImageSize;
                    }else {
                        newHeight = MyApplication.deviceInfo.maxImageSize;
                    }
                }
                Bitmap newBm = BitmapUtil.scaleBitmap(bitmap, newWidth, newHeight);

                // A map carries the four objects in one Message; the handler reads them back by
                // the same keys.
                ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
                data.put(StringHelper.lookup(""),photoView);
                data.put(StringHelper.lookup(""),newBm);
                data.put(StringHelper.lookup(""),draweeView);
                data.put(StringHelper.lookup(""),loadingView);

                PhotoPagerAdapter.this.handler.obtainMessage(100,data).sendToTarget();

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Redraws the pager on every scroll step.
        if (viewPager != null){
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        refreshCounters();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_user_photo_detail_back_ly:
                // The result must be set before finish so the caller receives the current list.
                checkDateChanged();
                finish();
                break;
            case R.id.yh_user_photo_detail_praise_ly:
            case R.id.yh_user_photo_detail_comment_ly:
                //进入动态详情
                Pic pic = pictures.get(currentPosition);
                // Wraps the current picture in a one-item Dynamic list of type 1 with a single
                // picture entry and opens the detail screen at index 0. Request code 551 is
                // matched in onActivityResult to read back changed counts.
                List<Dynamic> dynamicList = new ArrayList<>();
                Dynamic dynamic = new Dynamic();
                dynamic.setDynamicId(pic.getDynamicId());
                dynamic.setPhotoId(pic.getId());
                dynamic.setType(Integer.valueOf(1));
                dynamic.setPicCount(1);
                dynamic.setPraiseNum(pic.getPraiseNum());
                dynamic.setCommentNum(pic.getCommentNum());

                ArrayList<MultiPictureBean> multiPictureList = new ArrayList<>();
                MultiPictureBean multiPictureBean = new MultiPictureBean();
                multiPictureBean.setUrl(pic.getUrl());
                multiPictureBean.setThumbUrl(pic.getThumbUrl());
                multiPictureBean.setPicType(pic.getPicType());
                multiPictureList.add(multiPictureBean);
                dynamic.setMultiPictures(multiPictureList);
                dynamicList.add(dynamic);

                Intent intent = new Intent(getHostActivity(), DynamicVideoPicDetailActivity.class);
                intent.putExtra(StringHelper.lookup(""), (Serializable) dynamicList);
                intent.putExtra(StringHelper.lookup(""), 0);
                startActivityForResult(intent, 551);
                break;
            case R.id.yh_user_photo_detail_del:
                // The request gets an empty first list and a second list holding only the current
                // picture's id; the answer arrives in onResponse under id 223.
                final List<String> ids = new ArrayList<>();
                final List<String> values = new ArrayList<>();
                values.add(""+pictures.get(currentPosition).getId());
                ConfirmDialog2 dialog = new ConfirmDialog2(getHostActivity(), R.style.Dialog);
                dialog.setMessage(StringHelper.lookup(""));
                dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoadingWithCancel(StringHelper.lookup(""));
                        RequestFactory.batchDelete(ids, values)
                                .execute(getHostActivity(), 223, StringHelper.lookup(""));
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int id) {
        // Closes the loading dialog opened when the delete was confirmed.
        dismissDialog();
        JSONObject jsonObj = response.getJsonObject();
        Logger.log(StringHelper.lookup(""),jsonObj.toString());
        switch (id){
            case 223:
                // A zero status field counts as success. The picture is removed from the shared
                // list before checkDateChanged, so the caller's result no longer includes it.
                if (jsonObj.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    pictures.remove(currentPosition);
                    checkDateChanged();
                    finish();
                } else {
                    // Otherwise the server's message is shown and the page stays open.
                    showToast(jsonObj.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the counts unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 551:
                    ArrayList<Dynamic> dynamicList = (ArrayList<Dynamic>) data
                            .getSerializableExtra(StringHelper.lookup(""));
                    Dynamic dynamic = dynamicList.get(0);
                    for (Pic pic : pictures) {
                        // && binds before ||. A picture matches when it has a positive dynamic id
                        // equal to the returned one, or when the string forms of its id and the
                        // returned photo id are equal. Every matching picture is updated.
                        if (unboxLong(pic.getDynamicId()) > 0 && pic.getDynamicId().equals(dynamic.getDynamicId()) || ("" + pic.getId()).equals("" + dynamic.getPhotoId())) {
                            pic.setPraiseNum(dynamic.getPraiseNum());
                            pic.setCommentNum(dynamic.getCommentNum());
                        }
                    }
                    // Refreshes only the visible numbers; other pages read their updated counts
                    // when selected.
                    refreshCounters();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        // Sets the result before the key is handled, so a back key press also returns the current
        // list.
        checkDateChanged();
        return super.onKeyDownSuper(keyCode, event);
    }

    /**
     * Stores the current pictures list, with any count changes and deletion, as an OK result for
     * the launching screen.
     */
    public void checkDateChanged(){
        Intent intent = new Intent();
        intent.putExtra(StringHelper.lookup(""),(Serializable)pictures);
        setResult(RESULT_OK, intent);
    }



    /**
     * Treats null as 0, so a picture without a dynamic id fails the positive check in
     * onActivityResult and can only match by photo id.
     */
    private long unboxLong(final Long obj){
        return obj == null ? 0 : Long.valueOf(obj);
    }

}
