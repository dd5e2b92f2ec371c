package com.solravio.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期和时间的字符串
 *
 */
public class DateAction {

	/**
	 * Today's local date as yyyy-MM-dd, e.g. "2016-03-09".
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * The current local time as HH:mm:ss, e.g. "14:05:33".
	 */
	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
	}
}
