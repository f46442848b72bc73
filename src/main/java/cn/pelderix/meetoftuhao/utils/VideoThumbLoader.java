/*
 * Loads video thumbnails off the main thread and keeps them in a static memory cache. load checks
 * the LruCache by key first. On a miss it tags the ImageView with that key, decodes on one shared
 * background thread, scales the result down if needed, caches it and posts it to the main thread.
 * There it is shown only if the view's tag still equals the key, so a view rebound to another
 * video in the meantime keeps its newer image.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import frame.image.BitmapUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地视频的缩略图加载，带内存缓存
 */
public class VideoThumbLoader {
	/**
	 * LruCache's default sizeOf counts entries, so this holds at most 16 bitmaps whatever their
	 * pixel size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
	/**
	 * A single worker thread decodes thumbnails one at a time, in the order load was called.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private String path;
	private String key;

	public VideoThumbLoader(String path, Object tag) {
		this.path = path;
		// The key joins path and tag, so the same file with different tags is decoded and cached
		// separately.
		this.key = path + tag;
	}

	/**
	 * @param size 缩略图宽度，小于等于0时不缩放
	 */
	public void load(final ImageView view, final int size) {
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		// The tag is set before the task is queued so the main-thread callback can tell whether
		// this view still wants this result.
		view.setTag(key);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				if (thumb == null) {
					// A failed decode caches nothing and leaves the view as it was, so a later
					// load tries again.
					return;
				}
				if (size > 0 && thumb.getWidth() > size) {
					// Scaling keeps the aspect ratio: a 512x384 thumbnail with size 256 becomes
					// 256x192.
					thumb = BitmapUtil.scale(thumb, size, thumb.getHeight() * size / thumb.getWidth());
				}
				final Bitmap result = thumb;
				cache.put(key, result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setImageBitmap(result);
						}
					}
				});
			}
		});
	}
}
