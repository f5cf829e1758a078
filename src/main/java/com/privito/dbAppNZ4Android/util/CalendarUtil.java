/*
 * Formats dates as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss and shifts them by a Calendar field. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.privito.dbAppNZ4Android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class CalendarUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期部分(yyyy-MM-dd):值可为日期、毫秒数或以日期开头的字符串
	 */
	public static String formatStartDate(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		String text = value.toString().trim();
		// Numbers, and strings of nine or more digits, are read as epoch milliseconds; an
		// eight-digit string is not matched and is returned as it is.
		if (value instanceof Number || text.matches("\\d{9,}")) {
			return new SimpleDateFormat(DATE_FORMAT).format(new Date(Long.parseLong(text)));
		}
		// Any other string keeps only its first ten characters, so "yyyy-MM-dd HH:mm:ss" text
		// becomes its date part; shorter strings pass through unchanged.
		return text.length() > 10 ? text.substring(0, 10) : text;
	}

	/**
	 * 日期部分(yyyy-MM-dd)
	 */
	public static String formatEndDate(Date date) {
		return formatStartDate(date);
	}

	/**
	 * 日期时间(yyyy-MM-dd HH:mm:ss),无值时为空串
	 */
	public static String toDateString(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE_TIME_FORMAT).format(date);
	}

	/**
	 * 日期加减
	 * 
	 * @param field Calendar的字段,如Calendar.MONTH
	 */
	public static Date add(Date date, int field, int amount) {
		// The shift is done on a Calendar, so the Date passed in is not changed; an overflow
		// carries into the larger fields.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}
}
