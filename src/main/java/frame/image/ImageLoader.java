/*
 * Loads an image from a network URL or a local path on a pool of three threads. It caches the
 * decoded Bitmap in a shared memory cache keyed by url plus tag, then sets it on the ImageView on
 * the main thread. The view's tag records which key the view is waiting for, so a view reused for
 * another image before the load finishes is not overwritten.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络或本地图片的加载，带内存缓存: 先显示默认图，加载完成后显示图片
 */
public class ImageLoader {
	/**
	 * sizeOf is not overridden, so LruCache counts entries: at most 32 bitmaps, whatever their
	 * size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private String url;
	private String key;

	public ImageLoader(String url, Object tag) {
		this.url = url;
		// The key joins url and tag as strings, so one url with different tags is cached
		// separately.
		this.key = url + tag;
	}

	public ImageLoader(String url, Object tag, int cacheTime) {
		this(url, tag);
	}

	public void load(ImageView view, int size) {
		display(view, 0, size);
	}

	public void load(ImageView view, int defaultRes, int size) {
		display(view, defaultRes, size);
	}

	public void display(ImageView view, int size) {
		display(view, 0, size);
	}

	public void display(final ImageView view, int defaultRes, final int size) {
		// A hit is shown at once and the tag is set, so a pending load for an earlier key on the
		// same view will not replace it.
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			view.setTag(key);
			view.setImageBitmap(bitmap);
			return;
		}
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		if (url == null) {
			return;
		}
		// Setting the tag before the task starts marks this key as the one the view expects.
		view.setTag(key);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(size);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap is shown only if the view still carries this key; it stays
						// cached either way.
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(int size) {
		// A URL that is not a network URL is treated as a file path and decoded with a sample size
		// aimed at size by size.
		if (!URLUtil.isNetworkUrl(url)) {
			return BitmapUtil.decodeScaled(url, size, size);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Only images wider than size are scaled, and the aspect ratio is kept: 800x600
				// with size 400 becomes 400x300.
				if (bitmap != null && size > 0 && bitmap.getWidth() > size) {
					bitmap = BitmapUtil.scale(bitmap, size, bitmap.getHeight() * size / bitmap.getWidth());
				}
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure yields null, and display then leaves the default image in place.
			return null;
		}
	}
}
