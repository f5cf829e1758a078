/*
 * Rejects a click that comes within 500 ms of the last accepted click; a single timestamp is
 * shared by every caller.
 */
package com.privito.dbAppNZ4Android.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastDoubleClickUtil {
	private static final long INTERVAL = 500;
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		// A rejected click does not move lastClickTime: with clicks at 1000, 1300 and 1600 ms,
		// only the 1300 one is rejected.
		if (time - lastClickTime < INTERVAL && time >= lastClickTime) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
