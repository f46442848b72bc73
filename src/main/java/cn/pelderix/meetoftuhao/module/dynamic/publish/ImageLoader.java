/*
 * Loads a bitmap scaled to a requested size into an ImageView. Decoded bitmaps are kept in a
 * static map of soft references keyed by URL, so later loads reuse them while memory allows. On a
 * miss, decoding runs on a shared cached thread pool and the result comes back through a Handler
 * bound to the thread that built the loader, where the view is updated. An optional placeholder
 * ImageView plays its AnimationDrawable until a result arrives, and is then hidden.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.image.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 带内存缓存的图片加载器
 */
public class ImageLoader {

	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure. An entry can
	 * therefore remain with a cleared referent, which is why load() checks the referent as well as
	 * the key.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();
	private String cacheKey;
	private int loadState;
	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<>();
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private ImageView imageView;
	private Object tag;
	private String url;
	private AnimationDrawable animation;
	/**
	 * The placeholder's drawable must be an AnimationDrawable; otherwise the cast throws.
	 */
	private void startAnimationIfVisible() {
		if (imageView != null) {
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE) {
				animation.start();
			}
		}
	}
	public ImageLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = BitmapUtil.toCacheKey(url);
		this.loadState = 0; // 未加载
		this.imageView = imageView;
		startAnimationIfVisible();
	}
	
	public void load(ImageView target, final int width, final int height) {
		// A hit needs both the entry and a live referent. A cleared soft reference falls through
		// to a fresh decode.
		if (bitmapCache.containsKey(url) && bitmapCache.get(url).get() != null) {
			SoftReference<Bitmap> bitmapRef = bitmapCache.get(url);
			if (bitmapRef.get() != null) {
				target.setImageBitmap(bitmapRef.get());
			}
		} else {
			executor.execute(new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = BitmapUtil.decodeScaled(url, width, height);
					if (bmp != null) {
						SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bmp);
						bitmapCache.put(url, bitmapRef);
						Map<String, Object> retMap = new HashMap<String, Object>();
						retMap.put(StringHelper.decode(""), target);
						retMap.put(StringHelper.decode(""), bmp);
						// Message 111 carries the target view and the bitmap to handler, which
						// sets them on its own thread.
						handler.obtainMessage(111, retMap).sendToTarget();
					}
				}
			}));
		}
	}

	/**
	 * Recycles every cached bitmap that is still alive and then empties the map. Views still
	 * showing those bitmaps must not draw them after this.
	 */
	public static void clearCache() {
		Bitmap bmp;
		for (String key : bitmapCache.keySet()) {
			bmp = bitmapCache.get(key).get();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		bitmapCache.clear();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}
			Map<String, Object> retMap = (Map<String, Object>) msg.obj;
			if (retMap != null) {
				ImageView target = (ImageView) retMap.get(StringHelper.decode(""));
				Bitmap bitmap = (Bitmap) retMap.get(StringHelper.decode(""));

				target.setImageBitmap(bitmap);
			}
		};
	};
}
