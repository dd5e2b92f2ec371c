package com.bribetia.guanlibao.enums;

/**
 * Named date and time layouts. The comment on each constant gives its pattern.
 */
public enum DATE_TYPE {
	// 日期格式 yyyy/MM/dd HH:mm:ss
	yyyyMMDDHHmmss,
	// yyyy-MM-dd HH:mm
	yyyy_MM_dd_HH_mm,

	/**
	 * yyyy_MM_dd_HH_mm_ss
	 */
	yyyy_MM_dd_HH_mm_ss,

	// yyyy-MM-dd
	yyyy_MM_dd,

	/**
	 * HH:mm:ss
	 */
	HH_mm_ss,
	// 日期格式 yyyy/MM/dd
	yyyy_MM_dd_gang,
	// 日期格式 yy/MM/dd
	yy_MM_dd_gang,
	// 日期格式yyyyMM
	YYYY_MM,
	/**
	 * HH:mm
	 */
	HH_mm,

	MONTH_DAY_HOUR_MIN,
	/**
	 * MONTH_月_DAY_日
	 */
	MONTH_月_DAY_日,
	/**
	 * YYYY_年_MM_月
	 */
	YYYY_年_MM_月;
}
