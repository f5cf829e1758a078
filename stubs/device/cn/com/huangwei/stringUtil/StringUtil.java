/*
 * Stand-in for StringUtil of the huangwei util jar, which can't be had here.
 * 数字格式化，按 java.text.DecimalFormat 的格式串输出。
 */
package cn.com.huangwei.stringUtil;

import java.text.DecimalFormat;

public class StringUtil {

	private StringUtil() {
	}

	/**
	 * 按格式串格式化数字
	 * 
	 * @param number
	 *            数字（Number）
	 * @param pattern
	 *            DecimalFormat 格式串，如 "#,##0.##"
	 * @param defaultValue
	 *            number 为 null 时返回的值（为 null 时返回 ""）
	 */
	public static String format(Object number, String pattern, String defaultValue) {
		if (number == null) {
			return defaultValue == null ? "" : defaultValue;
		}
		return new DecimalFormat(pattern).format(number);
	}
}
