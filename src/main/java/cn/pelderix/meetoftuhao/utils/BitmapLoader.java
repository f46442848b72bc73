/*
 * Decodes bitmaps scaled down toward a requested size, either from the file that Fresco's main
 * disk cache holds for a URL or from an app resource found by name. Each method catches Exceptions
 * and logs them, drops any other Throwable without logging, and returns null on failure.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;

import frame.storage.Logger;

public class BitmapLoader {



	private static final String TAG = BitmapLoader.class.getSimpleName();


	/**
	 * The URL string itself is the cache key, so it must match the key used when the image was
	 * cached.
	 */
	public static Bitmap loadBitmapFromCache(String url, int reqWidth,
											 int reqHeight) {
		Bitmap bitmap = null;
		try {
			try {
				// 从 Fresco 的磁盘缓存中取出对应文件
				com.facebook.binaryresource.FileBinaryResource cache = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getResource(new com.facebook.cache.common.SimpleCacheKey(url.toString()));
				// If nothing is cached under the key, cache is null and getFile throws; the catch
				// logs it and the method returns null.
				File localFile = cache.getFile();
				if (localFile != null && localFile.exists()) {
					bitmap = decodeSampledBitmap(localFile.getPath(), reqWidth,
							reqHeight);
				} else {
					bitmap = null;
				}
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable e) {
		}
		return bitmap;
	}

	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
											 int reqHeight) {
		Bitmap bitmap = null;

		try {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass only reads the bounds: decodeFile returns null but fills
				// outWidth and outHeight.
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(pathName, options);
				int width = options.outWidth;
				int height = options.outHeight;

				// The smaller of the two ratios is used, so neither side drops below its request.
				// For example, 2000x1000 with a request of 500x500 gives 4 and 2, so it picks 2
				// and decodes at 1000x500. A request of zero throws ArithmeticException, which
				// ends in null.
				int widthSampleSize = width / reqWidth;
				int heightSampleSize = height / reqHeight;

				int targetSampleSize = widthSampleSize < heightSampleSize ? widthSampleSize
						: heightSampleSize;

				// A ratio of 0 means the image is smaller than requested, so it is decoded at full
				// size with a sample size of 1.
				options.inSampleSize = targetSampleSize > 0 ? targetSampleSize : 1;
				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeFile(pathName, options);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable e) {
		}

		return bitmap;
	}

	public static Bitmap loadBitmapFromResource(String imageUrl, Context context) {
		Bitmap bitmap = null;
		Context applicationContext = context.getApplicationContext();
		try {
			try {
				// imageUrl is used as a resource name; the resource type comes from
				// StringHelper.lookup. getIdentifier returns 0 when no resource has that name.
				int resId = context.getResources().getIdentifier(imageUrl,
						StringHelper.lookup(""), applicationContext.getPackageName());
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable e) {
		}

		return bitmap;
	}
}
