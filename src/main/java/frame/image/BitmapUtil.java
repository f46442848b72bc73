/*
 * Decodes image files with BitmapFactory, either whole or with a power-of-two sample size chosen
 * after a bounds-only pass, and scales bitmaps. The remaining static methods are aliases or thin
 * wrappers.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import frame.storage.HashUtil;

import java.io.File;

/**
 * 图片的解码与缩放
 */
public class BitmapUtil {

	/**
	 * 只读取图片的宽高
	 */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
		// returned.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	public static BitmapFactory.Options getBounds(String path) {
		return decodeBounds(path);
	}

	public static Bitmap decode(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 解码图片，长边不超过maxSide(为0时不限制)
	 */
	public static Bitmap decodeFile(File file, int maxSide) {
		if (maxSide <= 0) {
			return decode(file.getAbsolutePath());
		}
		return decodeScaled(file.getAbsolutePath(), maxSide, maxSide);
	}

	/**
	 * 按采样率解码，宽高不小于给定尺寸的一半
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options options = decodeBounds(path);
		int sampleSize = 1;
		// Doubles the sample size while halving the image once more still meets the target on both
		// sides: 4000x3000 with target 1000x1000 stops at 2, since 3000/4 = 750 < 1000. If both
		// targets are 0 the loop is skipped.
		while ((width > 0 || height > 0) && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		// A fresh Options is needed because the first one still has inJustDecodeBounds set.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		// true asks for filtering while scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return scale(bitmap, width, height);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return scale(bitmap, width, height);
	}

	public static String toCacheKey(String url) {
		return HashUtil.hash(url);
	}

	/**
	 * 解码图片使用的默认参数
	 */
	public static BitmapFactory.Options create() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
}
