/*
 * Public screen metrics and device identifiers, with a helper converting dp to pixels.
 */
package cn.pelderix.meetoftuhao.bean;

import android.graphics.BitmapFactory;

public class ScreenInfo {
	public int screenWidth;
	public int screenHeight;
	public float density;
	public String deviceId;
	public String subscriberId;
	public BitmapFactory.Options bitmapInfo;
	/** 显示的图片的最大边长(纹理上限) */
	public int maxImageSize = 2048;

	/**
	 * Scales by density and adds 0.5 before truncating, which rounds to nearest: 3 dp at density
	 * 1.5 is 4.5, plus 0.5 gives 5.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
