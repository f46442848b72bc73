/*
 * Shows a list of pictures as swipeable, zoomable pages inside a dialog, loading each page's image
 * either from a local file path or over HTTP. setPhotos supplies the pictures: it inflates one
 * page view per picture and hands them to the inner adapter, which starts that page's image load
 * whenever the pager instantiates the page. For remote pictures, Fresco shows a thumbnail and then
 * the full image. A postprocessor scales the decoded bitmap and posts it to the adapter's handler,
 * which moves it into the PhotoView and hides the drawee view and the loading spinner. The current
 * page index follows page selection and is reported to the caller's Handler when the delete button
 * is pressed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher.OnPhotoTapListener;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private HackyViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * One inflated page per picture, in the same order as photos; rebuilt by populatePages and
	 * used directly by the adapter as its page list.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Never null once setPhotos has run, because that method replaces a null list with an empty
	 * one.
	 */
	private List<MultiPictureBean> photos;
	/**
	 * Index of the page on screen: set by setPhotos, kept current by onPageSelected, and sent as
	 * both message arguments on delete.
	 */
	private int position;
	private LinearLayout cancelView;
	private Button deleteButton;
	private Handler callback; // 父activity的callback，用于通知相关activity

	/**
	 * Chooses the loading path in instantiateItem: true decodes getPath through ImageLoader, false
	 * loads getThumbUrl and getUrl through Fresco.
	 */
	private boolean useLocalImages = true;

	/**
	 * With no callback there is nobody to notify of a delete, so the delete button is hidden; the
	 * cancel area and delete button both route to onClick.
	 */
	public PhotoDetailDialog(Context context, Handler callback, boolean useLocalImages) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window dialogWindow = this.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.photo_detail_dialog_style); // 添加动画

		this.callback = callback;
		this.useLocalImages = useLocalImages;

		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelView = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		deleteButton = (Button) findViewById(R.id.photo_detail_del);

		viewPager.setOnPageChangeListener(this);
		cancelView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		if (this.callback == null) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The position is not range-checked here; it goes straight to setCurrentItem after the pages
	 * are built.
	 */
	public void setPhotos(int position, List<MultiPictureBean> photos) {
		this.photos = photos == null ? new ArrayList<MultiPictureBean>() : photos;
		this.position = position;

		populatePages();
	}

	private void populatePages() {
		// Clearing first lets setPhotos be called again without stacking old pages; each call also
		// builds a fresh adapter.
		pageViews.clear();

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < photos.size(); i++) {
			// Inflated without a parent; the adapter attaches and detaches it from the pager as
			// pages come into and go out of range.
			View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}

		// Keeps one page on each side of the current one, so a neighbour's image starts loading
		// before it is swiped in.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1); // 这里可以设置左右两个view的间距
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_detail_cancel: {
			dismiss();
			break;
		}
		case R.id.photo_detail_del: {
			if (callback != null) {
				// Message code 115 carries the current page index as both arg1 and arg2; the
				// receiving Handler decides what to do with it.
				callback.obtainMessage(115, position, position).sendToTarget();
			}

			dismiss();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// Every dismissal goes through here, whether from cancel, delete or a photo tap, so
		// ImageLoader's cache is cleared each time the dialog closes.
		super.dismiss();

		ImageLoader.clearCache();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int selectedPosition) {
		// Keeps position in step with swiping, so a later delete reports the page the user is
		// looking at.
		position = selectedPosition;
	}

	/**
	 * 照片浏览Adapter
	 * 
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		/**
		 * This is the dialog's own pageViews list, so index i here is picture i in photos.
		 */
		private List<View> views;

		/**
		 * ui线程，用于处理图片的显示
		 */
		private Handler uiHandler = new Handler() {
			// Created with the no-argument Handler constructor, so it runs on the looper of the
			// thread that built the adapter; PhotoBitmapCallback.process sends its result here so
			// the view changes happen on that thread.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100: { // 图片加载完成
					// The map holds the PhotoView, the scaled bitmap, the drawee view and the
					// loading view, stored under the keys PhotoBitmapCallback used.
					ConcurrentHashMap<String, Object> imageMap = (ConcurrentHashMap<String, Object>) msg.obj;
					if (imageMap != null) {
						PhotoView photoView = (PhotoView) imageMap.get(StringHelper.lookup(""));
						Bitmap bm = (Bitmap) imageMap.get(StringHelper.lookup(""));
						// The drawee view is emptied and hidden only when both the view and the
						// bitmap are present, but the spinner below is stopped in any case.
						if (photoView != null && bm != null) {
							photoView.setImageBitmap(bm);
							SimpleDraweeView sdv = (SimpleDraweeView) imageMap.get(StringHelper.lookup(""));
							if (sdv != null) {
								sdv.setImageBitmap(null);
								sdv.setVisibility(View.GONE);
							}
						}

						ImageView loadingView = (ImageView) imageMap.get(StringHelper.lookup(""));
						if (loadingView != null) {
							// The cast requires the loading view's drawable to be a frame
							// animation.
							AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
							animation.stop();

							loadingView.setVisibility(View.GONE);
						}
					}
					break;
				}
				default:
					break;
				}
			}
		};

		public PhotoPagerAdapter(List<View> views) {
			this.views = views == null ? new ArrayList<View>() : views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Each page object is the view itself, as returned from instantiateItem.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Only detaches the view: it stays in views, and is re-attached and loaded again if the
		 * page comes back into range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringHelper.lookup("") + position);
			// Reuses the pre-inflated view for this index instead of creating one.
			View view = views.get(position);

			final ImageView loadingView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

			// Tapping the photo closes the dialog, the same as the cancel area.
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					dismiss();
				}
			});

			if (useLocalImages) {  //使用本地图片
				// The target starts at two thirds of the screen, dividing first, so a 1080x1920
				// screen gives 720x1280. If either side of the file exceeds maxImageSize, only the
				// target for the longer side is replaced. For example, with a maxImageSize of
				// 2048, a 3000x2000 image gives 2048x1280. A null result from decodeBounds keeps
				// the two-thirds size.
				int viewWidth = (MyApplication.deviceInfo.screenWidth / 3) * 2;
				int viewHeight = (MyApplication.deviceInfo.screenHeight / 3) * 2;
				BitmapFactory.Options options = BitmapUtil.decodeBounds(photos.get(position).getPath());
				if (options != null && (options.outWidth > MyApplication.deviceInfo.maxImageSize
						|| options.outHeight > MyApplication.deviceInfo.maxImageSize)) {
					if (options.outWidth > options.outHeight) {
						viewWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						viewHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}

				ImageLoader loader = new ImageLoader(photos.get(position).getPath(), StringHelper.lookup(""), loadingView);
				loader.load(photoView, viewWidth, viewHeight);
			} else {  //使用http url
				// The drawee view shows the Fresco image until the postprocessor result is moved
				// into the PhotoView and the drawee view is hidden.
				sdv.setVisibility(View.VISIBLE);
				
				Uri uri = Uri.parse(MiscUtils.sanitizeUrl(photos.get(position).getThumbUrl()));
				// The full image at getUrl is resized toward half the screen in each dimension,
				// then passed through PhotoBitmapCallback.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(MiscUtils.sanitizeUrl(photos.get(position).getUrl())))
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new PhotoBitmapCallback(photoView, sdv, loadingView)).build();
				
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
				PipelineDraweeControllerBuilder configured = builder.setControllerListener(new PhotoDraweeListener(loadingView, sdv, uri, photoView));
				// The thumbnail at getThumbUrl is the low-resolution request shown first.
				// setOldController lets Fresco reuse the drawee's existing controller when this
				// page is loaded again.
				configured = configured.setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(request);
				AbstractDraweeController controller = configured.setOldController(sdv.getController()).build();
				
				sdv.setController(controller);	
			}

			// The page is attached on both paths only after its load has been started.
			container.addView(view);

			return view;
		}

		/**
		 * 图片请求的后处理器，缩放图片后交给uiHandler显示
		 * 
		 */
		class PhotoBitmapCallback extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView sdv;
			private ImageView loadingView;

			public PhotoBitmapCallback(PhotoView photoView, SimpleDraweeView sdv, ImageView loadingView) {
				this.photoView = photoView;
				this.sdv = sdv;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringHelper.lookup("");
			}

			/**
			 * Called by Fresco with the decoded bitmap. It applies the same two-thirds-of-screen
			 * target and maxImageSize cap as the local path, but measures the bitmap, which the
			 * request has already resized toward half the screen.
			 */
			@Override
			public void process(Bitmap bitmap) {
				int viewWidth = (MyApplication.deviceInfo.screenWidth / 3) * 2;
				int viewHeight = (MyApplication.deviceInfo.screenHeight / 3) * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						viewWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						viewHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}

				Bitmap bm = BitmapUtil.scale(bitmap, viewWidth, viewHeight);
				ConcurrentHashMap<String, Object> imageMap = new ConcurrentHashMap<String, Object>();
				imageMap.put(StringHelper.lookup(""), photoView);
				imageMap.put(StringHelper.lookup(""), bm);
				imageMap.put(StringHelper.lookup(""), sdv);
				imageMap.put(StringHelper.lookup(""), loadingView);
				// Code 100 is the only message uiHandler acts on.
				uiHandler.obtainMessage(100, imageMap).sendToTarget();
			}

		}

		/**
		 * 下载远程图片用的listener
		 * 
		 */
		class PhotoDraweeListener extends BaseControllerListener<ImageInfo> {
			private ImageView loadingView;
			private SimpleDraweeView sdv;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animation;

			public PhotoDraweeListener(ImageView loadingView, SimpleDraweeView sdv, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.sdv = sdv;
				this.uri = uri;
				this.photoView = photoView;

				// The spinner starts when the listener is built, and only if the loading view is
				// still visible; both callbacks below stop it.
				this.animation = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) { // 显示时才需要执行该动画
					animation.start();
				}
			}

			/**
			 * Fires for the full image, not the thumbnail; the bitmap itself reaches the PhotoView
			 * through the postprocessor and uiHandler.
			 */
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
			}

			/**
			 * When the full image fails, a second request loads the thumbnail uri as the main
			 * image, with the same resize and postprocessor. That request has no low-res image and
			 * no listener, so a second failure does not retry again.
			 */
			@Override
			public void onFailure(String id, Throwable throwable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);

				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new PhotoBitmapCallback(photoView, sdv, loadingView)).build();
				
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
				builder = builder.setImageRequest(request);
				AbstractDraweeController controller = builder.setOldController(sdv.getController()).build();
				
				sdv.setController(controller);
			}
		}
	}
}
