/*
 * Static helpers for null-tolerant conversions, GB2312-width padding of printed text, sizing lists
 * and grids to their content, and checks for telephony, tablet screens and network connection.
 */
package com.privito.dbAppNZ4Android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;

/**
 * 常用工具
 */
public class ToolUtil {

	/**
	 * 对象转字符串,null为空串
	 */
	public static String changeObject2String(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * 对象转数值,null或空串为0
	 */
	public static Double changeObject2Double(Object value) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		String str = changeObject2String(value).trim();
		// A non-numeric string makes Double.valueOf throw NumberFormatException.
		return str.length() == 0 ? 0d : Double.valueOf(str);
	}

	/**
	 * 对象转整数,null或空串为0
	 */
	public static Integer changeObject2Integer(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		String str = changeObject2String(value).trim();
		// Strings go through Double, so "3.7" becomes 3, truncated toward zero.
		return str.length() == 0 ? 0 : Double.valueOf(str).intValue();
	}

	/**
	 * 把字符串补足到指定的打印宽度(按GB2312字节计,汉字占两位)
	 * 
	 * @param align
	 *            0右对齐(左边补字符),1左对齐(右边补字符)
	 */
	public static String formatStringLength(String str, char fill, int length, int align) {
		String value = str == null ? "" : str;
		int width;
		try {
			// Width counts GB2312 bytes, so one Chinese character fills two columns; if the
			// encoding is unavailable, the char count is used instead.
			width = value.getBytes("gb2312").length;
		} catch (UnsupportedEncodingException e) {
			width = value.length();
		}
		StringBuilder pad = new StringBuilder();
		for (int i = width; i < length; i++)
			pad.append(fill);
		// Example: "ab" plus one Chinese character is 4 wide; with length 6, fill '-' and align 0
		// the result is "--" followed by the text. Text longer than length is never cut.
		return align == 0 ? pad + value : value + pad;
	}

	/**
	 * 按内容设置列表的高度(列表放在滚动视图中时)
	 */
	public static void autoListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured unconstrained, so every
			// item view is created once more just for measuring.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers are counted only between rows: three 40 px rows with 1 px dividers give 122.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 按内容设置表格的高度
	 */
	public static void autoGridHeight(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		// Only the first cell of each row is measured and taken as the row height. Example: 7
		// items in 3 columns measures items 0, 3 and 6, giving three rows. Vertical spacing is not
		// added.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}

	/**
	 * 设备是否能打电话
	 */
	public static boolean hasPhoneDevice(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * 是否手机号码
	 */
	public static boolean isMobile(String mobile) {
		// Exactly eleven digits, starting with 1 and a second digit from 3 to 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 是否平板
	 */
	public static boolean isTablet(Context context) {
		// The large and xlarge screen size classes count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both give false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
