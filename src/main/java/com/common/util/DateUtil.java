package com.common.util;

import java.util.Calendar;

/**
 * 日期的小工具。
 */
public class DateUtil {

	/** year 年 month 月（1-12）的天数，如 2016 年 2 月为 29。 */
	public static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
