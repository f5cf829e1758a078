package com.privito.dbAppNZ4Android.log;

import android.util.Log;

import com.privito.dbAppNZ4Android.constant.Constants;

/**
 * 
 * 系统日志类说明:
 */
public class MyLog {

	/**
	 * 日志记录
	 * 
	 * @param tag
	 *            Activity常量.类标记
	 * @param msg
	 *            信息
	 */
	public static void d(String tag, String msg) {
		// Output depends only on Constants.DEBUG; when it is false nothing reaches logcat.
		if (Constants.DEBUG)
			Log.d(tag, msg);
	}

	/**
	 * 日志记录
	 * 
	 * @param tag
	 *            Activity常量.类标记
	 * @param msg
	 *            异常信息
	 */
	public static void e(String tag, String msg) {
		// A null message is logged as an empty string.
		if (Constants.DEBUG)
			Log.e(tag, msg == null ? "" : msg);
	}

	/**
	 * 日志记录
	 * 
	 * @param tag
	 *            Activity常量.类标记
	 * @param msg
	 *            异常信息
	 * @param tr
	 *            异常对象
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (Constants.DEBUG)
			Log.e(tag, msg, tr);
	}
}
