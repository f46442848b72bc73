/*
 * Blurs a bitmap by copying its pixels into an int array, averaging each ARGB channel first along
 * rows and then along columns, and writing the result back. The two passes share boxBlur, which
 * takes a step between neighbouring pixels and a step between lines, so one loop can walk either
 * rows or columns of the same flat array.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtils {

	/**
	 * 模糊: 横向、纵向各做一次半径为radius的均值模糊
	 *
	 * @param canReuseInBitmap true 直接修改传入的图片，false 在副本上修改
	 */
	public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? source : source.copy(source.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A radius below 1, or a bitmap with no pixels, returns the bitmap (the copy or the
		// original) untouched.
		if (radius < 1 || w == 0 || h == 0) {
			return bitmap;
		}
		// Both arrays are row-major with stride w, so pixel (x, y) sits at y * w + x.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		boxBlur(pixels, temp, w, h, radius, 1, w);
		// The second pass reads temp and writes back into pixels, so pixels holds the final
		// result; here length is h and lines is w, with step w walking down a column.
		boxBlur(temp, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向的均值模糊: 每行length个像素，相邻像素间隔step，行间隔lineStep
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n counts only real pixels: with radius 2
				// at i = 0, k runs 0..2 and n is 3, not 5.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[start + k * step];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel average is below 256, so shifting it back into place cannot spill
				// into the neighbouring channel.
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
