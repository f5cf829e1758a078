/*
 * Holds the screen width and height in pixels as set by calWindowPixels; both stay 0 until it
 * runs, and ImageUtil then uses its 1024 limit.
 */
package com.privito.dbAppNZ4Android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸,用于计算图片的缩放比例
 */
public class SampleSizeUtil {
	public static int windowWidth;
	public static int windowHeight;

	public static void calWindowPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The values follow the orientation at the time of the call.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
	}
}
